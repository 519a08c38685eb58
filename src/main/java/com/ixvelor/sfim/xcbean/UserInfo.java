/*
 * Holds the logged-in user's profile, token and company data as public fields. The constructor
 * fills the personal and department fields; the company fields and permissions must be assigned
 * afterwards.
 */
package com.ixvelor.sfim.xcbean;

import java.util.ArrayList;

/**
 * 登录用户
 */
public class UserInfo {
    public String account;
    public String birthday;
    public String email;
    public int gender;
    public int id;
    public String imgUrl;
    public int isDeleted;
    public String mobile;
    public String name;
    public int parentId;
    public String pinyin;
    public String post;
    public String telephone;
    public String token;
    public String deptName;
    // 所在公司 (组织通讯录的根部门)
    public int companyType;
    /**
     * companyId and companyName, like companyType above, are not set by the constructor, so they
     * stay 0 and null until assigned.
     */
    public int companyId;
    public String companyName;
    /**
     * Null until a list is assigned; the constructor does not create one.
     */
    public ArrayList<UserPermission> permissions;

    /**
     * Takes fifteen values in the order of the field declarations, from account to deptName.
     */
    public UserInfo(String account, String birthday, String email, int gender, int id, String imgUrl,
                    int isDeleted, String mobile, String name, int parentId, String pinyin, String post,
                    String telephone, String token, String deptName) {
        this.account = account;
        this.birthday = birthday;
        this.email = email;
        this.gender = gender;
        this.id = id;
        this.imgUrl = imgUrl;
        this.isDeleted = isDeleted;
        this.mobile = mobile;
        this.name = name;
        this.parentId = parentId;
        this.pinyin = pinyin;
        this.post = post;
        this.telephone = telephone;
        this.token = token;
        this.deptName = deptName;
    }
}
