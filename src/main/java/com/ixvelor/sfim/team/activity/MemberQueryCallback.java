/*
 * Fills the member picker from a user-list query. On success both member lists are emptied, and
 * each received user is filtered and marked selected if already chosen. A background task then
 * saves the full list and the contact list is rebuilt. The load-more footer is removed in every
 * case. Failures only show a toast.
 */
package com.ixvelor.sfim.team.activity;

import android.widget.Toast;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.contact.model.UserInfo;
import com.ixvelor.sfim.contact.http.Callback;

import java.util.List;

/**
 * 用户列表获取结果回调
 * 
 *
 */
final class MemberQueryCallback implements Callback {
	final SelectGroupMember activity;

	MemberQueryCallback(
			SelectGroupMember selectMemberActivity) {
		this.activity = selectMemberActivity;
	}

	@Override
	public void onFailed(int code, String errorMsg) {
		// Code 10001 gets the userlist_null message, and any other code gets the service_err text.
		if (code == 10001) {
			Toast.makeText(this.activity, R.string.userlist_null,
					Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(this.activity, R.string.service_err, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onSuccess(Object result) {
		try {
			// 清空列表
			activity.allMembers.clear();
			activity.displayMembers.clear();
			
			// This is an unchecked cast. A result that is not a List throws here, and the catch
			// below only prints the trace, leaving both lists empty.
			List<UserInfo> userInfos = (List<UserInfo>) result;
			// 当前已选中的用户
			List<UserInfo> selectedUsers = activity.selectedAdapter
					.getContacts();
			for (UserInfo u : userInfos) {
				// 排除自己和其他排除的成员
				if (u.account.equals(UserService.getCurrentUser().account)
						|| activity.selectOptions.excludedAccounts
								.contains(u.account)
						|| activity.allMembers.contains(u)) {
					continue;
				}

				// 临时列表中的用户设为选中状态，因为列表被刷新后
				// 原有对象失效
				for (UserInfo selected : selectedUsers) {
					if (selected.account.equals(u.account)) {
						u.selected = true;
					}
				}
				activity.allMembers.add(u);
			}
			// The full received list, including skipped users, is handed to SaveContactsTask.
			activity.new SaveContactsTask().execute(userInfos);
			activity.setupContactList();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 去掉加载更多的控件
			activity.contactList.removeFooterView(activity.loadMoreView);
		}

	}

}
