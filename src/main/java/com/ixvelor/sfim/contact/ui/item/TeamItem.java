/*
 * Abstract list item read by the grouping and row-binding code.
 */
package com.ixvelor.sfim.contact.ui.item;

/**
 * 联系人列表中的一项：类型 -1 字母标签，0 功能项，1 联系人，2 群
 */
public abstract class TeamItem {
    public abstract int getItemType();

    /**
     * 所在分组(首字母)，功能项为null
     */
    public abstract String getGroup();
}
