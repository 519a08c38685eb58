/*
 * Renders one system notification row about team invitations and join requests, and passes the
 * user's choice to the hosting context. findViews wires the agree and reject buttons and takes the
 * context as the SystemMessageActionListener. onBindData then fills sender, text, time and the
 * action area from the bound SystemMessage. A tap on either button first switches the row to a
 * sending state through showSending, then calls onAgree or onReject with the bound message.
 */
package com.ixvelor.sfim.main.item;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.adapter.BaseAdapterItem;
import com.ixvelor.sfim.common.media.picker.loader.AvatarLoader;
import com.ixvelor.sfim.common.ui.imageview.XCRoundImageView;
import com.ixvelor.sfim.common.util.time.TimeFormatter;
import com.ixvelor.sfim.cache.FriendCache;
import com.ixvelor.sfim.cache.TeamCache;

/**
 * 描述：系统通知item
 */

public class SystemMessageItem extends BaseAdapterItem implements View.OnClickListener {

    /**
     * Implemented by the context the row is created with; onClick calls onAgree or onReject with
     * the row's current message.
     */
    public interface SystemMessageActionListener {

        void onAction(SystemMessage notification);

        void onAgree(SystemMessage notification);

        void onReject(SystemMessage notification);
    }

    private XCRoundImageView avatar;
    private TextView fromNameText;
    private TextView contentText;
    private TextView timeText;
    private View operatorLayout;
    public Button agreeButton;
    public Button rejectButton;
    TextView operatorResult;

    public SystemMessageActionListener listener;

    /**
     * The message last bound; button taps report this object.
     */
    SystemMessage message;

    // 隐藏操作按钮，显示申请发送中
    static void showSending(SystemMessageItem item) {
        // Hides both buttons and shows the sending text, so the row reflects the tap before the
        // listener acts.
        item.agreeButton.setVisibility(View.GONE);
        item.rejectButton.setVisibility(View.GONE);
        item.operatorResult.setVisibility(View.VISIBLE);
        item.operatorResult.setText(R.string.team_apply_sending);
    }

    public final void bind(SystemMessage message) {
        // A null message is ignored, so the row keeps whatever it showed before.
        if (message != null) {
            onBindData(message);
        }
    }

    @Override
    protected final void onBindData(Object data) {
        message = (SystemMessage) data;

        // A new ItemLongClickListener holding this item is attached on every bind.
        view.setOnLongClickListener(new ItemLongClickListener(this));
        AvatarLoader.loadAvatar(message.getFromAccount(), avatar);
        // Messages from the user's own account are labelled "我"; others use the friend cache's
        // display name.
        fromNameText.setText(message.getFromAccount().equals(AppContext.account) ? "我" : FriendCache.getInstance().getDisplayName(message.getFromAccount()));
        contentText.setText(getContentMessage(this.message));
        timeText.setText(TimeFormatter.formatTime(message.getTime(), false));

        // The action area appears only for team invites and join requests. Untouched ones (status
        // init) show the buttons; handled ones show the result text instead.
        boolean isShowOperator = (message.getType() == SystemMessageType.TeamInvite || message.getType() == SystemMessageType.ApplyJoinTeam);
        operatorLayout.setVisibility(isShowOperator ? View.VISIBLE : View.GONE);
        if (!isShowOperator) {
            operatorLayout.setVisibility(View.GONE);
        } else if (message.getStatus() == SystemMessageStatus.init) {
            // 未处理
            operatorResult.setVisibility(View.GONE);
            agreeButton.setVisibility(View.VISIBLE);
            rejectButton.setVisibility(View.VISIBLE);
        } else {
            // 已处理，显示处理结果
            agreeButton.setVisibility(View.GONE);
            rejectButton.setVisibility(View.GONE);
            operatorResult.setVisibility(View.VISIBLE);

            // Passed, declined, ignored and expired map to their own labels; any other handled
            // status reads as unprocessed.
            operatorResult.setText(message.getStatus() == SystemMessageStatus.passed ? "已同意" :
                    (message.getStatus() == SystemMessageStatus.declined ? "已拒绝" :
                            (message.getStatus() == SystemMessageStatus.ignored ? "已忽略" :
                                    (message.getStatus() == SystemMessageStatus.expired ? "已过期" :
                                            "未处理")))
            );
        }
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.message_system_notification_view_item;
    }

    @Override
    protected final void findViews() {

        avatar = (XCRoundImageView) view.findViewById(R.id.from_account_head_image);
        fromNameText = (TextView) view.findViewById(R.id.from_account_text);
        contentText = (TextView) view.findViewById(R.id.content_text);
        timeText = (TextView) view.findViewById(R.id.notification_time);
        operatorLayout = view.findViewById(R.id.operator_layout);
        agreeButton = (Button) view.findViewById(R.id.agree);
        rejectButton = (Button) view.findViewById(R.id.reject);
        operatorResult = (TextView) view.findViewById(R.id.operator_result);
        agreeButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        // The context must implement SystemMessageActionListener, otherwise this cast throws a
        // ClassCastException.
        listener = (SystemMessageActionListener) context;

        view.setBackgroundResource(R.drawable.list_item_bg_selecter);

    }

    @Override
    public void onClick(View v) {
        showSending(this);
        if (v == agreeButton) {
            listener.onAgree(message);
        } else {
            // Only the agree and reject buttons register this listener, so any view other than
            // agreeButton is the reject button.
            listener.onReject(message);
        }
    }

    private String getContentMessage(SystemMessage message) {
        StringBuilder content = new StringBuilder();
        String fromAccountName = FriendCache.getInstance().getShowName(message.getFromAccount());
        // The team name comes from the team cache, then from a Team attached to the message, and
        // otherwise falls back to the raw target id.
        Team team = TeamCache.getInstance().getTeam(message.getTargetId());

        if (team == null) {
            Object obj = message.getAttachObject();
            if (obj instanceof Team) {
                team = (Team) obj;
            }
        }

        String teamName = team == null ? message.getTargetId() : team.getName();

        // Only invites, declined invites, join requests and rejected requests get text, e.g. a
        // TeamInvite for team "Dev" gives "邀请你加入群 Dev"; other types return an empty string.
        if (message.getType() == SystemMessageType.TeamInvite) {
            content.append("邀请你加入群 ").append(teamName);
        } else if (message.getType() == SystemMessageType.DeclineTeamInvite) {
            content.append(fromAccountName).append("拒绝了群 ").append(teamName).append(" 邀请");
        } else if (message.getType() == SystemMessageType.ApplyJoinTeam) {
            content.append("申请加入群 ").append(teamName);
        } else if (message.getType() == SystemMessageType.RejectTeamApply) {
            content.append(fromAccountName).append("拒绝了你加入群 ").append(teamName).append("的申请");
        }
        return content.toString();
    }
}
