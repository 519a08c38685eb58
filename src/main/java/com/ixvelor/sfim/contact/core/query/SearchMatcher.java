package com.ixvelor.sfim.contact.core.query;

/**
 * 关键字匹配
 */
public final class SearchMatcher {
    /**
     * 不区分大小写查找关键字，返回命中的[起, 止)位置，未命中返回null
     */
    public static int[] match(int matchMode, String text, String keyword) {
        if (text == null) {
            return null;
        }
        int start = text.toLowerCase().indexOf(keyword.toLowerCase());
        return start < 0 ? null : new int[]{start, start + keyword.length()};
    }
}
