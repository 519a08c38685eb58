package com.ixvelor.sfim.session;

import android.app.Activity;
import android.content.ClipboardManager;
import android.os.Looper;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.ixvelor.sfim.AppTestBase;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.ui.listview.AutoRefreshListView;
import com.ixvelor.sfim.main.activity.MainActivity;
import com.ixvelor.sfim.common.ui.listview.ListViewUtils;
import com.ixvelor.sfim.session.activity.MessageHistoryActivity;
import com.ixvelor.sfim.session.activity.P2PMessageActivity;
import com.ixvelor.sfim.session.message.MsgItem;
import com.ixvelor.sfim.session.message.attachment.StickerAttachment;
import com.ixvelor.sfim.tabcontact.MyContactDetail;
import com.netease.nimlib.NimClient;
import com.netease.nimlib.NimStore;
import com.netease.nimlib.StandInHooks;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTestBase {

    MainActivity main;
    P2PMessageActivity chat;
    ListView list;

    void open(String me, String peer) {
        if (main == null) {
            main = login(me);
        } else {
            MainActivity.logout(main);
            Activity login = startNext();
            submitLogin(login, me, me + "123");
            waitUntil(login::isFinishing);
            main = (MainActivity) startNext();
        }
        P2PMessageActivity.start(main, peer);
        chat = (P2PMessageActivity) startNext();
        list = (ListView) chat.findViewById(R.id.messageListView);
        waitUntil(() -> true);
    }

    EditText input() {
        return (EditText) chat.findViewById(R.id.editTextMessage);
    }

    void send(String text) {
        input().requestFocus();
        input().setText(text);
        chat.findViewById(R.id.buttonSendMessage).performClick();
    }

    int rows() {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    MsgItem item(int position) {
        return (MsgItem) list.getAdapter().getItem(position + list.getHeaderViewsCount());
    }

    /** A view of the row, once the list shows it. */
    View rowView(int position, int id) {
        ListViewUtils.scrollToPosition(list, position);
        waitUntil(() -> ListViewUtils.getViewHolder(list, position) != null);
        return ((com.ixvelor.sfim.common.adapter.BaseAdapterItem) ListViewUtils.getViewHolder(list, position)).view.findViewById(id);
    }

    /** Long-presses the row's bubble and picks the menu item with this label. */
    void longPress(int position, int bubbleId, int label) {
        rowView(position, bubbleId).performLongClick();
        ListView menu = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < menu.getCount(); i++) {
            if (menu.getItemAtPosition(i).equals(chat.getString(label))) {
                menu.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + chat.getString(label));
    }

    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void peerSends(String peer, String to, String text) {
        StandInHooks.actAs(peer, () -> NIMClient.getService(MsgService.class)
                .sendMessage(MessageBuilder.createTextMessage(to, SessionTypeEnum.P2P, text), false));
    }

    /** The messages kept for the account, oldest first. */
    static List<IMMessage> stored(String account) {
        List<IMMessage> out = new ArrayList<>();
        synchronized (NimStore.class) {
            NimStore.of(account).sessions.values().forEach(out::addAll);
        }
        return out;
    }

    @Test
    public void textAndStickerAreSentAndTheReplyShows() {
        open("alice", "bob");
        send("hello bob");
        chat.findViewById(R.id.emoji_button).performClick();
        chat.findViewById(R.id.sfxrz_note).performClick();
        waitUntil(() -> ((ViewPager) chat.findViewById(R.id.message_activity_emoji_viewpager)).getChildCount() > 0);
        GridView stickers = (GridView) ((ViewPager) chat.findViewById(R.id.message_activity_emoji_viewpager)).getChildAt(0);
        stickers.performItemClick(null, 0, 0);
        waitUntil(() -> rows() == 2);
        assertEquals(MsgStatusEnum.success, item(1).message.getStatus());
        assertEquals(View.GONE, rowView(0, R.id.msg_progressBar).getVisibility());
        assertEquals(View.GONE, rowView(0, R.id.buttonMessageAlert).getVisibility());
        peerSends("bob", "alice", "hi alice");
        waitUntil(() -> rows() == 3);
        assertEquals(MsgDirectionEnum.In, item(2).message.getDirect());

        List<IMMessage> bobs = stored("bob");
        assertEquals("hello bob", bobs.get(0).getContent());
        assertEquals(102, ((StickerAttachment) bobs.get(1).getAttachment()).getType());
        open("bob", "alice");
        waitUntil(() -> rows() == 3);
        assertEquals(MsgDirectionEnum.In, item(1).message.getDirect());
        assertEquals(MsgDirectionEnum.Out, item(2).message.getDirect());
    }

    @Test
    public void blankTextIsNotOfferedAndLongTextIsCutAt5000() {
        open("alice", "bob");
        input().requestFocus();
        input().setText("   ");
        assertEquals(View.GONE, chat.findViewById(R.id.buttonSendMessage).getVisibility());
        input().getText().insert(input().getSelectionStart(), new String(new char[6000]).replace('\0', 'a'));
        assertEquals(5000, input().length());
    }

    @Test
    public void olderMessagesLoadWhenPulledDown() {
        for (int i = 0; i < 25; i++) {
            peerSends("bob", "alice", "m" + i);
        }
        open("alice", "bob");
        waitUntil(() -> rows() == 20);
        assertEquals("m5", item(0).message.getContent());
        AutoRefreshListView pull = (AutoRefreshListView) list;
        pull.onScrollStateChanged(pull, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        pull.onScroll(pull, 0, 3, pull.getCount());
        waitUntil(() -> rows() == 25);
        assertEquals("m0", item(0).message.getContent());
    }

    @Test
    public void failedMessageIsResentFromTheMenu() {
        open("alice", "bob");
        StandInHooks.kickOut("alice", StatusCode.UNLOGIN);
        send("offline");
        waitUntil(() -> rows() == 1);
        assertEquals(View.VISIBLE, rowView(0, R.id.buttonMessageAlert).getVisibility());
        NimClient.setLogin("alice", StatusCode.LOGINED);
        longPress(0, R.id.textViewTextMessage, R.string.repeat_send_has_blank);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> item(0).message.getStatus() == MsgStatusEnum.success);
        assertEquals("offline", stored("bob").get(0).getContent());
    }

    @Test
    public void textIsCopiedAndDeleted() {
        open("alice", "bob");
        send("keep this");
        waitUntil(() -> rows() == 1);
        longPress(0, R.id.textViewTextMessage, R.string.copy_has_blank);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("keep this", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        longPress(0, R.id.textViewTextMessage, R.string.delete_has_blank);
        waitUntil(() -> rows() == 0);
        assertEquals(0, stored("alice").size());
    }

    @Test
    public void peerTypingShowsTheNoticeAndTheAvatarOpensTheProfile() {
        open("alice", "bob");
        peerSends("bob", "alice", "hi");
        waitUntil(() -> rows() == 1);
        int footers = list.getFooterViewsCount();
        StandInHooks.actAs("bob", () -> {
            CustomNotification typing = new CustomNotification();
            typing.setSessionId("alice");
            typing.setSessionType(SessionTypeEnum.P2P);
            typing.setContent("{\"id\":\"1\"}");
            NIMClient.getService(MsgService.class).sendCustomNotification(typing);
        });
        waitUntil(() -> list.getFooterViewsCount() == footers + 1);
        rowView(0, R.id.imageViewHead).performClick();
        assertEquals(MyContactDetail.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutVideoPermissionTheVideoItemIsRefused() {
        open("frank", "alice");
        chat.findViewById(R.id.buttonMoreFuntionInText).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitUntil(() -> findGrid(chat.findViewById(R.id.viewPager)) != null);
        GridView grid = findGrid(chat.findViewById(R.id.viewPager));
        grid.performItemClick(null, 2, 2);
        assertEquals(chat.getString(R.string.account_no_permission), ShadowToast.getTextOfLatestToast());
    }

    static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            GridView found = findGrid(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void cloudHistoryOpensFromTheMenu() {
        peerSends("bob", "alice", "old news");
        open("alice", "bob");
        shadowOf(chat).clickMenuItem(R.id.message_history_menu);
        MessageHistoryActivity history = (MessageHistoryActivity) startNext();
        ListView rows = (ListView) history.findViewById(R.id.messageListView);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
    }
}
