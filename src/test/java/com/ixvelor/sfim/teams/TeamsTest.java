/*
 * Tests team features through the app's real screens under Robolectric. Covered are creating
 * normal and advanced teams, renaming, inviting and removing on the info screen's member grid,
 * muting, quitting, announcements, input checks, and how failed team queries are reported.
 * Accounts come from AppTestBase's login, switchTo and createTeamAs, and membership is checked
 * with queryTeamMemberBlock, where null means not a member. runForResult runs a child screen and
 * returns its actual result, while pick answers the member picker with a fixed list without
 * running it.
 */
package com.ixvelor.sfim.teams;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvelor.sfim.AppTestBase;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.cache.TeamCache;
import com.ixvelor.sfim.main.activity.MainActivity;
import com.ixvelor.sfim.main.tab.TabType;
import com.ixvelor.sfim.session.activity.TeamMessageActivity;
import com.ixvelor.sfim.team.activity.AdvancedTeamAnnounceActivity;
import com.ixvelor.sfim.team.activity.NormalTeamInfoActivity;
import com.ixvelor.sfim.team.activity.SelectGroupMember;
import com.netease.nimlib.StandInHooks;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.team.TeamDataHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TeamsTest extends AppTestBase {

    /**
     * Obtained once when the class loads and shared by every test, mainly for membership checks.
     */
    static final TeamService teams = NIMClient.getService(TeamService.class);

    /** Runs the screen this one started for a result, lets act work on it, and hands its result back. */
    static void runForResult(Activity from, java.util.function.Consumer<Activity> act) {
        // Takes the newest request for a result and builds that screen through setup, so it is
        // created, started and resumed. After act drives the screen, its result code and intent
        // are delivered back even if it did not finish, as after a rejected name.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(classOf(next.intent), next.intent).setup().get();
        act.accept(screen);
        shadowOf(from).receiveResult(next.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    static void rename(Activity nameScreen, String name) {
        ((EditText) nameScreen.findViewById(R.id.discussion_name)).setText(name);
        // The action bar's right-hand text is the naming screen's confirm control.
        nameScreen.findViewById(R.id.action_bar_right_clickable_textview).performClick();
    }

    static void pick(Activity from, String... accounts) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        // Fails if the pending request is not for the member picker. The picker never runs:
        // RESULT_OK comes back with the accounts under RESULT_DATA, the key the calling screen
        // reads.
        assertEquals(SelectGroupMember.class.getName(), next.intent.getComponent().getClassName());
        shadowOf(from).receiveResult(next.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("RESULT_DATA", new ArrayList<>(Arrays.asList(accounts))));
    }

    /** Opens the team's info screen from the screen main, as the team chat's menu does. */
    static NormalTeamInfoActivity teamInfo(Activity main, String teamId) {
        // start only records the intent. Building the activity from that intent is what runs the
        // screen.
        NormalTeamInfoActivity.start(main, teamId);
        return (NormalTeamInfoActivity) Robolectric.buildActivity(NormalTeamInfoActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    }

    static View tile(GridView grid, int position) {
        // Always builds a new view with nothing to recycle, so clicks reach handlers bound to
        // exactly that position.
        return grid.getAdapter().getView(position, null, grid);
    }

    static ListView teamTab(MainActivity main) {
        main.selectTab(TabType.TEAM);
        // Idling lets the tab switch finish, so the team list exists before the lookup. The
        // pull-to-refresh wrapper's inner listView holds the adapter.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((com.ixvelor.sfim.common.ui.listview.PullToRefreshListView) main.findViewById(R.id.team_list)).listView;
    }

    static boolean listed(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows without a contacts_item_name text, such as the function entries, give null and
            // are skipped.
            TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.contacts_item_name);
            if (text != null && name.equals(text.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void teamCreatedFromAChatWithPickedMembersOpensItsChatAndShowsInEveryonesTeamsTab() {
        MainActivity main = login("alice");
        NormalTeamInfoActivity.startWithMember(main, "bob");
        NormalTeamInfoActivity info = (NormalTeamInfoActivity) Robolectric.buildActivity(NormalTeamInfoActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        GridView grid = (GridView) info.findViewById(R.id.team_members_grid_view);
        // Tile 2 follows alice and bob and is clicked as the add tile. After carol is picked, the
        // grid holds 4 tiles.
        tile(grid, 2).findViewById(R.id.imageViewHeader).performClick();
        pick(info, "carol");
        assertEquals(4, grid.getAdapter().getCount());
        info.findViewById(R.id.settings_item_name).performClick();
        // The name row opens the naming screen for a result. The name is handed back before create
        // is pressed.
        runForResult(info, screen -> rename(screen, "trip"));
        info.findViewById(R.id.create_team).performClick();
        // Creation finishes asynchronously. The screen then closes itself, and must have started
        // the team chat.
        waitUntil(info::isFinishing);
        assertEquals(TeamMessageActivity.class, classOf(shadowOf(info).getNextStartedActivity()));

        // Carol, a picked member, must see the team in her teams tab and its welcome notice as her
        // only recent conversation.
        MainActivity carol = switchTo(main, "carol");
        ListView list = teamTab(carol);
        waitUntil(() -> listed(list, "trip"));
        ListView recent = (ListView) carol.findViewById(R.id.messages_list);
        waitUntil(() -> recent.getAdapter().getCount() == 1
                && rowText(recent, 0, R.id.lblMessage).contains("欢迎加入张伟创建的讨论组"));
    }

    @Test
    public void theTeamsTabOpensAdvancedTeamCreationAndListsTheNewTeam() {
        ListView list = teamTab(login("alice"));
        // Finds the row whose function label is the create-advanced-team text and clicks it to
        // start the creation screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView entry = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.lblfuncname);
            if (entry != null && entry.getText().toString().equals(list.getContext().getString(R.string.create_advanced_team))) {
                list.performItemClick(null, i, i);
            }
        }
        Activity create = startNext();
        ((EditText) create.findViewById(R.id.team_create_name)).setText("CragCrew");
        create.findViewById(R.id.team_create_add_member).performClick();
        pick(create, "bob", "carol");
        create.findViewById(R.id.team_create_submit).performClick();
        waitUntil(create::isFinishing);
        assertEquals(TeamMessageActivity.class, classOf(shadowOf(create).getNextStartedActivity()));
        waitUntil(() -> listed(list, "CragCrew"));
    }

    @Test
    public void ownerRenamesInvitesAndRemovesThenAMemberMutesAndQuits() {
        String teamId = createTeamAs("alice", TeamTypeEnum.Normal, "proj", "bob", "carol");
        MainActivity main = login("alice");
        NormalTeamInfoActivity info = teamInfo(main, teamId);
        GridView grid = (GridView) info.findViewById(R.id.team_members_grid_view);
        // Five tiles for three members. Below, tile 3 is used as the add tile and tile 4 as the
        // remove tile.
        waitUntil(() -> grid.getAdapter().getCount() == 5);
        info.findViewById(R.id.settings_item_name).performClick();
        runForResult(info, screen -> rename(screen, "launch"));
        // The new name appears in the name row's detail text once the rename completes.
        waitUntil(() -> "launch".equals(((TextView) info.findViewById(R.id.settings_item_name).findViewById(R.id.item_detail)).getText().toString()));
        tile(grid, 3).findViewById(R.id.imageViewHeader).performClick();
        pick(info, "dave");
        waitUntil(() -> teams.queryTeamMemberBlock(teamId, "dave") != null);
        // Pressing the remove tile switches the grid into removing mode, where member tiles show a
        // delete tag. Tile 2's tag then removes carol.
        tile(grid, 4).findViewById(R.id.imageViewHeader).performClick();
        // the add tile's row, hidden while removing, shows the member it is recycled for
        assertEquals(View.VISIBLE, grid.getAdapter().getView(1, tile(grid, 3), grid).getVisibility());
        tile(grid, 2).findViewById(R.id.imageViewDeleteTag).performClick();
        waitUntil(() -> teams.queryTeamMemberBlock(teamId, "carol") == null);

        MainActivity bob = switchTo(main, "bob");
        ListView list = teamTab(bob);
        // Bob, still a member, must see the renamed team in his teams tab.
        waitUntil(() -> listed(list, "launch"));
        NormalTeamInfoActivity bobInfo = teamInfo(bob, teamId);
        View notify = bobInfo.findViewById(R.id.team_notification_config_layout);
        notify.performClick();
        // One click on the notification row turns notifications off, shown as the close text in
        // its detail.
        waitUntil(() -> bob.getString(R.string.close).equals(((TextView) notify.findViewById(R.id.item_detail)).getText().toString()));
        // Quitting must close bob's info screen, drop the team from his tab and end his
        // membership.
        bobInfo.findViewById(R.id.quit_team).performClick();
        waitUntil(bobInfo::isFinishing);
        waitUntil(() -> !listed(list, "launch"));
        assertFalse(teams.queryTeamMemberBlock(teamId, "bob") != null);
    }

    @Test
    public void ownerPostsAnAnnouncementThatMembersRead() {
        String teamId = createTeamAs("alice", TeamTypeEnum.Normal, "proj", "bob");
        MainActivity main = login("alice");
        // Alice opens the announcements with true and bob with false. Only alice publishes, and
        // bob's press of create must give the no_permission toast.
        AdvancedTeamAnnounceActivity.start(main, teamId, true);
        Activity announce = startNext();
        announce.findViewById(R.id.team_announce_create).performClick();
        Activity create = startNext();
        ((EditText) create.findViewById(R.id.team_announce_title)).setText("Friday");
        ((EditText) create.findViewById(R.id.team_announce_content)).setText("Lunch at noon");
        create.findViewById(R.id.team_announce_publish).performClick();
        waitUntil(create::isFinishing);

        MainActivity bob = switchTo(main, "bob");
        AdvancedTeamAnnounceActivity.start(bob, teamId, false);
        Activity read = startNext();
        ListView list = (ListView) read.findViewById(R.id.team_announce_list);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("Lunch at noon", rowText(list, 0, R.id.announce_content));
        read.findViewById(R.id.team_announce_create).performClick();
        assertEquals(read.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void creatingNeedsAnInviteeAndANameWithoutSpaces() {
        MainActivity main = login("alice");
        NormalTeamInfoActivity.startCreate(main);
        NormalTeamInfoActivity info = (NormalTeamInfoActivity) Robolectric.buildActivity(NormalTeamInfoActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        // With no invitee yet, create is refused with group_create_notice before any name is
        // checked.
        info.findViewById(R.id.create_team).performClick();
        assertEquals(info.getString(R.string.group_create_notice), ShadowToast.getTextOfLatestToast());
        GridView grid = (GridView) info.findViewById(R.id.team_members_grid_view);
        tile(grid, 1).findViewById(R.id.imageViewHeader).performClick();
        pick(info, "bob");
        info.findViewById(R.id.create_team).performClick();
        // Once bob is picked, the missing name is the next thing refused.
        assertEquals(info.getString(R.string.no_group_name), ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.settings_item_name).performClick();
        // A name containing a space is refused with a toast, and the naming screen stays open.
        // runForResult still passes its result back afterwards.
        runForResult(info, screen -> {
            rename(screen, "a b");
            assertEquals(screen.getString(R.string.now_allow_space), ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
        });
    }

    @Test
    public void aMemberRemovedWhileOnTheTeamScreenStillOpensAMembersInfo() {
        String teamId = createTeamAs("bob", TeamTypeEnum.Normal, "proj", "alice", "carol");
        NormalTeamInfoActivity info = teamInfo(login("alice"), teamId);
        GridView grid = (GridView) info.findViewById(R.id.team_members_grid_view);
        waitUntil(() -> grid.getAdapter().getCount() == 4);
        // Bob removes alice while her info screen still shows the old member list.
        StandInHooks.actAs("bob", () -> teams.removeMember(teamId, "alice"));
        waitUntil(() -> teams.queryTeamMemberBlock(teamId, "alice") == null);
        // Pressing carol's tile must still open a member screen for a result. That screen must
        // show the team_member identity even though alice has left the team.
        tile(grid, 2).findViewById(R.id.imageViewHeader).performClick();
        ShadowActivity.IntentForResult next = shadowOf(info).getNextStartedActivityForResult();
        Activity member = Robolectric.buildActivity(classOf(next.intent), next.intent).setup().get();
        assertEquals(member.getString(R.string.team_member), ((TextView) member.findViewById(R.id.team_member_identity_detail)).getText().toString());
    }

    /** No stand-in answer ends in an exception (a network error on a device): the callbacks are handed one. */
    @Test
    public void teamQueriesEndingInAnExceptionAndARemovedTeamAreReported() throws Exception {
        String teamId = createTeamAs("alice", TeamTypeEnum.Normal, "proj", "bob");
        MainActivity main = login("alice");
        int[] failed = {0};
        // The request class is not public, so its first declared constructor is made accessible.
        // It is called with the TeamCache and a callback that records the failure code.
        Constructor<?> query = Class.forName("com.ixvelor.sfim.cache.TeamQueryRequest").getDeclaredConstructors()[0];
        query.setAccessible(true);
        ((RequestCallback<?>) query.newInstance(TeamCache.getInstance(), new TeamCache.TeamQueryCallback() {
            public void onQueryFailed(int code) {
                failed[0] = code;
            }

            public void onQuerySuccess(List<Team> list) {
            }
        })).onException(new java.io.IOException());
        // An exception in the query must reach onQueryFailed as RES_EXCEPTION.
        assertEquals(ResponseCode.RES_EXCEPTION, failed[0]);

        NormalTeamInfoActivity info = teamInfo(main, teamId);
        // FetchTeamCallback is built the same way around the open info screen. An exception must
        // make that screen finish.
        Constructor<?> fetch = Class.forName("com.ixvelor.sfim.team.activity.FetchTeamCallback").getDeclaredConstructors()[0];
        fetch.setAccessible(true);
        ((RequestCallback<?>) fetch.newInstance(info)).onException(new java.io.IOException());
        assertTrue(info.isFinishing());

        Team[] removed = {null};
        // The observer is registered before the removal so the event cannot be missed. removeTeam
        // must then report a team with this id.
        NIMClient.getService(TeamServiceObserver.class).observeTeamRemove((Observer<Team>) team -> removed[0] = team, true);
        TeamDataHelper.removeTeam(teamId, false, true);
        waitUntil(() -> removed[0] != null && teamId.equals(removed[0].getId()));
    }
}
