package com.ixvelor.sfim;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ixvelor.sfim.contact.http.ContactHttpClient;
import com.ixvelor.sfim.main.activity.MainActivity;
import com.ixvelor.sfim.main.activity.WelcomeActivity;
import com.ixvelor.sfim.stubs.server.BackendServer;

import com.netease.nimlib.StandInHooks;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in and empties the IM stand-in after each test; helpers to start the app as its launcher does, log in, and wait for replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServer() {
        BackendServer.start();
    }

    /** The IM stand-in's store and the app's statics outlive a test's application: empty them after each test. */
    @After
    public void resetProcess() {
        StandInHooks.reset();
        AppContext.account = null;
    }

    /** Runs the main looper until the condition holds (HTTP and SDK replies arrive on it), at most 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Creates the next activity the app started, and returns it. */
    protected static Activity startNext() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", next);
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the launcher activity and returns the screen it hands on to. */
    protected static Activity launch() {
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
            Field instance = ContactHttpClient.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Activity login = launch();
        submitLogin(login, account, account + "123");
        waitUntil(login::isFinishing);
        return (MainActivity) startNext();
    }
}
