/*
 * Drives the one-to-one chat screen end to end under Robolectric. Each test opens a chat as one
 * account through the base class, then acts on the screen: the input box, the sticker and "more"
 * panels, a row's avatar or long-press menu, or the options menu. It then waits until the message
 * list, the clipboard, a toast or the IM store shows the effect. Messages and notifications from
 * the other side are injected with sendAs and StandInHooks.actAs. Calling open again replaces the
 * chat, list and controller fields, so later assertions always read the most recently opened chat.
 */
package com.ixvelor.sfim.session;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.ui.listview.AutoRefreshListView;
import com.ixvelor.sfim.session.activity.MessageHistoryActivity;
import com.ixvelor.sfim.session.message.attachment.StickerAttachment;
import com.ixvelor.sfim.setting.activity.ChatBackgroundSettingActivity;
import com.ixvelor.sfim.tabcontact.MyContactDetail;
import com.netease.nimlib.NimClient;
import com.netease.nimlib.StandInHooks;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends ChatTestBase {

    @Test
    public void textAndStickerAreSentAndTheReplyShows() {
        open("alice", "bob");
        send("hello bob");
        // The emoji button opens the emoji area and the sfxrz_note tab selects a sticker set,
        // whose pages fill the ViewPager only after layout; hence the wait below before the first
        // grid is clicked.
        chat.findViewById(R.id.emoji_button).performClick();
        chat.findViewById(R.id.sfxrz_note).performClick();
        ViewPager stickers = (ViewPager) chat.findViewById(R.id.message_activity_emoji_viewpager);
        // Clicking position 0 of the first page's grid sends that page's first sticker as the
        // second message.
        waitUntil(() -> stickers.getChildCount() > 0);
        ((GridView) stickers.getChildAt(0)).performItemClick(null, 0, 0);
        // Both rows must be present and the last one, the sticker, must reach success before the
        // first row's progress bar is checked.
        waitSent(2);
        assertEquals(View.GONE, rowView(0, R.id.msg_progressBar).getVisibility());
        // Injects the peer's reply into this P2P session, making it the third row, with direction
        // In.
        sendAs("bob", "alice", SessionTypeEnum.P2P, "hi alice");
        waitUntil(() -> rows() == 3);
        assertEquals(MsgDirectionEnum.In, item(2).message.getDirect());
        // Index 1 of the peer's stored messages is the sticker sent above, and its attachment
        // keeps type 102.
        assertEquals(102, ((StickerAttachment) stored("bob").get(1).getAttachment()).getType());
        // Reopening as the peer destroys the current chat and switches account, so the same three
        // messages show from the other side; row 2 is now the peer's own reply, hence Out.
        open("bob", "alice");
        waitUntil(() -> rows() == 3);
        assertEquals("hello bob", item(0).message.getContent());
        assertEquals(MsgDirectionEnum.Out, item(2).message.getDirect());
    }

    @Test
    public void blankTextIsNotOfferedAndLongTextIsCutAt5000() {
        open("alice", "bob");
        input().requestFocus();
        // Whitespace only still counts as blank, so the send button stays hidden.
        input().setText("   ");
        assertEquals(View.GONE, chat.findViewById(R.id.buttonSendMessage).getVisibility());
        // Inserts 6000 'a' characters at the cursor (a char array of zeros with each zero
        // replaced); the field keeps only the first 5000.
        input().getText().insert(input().getSelectionStart(), new String(new char[6000]).replace('\0', 'a'));
        assertEquals(5000, input().length());
    }

    @Test
    public void olderMessagesLoadWhenPulledDown() {
        // Twenty-five incoming messages exist before the chat opens, so the first page of 20
        // leaves 5 older ones to load.
        for (int i = 0; i < 25; i++) {
            sendAs("bob", "alice", SessionTypeEnum.P2P, "m" + i);
        }
        open("alice", "bob");
        waitUntil(() -> rows() == 20);
        AutoRefreshListView pull = (AutoRefreshListView) list;
        // A touch scroll followed by a scroll report with item 0 first and 3 visible is what the
        // list takes as a pull at the top. It loads the older page, and row 0 becomes the oldest
        // message, "m0".
        pull.onScrollStateChanged(pull, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        pull.onScroll(pull, 0, 3, pull.getCount());
        waitUntil(() -> rows() == 25);
        assertEquals("m0", item(0).message.getContent());
    }

    @Test
    public void failedMessageIsResentThenCopiedAndDeleted() {
        open("alice", "bob");
        // With the sender kicked out, the send below fails and the row shows its alert button
        // instead of being delivered.
        StandInHooks.kickOut("alice", StatusCode.UNLOGIN);
        send("offline");
        waitUntil(() -> rows() == 1);
        assertEquals(View.VISIBLE, rowView(0, R.id.buttonMessageAlert).getVisibility());
        // Login is restored first, otherwise the resend would fail the same way.
        NimClient.setLogin("alice", StatusCode.LOGINED);
        // Long-pressing the text opens the row menu, and the resend entry then asks for
        // confirmation in an alert dialog.
        longPress(0, R.id.textViewTextMessage, R.string.repeat_send_has_blank);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the last row's status is checked; with one row that is the resent message.
        waitSent(1);
        assertEquals("offline", stored("bob").get(0).getContent());
        longPress(0, R.id.textViewTextMessage, R.string.copy_has_blank);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("offline", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Deleting removes the row and also the message from the sender's own store, as the final
        // size check shows.
        longPress(0, R.id.textViewTextMessage, R.string.delete_has_blank);
        waitUntil(() -> rows() == 0);
        assertEquals(0, stored("alice").size());
    }

    @Test
    public void peerTypingShowsAndTheAvatarAndHistoryOpen() {
        open("alice", "bob");
        sendAs("bob", "alice", SessionTypeEnum.P2P, "hi");
        waitUntil(() -> rows() == 1);
        // The footer count is taken before the typing notice, because the list may already carry
        // footers; the notice must add exactly one.
        int footers = list.getFooterViewsCount();
        // actAs runs the block as the peer, so the custom notification arrives at this session
        // from the other side.
        StandInHooks.actAs("bob", () -> {
            CustomNotification typing = new CustomNotification();
            typing.setSessionId("alice");
            typing.setSessionType(SessionTypeEnum.P2P);
            typing.setContent("{\"id\":\"1\"}");
            NIMClient.getService(MsgService.class).sendCustomNotification(typing);
        });
        waitUntil(() -> list.getFooterViewsCount() == footers + 1);
        // Tapping the sender's avatar starts the contact detail screen; only the next started
        // activity's class is checked, not its extras.
        rowView(0, R.id.imageViewHead).performClick();
        assertEquals(MyContactDetail.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        shadowOf(chat).clickMenuItem(R.id.message_history_menu);
        // The history screen is built from the started intent by startNext; its list must show
        // exactly one message row besides its header and footer views.
        ListView history = (ListView) ((MessageHistoryActivity) startNext()).findViewById(R.id.messageListView);
        waitUntil(() -> history.getCount() == history.getHeaderViewsCount() + history.getFooterViewsCount() + 1);
    }

    @Test
    public void chatsOwnBackgroundImageIsShownOverTheGlobalImage() throws Exception {
        // A 30x20 per-chat image and a 10x10 global image differ in width, so the width shown
        // tells which one won.
        File own = File.createTempFile("bob", ".png");
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", own);
        ImageIO.write(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB), "png", new File(ChatBackgroundSettingActivity.backgroundPath));
        // The personalBg preferences map the peer's account to its own image; commit writes
        // synchronously, so the chat reads it on open.
        RuntimeEnvironment.getApplication().getSharedPreferences("personalBg", 0).edit().putString("bob", own.getPath()).commit();
        open("alice", "bob");
        ImageView background = (ImageView) chat.findViewById(R.id.messageBackgroundImageView);
        assertEquals(30, ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void withoutVideoPermissionTheVideoItemIsRefused() {
        // The account opened here lacks video permission, so the third item (index 2) of the
        // "more" panel only shows the no-permission toast.
        open("frank", "alice");
        more(2);
        assertEquals(chat.getString(R.string.account_no_permission), ShadowToast.getTextOfLatestToast());
    }
}
