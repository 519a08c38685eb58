/*
 * Tests the login flow from the launcher: a first start, a login through the form and the next
 * start by saved login. It also covers a saved login the server refuses, refused and unreachable
 * logins, an empty password and the crash handler. A process restart is played by clearing
 * AppContext.account and running NimApplication.onCreate again before launching.
 */
package com.ixvelor.sfim.login;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.AppTestBase;
import com.ixvelor.sfim.NimApplication;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.main.activity.MainActivity;
import com.ixvelor.sfim.stubs.server.BackendServer;
import com.netease.nimlib.StandInHooks;
import com.netease.nimlib.auth.AuthServiceImpl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    @Test
    public void withoutSavedLoginTheLauncherOpensTheLoginScreen() {
        // With no saved login, WelcomeActivity hands on to the login screen.
        assertTrue(launch() instanceof LoginActivity);
    }

    @Test
    public void loginReachesTheMainScreenAndTheNextStartLogsInBySavedLogin() {
        MainActivity main = login("alice");
        assertNull("one title bar: the screen's own", main.getSupportActionBar());
        // The account is saved under "account" in the "Demo" preferences.
        assertEquals("alice", RuntimeEnvironment.getApplication().getSharedPreferences("Demo", Context.MODE_PRIVATE).getString("account", null));
        main.finish();

        // With the static cleared and onCreate run again, the launcher goes straight to the main
        // screen using the saved login.
        AppContext.account = null;
        ((NimApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertTrue(launch() instanceof MainActivity);
    }

    @Test
    public void aSavedLoginTheServerNoLongerAcceptsEndsOnTheLoginScreen() {
        login("alice").finish();
        StandInHooks.issueToken("alice", "newer"); // alice logged in elsewhere since

        AppContext.account = null;
        ((NimApplication) RuntimeEnvironment.getApplication()).onCreate();
        MainActivity main = (MainActivity) launch();
        // Runs the looper just long enough for the automatic login's answer to arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AuthServiceImpl.AUTO_LOGIN_ANSWER_MILLIS));
        // The refused saved login closes the main screen and opens the login screen.
        assertTrue(main.isFinishing());
        assertTrue(startNext() instanceof LoginActivity);
    }

    @Test
    public void theHelpLinkOpensTheHelpScreen() {
        launch().findViewById(R.id.login_help_link).performClick();
        assertTrue(startNext() instanceof LoginHelpActivity);
    }

    @Test
    public void wrongPasswordShowsTheServersRefusalAndStays() {
        Activity login = launch();
        // bob exists; only the password is wrong.
        submitLogin(login, "bob", "nope");
        String expected = login.getString(R.string.login_failed);
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // Waiting for the request thread to end keeps it from running on into the next test.
        waitUntil(LoginTest::loginRequestEnded);
    }

    @Test
    public void unreachableServerIsToldAndTheRequestEnds() {
        Activity login = launch();
        // The server is stopped after the login screen is up, so the login request itself cannot
        // connect.
        BackendServer.stop();
        submitLogin(login, "bob", "bob123");
        String expected = login.getString(R.string.socketexception);
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(LoginTest::loginRequestEnded);
    }

    /** No thread is still in the login's result listener: the request thread of a refused login has ended. */
    private static boolean loginRequestEnded() {
        // Scans the stack of every live thread for LoginResultListener's class name.
        return Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> Arrays.toString(t.getStackTrace()).contains(LoginResultListener.class.getName()));
    }

    @Test
    public void aCrashIsLoggedAndStillHandedToTheSystemsHandler() throws Exception {
        IllegalStateException crash = new IllegalStateException("crash");
        Throwable[] handed = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed[0] = e); // a device's, which ends the process
        try {
            // The private handler field is read by name from a new NimApplication, not from the
            // test's application.
            Field handler = NimApplication.class.getDeclaredField("uncaughtHandler");
            handler.setAccessible(true);
            Thread crashing = new Thread(() -> {
                throw crash;
            });
            // The handler is set on this thread only, so it receives the crash before any default
            // handler does.
            crashing.setUncaughtExceptionHandler((Thread.UncaughtExceptionHandler) handler.get(new NimApplication()));
            crashing.start();
            // Joining makes sure the handler has run before the assertion.
            crashing.join();
        } finally {
            // The previous default handler is restored even if the test fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // The very exception that was thrown must reach the default handler.
        assertSame(crash, handed[0]);
    }

    @Test
    public void emptyPasswordIsCaughtBeforeAnythingIsSent() {
        Activity login = launch();
        submitLogin(login, "bob", "");
        // Checked without waiting, because the toast is shown at once when the password is empty.
        assertEquals(login.getString(R.string.accountorpsdisempity), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
