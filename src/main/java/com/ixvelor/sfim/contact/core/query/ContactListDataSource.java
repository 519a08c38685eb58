package com.ixvelor.sfim.contact.core.query;

import java.util.ArrayList;

/**
 * 选择联系人的数据源: 不可选(已在群内)的帐号
 */
public final class ContactListDataSource {

    public final ArrayList<String> disabledAccounts;

    public ContactListDataSource(ArrayList<String> disabledAccounts) {
        this.disabledAccounts = disabledAccounts;
    }
}
