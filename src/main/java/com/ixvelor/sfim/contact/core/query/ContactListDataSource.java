package com.ixvelor.sfim.contact.core.query;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选人界面的数据来源：这些帐号不可选(不列出)
 */
public final class ContactListDataSource implements Serializable {
    public final ArrayList<String> disabledAccounts;

    public ContactListDataSource(ArrayList<String> disabledAccounts) {
        this.disabledAccounts = disabledAccounts;
    }
}
