/*
 * Turns server JSON into UserInfo and Department lists and builds Item lists for the organization
 * tree, using contact and department DAOs fetched once from AppDataManager when the class loads.
 * parseContacts and parseContactsAndDepts read the body's contactList (and deptList). They delete
 * rows flagged isDeleted directly in the database and collect the rest for the caller to save. The
 * other helpers turn stored rows into OrgContact and Department items, look items up by tree node,
 * and copy expanded or selected flags between tree node lists.
 */
package com.ixvelor.sfim.parser;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixvelor.sfim.contact.model.UserInfo;
import com.ixvelor.sfim.data.AppDataManager;
import com.ixvelor.sfim.contact.ContactDao;
import com.ixvelor.sfim.model.Department;
import com.ixvelor.sfim.model.Item;
import com.ixvelor.sfim.model.OrgContact;
import com.ixvelor.sfim.organization.parser.tree.TreeNode;
import com.ixvelor.sfim.sync.DeptDao;

import java.util.List;

public final class JsonParser{
	private static ContactDao contactDao;
	private static DeptDao deptDao;
	
	static{
		contactDao = AppDataManager.getInstance().contactDao;
		deptDao = AppDataManager.getInstance().deptDao;
	}
	
	/**
	 * Returns the first matching item, or null. A node with id -100 is a contact and is matched on
	 * its account; any other node is matched on its id as decimal text, so node id 12 matches an
	 * item whose getId is "12".
	 */
	public static synchronized Item findItem(final TreeNode node, List<Item> items) {
		Item resultItem = null;
		boolean nodeIsDept = node.id != -100;
		for(Item item: items){
			if (nodeIsDept ? item.getId().equals(node.id + "") : node.account.equals(item.getId())) {
				resultItem = item;
				break;
			}
		}
		return resultItem;
	}
	
	
	public static OrgContact toOrgContact(UserInfo contact) {
		return new OrgContact(
				contact.deptId, contact.imgUrl, contact.name,
				contact.account, contact.mobile, contact.position, contact.deptName);
	}
	
	public static String orEmpty(final String text) {
		return text == null ? "" : text;
	}
	
	/**
	 * Copies the department and adds the copy only if no equal item (same id, parent id and name)
	 * is already in the list.
	 */
	public static void addDept(Department dept, List<Item> items) {
		Department bean = new Department();
		bean.id = dept.id;
		bean.parentId = dept.parentId;
		bean.name = dept.name;
		if(!items.contains(bean)) items.add(bean);
	}

	public static void addContact(UserInfo contact, List<Item> items) {
		// Only contacts of kind 1 are added; parseContact sets kind 1 on every contact it builds.
		if (contact.kind != 1) return;
		OrgContact orgContact = new OrgContact(
				contact.deptId, contact.imgUrl, contact.name,
				contact.account, contact.mobile, contact.position, contact.deptName);
		items.add(orgContact);
	}

	private static void parseContact(List<UserInfo> contacts, JSONObject userJson) {
		UserInfo contact = new UserInfo();
		final String noHead = "";

		try {
			// getIntValue gives 0 for a missing key, so only an explicit isDeleted of 1 deletes.
			// Single quotes in the account are doubled before it goes into the statement.
			boolean isdel = userJson.getIntValue("isDeleted") == 1;
			if (isdel) {//是否删除或新增的标记,如果为删除的用户,则从数据库删除
				String account = userJson.getString("account");
				contactDao.db.execSql("delete from buddylist where account='"
						+ (account == null ? null : account.replace("'", "''")) + "'");
			} else {
				contact.account = userJson.getString("account");
				contact.name = userJson.getString("name");
				// A missing imgUrl becomes the noHead value instead of null.
				contact.imgUrl = userJson.getString("imgUrl") == null ? noHead : userJson.getString("imgUrl");
				contact.gender = userJson.getIntValue("gender");
				contact.birthday = userJson.getString("birthday");
				contact.mobile = userJson.getString("mobile");
				contact.telephone = userJson.getString("telephone");
				contact.email = userJson.getString("email");
				contact.pinyin = userJson.getString("pinyin");
				contact.py = userJson.getString("py");
				contact.buddyType = UserInfo.BuddyType.UNKNOW;
				contact.revision = userJson.getIntValue("revision");
				contact.deptId = userJson.getIntValue("deptId");
				contact.deptName = userJson.getString("deptName");
				contact.position = userJson.getString("post");
				contact.signature = userJson.getString("signature");
				contact.kind = 1;
				
				// A contact already stored keeps its relation value; a new account gets state 3.
				UserInfo stored = contactDao.findBuddy(contact.account);
				if (stored == null) contact.state = 3;
				else contact.relation = stored.relation; // 整行替换时保留好友关系
				contacts.add(contact);
			}
		} catch (NullPointerException e) {
			Log.e("setJsonContact", "get param from json is null");
			e.printStackTrace();
		}
	}

