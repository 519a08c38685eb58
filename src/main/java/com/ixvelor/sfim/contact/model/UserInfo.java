package com.ixvelor.sfim.contact.model;

import java.io.Serializable;

/**
 * 联系人(好友及同事)
 */
public final class UserInfo implements Serializable {
	public String account;
	public String name;
	public String imgUrl;
	public BuddyType buddyType;
	// 性别
	public int gender;
	public String birthday;
	public String signature;
	public String pinyin;
	public String py;
	public int revision;
	public String mobile;
	public String telephone;
	public String email;
	public int deptId;
	public String deptName;
	// 职位
	public String position;
	// 好友关系: 1 = 好友 (库中 favorite 列)
	public int relation;
	// 1 = 组织通讯录中的同事, 3 = 陌生人 (库中 coworker 列)
	public int kind;
	// 3 = 本地库中还没有的联系人
	public int state;

	public UserInfo() {
	}

	public UserInfo(String account, String pinyin, String name, String imgUrl, BuddyType buddyType, int gender,
			String birthday, String signature, String mobile, String telephone, String email, int deptId,
			String deptName, String position, int revision, int kind, int relation) {
		this.account = account;
		this.pinyin = pinyin;
		this.name = name;
		this.imgUrl = imgUrl;
		this.buddyType = buddyType;
		this.gender = gender;
		this.birthday = birthday;
		this.signature = signature;
		this.mobile = mobile;
		this.telephone = telephone;
		this.email = email;
		this.deptId = deptId;
		this.deptName = deptName;
		this.position = position;
		this.revision = revision;
		this.kind = kind;
		this.relation = relation;
	}

	public String getName() {
		return name;
	}

	public String getSignature() {
		return signature;
	}

	/**
	 * 联系人类型, 以数值存库
	 */
	public enum BuddyType {
		UNKNOW(0), NORMAL_BUDDY(1);

		public final int value;

		BuddyType(int value) {
			this.value = value;
		}

		public static BuddyType fromValue(int value) {
			for (BuddyType type : values()) {
				if (type.value == value) return type;
			}
			return UNKNOW;
		}
	}
}
