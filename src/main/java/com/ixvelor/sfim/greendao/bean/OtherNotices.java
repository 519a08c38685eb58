/*
 * Plain serialisable entity for one OTHER_NOTICES row, mapped by OtherNoticesDao.
 */
package com.ixvelor.sfim.greendao.bean;

import java.io.Serializable;

/**
 * 其他栏目的通知(表OTHER_NOTICES，主键id；code为所属栏目MsgColumn的code)
 */
public class OtherNotices implements Serializable {
    /**
     * Null until inserted; the DAO then stores the SQLite row id here.
     */
    private Long id;
    private String code;
    private String title;
    private String content;
    private Long timeStamp;
    private String url;
    /**
     * Primitive, so false unless set.
     */
    private boolean isread;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public Long getTimeStamp() { return timeStamp; }
    public void setTimeStamp(Long timeStamp) { this.timeStamp = timeStamp; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public boolean getIsread() { return isread; }
    public void setIsread(boolean isread) { this.isread = isread; }

    @Override
    public String toString() {
        return id + "/" + code + "/" + title;
    }
}
