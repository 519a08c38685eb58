/*
 * Covers the settings screens for a logged-in account. Reminders and quiet hours are judged by the
 * notification posted when a peer writes, and a restart must keep them. Other tests cover clearing
 * the cache and logging out, preset and gallery chat backgrounds scaled to the screen, and the
 * version check with its download task. Helpers open settings from the me tab, click settings rows
 * by index and produce one message, returning the notification it posted. Reminder switches
 * persist in the client options, so each test changes them step by step and reads the effect after
 * every step.
 */
package com.ixvelor.sfim.setting;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvelor.sfim.AppTestBase;
import com.ixvelor.sfim.NimApplication;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.util.sys.DensityUtil;
import com.ixvelor.sfim.login.LoginActivity;
import com.ixvelor.sfim.main.activity.MainActivity;
import com.ixvelor.sfim.me.service.impl.UpdateApplicationService;
import com.ixvelor.sfim.session.activity.P2PMessageActivity;
import com.ixvelor.sfim.session.activity.TeamMessageActivity;
import com.ixvelor.sfim.team.activity.NormalTeamInfoActivity;
import com.netease.nimlib.NimClient;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {
    // rows of the settings list
    static final int REMIND = 1, CHAT = 2, CLEAR_CACHE = 3, ABOUT = 5;

    /**
     * Logs in through the me tab and taps its settings entry; startNext returns the activity that
     * tap started.
     */
    static Activity settings() {
        meTab("alice").findViewById(R.id.me_set).performClick();
        return startNext();
    }

    /**
     * Rows are clicked by index, so the row constants must follow the settings list's order.
     */
    static void click(Activity settings, int row) {
        ((ListView) settings.findViewById(R.id.setting_list)).performItemClick(null, row, row);
    }

    /** Bob writes to alice (past the 1.5 s ring throttle); returns the notification it posted, if any. */
    static Notification messageFromBob() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Earlier notifications are cleared first, so index 0 can only be this message's; the
        // result is null when nothing was posted.
        nm.cancelAll();
        // Two seconds is past the ring throttle, so each call can ring or vibrate afresh.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        sendAs("bob", "alice", SessionTypeEnum.P2P, "hi");
        // Idling the main looper lets the incoming message be handled and its notification posted
        // before the manager is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(nm).getAllNotifications().isEmpty() ? null : shadowOf(nm).getAllNotifications().get(0);
    }

    static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    static boolean vibrates(Notification n) {
        // Vibration is asked for through the DEFAULT_VIBRATE bit of defaults, not through a
        // vibrate pattern.
        return (n.defaults & Notification.DEFAULT_VIBRATE) != 0;
    }

    static void pickTime(Activity screen, int item, int hour) {
        screen.findViewById(item).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(hour, 0);
        confirmLatestDialog();
    }

    @Test
    public void remindersAndQuietHoursDecideHowAMessageIsNotified() {
        click(settings(), REMIND);
        Activity remind = startNext();
        // Turning the sound off clears the ring option but leaves vibration, which the next
        // message shows.
        remind.findViewById(R.id.remind_sound).performClick();
        assertFalse(NimClient.getOptions().statusBarNotificationConfig.ring);
        assertTrue(vibrates(messageFromBob()));

        remind.findViewById(R.id.remind_unBother_item).performClick();
        Activity quiet = startNext();
        quiet.findViewById(R.id.unborther_btn).performClick();
        // The quiet window runs from one hour ago to one hour ahead, wrapping at midnight: at hour
        // 0 it is 23 to 1, at hour 23 it is 22 to 0.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        pickTime(quiet, R.id.unborther_from_item, (hour + 23) % 24);
        pickTime(quiet, R.id.unborther_to_item, (hour + 1) % 24);
        // Inside the window the notification does not vibrate; switching quiet hours off again at
        // 390 restores vibration.
        assertFalse(vibrates(messageFromBob()));
        quiet.findViewById(R.id.unborther_btn).performClick();
        assertTrue(vibrates(messageFromBob()));

        // With message reminders off, no notification is posted at all.
        remind.findViewById(R.id.remind_msg_toggle).performClick();
        assertNull(messageFromBob());

        ((NimApplication) RuntimeEnvironment.getApplication()).onCreate(); // a restart keeps the settings
        assertNull(messageFromBob());
        remind.findViewById(R.id.remind_msg_toggle).performClick(); // every switch shows on again, sound too
        assertNotNull(messageFromBob().sound);
    }

    @Test
    public void hiddenContentReadsAsASentenceAndANewLoginNotifiesAsItsSwitchesShow() {
        MainActivity main = meTab("alice");
        main.findViewById(R.id.me_set).performClick();
        click(startNext(), REMIND);
        Activity remind = startNext();
        remind.findViewById(R.id.remind_sound).performClick();
        View detail = remind.findViewById(R.id.remind_showDetail);
        assertEquals("hi", text(messageFromBob())); // content shown, and the switch says so
        // The switch's background shows its state, read through the resource it was created from.
        assertEquals(R.drawable.ios_switch_on, shadowOf(detail.getBackground()).getCreatedFromResId());
        detail.performClick();
        assertEquals(R.drawable.ios_switch_off, shadowOf(detail.getBackground()).getCreatedFromResId());
        Notification hidden = messageFromBob();
        // The sound is still off from the first step; hiding the details does not bring it back.
        assertNull(hidden.sound);
        assertEquals(remind.getString(R.string.nim_status_bar_hidden_msg_content), text(hidden));
        // The hidden-content text must be a finished sentence with no format placeholder left in
        // it.
        assertFalse(text(hidden).contains("%"));

        switchTo(main, "alice"); // the login resets every switch to what the screen then shows: on, content shown
        Notification shown = messageFromBob();
        // After the fresh login, sound is on again along with the shown content.
        assertNotNull(shown.sound);
        assertEquals("hi", text(shown));
    }

    @Test
    public void quietHoursSwitchedOnWithTheShownTimesSilenceAMessageInsideThem() {
        TimeZone zone = TimeZone.getDefault();
        // The zone offset makes the local hour 23: if UTC reads 5, the offset is 18 hours and 5 +
        // 18 = 23; if UTC reads 23, the offset is 0.
        int hourUtc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone((23 - hourUtc) * 3600000, "late")); // 23:xx here: inside 21:00-09:00
        try {
            click(settings(), REMIND);
            startNext().findViewById(R.id.remind_unBother_item).performClick();
            Activity quiet = startNext();
            // Default quiet hours as the screen prints them, with a space after each colon.
            assertEquals("21: 00 - 09: 00", ((TextView) quiet.findViewById(R.id.unborther_from)).getText() + " - "
                    + ((TextView) quiet.findViewById(R.id.unborther_to)).getText());
            quiet.findViewById(R.id.unborther_btn).performClick();
            // The quiet hours are switched on with the shown defaults only, and a message at 23:xx
            // falls inside them.
            assertFalse(vibrates(messageFromBob()));
        } finally {
            // The default zone is restored even when an assertion fails, so later tests see the
            // real clock.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void clearCacheEmptiesTheMessageStoreAndLogoutLeaves() {
        Activity settings = settings();
        // One incoming message gives exactly one unread; clearing the cache and confirming must
        // bring it back to zero.
        messageFromBob();
        assertEquals(1, NIMClient.getService(MsgService.class).getTotalUnreadCount());
        click(settings, CLEAR_CACHE);
        confirmLatestDialog();
        assertEquals(0, NIMClient.getService(MsgService.class).getTotalUnreadCount());

        // This button logs out and starts the login screen.
        settings.findViewById(R.id.set_list_btn).performClick();
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK; // Back leaves the app
        // Only the two task flags are masked in, so other flags on the intent do not matter.
        assertEquals(newTask, shadowOf(settings.getApplication()).peekNextStartedActivity().getFlags() & newTask);
        assertTrue(startNext() instanceof LoginActivity);
    }

    @Test
    public void chosenBackgroundShowsInAChat() {
        Activity settings = settings();
        click(settings, CHAT);
        startNext().findViewById(R.id.chat_setting_background_item).performClick();
        // The third preset must show as the chat's background resource when a chat opens
        // afterwards.
        startNext().findViewById(R.id.chat_setting_background_3).performClick();
        P2PMessageActivity.start(settings, "bob");
        assertEquals(R.drawable.chat_background_03, shadowOf(startNext().findViewById(R.id.messageBackgroundImageView).getBackground()).getCreatedFromResId());
    }

    /** The gallery hands back a photo of the size that the device's media store keeps. */
    static void pickPhoto(Activity screen, int width, int height) throws Exception {
        // The photo is stored in the media store first, so the result carries a content URI, as a
        // gallery's result does.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = screen.getContentResolver().openOutputStream(uri)) {
            // A blank ARGB_8888 bitmap of the asked size is written as PNG; only its size matters
            // to the tests.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(R.id.chat_setting_local_img).performClick();
        // The picker is never run; the intent it was started with gets back RESULT_OK carrying the
        // photo's URI.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    static Bitmap chatBackground(Activity chat) {
        // The background image view must hold a BitmapDrawable, and its bitmap's size is what the
        // tests check.
        return ((BitmapDrawable) ((ImageView) chat.findViewById(R.id.messageBackgroundImageView)).getDrawable()).getBitmap();
    }

    @Test
    public void aGalleryPhotoSeveralScreensLargeIsKeptAtAboutScreenSize() throws Exception {
        installOutsideApp(Intent.ACTION_PICK, "content");
        int w = DensityUtil.getScreenWidth(), h = DensityUtil.getScreenHeight();
        Activity settings = settings();
        // A normal team with a second member gives a team chat of its own; its info screen is
        // built from the intent that start posted for a result.
        String teamId = createTeamAs("alice", TeamTypeEnum.Normal, "proj", "bob");
        NormalTeamInfoActivity.start(settings, teamId);
        Robolectric.buildActivity(NormalTeamInfoActivity.class, shadowOf(settings).getNextStartedActivityForResult().intent)
                .setup().get().findViewById(R.id.team_bg_set).performClick();
        // For example, on a 480x800 screen the photo is 240x3200, and the team chat's background
        // must come out 800 high.
        pickPhoto(startNext(), w / 2, 4 * h); // narrow and four screens tall: one team's background
        TeamMessageActivity.start(settings, teamId);
        assertEquals(h, chatBackground(startNext()).getHeight());

        click(settings, CHAT);
        startNext().findViewById(R.id.chat_setting_background_item).performClick();
        // Here a 960x1600 photo for the same screen must come out 480 wide in a one-to-one chat.
        pickPhoto(startNext(), 2 * w, 2 * h); // two screens each way: every chat's background
        P2PMessageActivity.start(settings, "bob");
        assertEquals(w, chatBackground(startNext()).getWidth());
    }

    @Test
    public void newerVersionDownloadsAndSameVersionIsUpToDate() {
        Activity settings = settings();
        click(settings, ABOUT);
        startNext().findViewById(R.id.update_version_btn).performClick();
        // The version check shows a progress dialog first; once it is gone, the dialog offering
        // the update is confirmed.
        waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        confirmLatestDialog();
        File apk = new File(settings.getCacheDir(), "sfim.apk"); // the app's own storage: no other app can change it
        // The download is complete when the cached package is as long as the stub package the
        // server serves.
        waitUntil(() -> apk.length() == new File("stubs/data/sfim-update.apk").length());

        // Reporting the installed version as 1.1.0 makes the second check end with the up-to-date
        // toast instead of offering a download.
        shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionName = "1.1.0";
        click(settings, ABOUT);
        startNext().findViewById(R.id.update_version_btn).performClick();
        waitUntil(() -> "当前已经是最新版".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theUpdateDownloadTaskWritesThePackageFromAWorkerThread() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UpdateApplicationService service = new UpdateApplicationService();
        // The service is built outside Android, so its private context field is set by reflection
        // for the task to find the cache directory.
        Field context = UpdateApplicationService.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(service, app);
        // The task class is not visible to the test, so its (service, URL) constructor is looked
        // up by name and made accessible.
        Constructor<?> task = Class.forName("com.ixvelor.sfim.me.service.impl.ApkDownloadTask")
                .getDeclaredConstructor(UpdateApplicationService.class, String.class);
        task.setAccessible(true);
        // The server host comes from the sfim.server.host system property.
        Thread download = new Thread((Runnable) task.newInstance(service,
                "http://" + System.getProperty("sfim.server.host") + ":9081/platform/apk/sfim-update.apk"));
        download.start();
        // join waits for the task to finish writing, so the lengths compared below are final.
        download.join();
        assertEquals(new File("stubs/data/sfim-update.apk").length(), new File(app.getCacheDir(), "sfim.apk").length());
    }
}
