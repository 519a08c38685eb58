/*
 * Holds one team announcement as parsed from the stored announcement JSON: id, creator account,
 * title, publish time and body. All fields except the title are public and mutable. The title is
 * read through getTitle, which turns null into an empty string.
 */
package com.ixvelor.sfim.team.announce;

/**
 * 群公告Model
 */
public final class Announcement {

    public String announceId; // 公告ID
    public String creator;    // 创建者
    private String title;   // 公告标题
    public long time;         // 发布时间
    public String content;    // 公告正文

    public Announcement(String id, String creator, String title, long time, String content) {
        this.announceId = id;
        this.creator = creator;
        this.title = title;
        this.time = time;
        this.content = content;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("创建者:").append(creator);
        sb.append(" 标题:").append(title);
        sb.append(" 正文:").append(content);
        sb.append(" 时间:").append(time);
        return sb.toString();
    }
}
