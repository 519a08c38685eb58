/*
 * Team chat screen built on the shared message activity. It reads the team id from the intent,
 * shows the team's name and member count in the title, shows or hides a not-a-member tip, and
 * picks the options menu by team type. On resume it takes the team from TeamCache or queries the
 * NIM team service, and it always refreshes the member list; results come back through callback
 * objects bound to this activity. Team and member listeners are registered in onCreate and removed
 * in onDestroy. Announcements parsed from the team appear in a top-anchored dialog that is created
 * on demand and dropped in onStop.
 */
package com.ixvelor.sfim.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.cache.TeamCache;
import com.ixvelor.sfim.common.util.log.LogUtil.AppLogger;
import com.ixvelor.sfim.data.AppDataManager;
import com.ixvelor.sfim.contact.ContactDao;
import com.ixvelor.sfim.session.announce.AnnounceDialog;
import com.ixvelor.sfim.session.announce.AnnouncePager;
import com.ixvelor.sfim.tabcontact.MyContactDetail;
import com.ixvelor.sfim.team.activity.AdvancedTeamAnnounceActivity;
import com.ixvelor.sfim.team.activity.AdvancedTeamInfoActivity;
import com.ixvelor.sfim.team.activity.NormalTeamInfoActivity;
import com.ixvelor.sfim.team.announce.Announcement;
import com.ixvelor.sfim.team.util.AnnouncementUtils;

import java.util.ArrayList;
import java.util.List;

public class TeamMessageActivity extends AbsMessageActivity implements AnnouncePager.AnnounceClickListener {

