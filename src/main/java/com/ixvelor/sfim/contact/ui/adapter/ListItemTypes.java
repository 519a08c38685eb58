/*
 * Decides which section each contact-list item falls in, how sections are ordered and what each
 * label row says. A subclass calls addGroup, then addType for each item type of that group, so the
 * call order binds types to groups. groupOf, priorityOf and titleOf then read the three maps.
 */
package com.ixvelor.sfim.contact.ui.adapter;

import android.util.SparseArray;

import com.ixvelor.sfim.contact.ui.item.TeamItem;

import java.util.HashMap;
import java.util.Map;

/**
 * 列表分组规则：按首字母分组，A-Z之后是"#"；子类可加入固定分组(带优先级和标题)并把某些项类型放入其中
 */
public class ListItemTypes {
    private final Map<String, Integer> priorities = new HashMap<>();
    private final Map<String, String> titles = new HashMap<>();
    private final SparseArray<String> typeGroups = new SparseArray<>();
    private String lastGroup;

    /**
     * 固定分组，优先级小的在前，标题为空则不显示标签行
     */
    protected final void addGroup(String key, int priority, String title) {
        priorities.put(key, priority);
        titles.put(key, title);
        lastGroup = key;
    }

    /**
     * 把此类型的项放入最近加入的分组
     */
    protected final void addType(int itemType) {
        // Binds the type to whichever group addGroup named last. Called before any addGroup, it
        // stores null, and groupOf then keeps the item's own group.
        typeGroups.put(itemType, lastGroup);
    }

    final String groupOf(TeamItem item) {
        String group = typeGroups.get(item.getItemType());
        if (group == null) {
            group = item.getGroup() == null ? "#" : item.getGroup();
        }
        return group;
    }

    final int priorityOf(String group) {
        Integer priority = priorities.get(group);
        if (priority != null) {
            return priority;
        }
        // Letter groups sort by character code, for example "A" 65 before "B" 66. "#" gets the
        // largest int, so it comes after every letter.
        return group.equals("#") ? Integer.MAX_VALUE : group.charAt(0);
    }

    final String titleOf(String group) {
        return titles.containsKey(group) ? titles.get(group) : group;
    }
}
