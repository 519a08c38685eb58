/*
 * Drives the moments feed end to end for several accounts that share one MainActivity, switching
 * user between steps. rows flattens the laid-out list rows into "text|" strings, and every
 * waitUntil matches on those strings. post and comment go through the real compose and send views;
 * the picture test builds each for-result activity by hand from its captured intent and hands
 * results back. Two tests work directly on MomentEventProcessor.filterLatest and on the adapter's
 * view recycling.
 */
package com.ixvelor.sfim.moment.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.LocationManagerProxy;
import com.ixvelor.sfim.AppTestBase;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.session.activity.PickImageActivity;
import com.ixvelor.sfim.main.activity.MainActivity;
import com.ixvelor.sfim.main.tab.TabType;
import com.ixvelor.sfim.moment.entity.MomentEvent;
import com.ixvelor.sfim.moment.manager.MomentEventProcessor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MomentTest extends AppTestBase {
    /**
     * Shared by every feed call within one test: the first call logs in, and later calls switch
     * the same activity to another account.
     */
    private MainActivity main;

    /** Logs in, opens the find tab's moments entry and waits for the first page. */
    private MomentActivity feed(String account) {
        main = main == null ? login(account) : switchTo(main, account);
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(TabType.FIND.id).performClick();
        // The find tab's entry view may not exist right after the tab click, so the test waits for
        // it before clicking.
        waitUntil(() -> main.findViewById(R.id.find_moment) != null);
        main.findViewById(R.id.find_moment).performClick();
        // The moments activity is taken from the next started intent, so nothing else may be
        // started between the click and this call.
        return (MomentActivity) startNext();
    }

    private static String rows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.moment_list);
        // A ListView only creates child views for items once it is measured and laid out. The tall
        // 1000×5000 box lets several rows exist at once, so getChildCount reflects them.
        list.measure(1000, 5000);
        list.layout(0, 0, 1000, 5000);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            text.append(texts(list.getChildAt(i))).append('\n');
        }
        return text.toString();
    }

    /**
     * Walks the view tree depth first and skips whole subtrees that are not VISIBLE. Each
     * TextView, including an EditText, adds its text followed by "|", so a check like "name|"
     * matches a complete label rather than part of one.
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder text = new StringBuilder();
        // The instanceof check sits in the loop condition, so a leaf view that is not a TextView
        // returns an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    private static View row(Activity activity, int id) {
        // Called only to lay out the list; without it the first child would not exist and
        // getChildAt(0) would return null.
        rows(activity);
        return ((ListView) activity.findViewById(R.id.moment_list)).getChildAt(0).findViewById(id);
    }

    /** Opens the new-moment screen for a text moment from the feed's menu. */
    private static Activity compose(MomentActivity feed) {
        shadowOf(feed).clickMenuItem(R.id.moment_post);
        // The menu click opens a popup whose text option starts the compose activity.
        feed.popupWindow.getContentView().findViewById(R.id.moment_post_text).performClick();
        return startNext();
    }

    private void post(MomentActivity feed, String text) {
        Activity compose = compose(feed);
        View send = compose.findViewById(R.id.action_bar_right_clickable_textview);
        // The first send, with the text still empty, must leave the compose screen open.
        send.performClick();
        assertFalse("empty text is refused", compose.isFinishing());
        ((EditText) compose.findViewById(R.id.newEvent_content)).setText(text);
        send.performClick();
        waitUntil(compose::isFinishing);
        // The feed started compose for a result; handing it RESULT_OK with no data lets the feed
        // react as it would when compose returns.
        shadowOf(feed).receiveResult(shadowOf(feed).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
    }

    private static void comment(MomentActivity feed, String text) {
        ((EditText) feed.findViewById(R.id.moment_comment_input)).setText(text);
        feed.findViewById(R.id.moment_send).performClick();
        // Sending is done only once the comment text appears among the feed rows, which makes the
        // next step safe.
        waitUntil(() -> rows(feed).contains(text));
    }

    @Test
    public void postLikeCommentReplyAndDelete() {
        MomentActivity alice = feed("alice");
        post(alice, "hello from alice");
        waitUntil(() -> rows(alice).contains("hello from alice"));

        MomentActivity bob = feed("bob");
        waitUntil(() -> rows(bob).contains("hello from alice")); // the feed refreshes from the server
        row(bob, R.id.moment_item_like).performClick();
        row(bob, R.id.moment_item_answer).performClick();
        comment(bob, "nice");

        MomentActivity alice2 = feed("alice");
        waitUntil(() -> rows(alice2).contains("nice"));
        // Bob's display name appearing as its own TextView shows that his like or comment is
        // credited to him in alice's feed.
        assertTrue(rows(alice2).contains("李娜|"));
        row(alice2, R.id.moment_item_answer).performClick();
        comment(alice2, "thanks");

        ViewGroup comments = (ViewGroup) row(alice2, R.id.comment_item_comment);
        // Child 0 of the comment group holds bob's "nice" and child 1 holds alice's reply;
        // clicking the reply and confirming deletes only that comment.
        comments.getChildAt(1).performClick();
        confirmLatestDialog();
        waitUntil(() -> !rows(alice2).contains("thanks"));
        row(alice2, R.id.moment_item_del).performClick();
        confirmLatestDialog();
        waitUntil(() -> !rows(alice2).contains("hello from alice"));
    }

    @Test
    public void friendPageShowsOnlyThatPerson() {
        // Bob posts first and alice second in the same MainActivity, so alice's feed has to hold
        // both before the friend page is checked.
        post(feed("bob"), "bob's own");
        MomentActivity alice = feed("alice");
        post(alice, "alice's own");
        waitUntil(() -> rows(alice).contains("bob's own") && rows(alice).contains("alice's own"));
        // Opens bob's own page as a tap on his name would; the page must show his moment but not
        // alice's.
        alice.onUserClick("bob", null);
        FriendMoment page = (FriendMoment) startNext();
        waitUntil(() -> rows(page).contains("bob's own"));
        assertFalse(rows(page).contains("alice's own"));
    }

    @Test
    public void processorKeepsNewestCopyDropsDeletedAndSortsAcrossLongGaps() {
        long day = 24L * 3600 * 1000;
        // Moment "a" has two copies, at 1 ms and at 40 days; "b" is at 100 days; "c" ends with
        // status -1 at 3 ms. The expected output keeps b (newest) first and then a's 40-day copy,
        // and drops c. 100 days is 8,640,000,000 ms, beyond int range, so the order depends on
        // comparing the full long values.
        List<MomentEvent> events = Arrays.asList(event("a", 1, 1), event("a", 40 * day, 1), event("b", 100 * day, 1),
                event("c", 2, 1), event("c", 3, -1));
        List<MomentEvent> out = MomentEventProcessor.filterLatest(events);
        assertEquals(2, out.size());
        assertEquals("b", out.get(0).momentId);
        assertEquals(40 * day, out.get(1).timestamp);
    }

    private static MomentEvent event(String id, long time, int status) {
        MomentEvent event = new MomentEvent();
        event.momentId = id;
        event.timestamp = time;
        event.status = status;
        // An empty content object is set so that code reading the event's content does not meet
        // null.
        event.content = new JSONObject();
        return event;
    }

    private static IntentForResult nextFor(Activity from, Class<?> target) {
        IntentForResult next;
        // Throws away for-result starts aimed at other classes. If none match, the queue runs out,
        // and the null it returns then fails with a NullPointerException.
        do {
            next = shadowOf(from).getNextStartedActivityForResult();
        } while (!target.getName().equals(next.intent.getComponent().getClassName()));
        return next;
    }

    @Test
    public void pictureEventReachesAFriend() throws Exception {
        installOutsideApp(Intent.ACTION_GET_CONTENT, "image/*");
        File png = File.createTempFile("moment", ".png");
        // A real 40×30 PNG on disk is the image the gallery hands back.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        MomentActivity alice = feed("alice");
        shadowOf(alice).clickMenuItem(R.id.moment_post);
        alice.popupWindow.getContentView().findViewById(R.id.moment_post_gallery).performClick();
        // Robolectric only records starts, so the compose activity is built and set up from the
        // captured intent.
        ActivityController<NewEventActivity> compose = Robolectric.buildActivity(NewEventActivity.class,
                nextFor(alice, NewEventActivity.class).intent).setup();
        GridView grid = (GridView) compose.get().findViewById(R.id.newEvent_gridview);
        // The grid fills in later; once it has items it is measured and laid out so child 0, the
        // add-picture cell, exists for the click.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // the picture folder
        IntentForResult pick = nextFor(compose.get(), PickImageActivity.class);
        // The picker is built the same way. Its GET_CONTENT request gets the PNG URI, and the
        // picker's own result is passed on to compose under compose's original request.
        PickImageActivity picker = Robolectric.buildActivity(PickImageActivity.class, pick.intent).setup().get();
        IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(compose.get()).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Takes compose through pause and resume, as returning from the picker would, before
        // waiting for the picture path to be recorded.
        compose.pause().resume();
        waitUntil(() -> !compose.get().picturePaths.isEmpty());
        ((EditText) compose.get().findViewById(R.id.newEvent_content)).setText("a picture");
        compose.get().findViewById(R.id.action_bar_right_clickable_textview).performClick();
        waitUntil(compose.get()::isFinishing);

        MomentActivity bob = feed("bob");
        waitUntil(() -> rows(bob).contains("a picture")); // the feed refreshes from the server
        // A single picture is shown in the one-picture view of bob's row.
        assertEquals(View.VISIBLE, row(bob, R.id.moment_item_onepic).getVisibility());
    }

    @Test
    public void backClosesTheEmojiPanelThenLeavesAnEmptyForm() {
        // With no location fix and nothing typed, the form has nothing worth keeping, so the
        // second back may leave.
        LocationManagerProxy.setDeviceLocation(null); // no location fix yet
        Activity compose = compose(feed("alice"));
        compose.findViewById(R.id.newEvent_emoji_bt).performClick();
        // The first back only hides the emoji panel and keeps the screen open.
        pressBack(compose);
        assertEquals(View.GONE, compose.findViewById(R.id.message_activity_emoji_layout).getVisibility());
        assertFalse(compose.isFinishing());
        pressBack(compose);
        assertTrue("nothing entered and no location fix: back leaves", compose.isFinishing());
    }

    private static void pressBack(Activity activity) {
        // Both key actions are sent because the back handling may act on either the press or the
        // release.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void recycledRowOfAStrangerDropsThePreviousAuthorsPhoto() throws Exception {
        // alice has a photo (stored on the backend as her profile edit stores it)
        File png = File.createTempFile("avatar", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        // Stores alice's photo as a file URI through the backend's updContact service before her
        // feed loads, so her row draws that photo.
        URLConnection update = new URL("http://" + System.getProperty("sfim.server.host") + ":9081/implat/services/http/remote/updContact").openConnection();
        update.setDoOutput(true);
        update.getOutputStream().write(("{userAccount:'alice',imgUrl:'" + Uri.fromFile(png) + "'}").getBytes());
        // Reading the response sends the request and waits for it; closing the stream releases the
        // connection.
        update.getInputStream().close();
        MomentActivity alice = feed("alice");
        post(alice, "with my photo");
        waitUntil(() -> rows(alice).contains("with my photo"));
        ListView list = (ListView) alice.findViewById(R.id.moment_list);
        // A row built from the adapter with no recycled view. Its head image starts as the default
        // avatar, and the test waits until it changes to alice's photo.
        View row = list.getAdapter().getView(0, null, list);
        ImageView head = (ImageView) row.findViewById(R.id.moment_item_headimg);
        waitUntil(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.avatar_def);
        // a moment by an account the contact store does not hold, bound into her row's recycled view
        MomentEvent stranger = event("not-a-contact", 1, 1);
        stranger.userAccount = "zed";
        // Puts a moment from an account absent from the contacts into the adapter's data.
        alice.adapter.setData(2, Arrays.asList(stranger));
        Object photo = head.getDrawable();
        // Rebinds alice's old row view for the stranger's moment; the head must get a new drawable
        // rather than keep alice's photo.
        list.getAdapter().getView(1, row, list);
        assertNotSame(photo, head.getDrawable());
    }
}
