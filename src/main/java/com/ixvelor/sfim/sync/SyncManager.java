/*
 * Builds tree items and answers child queries from what the contact and department DAOs hold,
 * reloading both tables on every call.
 */
package com.ixvelor.sfim.sync;

import com.ixvelor.sfim.contact.model.UserInfo;
import com.ixvelor.sfim.data.AppDataManager;
import com.ixvelor.sfim.contact.ContactDao;
import com.ixvelor.sfim.model.Department;
import com.ixvelor.sfim.model.Item;
import com.ixvelor.sfim.parser.JsonParser;

import java.util.List;

public final class SyncManager {
	
	private ContactDao contactDao = AppDataManager.getInstance().contactDao;
	private DeptDao deptDao = AppDataManager.getInstance().deptDao;
	
	public SyncManager() {
		
	}
	
	/**
	 * Contacts go in first, then departments. Items are appended to the caller's list, and a
	 * department equal to one already there is skipped.
	 */
	public final void collectAll(List<Item> items) {
		final List<UserInfo> allContacts = contactDao.listAll();
		final List<Department> allDepts = deptDao.queryDepts();
		for (UserInfo contact : allContacts) {
			JsonParser.addContact(contact, items);
		}
		for (Department dept : allDepts) {
			JsonParser.addDept(dept, items);
		}
	}

	/**
	 * A department has children if some kind-1 contact belongs to it or some department names it
	 * as parent.
	 */
	public final boolean hasChildren(int deptId) {
		final List<UserInfo> allContacts = contactDao.listAll();
		final List<Department> allDepts = deptDao.queryDepts();
		for (UserInfo contact: allContacts) {
			if (contact.deptId == deptId && contact.kind == 1) return true;
		}
		for (Department dept : allDepts) {
			if (dept.parentId == deptId) return true;
		}
		return false;
	}
}