	public static boolean hasAccount(String account) {
		return contactDao.findBuddy(account) != null;
	}

	/**
	 * Copies each node's expanded flag onto every node in all with the same id, except nodes that
	 * share currentParent's id; the work grows with the product of the two list sizes.
	 */
	public static void linkParents(List<TreeNode> nodes, List<TreeNode> all, TreeNode currentParent) {
		for (TreeNode child : all)
			for (TreeNode node : nodes)
				if (child.id == node.id && child.id != currentParent.id) {
					child.expanded = node.expanded;
				}
	}

	public static boolean isDept(Item item) {
		return item == null ? false : "Dept".equals(item.getType());
	}

	/**
	 * 从服务器解析通讯录列表
	 * 
	 * @return 是否解析成功
	 */
	public static boolean parseContacts(String jsonStr, List<UserInfo> contacts) {
		// Returns false for empty text or for any msgCode other than 200. A 200 reply returns true
		// even if entries were deleted or skipped. Contacts are only appended to the list, not
		// saved.
		boolean result = true;
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject jsonObject = JSONObject.parseObject(jsonStr);
			final int msgCode = jsonObject.getIntValue("msgCode");
			if (200 == msgCode) {

				JSONObject body = (JSONObject) jsonObject.get("body");
				JSONArray userArr = body.getJSONArray("contactList");
				if (!userArr.isEmpty()) {

					for (int i = 0; i < userArr.size(); i++) {
						JSONObject userJson = userArr.getJSONObject(i);
						parseContact(contacts, userJson);
					}
				}

			} else {

				result = false;
			}
		} else {
			result = false;

		}
		return result;
	}

	/**
	 * Every node with the selected node's id is marked; nothing is unselected here.
	 */
	public static void markSelected(TreeNode beSelectedNode, List<TreeNode> allNodes) {
		for (TreeNode child : allNodes) {
			if (child.id == beSelectedNode.id)
				child.setSelected(true);
		}
	}
	/**
	 * 从服务器解析通讯录列表
	 * @return 是否解析成功
	 */
	public static boolean parseContactsAndDepts(String jsonStr, List<UserInfo> contacts, List<Department> depts) {
		// Works like parseContacts but also reads deptList, parsing contacts before departments.
		boolean result = true;
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject jsonObject = JSONObject.parseObject(jsonStr);
			final int msgCode = jsonObject.getIntValue("msgCode");
			if (200 == msgCode) {
				JSONObject body = (JSONObject) jsonObject.get("body");
				JSONArray userArr = body.getJSONArray("contactList");
				JSONArray deptArr = body.getJSONArray("deptList");

				if (!userArr.isEmpty()) {
					for (int i = 0; i < userArr.size(); i++) {
						JSONObject userJson = userArr.getJSONObject(i);
						parseContact(contacts, userJson);
					}
				}

				if (!deptArr.isEmpty()) {
					for (int i = 0; i < deptArr.size(); i++) {
						JSONObject deptJson = deptArr.getJSONObject(i);
						Department dept = new Department();
						try {
							// Deleted departments are removed from the table at once; the others
							// are collected for DeptDao.saveDepts. An exception on one entry is
							// logged and the loop goes on.
							boolean isdel = deptJson.getIntValue("isDeleted") == 1;
							if (isdel) {
								deptDao.db.execSql("delete from department where dept_id='" + deptJson.getIntValue("deptId") + "'");
							}else{
								dept.id = deptJson.getIntValue("deptId");
								dept.parentId = deptJson.getIntValue("parentDeptId");
								dept.name = deptJson.getString("name");
								depts.add(dept);
							}
						} catch (Exception e) {
							Log.e("setJsonDept", "get dept json errer");
							e.printStackTrace();
						}
					}
				}

			} else {

				result = false;
			}
		} else {
			result = false;

		}
		return result;
	}

	public static boolean isOrgContact(Item item) {
		return item == null ? false : "OrgContact".equals(item.getType());
	}
}
