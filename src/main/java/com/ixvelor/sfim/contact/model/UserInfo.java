package com.ixvelor.sfim.contact.model;

/**
 * 联系人(好友及同事)
 */
public final class UserInfo {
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
	// 收藏
	public int favorite;
	// 1 = 组织通讯录中的同事 (库中 coworker 列)
	public int kind;
	// 3 = 本地库中还没有的联系人
	public int state;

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
