/*
 * Hosts the main screen. It builds one tab view per TabType and swaps lazily created tab fragments
 * in a shared content area. It also reacts to online-status changes, notification clicks and
 * delayed startup work. onCreate registers the status observer and posts a deferred runnable;
 * onDestroy unregisters and removes both, so the two must stay paired. The static helpers are the
 * entry points for the listener and runnable classes, which receive this activity. logout clears
 * the saved login that WelcomeActivity checks.
 */
package com.ixvelor.sfim.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.EmptyResultHandler;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.contact.http.ContactHttpClient;
import com.ixvelor.sfim.login.LoginActivity;
import com.ixvelor.sfim.main.fragment.MainTabFragment;
import com.ixvelor.sfim.main.tab.TabType;
import com.ixvelor.sfim.me.service.impl.UpdateApplicationService;
import com.ixvelor.sfim.session.activity.P2PMessageActivity;
import com.ixvelor.sfim.session.activity.TeamMessageActivity;

import java.util.ArrayList;

/**
 * 主界面：五个标签页
 */
public class MainActivity extends TActionBarActivity implements View.OnClickListener {
    private static final String EXTRA_TAB = "tab";
    private static final String EXTRA_NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";

    private final Observer<StatusCode> statusObserver = new MainActivityStatusObserver(this);
    private final Handler handler = new Handler();
    /**
     * Indexed by TabType.id; an entry stays null until that tab is first selected.
     */
    private MainTabFragment[] fragments = new MainTabFragment[TabType.values().length];
    private ViewGroup tabBar;
    /**
     * Stays -1 until the first selectTab call, so that first call has nothing to hide.
     */
    int currentTab = -1;

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent(context, MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, a running MainActivity is reused and receives the intent
        // in onNewIntent, which still opens a notified session.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    /**
     * 注销：清除保存的登录并回到登录界面
     */
    public static void logout(Context context) {
        // The server logout runs with the current account and password, and its outcome goes to an
        // EmptyResultHandler. The local cleanup below does not depend on it.
        UserService.logout(UserService.getCurrentUser().account, UserService.getPassword(), new EmptyResultHandler());
        SharedPreferences.Editor editor = context.getSharedPreferences("Demo", Context.MODE_PRIVATE).edit();
        editor.remove("token");
        editor.remove("psd");
        // commit() writes synchronously, so the saved token and password are gone before the login
        // screen starts.
        editor.commit();
        // WelcomeActivity routes to login when this is empty, so the next launch asks for
        // credentials.
        AppContext.account = null;
        LoginActivity.start(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        findViewById(R.id.main_scan).setOnClickListener(new MainActivityScanClickListener(this));
        findViewById(R.id.main_title).setOnClickListener(new MainActivityNoOpClickListener(this));
        tabBar = (ViewGroup) findViewById(R.id.main_tabs);
        // Views are added in TabType.values() order and tagged with their TabType. selectTab and
        // TabBadgeUpdater use tab.id as the child index, so each id must equal its position in
        // values().
        for (TabType tab : TabType.values()) {
            TextView tabView = (TextView) getLayoutInflater().inflate(R.layout.main_tab_item, tabBar, false);
            tabView.setText(tab.titleResId);
            tabView.setTag(tab);
            tabView.setOnClickListener(this);
            tabBar.addView(tabView);
        }
        // The recent-contacts tab is shown first; its fragment also installs the badge updater on
        // this tab bar.
        selectTab(TabType.RECENT_CONTACTS);
        // Unregistered in onDestroy with the same observer instance.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, true);
        ContactHttpClient.getInstance().getFriends(new MainActivityBuddyRequestCallback(this));
        // Friend applies and the update check run one second after creation; onDestroy drops the
        // runnable if the screen closes first.
        handler.postDelayed(new MainActivityDeferredRunnable(this), 1000);
        openNotifiedSession(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openNotifiedSession(intent);
    }

    // 点击了通知栏消息：通知只涉及一个会话时打开该会话
    @SuppressWarnings("unchecked")
    private void openNotifiedSession(Intent intent) {
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra(EXTRA_NOTIFY_CONTENT);
        // Only a notification about exactly one message opens a chat. A missing extra, an empty
        // list or several messages leave the main screen as it is.
        if (messages == null || messages.size() != 1) {
            return;
        }
        IMMessage message = messages.get(0);
        // Team messages open the team chat; every other session type opens the person-to-person
        // chat.
        if (message.getSessionType() == SessionTypeEnum.Team) {
            TeamMessageActivity.start(this, message.getSessionId());
        } else {
            P2PMessageActivity.start(this, message.getSessionId());
        }
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, false);
        // Passing null removes every pending callback, including the deferred startup runnable.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        selectTab((TabType) v.getTag());
    }

    public final void selectTab(TabType tab) {
        // Reselecting the current tab does nothing.
        if (tab.id == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
            tabBar.getChildAt(currentTab).setSelected(false);
        }
        if (fragments[tab.id] == null) {
            try {
                // Fragments are built by reflection, so each tab's fragment class needs a public
                // no-argument constructor. Any failure is rethrown as IllegalStateException.
                fragments[tab.id] = tab.fragmentClass.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // Each fragment is added once and later only shown or hidden, so it keeps its views
            // and state while other tabs are visible.
            transaction.add(R.id.main_content, fragments[tab.id]);
        } else {
            transaction.show(fragments[tab.id]);
        }
        // commitAllowingStateLoss lets a tab switch go through even after the activity state has
        // been saved.
        transaction.commitAllowingStateLoss();
        tabBar.getChildAt(tab.id).setSelected(true);
        currentTab = tab.id;
    }

    public final Fragment getTabFragment(TabType tab) {
        // Returns null for a tab that has never been selected.
        return fragments[tab.id];
    }

    // 被踢出或禁止登录：注销并回到登录界面
    static void onKickedOut(MainActivity activity, StatusCode status) {
        // The status value is not inspected: every call logs out and closes the main screen.
        logout(activity);
        activity.finish();
    }

    // 延迟的启动工作：好友申请数、静默检查新版本
    static void fetchAppliesAndCheckUpdate(MainActivity activity) {
        UserService.fetchFriendApplies();
        try {
            // A failure reading the version or checking for updates is printed and skipped. The
            // friend-applies fetch before it has already started by then.
            String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            new UpdateApplicationService().checkUpdate(activity, version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
