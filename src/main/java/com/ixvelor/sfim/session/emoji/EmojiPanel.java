package com.ixvelor.sfim.session.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.session.sticker.StickerAdapter;
import com.ixvelor.sfim.session.sticker.StickerItem;
import com.ixvelor.sfim.session.sticker.StickerManager;
import com.ixvelor.sfim.session.sticker.StickerPack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fills the chat's pager with emoji pages (type 0: 20 emoji and a delete key each) or sticker
 * pages (type 1: 8 stickers of the "sfxrz" pack each) and reports a tap to the listener.
 */
public final class EmojiPanel extends PagerAdapter implements ViewPager.OnPageChangeListener {
    static final String DELETE = "/DEL";
    static final String[] EMOJI = {"😀", "😁", "😂", "😊", "😍", "😘", "😜", "😎", "😢", "😭",
            "😡", "😱", "😴", "😷", "🤔", "👍", "👎", "👏", "🙏", "💪", "❤", "💔", "🌹", "🎉",
            "☕", "🍺", "🎂", "🔥", "⭐", "👌"};
    static final int EMOJI_PER_PAGE = 20;
    static final int STICKERS_PER_PAGE = 8;

    private final Context context;
    private final ChatInputListener listener;
    private final ViewPager pager;
    private final LinearLayout indicator;
    private final int type;
    private final StickerPack pack;

    public EmojiPanel(Context context, ChatInputListener listener, ViewPager pager, LinearLayout indicator, int type) {
        this.context = context;
        this.listener = listener;
        this.pager = pager;
        this.indicator = indicator;
        this.type = type;
        this.pack = type == 1 ? StickerManager.getInstance().getStickerPack("sfxrz") : null;
    }

    public void show() {
        pager.setAdapter(this);
        pager.setOnPageChangeListener(this);
        pager.setCurrentItem(0, false);
        onPageSelected(0);
    }

    @Override
    public int getCount() {
        int total = type == 0 ? EMOJI.length : pack.stickers.size();
        int perPage = type == 0 ? EMOJI_PER_PAGE : STICKERS_PER_PAGE;
        return (total + perPage - 1) / perPage;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        GridView grid = new GridView(context);
        grid.setGravity(Gravity.CENTER);
        grid.setSelector(R.color.transparent);
        ListAdapter adapter;
        if (type == 0) {
            List<String> codes = new ArrayList<String>(Arrays.asList(EMOJI).subList(position * EMOJI_PER_PAGE,
                    Math.min(EMOJI.length, (position + 1) * EMOJI_PER_PAGE)));
            codes.add(DELETE);
            grid.setNumColumns(7);
            adapter = new ArrayAdapter<String>(context, R.layout.emoji_item, codes) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    android.widget.TextView v = (android.widget.TextView) super.getView(position, convertView, parent);
                    v.setText(DELETE.equals(getItem(position)) ? "⌫" : getItem(position));
                    return v;
                }
            };
        } else {
            grid.setNumColumns(4);
            adapter = new StickerAdapter(context, pack, position * STICKERS_PER_PAGE);
        }
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof StickerItem) {
                    listener.sendEmoticon(((StickerItem) item).packName, ((StickerItem) item).fileName);
                } else {
                    listener.insertEmoji((String) item);
                }
            }
        });
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onPageSelected(int position) {
        indicator.removeAllViews();
        for (int i = 0; getCount() > 1 && i < getCount(); i++) {
            ImageView dot = new ImageView(context);
            dot.setBackgroundResource(i == position ? R.drawable.moon_page_selected : R.drawable.moon_page_unselected);
            indicator.addView(dot);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
