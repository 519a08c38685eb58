/*
 * Single-method source of the ContactData shown in the list.
 */
package com.ixvelor.sfim.contact.ui.provider;

import com.ixvelor.sfim.contact.model.ContactData;

import java.util.List;

/**
 * 联系人列表的数据来源
 */
public interface DataProvider {
    List<ContactData> provide();
}
