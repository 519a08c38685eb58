package com.ixvelor.sfim.session.announce;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.team.announce.Announcement;

import java.util.List;

public final class AnnouncePager {

    Context context;

    AnnouncePagerAdapter adapter = new AnnouncePagerAdapter();

    private LinearLayout indicator;

    List<Announcement> items;
    ViewPager viewPager;

    AnnounceClickListener listener;

    int count;
    int pageLimit;

    public AnnouncePager(Context context, ViewPager viewPager, LinearLayout indicator,
                         List<Announcement> items, AnnounceClickListener listener, int pageLimit) {
        this.context = context.getApplicationContext();
        this.indicator = indicator;
        this.viewPager = viewPager;
        this.items = items;
        this.listener = listener;
        this.count = items.size();
        this.pageLimit = pageLimit;

        this.viewPager.setOnPageChangeListener(new PagerPageChangeListener(this));

        this.viewPager.setAdapter(adapter);
        this.viewPager.setOffscreenPageLimit(pageLimit);
    }

    void updateIndicator(int index) {
        ImageView imageView;

        int childCount = indicator.getChildCount();
        // One dot per page: the pager shows at most pageLimit announcements.
        int count = adapter.getCount();
        int max = Math.max(childCount, count);

        for (int i = 0; i < max; i++) {
            if (count <= childCount) {
                if (i >= count) {
                    indicator.getChildAt(i).setVisibility(View.GONE);
                    continue;
                } else {
                    imageView = (ImageView) indicator.getChildAt(i);
                }
            } else {
                if (i < childCount) {
                    imageView = (ImageView) indicator.getChildAt(i);
                } else {
                    imageView = new ImageView(context);
                    imageView.setBackgroundResource(R.drawable.emoji_image_view_selector);
                    indicator.addView(imageView);
                }
            }

            imageView.setId(i);
            imageView.setSelected(i == index);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public interface AnnounceClickListener {
        void onAnnounceSelected(String announceId);
    }

    final class AnnouncePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return count >= pageLimit ? pageLimit : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Announcement item = items.get(position);

            View root = View.inflate(context, R.layout.team_announcement_vp_item, null);
            ((TextView) (root.findViewById(R.id.announce_title))).setText(item.getTitle());
            ((TextView) (root.findViewById(R.id.announce_content))).setText(item.content);
            root.setOnClickListener(new AnnounceItemClickListener(this, item));

            container.addView(root);
            return root;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        final AnnouncePager pager = AnnouncePager.this;
    }
}
