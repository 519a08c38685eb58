/*
 * Shows one contact's card, opened from the friends list by account id, with add, delete and
 * message buttons. onCreate looks the account up locally; if it is missing, it falls back to a
 * serialised buddy extra marked as a non-friend. It then fills the views and trims the buttons by
 * relation and by whether the card is the user's own. onClick posts add and delete requests
 * through HttpClient2 with MyFriendApplyCallback or MyContactSaveCallback, and opens a chat for
 * accoutId. It relies on onCreate having set buddy and accoutId.
 */
package com.ixvelor.sfim.tabcontact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.common.media.picker.loader.AvatarLoader;
import com.ixvelor.sfim.common.ui.imageview.XCRoundImageView;
import com.ixvelor.sfim.contact.model.UserInfo;
import com.ixvelor.sfim.data.AppDataManager;
import com.ixvelor.sfim.contact.ContactDao;
import com.ixvelor.sfim.session.activity.P2PMessageActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyContactDetail extends TActionBarActivity implements View.OnClickListener{
	/**
	 * 通讯录详情显示列表
	 */
	private ListView detailList;

	private List<Map<String, String>> friendMaps = new ArrayList<Map<String, String>>();

	/**
	 * 联系人头像
	 */
	private XCRoundImageView headView;

	/**
	 * 联系人姓名
	 */
	private TextView nameView;
	/**
	 * 性别标识
	 */
	private ImageView genderView;
	/**
	 * 加为好友按钮
	 */
	private Button addFriendButton;
	/**
	 * 发消息按钮
	 */
	private Button sendMsgButton;
	/**
	 * 删除好友按钮
	 */
	private Button deleteFriendButton;
	/**
	 * 底部按钮
	 */
	private LinearLayout bottomButtons;
	/**
	 * 联系人标识
	 */
	UserInfo buddy;
	/**
	 * 联系人帐号
	 */
	private String accoutId;

	@Override
	public void onClick(View v) {
		Intent resultIntent;
		switch (v.getId()) {
			case R.id.contact_detail_add_friend:
				// Add and delete send the same two-account JSON body. When UserService.useAes is
				// true, the endpoint gains an "AES" suffix and the body is encrypted before
				// posting.
				StringBuffer addUrl = new StringBuffer("http://203.0.113.10:9081/sfplat/services/http/remote/addFriend");
				String addBody = buildFriendRequest(UserService.getCurrentUser().account, buddy.account);
				if (UserService.useAes) {
					addUrl.append("AES");
					addBody = CryptoUtil.encrypt(addBody);
				}
				HttpClient2.getInstance().post(addUrl.toString(), null, addBody, new MyFriendApplyCallback(this));
				break;
			case R.id.contact_detail_send_msg:
				resultIntent = new Intent();
				// The chat is keyed by accoutId from the intent and not by buddy.account.
				P2PMessageActivity.start(this, accoutId, resultIntent);
				break;
			case R.id.contact_detail_delete_friend:
				StringBuffer deleteUrl = new StringBuffer("http://203.0.113.10:9081/sfplat/services/http/remote/delFriend");
				String deleteBody = buildFriendRequest(UserService.getCurrentUser().account, buddy.account);
				if (UserService.useAes) {
					deleteUrl.append("AES");
					deleteBody = CryptoUtil.encrypt(deleteBody);
				}

				HttpClient2.getInstance().post(deleteUrl.toString(), null, deleteBody, new MyContactSaveCallback(this));
				break;
		}
	}

	/**
	 * Returns the JSON text of an object with exactly two keys, userAccount and friendAccount,
	 * taken from the arguments as given.
	 */
	private static String buildFriendRequest(String userAccount, String friendAccount) {
		JSONObject body = new JSONObject();
		body.put("userAccount", userAccount);
		body.put("friendAccount", friendAccount);
		return body.toJSONString();
	}

	/**
	 * Initialised when the activity object is constructed, so it is ready before onCreate.
	 */
	private ContactDao buddyDao = AppDataManager.getInstance().contactDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		setContentView(R.layout.activity_mycontact_detail);

		try {
			detailList = (ListView) findViewById(R.id.contact_detail_lv);
			headView = (XCRoundImageView) findViewById(R.id.contact_detail_head);
			nameView = (TextView) findViewById(R.id.contact_detail_name);
			genderView = (ImageView) findViewById(R.id.contact_detail_female);
			addFriendButton = (Button) findViewById(R.id.contact_detail_add_friend);
			addFriendButton.setOnClickListener(this);
			deleteFriendButton = (Button) findViewById(R.id.contact_detail_delete_friend);
			deleteFriendButton.setOnClickListener(this);
			sendMsgButton = (Button) findViewById(R.id.contact_detail_send_msg);
			sendMsgButton.setOnClickListener(this);
			bottomButtons = (LinearLayout)findViewById(R.id.commonContact_company_bottom_btns);
			// The extra key is spelled "accoutId", and it must match the key MyContactFragment
			// puts into the intent.
			accoutId = getIntent().getStringExtra("accoutId");
			// When accoutId is missing, nothing below runs, so the card fields stay as the layout
			// defines them.
			if(accoutId != null){
				// The local record takes priority; the buddy extra is read only when the lookup
				// returns null.
				UserInfo found = buddyDao.findBuddyByAccount(accoutId);
				if(found != null){
					buddy = found;
				}else{
					if(getIntent().getSerializableExtra("buddy") != null){
						buddy = (UserInfo)getIntent().getSerializableExtra("buddy");
						//本地没有该联系人时，标记为非好友
						buddy.relation = 2;
						buddy.kind = 3;
					}else {
						finish();
					}
				}
				
				// The avatar is loaded by accoutId and not by buddy.account.
				AvatarLoader.load(accoutId, headView);
				// Gender 0 shows the female icon and 1 the male icon; any other value keeps the
				// layout's image.
				if (buddy.gender == 0) {
					genderView.setImageResource(R.drawable.business_card_female_icon);
				} else if (buddy.gender == 1) {
					genderView.setImageResource(R.drawable.business_card_male_icon);
				}
				// On the signed-in user's own card all three buttons are removed, whatever the
				// relation.
				if (buddy.account.equals(UserService.getCurrentUser().account)) {
					bottomButtons.removeView(addFriendButton);
					bottomButtons.removeView(deleteFriendButton);
					bottomButtons.removeView(sendMsgButton);
				}
				// Only relation 1 keeps send and delete, so a fallback contact marked 2 above
				// shows only the add button.
				if (buddy.relation != 1) {
					bottomButtons.removeView(deleteFriendButton);
					bottomButtons.removeView(sendMsgButton);
				} else {
					bottomButtons.removeView(addFriendButton);
				}
				nameView.setText(buddy.name);

				((TextView)findViewById(R.id.contact_detail_account)).setText(buddy.account);
				((TextView)findViewById(R.id.contact_detail_singature)).setText(buddy.getSignature());
				((TextView)findViewById(R.id.contact_detail_mobile)).setText(buddy.mobile);
				findViewById(R.id.contact_detail_mobile_call)
						.setOnClickListener(new MyMobileCallListener(this, buddy));
				((TextView)findViewById(R.id.contact_detail_telephone)).setText(buddy.telephone);
				findViewById(R.id.contact_detail_telephone_call)
						.setOnClickListener(new MyTelephoneCallListener(this, buddy));
				((TextView)findViewById(R.id.contact_detail_email)).setText(buddy.email);
				((TextView)findViewById(R.id.contact_detail_dept)).setText(buddy.deptName);
				((TextView)findViewById(R.id.contact_detail_position)).setText(buddy.position);
			}
		} catch (Exception e) {
			// Exceptions during setup are printed and swallowed, which leaves the views filled so
			// far on screen.
			e.printStackTrace();
		}
	}
}
