package com.ixvelor.sfim.contact.model;

/**
 * 列表中显示的联系人或群
 */
public interface ContactData {
    /**
     * 帐号，群则为群id
     */
    String getAccount();

    /**
     * 1 联系人，2 群
     */
    int getItemType();

    String getDisplayName();
}
