/*
 * List item wrapping one ContactData: its item type comes from the contact, and its group is fixed
 * when the item is built.
 */
package com.ixvelor.sfim.contact.ui.item;

import com.ixvelor.sfim.contact.model.ContactData;

/**
 * 包含一个联系人或群的列表项
 */
public final class ContactViewData extends TeamItem {
    public final ContactData contact;
    private final String group;

    public ContactViewData(ContactData contact, String group) {
        this.contact = contact;
        this.group = group;
    }

    @Override
    public int getItemType() {
        return contact.getItemType();
    }

    @Override
    public String getGroup() {
        return group;
    }
}
