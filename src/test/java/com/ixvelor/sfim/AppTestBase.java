/*
 * Every test follows one flow: launch builds WelcomeActivity, and startNext builds whatever screen
 * that started. login clears the contact client, fills the login form and waits for the main
 * screen. waitUntil pumps the main looper, because replies are only delivered while it runs.
 * Robolectric keeps a queue of started intents, and startNext consumes it one intent at a time. A
 * test must therefore take screens in the order the app opened them, or clear the queue first as
 * switchTo does. Other helpers act as another account through StandInHooks, create teams, register
 * outside apps and read rows and dialogs.
 */
package com.ixvelor.sfim;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvelor.sfim.contact.http.ContactHttpClient;
import com.ixvelor.sfim.main.activity.MainActivity;
import com.ixvelor.sfim.main.activity.WelcomeActivity;
import com.ixvelor.sfim.main.tab.TabType;
import com.ixvelor.sfim.stubs.server.BackendServer;

import com.netease.nimlib.StandInHooks;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in and empties the IM stand-in after each test; helpers to start the app as its launcher
 * does, log in, wait for replies, act as another account and read screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** A device refuses to start an activity the manifest lacks; so do the tests. */
    @Before
    public void startServer() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Each test gets a freshly seeded backend; resetProcess stops it again.
        BackendServer.start();
    }

    /**
     * The IM stand-in's store, the backend stand-in's data and the app's statics outlive a test's application: empty
     * them after each test (the next start() seeds the backend again).
     */
    @After
    public void resetProcess() {
        StandInHooks.reset();
        BackendServer.stop();
        // AppContext.account is a static, so it would otherwise carry over into the next test's
        // application.
        AppContext.account = null;
    }

    /** Runs the main looper until the condition holds (HTTP and SDK replies arrive on it), at most 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        // The deadline is 10 s of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling comes before the time check, so the condition is always tested at least once,
            // even after the deadline.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                // The pause gives request threads off the main looper time to post their replies
                // before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** The activity class the intent names. */
    protected static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Needs an explicit intent; one without a component makes getComponent() return null
            // and this line throw.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates the next activity the app started, and returns it. */
    protected static Activity startNext() {
        // getNextStartedActivity removes the intent from the queue, so each call returns the
        // following start.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", next);
        // setup() takes the activity through create, start and resume with the started intent, as
        // the system would.
        return Robolectric.buildActivity(classOf(next), next).setup().get();
    }

    /** Starts the launcher activity and returns the screen it hands on to. */
    protected static Activity launch() {
        // The launcher itself is not returned; only the screen it starts is.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        return startNext();
    }

    /** Types the account and password on the login screen and presses the login button. */
    protected static void submitLogin(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.editUserid)).setText(account);
        ((EditText) login.findViewById(R.id.editPassword)).setText(password);
        login.findViewById(R.id.login_bt).performClick();
    }

    /**
     * Logs in through the login screen with the seeded password and returns the main screen. A test that logs in
     * as several users plays several devices: each login starts with a fresh contact client (its 5 s request
     * throttle is per process).
     */
    protected static MainActivity login(String account) {
        try {
            // The field is found by name, so renaming ContactHttpClient's "instance" fails every
            // login with an AssertionError.
            Field instance = ContactHttpClient.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Activity login = launch();
        // The seeded password is the account followed by "123", for example "alice123" for
        // "alice".
        submitLogin(login, account, account + "123");
        // A successful login finishes the login screen. A refused one keeps it open, so this wait
        // ends in the 10 s timeout.
        waitUntil(login::isFinishing);
        // The cast fails if the screen started after login is not MainActivity.
        return (MainActivity) startNext();
    }

    /** Logs out of the main screen, closes it, drops what it started, and logs in as account (another device). */
    protected static MainActivity switchTo(MainActivity main, String account) {
        MainActivity.logout(main);
        main.finish();
        // Logout and finish come first. Clearing the queue then drops whatever they started, so
        // the launch inside login picks up only its own screens.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        return login(account);
    }

    /** Logs in and opens the "me" tab. */
    protected static MainActivity meTab(String account) {
        MainActivity main = login(account);
        main.selectTab(TabType.ME);
        // Waits until the me tab's name view exists in the activity's layout.
        waitUntil(() -> main.findViewById(R.id.me_name) != null);
        return main;
    }

    /** The account from sends a text to to (an account or a team, by type) through the IM stand-in. */
    protected static void sendAs(String from, String to, SessionTypeEnum type, String text) {
        // Everything the lambda does through NIMClient is done as from, not as the account the
        // test is logged in with.
        StandInHooks.actAs(from, () -> NIMClient.getService(MsgService.class)
                .sendMessage(MessageBuilder.createTextMessage(to, type, text), false));
    }

    /** Creates a team as owner with the members, returns its id. */
    protected static String createTeamAs(String owner, TeamTypeEnum type, String name, String... members) {
        // A one-element array lets the callback hand the team out of the anonymous class.
        Team[] team = new Team[1];
        StandInHooks.actAs(owner, () -> NIMClient.getService(TeamService.class)
                .createTeam(Collections.<TeamFieldEnum, Serializable>singletonMap(TeamFieldEnum.Name, name), type, "", Arrays.asList(members))
                .setCallback(new RequestCallbackWrapper<Team>() {
                    @Override
                    public void onResult(int code, Team result, Throwable exception) {
                        team[0] = result;
                    }
                }));
        // A failed creation leaves team[0] null, so this times out instead of returning.
        waitUntil(() -> team[0] != null);
        return team[0].getId();
    }

    /** The first view of the type in the tree under view (view itself included), or null. */
    protected static <T extends View> T findViewOfType(View view, Class<T> type) {
        // Depth-first in child order. The loop runs only while view itself does not match and is a
        // ViewGroup, and it returns the first hit from any child's subtree. For example, a
        // LinearLayout holding a TextView and then a ListView, asked for ListView, searches the
        // TextView first and then returns the ListView.
        for (int i = 0; !type.isInstance(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = findViewOfType(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        // Reached when no child matched: returns view itself if it matches, otherwise null.
        return type.isInstance(view) ? type.cast(view) : null;
    }

    /**
     * Makes an outside app (gallery, camera, dialer, map, system settings) known to the package manager, as a device
     * has one: it answers action on data of the scheme, or of the MIME type when schemeOrType holds a '/'.
     */
    protected static void installOutsideApp(String action, String schemeOrType) throws Exception {
        // The component is named after action, so each action gets its own activity, and
        // installing the same action twice adds no second activity.
        ComponentName app = new ComponentName("outside.app", "outside.app." + action);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (schemeOrType.contains("/")) {
            filter.addDataType(schemeOrType);
        } else {
            filter.addDataScheme(schemeOrType);
        }
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The activity is registered before its filter, because Robolectric's package manager only
        // adds a filter for an activity it already knows.
        packages.addActivityIfNotPresent(app);
        packages.addIntentFilterForActivity(app, filter);
    }

    /** Presses the positive button of the latest dialog and lets the main looper run what that posted. */
    protected static void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the button's click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the view id in the list's row, as the adapter renders it. */
    protected static String rowText(ListView list, int row, int id) {
        // A null convertView makes the adapter build a fresh row, so the text comes from the
        // adapter's binding, not from what is on screen.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }
}
