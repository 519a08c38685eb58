/*
 * Base for rows of the recent-sessions list. It binds a RecentContact to dividers, background,
 * portrait, unread badge, name, summary, send status and time, and leaves only the summary text to
 * subclasses through getSummary. findViews has to run before onBindData, since binding writes to
 * the views it looks up; refresh simply rebinds the stored contact. Person sessions get an avatar
 * with a presence overlay. Team sessions start QueryTeamMembersTask, whose TeamMembersCallback
 * fills the group head unless the row has meanwhile been bound to another session.
 */
package com.ixvelor.sfim.main.item;

import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.adapter.BaseAdapterItem;
import com.ixvelor.sfim.common.media.picker.loader.AvatarLoader;
import com.ixvelor.sfim.common.ui.imageview.GroupHeadImageView;
import com.ixvelor.sfim.common.ui.imageview.XCRoundImageView;
import com.ixvelor.sfim.common.util.sys.DensityUtil;
import com.ixvelor.sfim.common.util.time.TimeFormatter;
import com.ixvelor.sfim.main.helper.SessionNameResolver;
import com.ixvelor.sfim.presence.PresenceManager;
import com.ixvelor.sfim.presence.PresenceStatus;
import com.ixvelor.sfim.session.helper.AtMentionHelper;

public abstract class RecentContactItem extends BaseAdapterItem implements View.OnClickListener {

    // 分割线
    protected View topLine;
    protected View bottomLine;

    /*
    * 容器
    * */
    protected FrameLayout portraitPanel;

    /*
    * 单聊联系人头像、在线状态标识(等于Gone就是没有头像)
    * **/
    protected XCRoundImageView avatar;
    protected ImageView offlineMask;
    protected ImageView userState;
    /*
    * 群聊联系人头像
    * */
    protected GroupHeadImageView groupHead;

    // 联系人/群名称
    protected TextView nameText;

    // 消息摘要
    protected TextView messageText;

    // 未读数
    protected TextView unreadBadge;
    protected View mNewIndicator;

    // 时间
    protected TextView timeText;

    // 消息状态
    protected ImageView statusIcon;

    // 数据
    protected RecentContact contact;


    @Override
    public final void onBindData(Object data) {
        this.contact = (RecentContact) data;

        // The top divider is hidden on the first row and the bottom divider is shown only on the
        // last, so inner rows draw a single line between them.
        topLine.setVisibility(isFirst() ? View.GONE : View.VISIBLE);
        bottomLine.setVisibility(isLast() ? View.VISIBLE : View.GONE);

        // 置顶和非置顶分开背景色
        if ((contact.getTag() & 1L) == 0L) {
            // Bit 0 of the tag picks the background: clear gives the plain selector, set gives the
            // sticky one; e.g. tag 3 has the bit set and gets the sticky background.
            view.setBackgroundResource(R.drawable.list_item_bg_selecter);
        } else {
            view.setBackgroundResource(R.drawable.list_item_bg_sticky_selecter);
        }

        // 群聊类型头像和在线状态标识逻辑区分
        if (contact.getSessionType() == SessionTypeEnum.P2P) {
            // Clearing the group head keeps a reused row from showing a previous group's picture
            // under the avatar.
            groupHead.setImageResource(0);
            groupHead.setVisibility(View.GONE);

            avatar.setVisibility(View.VISIBLE);
            AvatarLoader.loadAvatar(contact.getContactId(), avatar);

            PresenceStatus status = PresenceManager.getInstance().getStatus(contact.getContactId());

            // A chat with the user's own account shows no overlay at all, whatever presence is
            // stored for it.
            if (contact.getContactId().equals(AppContext.account)) {
                offlineMask.setImageResource(0);
                userState.setImageResource(0);
            } else if (status == null) {
                // Missing presence is drawn like OFFLINE: mask on, no state icon.
                offlineMask.setImageResource(R.drawable.offline_masking);
                userState.setImageResource(0);
            } else {
                switch (status) {
                    case ONLINE:
                        offlineMask.setImageResource(0);
                        userState.setImageResource(R.drawable.userstate_online);
                        break;
                    case TEL_ONLINE:
                        offlineMask.setImageResource(0);
                        userState.setImageResource(R.drawable.userstate_telonline);
                        break;
                    case BUSY:
                        offlineMask.setImageResource(0);
                        userState.setImageResource(R.drawable.userstate_busy);
                        break;
                    case OFFLINE:
                        offlineMask.setImageResource(R.drawable.offline_masking);
                        userState.setImageResource(0);
                        break;
                    case DEPARTURE:
                        offlineMask.setImageResource(0);
                        userState.setImageResource(R.drawable.departure);
                        break;
                    default:
                        break;
                }
            }
        } else if (contact.getSessionType() == SessionTypeEnum.Team) {
            // Team rows clear the avatar and both overlays for the same reuse reason. Session
            // types other than P2P and Team skip both branches and keep whatever portrait the row
            // last had.
            avatar.setImageResource(0);
            avatar.setVisibility(View.GONE);

            offlineMask.setImageResource(0);
            userState.setImageResource(0);

            groupHead.setVisibility(View.VISIBLE);

            if (contact == null) {
                groupHead.showDefaultHead();
            } else {
                // The query runs through QueryTeamMembersTask; its callback compares the queried
                // team with the row's current contact before drawing.
                new QueryTeamMembersTask().execute(contact.getContactId());
            }
        }

        // 未读数量
        int unreadNum = contact.getUnreadCount();
        // The badge caps at 99, e.g. 150 unread shows "99". A count of zero or less hides the
        // badge, though its text is still set.
        final int n = Math.min(99, unreadNum);
        unreadBadge.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
        unreadBadge.setText(String.valueOf(n));

        // 联系人昵称
        String nick = SessionNameResolver.getDisplayName(contact.getContactId(), contact.getSessionType());

        // Screen width is read lazily; DensityUtil is initialised from the application context on
        // first use.
        if (DensityUtil.screenWidth <= 0) {
            DensityUtil.init(AppContext.context);
        }

        // Names get the screen width minus a 120 dp margin; e.g. on a 1080-pixel screen where
        // dip2px(120.0F) returns 360, the name is capped at 720 pixels. A non-positive result
        // leaves the previous max width in place.
        int width = DensityUtil.screenWidth - DensityUtil.dip2px(120.0F);

        if (width > 0) {
            nameText.setMaxWidth(width);
        }

        nameText.setText(nick);

        // 消息摘要
        AtMentionHelper.displayText(context, messageText, getSummary());

        // 状态
        MsgStatusEnum status = contact.getMsgStatus();
        // Only failed and sending messages show a status icon; every other status hides it.
        switch (status) {
            case fail:
                statusIcon.setImageResource(R.drawable.g_ic_failed_small);
                statusIcon.setVisibility(View.VISIBLE);
                break;
            case sending:
                statusIcon.setImageResource(R.drawable.ic_msg_sending);
                statusIcon.setVisibility(View.VISIBLE);
                break;
            default:
                statusIcon.setVisibility(View.GONE);
                break;
        }

        // 日期
        String time = TimeFormatter.formatTime(contact.getTime(), true);
        timeText.setText(time);
    }

