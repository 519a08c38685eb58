/*
 * Plain serialisable entity for one notice row, mapped by NoticesDao.
 */
package com.ixvelor.sfim.greendao.bean;

import java.io.Serializable;

/**
 * 通知公告(表NOTICES，主键noticeId)
 */
public class Notices implements Serializable {
    private String noticeId;
    private String author;
    private String content;
    /**
     * Boxed fields may be null and are then stored as SQL NULL.
     */
    private Integer flag;
    private Integer htext;
    private Long timeStamp;
    private String title;
    private String url;
    /**
     * Primitive, so false unless set; the full constructor leaves it false.
     */
    private boolean isread;

    public Notices() {
    }

    public Notices(String noticeId, String author, String content, Integer flag, Integer htext, Long timeStamp,
                   String title, String url) {
        this.noticeId = noticeId;
        this.author = author;
        this.content = content;
        this.flag = flag;
        this.htext = htext;
        this.timeStamp = timeStamp;
        this.title = title;
        this.url = url;
    }

    public String getNoticeId() { return noticeId; }
    public void setNoticeId(String noticeId) { this.noticeId = noticeId; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public Integer getFlag() { return flag; }
    public void setFlag(Integer flag) { this.flag = flag; }
    public Integer getHtext() { return htext; }
    public void setHtext(Integer htext) { this.htext = htext; }
    public Long getTimeStamp() { return timeStamp; }
    public void setTimeStamp(Long timeStamp) { this.timeStamp = timeStamp; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public boolean getIsread() { return isread; }
    public void setIsread(boolean isread) { this.isread = isread; }

    @Override
    public String toString() {
        // Example: id n1, title Hi, time 5 print as n1/Hi/5.
        return noticeId + "/" + title + "/" + timeStamp;
    }
}
