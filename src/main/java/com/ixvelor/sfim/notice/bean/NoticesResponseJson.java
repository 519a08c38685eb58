package com.ixvelor.sfim.notice.bean;

import java.util.List;

/**
 * getNotices的应答：{"msgCode":..,"body":{"notices":[...]}}
 */
public class NoticesResponseJson {
    private int msgCode;
    private BodyEntity body;

    public int getMsgCode() { return msgCode; }
    public void setMsgCode(int msgCode) { this.msgCode = msgCode; }
    public BodyEntity getBody() { return body; }
    public void setBody(BodyEntity body) { this.body = body; }

    public static class BodyEntity {
        private List<NoticesEntity> notices;

        public List<NoticesEntity> getNotices() { return notices; }
        public void setNotices(List<NoticesEntity> notices) { this.notices = notices; }

        public static class NoticesEntity {
            private String noticeId;
            private String author;
            private String content;
            private Integer flag;
            private Integer htext;
            private Long timeStamp;
            private String title;
            private String url;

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
        }
    }
}
