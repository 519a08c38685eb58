/*
 * Shows a list of pictures full screen in a ViewPager, with a row of dot indicators. onCreate
 * reads the URLs from intent extra "momentPic", rewrites a host prefix, inflates one page view per
 * URL and builds a matching dot per page. PageChangeListener moves the focused dot as pages
 * change. PictureAdapter looks up each page's drawable in DrawableLoader's soft-reference cache,
 * and on a miss hands the URL to an ImageLoadThread with an ImageLoadHandler wrapping the page's
 * callback. The indicators array, pictureUrls and the page views are index-aligned and must stay
 * the same length.
 */
package com.ixvelor.sfim.moment.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.common.ui.imageview.BaseZoomableImageView;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 查看大图
 */
public class MomentPic extends TActionBarActivity {

    private LayoutInflater inflater;
    /**
     * One dot per picture; indicators[i] belongs to pager position i.
     */
    private ImageView[] indicators;
    /**
     * Reassigned on each inflate, so after onCreate it refers only to the last page's view.
     */
    private View itemView;
    private ViewPager viewPager;
    private PictureAdapter pagerAdapter;
    BaseZoomableImageView zoomImageView;

    /**
     * URLs after the host rewrite; entry i is the picture for page i.
     */
    List<String> pictureUrls = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //接收传过来的参数（String列表）
        Intent it = getIntent();
        // The extra must be an ArrayList of String; when it is absent the cast yields null and
        // size() throws.
        ArrayList<String> pictureUrlsPre = (ArrayList<String>) it.getSerializableExtra("momentPic");
        // Sized from the incoming list; the loop below adds exactly one URL per entry, keeping
        // both lengths equal.
        indicators = new ImageView[pictureUrlsPre.size()];
        int size = pictureUrlsPre.size();
        for (int i = 0; i < size; i++) {
            String url = pictureUrlsPre.get(i);
            // replace changes every occurrence of the first prefix; URLs without it are kept
            // unchanged.
            url = url.replace("http://files.example", "http://203.0.113.10");
            pictureUrls.add(url);
        }
        setContentView(R.layout.momentpic);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // 从xml中得到ViewPager
        final List<View> views = new ArrayList<View>();
        inflater = LayoutInflater.from(this);
        for (int i = 0; i < pictureUrls.size(); i++) {
            //通过LayoutInflater将xml文件转为View
            itemView = inflater.inflate(R.layout.momentpic_item, null);
            views.add(itemView);
        }
        //把图片控件添加到PagerAdapter
        pagerAdapter = new PictureAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());

        // Runs after the adapter is set; the first dot starts focused to match page 0, the pager's
        // starting page.
        addIndicators();
    }

    private void addIndicators() {
        View indicatorLayout = findViewById(R.id.indicator);
        for (int i = 0; i < pictureUrls.size(); i++) {
            indicators[i] = new ImageView(this);
            // Sizes are raw pixels: each dot is 20 px wide plus 7 px on each side, so 5 pictures
            // take 170 px of width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.setMargins(7, 10, 7, 10);
            indicators[i].setLayoutParams(params);
            if (i == 0) {
                indicators[i].setBackgroundResource(R.drawable.indicator_focused);
            } else {
                indicators[i].setBackgroundResource(R.drawable.indicator);
            }
            ((ViewGroup) indicatorLayout).addView(indicators[i]);
        }
    }

    static final class DrawableLoader {
        public static interface DrawableCallback {
            void onDrawableLoaded(Drawable drawable);
        }

        //用软引用缓存已加载的网络图片
        HashMap<String, SoftReference<Drawable>> drawableCache = new HashMap<String, SoftReference<Drawable>>();



        public DrawableLoader() {
        }

        /**
         * Fetches and decodes one image over HTTP without touching the cache; it returns null for
         * any status other than 200 and for protocol or I/O errors, which are only printed.
         */
        public static Drawable loadDrawable(String url) {
            /**
             * 通过apache的网络请求的方式加载地址，然后将网络Stream流转换为图片
             */
            Drawable d = null;
            try {
                HttpClient client = new DefaultHttpClient();
                HttpResponse res = null;
                HttpGet get = new HttpGet(HttpClient2.serverUrl(url));
                // 设置连接服务器的超时时间
                client.getParams().setParameter(
                        CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
                res = client.execute(get);
                int status = res.getStatusLine().getStatusCode();
                if (status == HttpStatus.SC_OK) {
                    // createFromStream returns null when the stream cannot be decoded, so callers
                    // must handle a null drawable even after a 200 reply.
                    d = Drawable.createFromStream(res.getEntity().getContent(),
                            "src");
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return d;
        }
    }

    //适配器要处理大量的网络获取的图片url，为了优化显示体验，将采用一个异步线程进行处理

    private final class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public final void onPageScrollStateChanged(int state) {

        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public final void onPageSelected(int position) {
            // All dots are reset before one is focused: selecting page 2 of 4 leaves only
            // indicators[2] focused.
            for (int i = 0; i < indicators.length; i++) {
                indicators[i].setBackgroundResource(R.drawable.indicator);
            }
            indicators[position].setBackgroundResource(R.drawable.indicator_focused);
        }

    }

    final class PictureAdapter extends PagerAdapter {
        final MomentPic momentPic = MomentPic.this;
        View loadingView;
        List<View> views;
        private DrawableLoader loader;

        public PictureAdapter(List<View> views) {
            this.views = views;
            loader = new DrawableLoader();
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the views list keeps it, and the same View object is reused
            // when the page comes back.
            container.removeView(views.get(position));
        }

        @Override
        public final int getCount() {
            return views.size();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            loadingView = view.findViewById(R.id.loading_layout);
            loadingView.setVisibility(View.GONE);

            // 缓存中有图片则直接回调，否则开线程从网络加载
            String url = pictureUrls.get(position);
            DrawableLoader.DrawableCallback callback = new ImageReadyCallback(this, view, container, position);
            Drawable drawable;
            // Both checks are needed: a URL can be in the map while its soft reference has already
            // been cleared, which falls through to a network load.
            if (loader.drawableCache.containsKey(url) && (drawable = loader.drawableCache.get(url).get()) != null) {
                // On a cache hit the callback runs immediately on the calling thread, before the
                // page is added.
                callback.onDrawableLoaded(drawable);
            } else {
                // On a miss the load goes to a new ImageLoadThread with an ImageLoadHandler
                // wrapping the callback, and drawable is set null so the bitmap step below is
                // skipped.
                ImageLoadHandler handler = new ImageLoadHandler(loader, callback, url);
                new ImageLoadThread(loader, url, handler).start();
                drawable = null;
            }
            if (drawable != null) {
                Bitmap bitmap = ((BitmapDrawable)
                        drawable).getBitmap();
                    zoomImageView.setBitmap(bitmap);
            }
            loadingView.setVisibility(View.GONE);
            // Removing first means a view already attached to this container is not added twice,
            // which addView would reject.
            container.removeView(views.get(position));
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their View, so the object from instantiateItem matches by
            // identity.
            return view == object;
        }
    }

}
