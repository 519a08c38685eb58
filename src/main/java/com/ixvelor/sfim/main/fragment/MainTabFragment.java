/*
 * Base class for the main screen's tab fragments. onCreateView inflates the layout of
 * TabType.fromId(tabType), and initViews runs once the activity exists.
 */
package com.ixvelor.sfim.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvelor.sfim.main.tab.TabType;

/**
 * 主界面的一页：显示其TabType的布局，视图创建后调用initViews
 */
public abstract class MainTabFragment extends Fragment {
    /**
     * Subclasses set this in their constructor; it must be valid before onCreateView.
     */
    public int tabType;

    protected abstract void initViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(TabType.fromId(tabType).layoutResId, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so getView() is available inside initViews.
        initViews();
    }
}
