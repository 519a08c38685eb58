package com.ixvelor.sfim.contact.core.query;

/**
 * 列表的搜索关键字
 */
public final class SearchIndex {
    /**
     * SearchMatcher的匹配方式，0 包含(不区分大小写)
     */
    public int matchMode;
    public final String keyword;

    public SearchIndex(String keyword) {
        this.keyword = keyword;
    }
}
