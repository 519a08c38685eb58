/*
 * Tab fragment with two entries, one opening the moments screen and one opening the notice list.
 */
package com.ixvelor.sfim.main.fragment;

import android.content.Intent;
import android.view.View;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.main.tab.TabType;
import com.ixvelor.sfim.moment.activity.MomentActivity;
import com.ixvelor.sfim.notice.FindConstants;
import com.ixvelor.sfim.notice.activity.NoticeListActivity;

/**
 * 发现：朋友圈与通知公告的入口
 */
public class FindFragment extends MainTabFragment implements View.OnClickListener {

    public FindFragment() {
        // MainTabFragment chooses the layout to inflate from this value.
        tabType = TabType.FIND.key;
    }

    @Override
    protected void initViews() {
        getView().findViewById(R.id.find_moment).setOnClickListener(this);
        getView().findViewById(R.id.find_notice).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on the moments entry opens the notice list, passing the notice
        // title under FindConstants.ACTIVITY_NAME.
        if (v.getId() == R.id.find_moment) {
            startActivity(new Intent(getActivity(), MomentActivity.class));
        } else {
            startActivity(new Intent(getActivity(), NoticeListActivity.class)
                    .putExtra(FindConstants.ACTIVITY_NAME, getString(R.string.find_notice)));
        }
    }
}
