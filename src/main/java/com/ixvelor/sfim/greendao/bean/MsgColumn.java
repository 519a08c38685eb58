/*
 * Plain entity for one message-column row, mapped by MsgColumnDao.
 */
package com.ixvelor.sfim.greendao.bean;

/**
 * 消息栏目(表MSG_COLUMN，主键code)
 */
public class MsgColumn {
    private String code;
    private String name;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    @Override
    public String toString() {
        // Example: code a and name b print as a/b.
        return code + "/" + name;
    }
}
