/*
 * Tests audio and video calls across the chat screen, AVChatActivity and the message list.
 * Outgoing calls start from the chat's "more" panel, and nextCall builds the call screen from the
 * intent they queue. Incoming calls and the peer's answers are made by acting as the other account
 * through StandInHooks. Results are read from the call screen's texts, from AVChatState's inCall
 * flag and from the call records the chat list shows afterwards.
 */
package com.ixvelor.sfim.avchat;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvelor.sfim.AppTestBase;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.avchat.activity.AVChatActivity;
import com.ixvelor.sfim.main.activity.MainActivity;
import com.ixvelor.sfim.session.activity.P2PMessageActivity;
import com.netease.nimlib.StandInHooks;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AVChatTest extends AppTestBase {

    @Test
    public void callingFromTheChatShowsTheCallScreenAndHangingUpLeavesTheRecord() {
        P2PMessageActivity.start(login("alice"), "bob");
        Activity chat = startNext();
        // Indexed by the loop: the audio call first, then the video call.
        int[] waiting = {R.string.avchat_wait_audio, R.string.avchat_wait_video};
        for (int i = 0; i < 2; i++) {
            pressMoreItem(chat, 6 + i); // audio call, video call
            ActivityController<AVChatActivity> call = nextCall();
            View screen = call.get().getWindow().getDecorView();
            // The call screen shows the peer's display name, not the account "bob".
            assertEquals("李娜", text(screen, R.id.avchat_name));
            assertEquals(chat.getString(waiting[i]), text(screen, R.id.avchat_state));
            // On an outgoing call that is still waiting, the action button hangs up and closes the
            // screen.
            call.get().findViewById(R.id.avchat_action).performClick();
            assertTrue(call.get().isFinishing());
            // The first call screen is destroyed before the video call is placed.
            call.destroy();
        }
        // one record each, sent by alice, neither picked up
        ListView list = (ListView) chat.findViewById(R.id.messageListView);
        waitUntil(() -> list.getAdapter().getCount() == 4); // header, two records, footer
        int[] icons = {R.drawable.avchat_right_type_audio, R.drawable.avchat_right_type_video};
        for (int i = 0; i < 2; i++) {
            // Rows 1 and 2 are the audio record and the video record, in the order the calls were
            // made.
            View record = list.getAdapter().getView(1 + i, null, list);
            assertEquals(chat.getString(R.string.avchat_no_pick_up), text(record, R.id.textViewState));
            ImageView icon = (ImageView) record.findViewById(R.id.avchat_type_img);
            // The right-side icons are the ones for records sent by the logged-in account.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void withoutTheVoiceChatPermissionTheVoiceCallIsRefused() {
        // frank's account lacks the voice-chat permission, so pressing the audio item only shows a
        // toast.
        P2PMessageActivity.start(login("frank"), "alice");
        Activity chat = startNext();
        pressMoreItem(chat, 6);
        assertEquals(chat.getString(R.string.account_no_permission), ShadowToast.getTextOfLatestToast());
        // The refusal starts no activity.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    /** Opens the chat's "more" panel and presses its item. */
    static void pressMoreItem(Activity chat, int item) {
        chat.findViewById(R.id.buttonMoreFuntionInText).performClick();
        // The 1 s idle lets whatever the panel posts finish before its grid is used. In the next
        // line, child 0 of the pager is the first page, and item is a position in that page's
        // grid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((GridView) ((ViewPager) chat.findViewById(R.id.viewPager)).getChildAt(0)).performItemClick(null, item, 0);
    }

    @Test
    public void anIncomingCallRingsForTheCalleeWhoAcceptsAndHangsUp() {
        MainActivity main = login("bob");
        // The call comes from alice, so bob's app receives it as incoming.
        StandInHooks.actAs("alice", () -> AVChatManager.getInstance().call("bob", AVChatType.VIDEO, null));
        // peek leaves the intent in the queue for nextCall to take.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<AVChatActivity> call = nextCall();
        View screen = call.get().getWindow().getDecorView();
        assertEquals("张伟", text(screen, R.id.avchat_name));
        assertEquals(main.getString(R.string.avchat_invite_video), text(screen, R.id.avchat_state));
        // The shared call state already counts the call as running while it only rings.
        assertTrue(AVChatState.Holder.INSTANCE.inCall);

        call.get().findViewById(R.id.avchat_action).performClick(); // accept
        waitUntil(() -> text(screen, R.id.avchat_state).equals(main.getString(R.string.avchat_connected)));
        // Once the call is connected, the reject button is hidden and only the action button
        // remains.
        assertEquals(View.GONE, call.get().findViewById(R.id.avchat_reject).getVisibility());
        call.get().findViewById(R.id.avchat_action).performClick(); // hang up
        call.destroy();
        // Hanging up and destroying the screen clear the flag.
        assertFalse(AVChatState.Holder.INSTANCE.inCall);

        P2PMessageActivity.start(main, "alice");
        ListView list = (ListView) startNext().findViewById(R.id.messageListView);
        // Three rows: the header, the one call record and the footer.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        // The call was ended at once, so its recorded duration reads "00:00".
        assertEquals("00:00", text(list.getAdapter().getView(1, null, list), R.id.textViewState));
    }

    @Test
    public void theCallerSeesTheCalleesRejection() {
        MainActivity main = login("alice");
        // Started directly rather than from the chat panel.
        AVChatActivity.start(main, "bob", AVChatType.AUDIO.getValue());
        ActivityController<AVChatActivity> call = nextCall();
        View screen = call.get().getWindow().getDecorView();
        // chatId is read by reflection and stays 0 until the call is placed; the cast unboxes it
        // for the comparison.
        waitUntil(() -> (long) ReflectionHelpers.getField(call.get(), "chatId") != 0);
        long chatId = ReflectionHelpers.getField(call.get(), "chatId");
        // bob hangs up a call he never accepted, which the caller's screen shows as a rejection.
        StandInHooks.actAs("bob", () -> AVChatManager.getInstance().hangUp(chatId, null));
        waitUntil(() -> text(screen, R.id.avchat_state).equals(main.getString(R.string.avchat_peer_rejected)));
        // The screen closes after a delay, so the looper is run 2 s ahead before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(call.get().isFinishing());
    }

    private static ActivityController<AVChatActivity> nextCall() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails if the next started screen is not the call screen; the intent is consumed either
        // way.
        assertEquals(AVChatActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AVChatActivity.class, next).setup();
    }

    private static String text(View view, int id) {
        // Throws if the id is missing from view's tree or names something other than a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
