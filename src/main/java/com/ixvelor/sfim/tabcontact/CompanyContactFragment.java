/*
 * Shows company contacts and departments. onCreateView reads the signed-in user's company. If no
 * favourites are stored locally, it requests the buddies from the server with AddBuddyCallback;
 * otherwise it loads them on a background AddBuddyLocalThread. loadContacts merges locally stored
 * users and departments into the shared contacts list, and fetchDeptContacts requests one node's
 * contacts through ContactListCallback. These helpers receive the fragment and work on its fields.
 */
package com.ixvelor.sfim.tabcontact;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.contact.model.UserInfo;
import com.ixvelor.sfim.data.AppDataManager;
import com.ixvelor.sfim.contact.ContactDao;
import com.ixvelor.sfim.contacts.tree.ContactTreeAdapter;
import com.ixvelor.sfim.net.BuddyApi;
import com.ixvelor.sfim.sync.DeptDao;
import com.ixvelor.sfim.sync.SyncManager;
import com.ixvelor.sfim.model.Department;
import com.ixvelor.sfim.model.Item;
import com.ixvelor.sfim.model.OrgContact;
import com.ixvelor.sfim.parser.JsonParser;
import com.ixvelor.sfim.organization.parser.tree.TreeNode;


import java.util.ArrayList;
import java.util.List;

public class CompanyContactFragment extends Fragment
{
    ListView listView;
	ContactTreeAdapter<Item> adapter;
	int companyType;
    List<Item> contacts;
	SyncManager contactHelper;
	Handler handler;
	private ContactDao contactDao;
	private DeptDao deptDao;

	// Requests the contacts under the given node.
	static void fetchDeptContacts(CompanyContactFragment fragment, TreeNode node) {
		// Any exception from building or sending the request is printed and swallowed, so the
		// caller gets no sign of failure.
		try {
			BuddyApi.getInstance().loadBuddies(node.id, new ContactListCallback(fragment, node));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only users with kind 1 are converted and added, and departments are appended after them.
	 * contains relies on equals, so an item already present is skipped and not duplicated. If any
	 * step throws, the items added before it stay in the list.
	 */
	public void loadContacts() {
		try {
			for (UserInfo userInfo : contactDao.listAll()) {
				if (userInfo.kind == 1) {
					OrgContact contact = JsonParser.toOrgContact(userInfo);
					if (!contacts.contains(contact)) {
						contacts.add(contact);
					}
				}
			}
			for (Department dept : deptDao.queryDepts()) {
				if (!contacts.contains(dept)) {
					contacts.add(dept);
				}
			}
		} catch (Exception e) {
			Log.e("addData()", "get add data errer");
			e.printStackTrace();
		}
	}
	
	public CompanyContactFragment() {
        this.contacts = new ArrayList<Item>();
        this.contactHelper = new SyncManager();
        this.handler = new CompanyContactHandler(this);
		this.contactDao = AppDataManager.getInstance().contactDao;
		this.deptDao = AppDataManager.getInstance().deptDao;
	}
	
	@Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.commoncontacts, null);
        this.listView = (ListView)view.findViewById(R.id.conterpriseContacts);
        final com.ixvelor.sfim.xcbean.UserInfo currentUser = UserService.getCurrentUser();
        final int companyId = currentUser.companyId;
        final String companyName = currentUser.companyName;
        this.companyType = currentUser.companyType;
        // The data source depends only on whether the favourites table is empty; an empty result
        // starts a server load for the whole company id.
        if (this.contactDao.listFavorites().isEmpty()) {
            BuddyApi.getInstance().loadBuddies(companyId, new AddBuddyCallback(this, companyId, companyName));
        }
        else {
            new AddBuddyLocalThread(this, companyId, companyName).start();
        }
        return view;
    }

}
