/*
 * Tests the main screen after login: its tabs, the scan button, and a tapped message notification
 * with the main screen open or closed. It also covers being kicked out and logging out.
 */
package com.ixvelor.sfim.main;

import android.app.Instrumentation;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.ixvelor.sfim.AppTestBase;
import com.ixvelor.sfim.NimApplication;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.login.LoginActivity;
import com.ixvelor.sfim.main.activity.MainActivity;
import com.ixvelor.sfim.main.activity.WelcomeActivity;
import com.ixvelor.sfim.main.tab.TabType;
import com.ixvelor.sfim.qrcode.CaptureActivity;
import com.ixvelor.sfim.session.activity.P2PMessageActivity;
import com.netease.nimlib.StandInHooks;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void eachTabShowsItsOwnScreen() {
        MainActivity main = login("alice");
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tabs);
        // The tab bar holds one view per TabType.
        assertEquals(TabType.values().length, tabs.getChildCount());
        for (TabType tab : TabType.values()) {
            // tab.id is the tab's child index in the bar.
            tabs.getChildAt(tab.id).performClick();
            // The fragment is built after the click, so the test waits for both the fragment and
            // its view.
            waitUntil(() -> main.getTabFragment(tab) != null && main.getTabFragment(tab).getView() != null);
            assertTrue(tab.fragmentClass.isInstance(main.getTabFragment(tab)));
            assertTrue(main.getTabFragment(tab).isVisible());
        }
    }

    @Test
    public void scanButtonOpensTheScanner() {
        MainActivity main = login("alice");
        main.findViewById(R.id.main_scan).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tappingAMessageNotificationOpensItsConversation() {
        MainActivity main = login("dave");
        // bob's text arrives on dave's device as a new message.
        sendAs("bob", "dave", SessionTypeEnum.P2P, "hi");
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The wait ends only when exactly one notification is shown.
        waitUntil(() -> shadowOf(notifications).size() == 1);
        // The notification's PendingIntent holds the intent that tapping it would send.
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // The tap goes to WelcomeActivity, which hands it on to the main screen.
        Robolectric.buildActivity(WelcomeActivity.class, tap).setup();
        Intent handedOn = shadowOf(main.getApplication()).getNextStartedActivity();

        new Instrumentation().callActivityOnNewIntent(main, handedOn); // the main screen is open
        Intent chat = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class, classOf(chat));
        assertEquals("bob", chat.getStringExtra("account"));

        Robolectric.buildActivity(MainActivity.class, handedOn).setup(); // it starts from the tap
        // Whether the main screen is already open or starts from the tap, the conversation that
        // opens is bob's.
        assertEquals("bob", shadowOf(main.getApplication()).getNextStartedActivity().getStringExtra("account"));
    }

    @Test
    public void kickOutReturnsToTheLoginScreen() {
        MainActivity main = login("alice");
        // StandInHooks ends alice's session with StatusCode.KICKOUT.
        StandInHooks.kickOut("alice", StatusCode.KICKOUT);
        waitUntil(main::isFinishing);
        assertTrue(startNext() instanceof LoginActivity);
    }

    @Test
    public void logoutReturnsToLoginAndTheNextStartShowsIt() {
        MainActivity main = login("alice");
        MainActivity.logout(main);
        assertTrue(startNext() instanceof LoginActivity);
        // The token preference is cleared; a missing key and an empty value both read back as "".
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("Demo", Context.MODE_PRIVATE).getString("token", ""));
        ((NimApplication) RuntimeEnvironment.getApplication()).onCreate();
        // After the restart with no token, the launcher shows the login screen.
        assertTrue(launch() instanceof LoginActivity);
    }
}
