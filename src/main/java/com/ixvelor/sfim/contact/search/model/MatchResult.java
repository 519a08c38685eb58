package com.ixvelor.sfim.contact.search.model;

/**
 * 搜索命中的字段文字(类型与命中位置只在构造时给出)
 */
public final class MatchResult {
    public enum MatchType {
        NAME, ACCOUNT
    }

    public final String text;

    public MatchResult(MatchType type, String text, int[] range) {
        this.text = text;
    }
}
