/*
 * Tests the recent-sessions tab, the system notification screen and the group head icons while
 * alice is logged in and other accounts send messages or create teams through the AppTestBase
 * helpers. The lists fill from asynchronous callbacks, so every check polls with waitUntil instead
 * of asserting once. Short sleeps between sends give later messages a later time, which fixes the
 * newest-first order the tests read. headOf reads a row's group image, and chooseFromMenu operates
 * the long-press menu dialog.
 */
package com.ixvelor.sfim.teams;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvelor.sfim.AppTestBase;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.cache.FriendCache;
import com.ixvelor.sfim.main.activity.MainActivity;
import com.ixvelor.sfim.main.activity.SystemNotificationActivity;
import com.ixvelor.sfim.session.activity.TeamMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecentSessionsTest extends AppTestBase {

    @Test
    public void recentTabShowsConversationsNewestFirstOpensAndDeletesThem() throws Exception {
        MainActivity main = login("alice");
        sendAs("bob", "alice", SessionTypeEnum.P2P, "hi");
        sendAs("bob", "alice", SessionTypeEnum.P2P, "lunch?");
        String teamId = createTeamAs("carol", TeamTypeEnum.Normal, "proj", "alice");
        // Gives carol's team message a later time than bob's messages, so the team row must sort
        // first.
        Thread.sleep(5);
        sendAs("carol", teamId, SessionTypeEnum.Team, "meeting at 3");

        ListView list = (ListView) main.findViewById(R.id.messages_list);
        // Waiting on both the count and row 0's text avoids reading a list that is still filling.
        waitUntil(() -> list.getAdapter().getCount() == 2 && rowText(list, 0, R.id.lblMessage).contains("meeting at 3"));
        assertEquals("proj", rowText(list, 0, R.id.lblNickname));
        assertEquals(FriendCache.getInstance().getDisplayName("bob"), rowText(list, 1, R.id.lblNickname));
        assertEquals("2", rowText(list, 1, R.id.unread_number_tip));
        // The first tab's title carries the total unread count: bob's 2 plus the one team message
        // give "(3)".
        assertEquals(main.getString(R.string.main_tab_session) + "(3)", ((TextView) ((android.view.ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(0)).getText().toString());

        // Row 0 is the team conversation, so clicking it must start the team chat screen.
        list.performItemClick(null, 0, 0);
        assertEquals(TeamMessageActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Item 0 of bob's long-press menu deletes the conversation. The list drops to one row, and
        // the service's stored recent contacts must drop to one as well.
        chooseFromMenu(list, 1, 0);
        assertEquals(1, list.getAdapter().getCount());
        // The one-element array lets the anonymous callback write the size. -1 means no answer has
        // arrived yet.
        int[] left = {-1};
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                left[0] = result.size();
            }
        });
        waitUntil(() -> left[0] == 1);
    }

    @Test
    public void teamInviteShowsInSystemNotificationsAndAgreeingJoins() {
        MainActivity main = login("alice");
        String teamId = createTeamAs("bob", TeamTypeEnum.Advanced, "club", "alice");
        main.findViewById(R.id.messages_system_notification).performClick();
        SystemNotificationActivity screen = (SystemNotificationActivity) startNext();
        ListView list = (ListView) screen.findViewById(R.id.system_notification_list);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("邀请你加入群 club", rowText(list, 0, R.id.content_text));

        // A row view built fresh for position 0 is enough to press agree on. The test then waits
        // for alice to be found as a team member and for the row to show its operator result text.
        list.getAdapter().getView(0, null, list).findViewById(R.id.agree).performClick();
        waitUntil(() -> NIMClient.getService(TeamService.class).queryTeamMemberBlock(teamId, "alice") != null);
        waitUntil(() -> "已同意".equals(rowText(list, 0, R.id.operator_result)));
    }

    @Test
    public void aLongPressedConversationIsMadeStickyMovesToTheTopAndBack() throws Exception {
        MainActivity main = login("alice");
        sendAs("bob", "alice", SessionTypeEnum.P2P, "old");
        Thread.sleep(5);
        // Carol's "new" row sits on top, and bob's "old" row is row 1.
        sendAs("carol", "alice", SessionTypeEnum.P2P, "new");
        ListView list = (ListView) main.findViewById(R.id.messages_list);
        waitUntil(() -> list.getAdapter().getCount() == 2 && rowText(list, 0, R.id.lblMessage).endsWith("new"));

        // The test long-presses bob's row and takes item 1, the sticky action. The returned label
        // proves the intended item was chosen.
        assertEquals(main.getString(R.string.recent_sticky), chooseFromMenu(list, 1, 1));
        waitUntil(() -> rowText(list, 0, R.id.lblMessage).endsWith("old"));
        sendAs("carol", "alice", SessionTypeEnum.P2P, "newer");
        // Carol's newer message lands below the sticky row instead of displacing it.
        waitUntil(() -> rowText(list, 1, R.id.lblMessage).endsWith("newer"));
        assertTrue(rowText(list, 0, R.id.lblMessage).endsWith("old"));

        // Bob's row is now row 0, and the same menu item reads cancel sticky. Choosing it restores
        // the plain newest-first order.
        assertEquals(main.getString(R.string.recent_cancel_sticky), chooseFromMenu(list, 0, 1));
        waitUntil(() -> rowText(list, 0, R.id.lblMessage).endsWith("newer"));
    }

    @Test
    public void aRowRecycledBeforeItsTeamMembersArriveShowsTheNewTeamsHead() throws Exception {
        MainActivity main = login("alice");
        String big = createTeamAs("bob", TeamTypeEnum.Normal, "big", "alice", "carol", "dave");
        sendAs("bob", big, SessionTypeEnum.Team, "hi all");
        Thread.sleep(5);
        String pair = createTeamAs("carol", TeamTypeEnum.Normal, "pair", "alice");
        // bob's message to big goes first, so pair is row 0 and big is row 1.
        sendAs("carol", pair, SessionTypeEnum.Team, "hi");
        ListView list = (ListView) main.findViewById(R.id.messages_list);
        waitUntil(() -> list.getAdapter().getCount() == 2 && "big".equals(rowText(list, 1, R.id.lblNickname)));
        // A view built from scratch for big gives the reference head. Its image appears only after
        // big's members query completes, hence the wait.
        View fresh = list.getAdapter().getView(1, null, list);
        waitUntil(() -> headOf(fresh) != null);

        List<Runnable> queries = new ArrayList<>();
        // AsyncTask bodies are collected instead of run, so the test decides the order in which
        // the two member queries finish. Building pair's row queues query 0, and rebinding that
        // view to big queues query 1.
        ShadowPausedAsyncTask.overrideExecutor(queries::add);
        View row = list.getAdapter().getView(0, null, list);
        list.getAdapter().getView(1, row, list); // scrolled: the row now shows "big"
        queries.get(1).run(); // the members of "big" arrive first, those of "pair" late
        queries.get(0).run();
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Idling the main looper delivers the finished queries' results to the views.
        shadowOf(Looper.getMainLooper()).idle();
        // The recycled row must show big's head, not the one pair's late result would draw.
        assertEquals(headOf(fresh), headOf(row));
    }

    /** What the row's group head draws. */
    static String headOf(View row) {
        Drawable head = ((ImageView) row.findViewById(R.id.imgHead_group)).getDrawable();
        // Bitmaps are compared by their Robolectric shadow description. A drawable that is not a
        // BitmapDrawable gives null, which the tests read as no head drawn yet.
        return head instanceof BitmapDrawable ? shadowOf(((BitmapDrawable) head).getBitmap()).getDescription() : null;
    }

    /** Long-presses the row and picks the item of its menu; returns the item's label. */
    static String chooseFromMenu(ListView list, int row, int item) {
        // Calls the long-click listener directly, with no view and with the row index as the id.
        // The menu is the first ListView found in the latest dialog's window.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        ListView menu = findViewOfType(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The label is read before the click, while the menu is still shown.
        String label = menu.getAdapter().getItem(item).toString();
        menu.performItemClick(null, item, item);
        return label;
    }
}
