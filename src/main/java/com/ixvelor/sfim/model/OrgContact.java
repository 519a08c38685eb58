/*
 * Holds one contact shown in the organization tree, with fields marked for the tree parser plus
 * extra profile text. It reports itself as an "OrgContact" item whose id is the account string,
 * which JsonParser.findItem compares with a node's account. equals and hashCode cover every field,
 * so two contacts with the same account still differ if any profile field differs.
 */
package com.ixvelor.sfim.model;

import com.ixvelor.sfim.organization.parser.tree.annotation.Account;
import com.ixvelor.sfim.organization.parser.tree.annotation.Id;
import com.ixvelor.sfim.organization.parser.tree.annotation.Name;
import com.ixvelor.sfim.organization.parser.tree.annotation.ParentId;

public final class OrgContact implements Item {
	@Name
	private String name;
	@Account
	public String account;
	@Id
	private int id;
	@ParentId
	private int parentId;
	private String mobile;
	private String py;
	private String pinyin;
	private String headImg;
	private String deptName;
	public String post;
	private String birthday;
	private String email;
	private String signature;
	private String telephone;

	public OrgContact() {

	}

	/**
	 * Only the listed fields are filled; birthday, email, signature, telephone, py and pinyin stay
	 * null.
	 */
	public OrgContact(int parentId, String headImg, String name, String account,
			String mobile, String post, String deptName) {
		// Id -100 marks a contact rather than a department; JsonParser.findItem treats a node with
		// id -100 as a contact and matches it by account.
		this.id = -100;
		this.parentId = parentId;
		this.name = name;
		this.headImg = headImg;
		this.mobile = mobile;
		this.account = account;
		this.post = post;
		this.deptName = deptName;
	}

	public String getType() {
		return "OrgContact";
	}

	/**
	 * The account, not the numeric id, identifies a contact, since every contact built by the
	 * seven-argument constructor shares id -100.
	 */
	public String getId() {
		return account;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof OrgContact))
			return false;

		OrgContact that = (OrgContact) o;

		if (id != that.id)
			return false;
		if (parentId != that.parentId)
			return false;
		if (signature != null ? !signature.equals(that.signature)
				: that.signature != null)
			return false;
		if (account != null ? !account.equals(that.account)
				: that.account != null)
			return false;
		if (deptName != null ? !deptName.equals(that.deptName)
				: that.deptName != null)
			return false;
		if (telephone != null ? !telephone.equals(that.telephone)
				: that.telephone != null)
			return false;
		if (email != null ? !email.equals(that.email) : that.email != null)
			return false;
		if (headImg != null ? !headImg.equals(that.headImg)
				: that.headImg != null)
			return false;
		if (py != null ? !py.equals(that.py) : that.py != null)
			return false;
		if (!name.equals(that.name))
			return false;
		if (mobile != null ? !mobile.equals(that.mobile) : that.mobile != null)
			return false;
		if (pinyin != null ? !pinyin.equals(that.pinyin) : that.pinyin != null)
			return false;
		if (post != null ? !post.equals(that.post) : that.post != null)
			return false;
		if (birthday != null ? !birthday.equals(that.birthday)
				: that.birthday != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// The hash mixes the same fields that equals compares, in a different order, so equal
		// contacts always hash equally.
		int result = id;
		result = 31 * result + parentId;
		result = 31 * result + name.hashCode();
		result = 31 * result + (account != null ? account.hashCode() : 0);
		result = 31 * result + (headImg != null ? headImg.hashCode() : 0);
		result = 31 * result + (mobile != null ? mobile.hashCode() : 0);
		result = 31 * result + (birthday != null ? birthday.hashCode() : 0);
		result = 31 * result + (deptName != null ? deptName.hashCode() : 0);
		result = 31 * result + (telephone != null ? telephone.hashCode() : 0);
		result = 31 * result + (post != null ? post.hashCode() : 0);
		result = 31 * result + (email != null ? email.hashCode() : 0);
		result = 31 * result + (signature != null ? signature.hashCode() : 0);
		result = 31 * result + (pinyin != null ? pinyin.hashCode() : 0);
		result = 31 * result + (py != null ? py.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "OrgContactBean: name=" + this.name + ",headImg=" + this.headImg
				+ ",id=" + this.id + " ,pid" + this.parentId;
	}
}