    /**
     * The team id is stored under "account", the key loadAccount reads back.
     */
    public static void start(Context context, String tid) {
        Intent intent = new Intent();
        intent.putExtra("account", tid);
        intent.setClass(context, TeamMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 遇到同样的Tindent直接拉到前台
        context.startActivity(intent);
    }

    private View invalidTeamTip; // 非群成员提示


    /**
     * Last team applied by updateTeam. It stays null until the cache or query returns, and several
     * methods treat null as an unknown team.
     */
    Team team;
    private List<Announcement> announcements;
    /**
     * Created on the first announce menu tap and reused until onStop dismisses it.
     */
    private AnnounceDialog announcementDialog;

    ContactDao contactRepo = AppDataManager.getInstance().contactDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        // Paired with registerObservers(false) in onDestroy. The listener fields are set at
        // construction, so they already exist here.
        registerObservers(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerObservers(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // account holds the team id read from the intent.
        Team cachedTeam = TeamCache.getInstance().getTeam(account);
        if (cachedTeam != null) {
            updateTeam(cachedTeam);
        } else {
            NIMClient.getService(TeamService.class).queryTeam(account).setCallback(new TeamQueryCallback(this));
        }

        // 更新一次群成员资料
        NIMClient.getService(TeamService.class).queryMemberList(account).setCallback(new TeamMembersCallback(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing and clearing the dialog here means the next announce tap builds a new dialog
        // from the current announcements.
        if(announcementDialog!=null){
            announcementDialog.dismiss();
            announcementDialog=null;
        }
    }

    /**
     * A null team is ignored, so a failed lookup keeps the previous state. The title reads
     * name(N人), e.g. "Sales(12人)", and the tip shows when the user is not a member. The
     * announcement list is replaced by a freshly parsed one, and the menu is invalidated so
     * getMenuResId runs again for the team's type. invalidTeamTip must already be set by
     * findViews.
     */
    private void updateTeam(Team team) {
        if (team != null) {
            this.team = team;
            setTitle(this.team == null ? account : this.team.getName() + "(" + this.team.getMemberCount() + "人)");
            invalidTeamTip.setVisibility(this.team.isMyTeam() ? View.GONE : View.VISIBLE);
            // 更新公告
            if (announcements == null) {
                announcements = new ArrayList<>();
            } else {
                announcements.clear();
            }
            announcements = AnnouncementUtils.parseAnnouncements(this.team.getAnnouncement(), 5);
            supportInvalidateOptionsMenu();
        }
    }

    // 获取群信息失败时提示并关闭页面
    static void onTeamQueryFailed(TeamMessageActivity activity) {
        Toast.makeText(activity, "获取群信息失败!", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    /**
     * Gives code outside this class a way to apply a team result, since updateTeam is private.
     */
    static void onTeamQueried(TeamMessageActivity activity, Team team) {
        activity.updateTeam(team);
    }

    // 请求用户资料，按配置对请求体加密
    static void requestUserInfo(TeamMessageActivity activity, String account) {
        // The response goes to a UserInfoResponseHandler bound to this activity.
        UserService.fetchUserInfo(account, new UserInfoResponseHandler(activity));
    }

    /**
     * Created as field initializers so the same instances are added in onCreate and removed in
     * onDestroy.
     */
    TeamCache.TeamListener teamListener = new TeamListListener(this);
    TeamCache.MemberListener memberListener = new TeamActionListener(this);

    // 注册或注销群监听
    private void registerObservers( boolean register) {
        if (register) {
            TeamCache.getInstance().addTeamListener(teamListener);
            TeamCache.getInstance().addMemberListener(memberListener);
        } else {
            TeamCache.getInstance().removeTeamListener(teamListener);
            TeamCache.getInstance().removeMemberListener(memberListener);
        }
    }

    @Override
    protected final int getMenuResId() {
        // While the team is unknown, the normal menu is used and an error is logged. updateTeam
        // invalidates the menu once the team arrives.
        if (team == null) {
            AppLogger.error("MessageActivity", "team is null when getMenuRes()");
            return R.menu.normal_team_message_activity_menu;
        } else if (team.getType() == TeamTypeEnum.Advanced) {
            return R.menu.team_message_activity_menu;
        } else {
            return R.menu.normal_team_message_activity_menu;
        }
    }

    @Override
    protected final void handleMenuItem(int id) {
        // The info screen opened depends on the team type, and this chat closes behind it. With no
        // team yet, the tap is ignored.
        if (id == R.id.message_activity_menu_action) {
            if (team == null) {
                return;
            }

            if (team.getType() == TeamTypeEnum.Advanced) {
                AdvancedTeamInfoActivity.start(this, account);
                finish();
            } else {
                NormalTeamInfoActivity.start(this, account);
                finish();
            }
        } else if (id == R.id.team_message_menu_announce) {
            // A missing or empty announcement list shows a toast instead of the dialog.
            if (announcements == null || announcements.size() == 0) {
                Toast.makeText(this, R.string.team_announce_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            if (announcementDialog == null) {
                announcementDialog = new AnnounceDialog(this, announcements, this);
                announcementDialog.setCanceledOnTouchOutside(true);
                Window win = announcementDialog.getWindow();
                // Padding is removed and the width set to the full display, so the slightly
                // translucent dialog spans the screen at the top center.
                win.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = win.getAttributes();
                lp.alpha = 0.97f;
                lp.width = getWindowManager().getDefaultDisplay().getWidth();
                win.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
                win.setAttributes(lp);
            }
            announcementDialog.show();
        }
    }

    @Override
    public final SessionTypeEnum getSessionType() {
        return SessionTypeEnum.Team;
    }

    @Override
    protected final void loadAccount() {
    	
        // Reads the team id that start() put into the intent.
        account = getIntent().getStringExtra("account");
    }

    @Override
    protected final boolean isSendEnabled() {
        // Sending is refused only when the team is known and the user is not a member; an unknown
        // team allows sending.
        if (team != null && !team.isMyTeam()) {
            Toast.makeText(this, R.string.team_send_message_not_allow, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 4 with RESULT_OK closes this chat when the reason extra is the dismiss or
        // quit value. Any other reason, or no reason, keeps it open.
        if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                String reason = data.getStringExtra("RESULT_EXTRA_REASON");
                boolean needFinish = (reason != null && (reason
                        .equals("RESULT_EXTRA_REASON_DISMISS") || reason
                        .equals("RESULT_EXTRA_REASON_QUIT")));
                if (needFinish) {
                    finish();
                }
            }
        }
    }

    @Override
    protected final void findViews() {
        super.findViews();
        invalidTeamTip = findViewById(R.id.invalid_team_tip);
    }

	@Override
	public final void onReadReceiptClick(IMMessage message) {
		// Opens the contact detail for the message's sender, passing the account under "accoutId".
		Intent intent = new Intent(getBaseContext(),MyContactDetail.class);
		intent.putExtra("accoutId", message.getFromAccount());
		startActivity(intent);
	}

	@Override
	public final void onAnnounceSelected(String announcementId) {
		Log.i("MessageActivity","on announcement click, id="+announcementId);
		// team is non-null here, because announcements, and so the dialog, exist only after
		// updateTeam has applied a team.
		AdvancedTeamAnnounceActivity.start(TeamMessageActivity.this, team.getId(), announcementId);
	}
}
