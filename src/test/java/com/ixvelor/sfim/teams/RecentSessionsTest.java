package com.ixvelor.sfim.teams;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvelor.sfim.AppTestBase;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.cache.FriendCache;
import com.ixvelor.sfim.main.activity.MainActivity;
import com.ixvelor.sfim.main.activity.SystemNotificationActivity;
import com.ixvelor.sfim.session.activity.TeamMessageActivity;
import com.netease.nimlib.StandInHooks;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecentSessionsTest extends AppTestBase {

    static void send(String from, String to, SessionTypeEnum type, String text) {
        StandInHooks.actAs(from, () -> NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(to, type, text), false));
    }

    /** Creates a team as owner with the members, returns its id. */
    static String createTeam(String owner, TeamTypeEnum type, String name, String... members) {
        Team[] team = new Team[1];
        StandInHooks.actAs(owner, () -> NIMClient.getService(TeamService.class)
                .createTeam(Collections.<TeamFieldEnum, Serializable>singletonMap(TeamFieldEnum.Name, name), type, "", java.util.Arrays.asList(members))
                .setCallback(new RequestCallbackWrapper<Team>() {
                    @Override
                    public void onResult(int code, Team result, Throwable exception) {
                        team[0] = result;
                    }
                }));
        waitUntil(() -> team[0] != null);
        return team[0].getId();
    }

    static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void recentTabShowsConversationsNewestFirstOpensAndDeletesThem() throws Exception {
        MainActivity main = login("alice");
        send("bob", "alice", SessionTypeEnum.P2P, "hi");
        send("bob", "alice", SessionTypeEnum.P2P, "lunch?");
        String teamId = createTeam("carol", TeamTypeEnum.Normal, "proj", "alice");
        Thread.sleep(5);
        send("carol", teamId, SessionTypeEnum.Team, "meeting at 3");

        ListView list = (ListView) main.findViewById(R.id.messages_list);
        waitUntil(() -> list.getAdapter().getCount() == 2 && text(list, 0, R.id.lblMessage).contains("meeting at 3"));
        assertEquals("proj", text(list, 0, R.id.lblNickname));
        assertEquals(FriendCache.getInstance().getDisplayName("bob"), text(list, 1, R.id.lblNickname));
        assertEquals("2", text(list, 1, R.id.unread_number_tip));
        assertEquals(main.getString(R.string.main_tab_session) + "(3)", ((TextView) ((android.view.ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(0)).getText().toString());

        list.performItemClick(null, 0, 0);
        assertEquals(TeamMessageActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        assertEquals(1, list.getAdapter().getCount());
        int[] left = {-1};
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                left[0] = result.size();
            }
        });
        waitUntil(() -> left[0] == 1);
    }

    static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void teamInviteShowsInSystemNotificationsAndAgreeingJoins() {
        MainActivity main = login("alice");
        String teamId = createTeam("bob", TeamTypeEnum.Advanced, "club", "alice");
        main.findViewById(R.id.messages_system_notification).performClick();
        SystemNotificationActivity screen = (SystemNotificationActivity) startNext();
        ListView list = (ListView) screen.findViewById(R.id.system_notification_list);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("邀请你加入群 club", text(list, 0, R.id.content_text));

        list.getAdapter().getView(0, null, list).findViewById(R.id.agree).performClick();
        waitUntil(() -> NIMClient.getService(TeamService.class).queryTeamMemberBlock(teamId, "alice") != null);
        waitUntil(() -> "已同意".equals(text(list, 0, R.id.operator_result)));
    }

    @Test
    public void aStickySessionStaysOnTopOfNewerOnes() {
        MainActivity main = login("alice");
        send("bob", "alice", SessionTypeEnum.P2P, "old");
        List<RecentContact> recents = new java.util.ArrayList<>();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                recents.addAll(result);
            }
        });
        waitUntil(() -> recents.size() == 1);
        recents.get(0).setTag(1);
        NIMClient.getService(MsgService.class).updateRecent(recents.get(0));
        send("carol", "alice", SessionTypeEnum.P2P, "new");
        ListView list = (ListView) main.findViewById(R.id.messages_list);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertTrue(text(list, 0, R.id.lblMessage).endsWith("old"));
    }
}