    /**
     * 获取摘要
     */
    protected abstract String getSummary();

    /**
     * 刷新数据
     */
    public final void refresh() {
        // Does nothing before the first bind, since there is no contact to redraw.
        if (contact != null) {
            onBindData(contact);
        }
    }

    /**
     * 获取布局id
     */
    @Override
    protected final int getLayoutResId() {
        return R.layout.item_lst_im;
    }

    @Override
    public final void findViews() {

        // Must run before onBindData; every field bound there is looked up here from the inherited
        // view.
        portraitPanel = (FrameLayout) view.findViewById(R.id.portrait_panel);

        avatar = (XCRoundImageView) view.findViewById(R.id.imgHead);
        offlineMask = (ImageView) view.findViewById(R.id.item_lst_im_offline_masking);
        userState = (ImageView) view.findViewById(R.id.item_lst_im_userstate);

        groupHead = (GroupHeadImageView) view.findViewById(R.id.imgHead_group);

        nameText = (TextView) view.findViewById(R.id.lblNickname);
        messageText = (TextView) view.findViewById(R.id.lblMessage);
        unreadBadge = (TextView) view.findViewById(R.id.unread_number_tip);
        mNewIndicator = view.findViewById(R.id.new_message_indicator);
        timeText = (TextView) view.findViewById(R.id.lblDateTime);
        statusIcon = (ImageView) view.findViewById(R.id.imgMsgStatus);

        bottomLine = view.findViewById(R.id.bottom_line);
        topLine = view.findViewById(R.id.top_line);

    }

    @Override
    public void onClick(View v) {

    }

    // 查询群及人数
    final class QueryTeamMembersTask extends AsyncTask<String, Integer, Void> {
        // 供回调访问外部item
        final RecentContactItem outer = RecentContactItem.this;
        // 查询的群，回调据此判断行是否已换绑别的会话
        String teamId;

        @Override
        protected final Void doInBackground(String... args) {
            // teamId is set before the query is issued, so it is in place whenever the callback
            // reads it to detect a rebound row.
            teamId = args[0];

            NIMClient.getService(TeamService.class).queryMemberList(args[0]).setCallback(new TeamMembersCallback(this));
            return null;
        }
    }
}
