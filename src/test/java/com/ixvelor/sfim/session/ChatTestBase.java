/*
 * Shared fixture for chat tests. It holds the main screen, the chat's controller and activity, and
 * the chat's message list as state that each open replaces. Its helpers type and send, count and
 * read message rows net of header and footer views, find a row's child view, and pick entries from
 * long-press menus and the "more" panel. They also deliver activity results in lifecycle order and
 * copy an account's messages straight from the IM store. Every helper except later and stored
 * reads chat or list, so open must run first.
 */
package com.ixvelor.sfim.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.ixvelor.sfim.AppTestBase;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.adapter.BaseAdapterItem;
import com.ixvelor.sfim.common.ui.listview.ListViewUtils;
import com.ixvelor.sfim.main.activity.MainActivity;
import com.ixvelor.sfim.session.activity.P2PMessageActivity;
import com.ixvelor.sfim.session.message.MsgItem;
import com.netease.nimlib.NimStore;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Opens the chat screen as a logged-in user, works its input and reads its rows. */
abstract class ChatTestBase extends AppTestBase {
    /**
     * Null until the first open; that decides between a fresh login and switching accounts.
     */
    MainActivity main;
    ActivityController<P2PMessageActivity> controller;
    P2PMessageActivity chat;
    ListView list;

    /** Logs in as me (logging out whoever was in) and opens the chat with peer. */
    void open(String me, String peer) {
        // The first call logs in. Later calls first pause, stop and destroy the previous chat
        // through its controller, so it does not stay alive beside the new one, and then switch
        // the account on the same main screen.
        if (main == null) {
            main = login(me);
        } else {
            controller.pause().stop().destroy();
            main = switchTo(main, me);
        }
        // start only records the intent on the application's shadow; the activity is then built
        // from that intent and taken through setup.
        P2PMessageActivity.start(main, peer);
        controller = Robolectric.buildActivity(P2PMessageActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        chat = controller.get();
        list = (ListView) chat.findViewById(R.id.messageListView);
        waitUntil(() -> true);
    }

    /**
     * Advances the main looper's clock by ms, running every posted task that falls due within that
     * span.
     */
    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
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
        // Header and footer views are counted by the adapter too, so they are subtracted; 0 means
        // no messages.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    MsgItem item(int position) {
        // Message positions start after the header views, so position 0 is the oldest shown
        // message.
        return (MsgItem) list.getAdapter().getItem(position + list.getHeaderViewsCount());
    }

    void waitSent(int count) {
        // Waits for exactly count rows with the last one at success; earlier rows' status is not
        // checked.
        waitUntil(() -> rows() == count && item(count - 1).message.getStatus() == MsgStatusEnum.success);
    }

    View rowView(int position, int id) {
        // A row's view holder exists only once that row has been laid out, so the list scrolls to
        // it and waits before reading the view.
        ListViewUtils.scrollToPosition(list, position);
        waitUntil(() -> ListViewUtils.getViewHolder(list, position) != null);
        return ((BaseAdapterItem) ListViewUtils.getViewHolder(list, position)).view.findViewById(id);
    }

    void longPress(int position, int id, int label) {
        rowView(position, id).performLongClick();
        pick(label);
    }

    /** Picks the item with this label from the menu dialog on screen. */
    void pick(int label) {
        // Takes the first ListView in the latest dialog's window; its items are compared as
        // strings with the label's text.
        AdapterView<?> menu = findViewOfType(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < menu.getCount(); i++) {
            if (menu.getItemAtPosition(i).equals(chat.getString(label))) {
                menu.performItemClick(null, i, i);
            }
        }
    }

    /** Taps the "more" panel's item; returns what the chat started for a result. */
    IntentForResult more(int index) {
        chat.findViewById(R.id.buttonMoreFuntionInText).performClick();
        // Gives the panel 300 ms of looper time to appear before its grid is looked up.
        later(300);
        findViewOfType(chat.findViewById(R.id.viewPager), GridView.class).performItemClick(null, index, index);
        return shadowOf(chat).getNextStartedActivityForResult();
    }

    /** The screen the chat started returns data: the chat pauses, gets the result, resumes. */
    void result(IntentForResult started, Intent data) {
        // The chat is paused before the result and resumed after, the order in which a real
        // activity gets a result.
        controller.pause();
        shadowOf(chat).receiveResult(started.intent, Activity.RESULT_OK, data);
        controller.resume();
    }

    /** The messages the IM store keeps for the account. */
    static List<IMMessage> stored(String account) {
        List<IMMessage> out = new ArrayList<>();
        // Messages from every session of the account are copied into a fresh list while the
        // NimStore class lock is held, so the caller gets a snapshot it can index.
        synchronized (NimStore.class) {
            NimStore.of(account).sessions.values().forEach(out::addAll);
        }
        return out;
    }
}
