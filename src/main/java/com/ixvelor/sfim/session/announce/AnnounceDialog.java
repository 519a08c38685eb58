package com.ixvelor.sfim.session.announce;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.team.announce.Announcement;

import java.util.List;

/**
 * 群公告显示Dialog
 * <p/>
 */
public final class AnnounceDialog extends Dialog {

    private View placeholder;

    private ViewPager viewPager;
    private LinearLayout indicator;

    private List<Announcement> items;
    private Context context;

    private AnnouncePager.AnnounceClickListener listener;
    private AnnouncePager pager;

    private int pageLimit;

    public AnnounceDialog(Context context, List<Announcement> items, AnnouncePager.AnnounceClickListener listener) {
        super(context, R.style.transparent_dialog_style);
        this.context = context;
        this.items = items;
        this.pageLimit = 5;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_message_announce_dialog);
        placeholder = super.findViewById(R.id.announce_placeholder);

        viewPager = (ViewPager) super.findViewById(R.id.annourcement_vp);
        indicator = (LinearLayout) super.findViewById(R.id.annourcement_indicator);

        if (pager == null) {
            pager = new AnnouncePager(context, viewPager, indicator, items, listener, pageLimit);
        }

        placeholder.setOnClickListener(new DialogDismissClickListener(this));
    }

    @Override
    public void show() {
        super.show();
        pager.adapter.notifyDataSetChanged();
        pager.updateIndicator(0);
        pager.viewPager.setCurrentItem(0, false);
    }
}
