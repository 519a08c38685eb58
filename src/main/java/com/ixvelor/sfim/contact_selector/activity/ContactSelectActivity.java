/*
 * Entry point for picking contacts: it merges the data source's disabled accounts into the
 * option's exclusions, then hands the same option to SelectGroupMember.
 */
package com.ixvelor.sfim.contact_selector.activity;

import android.content.Context;

import com.ixvelor.sfim.contact.core.query.ContactListDataSource;
import com.ixvelor.sfim.team.activity.SelectGroupMember;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人：由SelectGroupMember显示，结果以请求码1、"RESULT_DATA"(帐号列表)返回
 */
public final class ContactSelectActivity {

    public static void start(Context context, Option option) {
        if (option.dataSource != null) {
            // This appends to the caller's own list, so starting twice with one Option adds the
            // disabled accounts again as duplicates.
            option.excludedAccounts.addAll(option.dataSource.disabledAccounts);
        }
        SelectGroupMember.start(context, option);
    }

    /**
     * 选人参数
     */
    public static final class Option implements Serializable {
        public String title;
        public ContactListDataSource dataSource;
        public int maxSelectNum;
        public int minSelectNum;
        public String maxSelectedTip;
        public String minSelectedTip;
        public List<String> excludedAccounts = new ArrayList<>();
        public boolean searchVisible = true;
    }
}
