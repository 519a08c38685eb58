/*
 * The "me" tab, which shows the current user's name and avatar. Separate listeners on its rows
 * open personal info, the user's QR code card and settings. A local broadcast receiver for the
 * refreshUserInfo action, which ProfileUpdateCallback sends after a successful update, posts
 * message 0 to MeFragmentHandler. That handler reloads the avatar. The receiver is registered in
 * onCreateView and unregistered in onDestroy.
 */
package com.ixvelor.sfim.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.media.picker.loader.AvatarLoader;
import com.ixvelor.sfim.common.ui.imageview.XCRoundImageView;
import com.ixvelor.sfim.main.fragment.MainTabFragment;
import com.ixvelor.sfim.main.tab.TabType;

public class MeFragment extends MainTabFragment {
    /**
     * The Handler is constructed without a Looper argument, so it is bound to the looper of the
     * thread that creates the fragment.
     */
    private Handler handler = new MeFragmentHandler(this);
    private BroadcastReceiver refreshReceiver = new RefreshReceiver();
    private TextView nameText;
    /**
     * Package-private so MeFragmentHandler can load the avatar into this view.
     */
    XCRoundImageView headImage;
    private LinearLayout headItem;
    private LinearLayout settingItem;

    public MeFragment() {
        tabType = TabType.ME.key;
    }

    @Override
    protected final void initViews() {
        // getView() must already return the inflated view here, or every findViewById call below
        // throws.
        String nickname = UserService.getCurrentUser().name;
        this.nameText = ((TextView) getView().findViewById(R.id.me_name));
        this.headImage = ((XCRoundImageView) getView().findViewById(R.id.me_head));
        this.settingItem =  ((LinearLayout) getView().findViewById(R.id.me_set));
        this.headItem = ((LinearLayout) getView().findViewById(R.id.me_head_item));

        AvatarLoader.load(UserService.getCurrentUser().account, this.headImage);
        this.nameText.setText(nickname);
        this.headItem.setOnClickListener(new OpenPersonalInfoListener(this));

        getView().findViewById(R.id.mefragment_qrcode).setOnClickListener(new OpenQrCodeListener(this));
        this.settingItem.setOnClickListener(new OpenSettingListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixvelor.sfim.refreshUserInfo");
        // The local broadcast manager delivers only broadcasts sent inside this app, such as the
        // one from ProfileUpdateCallback.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.refreshReceiver, filter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.refreshReceiver);
    }

    public void onResume() {
        super.onResume();
        // The avatar is reloaded on every resume, so a change made while another screen was in
        // front shows on return.
        AvatarLoader.load(UserService.getCurrentUser().account, this.headImage);
    }

    private final class RefreshReceiver extends BroadcastReceiver {
        private RefreshReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            // A null intent is skipped, and only the refresh action posts message 0.
            if ((intent != null) && (intent.getAction().equals("com.ixvelor.sfim.refreshUserInfo"))) {
                MeFragment.this.handler.sendEmptyMessage(0);
            }
        }
    }
}
