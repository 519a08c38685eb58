/*
 * Collects team helpers used by several screens: a member-type rank table with the comparator that
 * reads it, and conversions between verification types and their localized strings.
 * getVerifyOptions builds the option texts that parseVerifyType turns back into a type, so both
 * must use the same three strings. createInviteSelectorParams prepares the contact selector
 * options for inviting members.
 */
package com.ixvelor.sfim.team.util;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.contact.core.query.ContactListDataSource;
import com.ixvelor.sfim.contact_selector.activity.ContactSelectActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群相关工具类
 */
public final class TeamHelper {

    /**
     * MemberComparator sorts ascending by this value, so rank 0 (Owner) comes first.
     */
    static Map<TeamMemberType, Integer> memberRank;

    static {
        memberRank = new HashMap<TeamMemberType, Integer>(4);
        memberRank.put(TeamMemberType.Owner, 0);
        memberRank.put(TeamMemberType.Manager, 1);
        memberRank.put(TeamMemberType.Normal, 2);
        memberRank.put(TeamMemberType.Apply, 3);
    }

    /**
     * One shared instance; the comparator keeps no state of its own.
     */
    public static Comparator<TeamMember> memberComparator = new MemberComparator();

    /**
     * 获取验证方式对应的字符串资源值
     *
     * @param type 验证方式
     * @return 字符串资源值
     */
    public static int getVerifyTypeStringRes(VerifyTypeEnum type) {
        // Any type other than Free or Apply, null included, maps to the not-allowed string.
        if (type == VerifyTypeEnum.Free) {
            return R.string.team_allow_anyone_join;
        } else if (type == VerifyTypeEnum.Apply) {
            return R.string.team_need_authentication;
        } else {
            return R.string.team_not_allow_anyone_join;
        }
    }

    /**
     * 解析选择的群验证方式
     *
     * @param value 字符串
     * @return 验证方式
     */
    public static VerifyTypeEnum parseVerifyType(String value) {
        // Stays null when value matches none of the three strings, as with the cancel option;
        // value itself must not be null.
        VerifyTypeEnum type = null;

        if (value.equals(AppContext.context.getString(R.string.team_allow_anyone_join))) {
            type = VerifyTypeEnum.Free;
        } else if (value.equals(AppContext.context.getString(R.string.team_need_authentication))) {
            type = VerifyTypeEnum.Apply;
        } else if (value.equals(AppContext.context.getString(R.string.team_not_allow_anyone_join))) {
            type = VerifyTypeEnum.Private;
        }

        return type;
    }

    /**
     * 邀请群成员选择器
     *
     * @param selectedAccounts 账号列表
     * @return 邀请群成员选择器
     */
    public static ContactSelectActivity.Option createInviteSelectorParams(List<String> selectedAccounts) {
        ContactSelectActivity.Option params = new ContactSelectActivity.Option();
        params.title = AppContext.context.getString(R.string.invite_member);

        // The accounts are copied into a new list for the data source, so later changes to the
        // caller's list do not reach it.
        ArrayList<String> disableAccounts = new ArrayList<>();
        disableAccounts.addAll(selectedAccounts);
        params.dataSource = new ContactListDataSource(disableAccounts);

        return params;
    }

    /**
     * 获取群验证方式选项，最后一项为取消
     *
     * @return 群验证方式（字符串）
     */
    public static List<String> getVerifyOptions() {
        // The first three entries match parseVerifyType, and cancel is last, at index size minus
        // one.
        int[] textIds = {
                R.string.team_allow_anyone_join,
                R.string.team_need_authentication,
                R.string.team_not_allow_anyone_join,
                R.string.cancel
        };

        List<String> verifyOptionList = new ArrayList<String>();
        for (int textId : textIds) {
            verifyOptionList.add(AppContext.context.getString(textId));
        }

        return verifyOptionList;
    }
}
