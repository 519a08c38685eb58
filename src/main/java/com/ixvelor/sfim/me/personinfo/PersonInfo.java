/*
 * Read-only profile screen: on creation it loads the current user's avatar and fills each text
 * view from that user's fields, turning the numeric gender into a label. It shows no options menu,
 * and the action bar's up arrow closes the screen.
 */
package com.ixvelor.sfim.me.personinfo;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.media.picker.loader.AvatarLoader;
import com.ixvelor.sfim.common.ui.imageview.XCRoundImageView;
import com.ixvelor.sfim.xcbean.UserInfo;

public class PersonInfo extends ActionBarActivity {

	/**
	 * Snapshot of the current user, taken in onCreate and read only there.
	 */
	private UserInfo user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the app icon and shows the up arrow, whose android.R.id.home item is handled in
		// onOptionsItemSelected.
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_person_info);
		XCRoundImageView avatorView = (XCRoundImageView) findViewById(R.id.personinfo_avator);
		AvatarLoader.load(UserService.getCurrentUser().account, avatorView);
		this.user = UserService.getCurrentUser();
		String sex = "";
		// Gender codes match UserInfoBean: 0 is female, 1 is male and 2 is private. Any other
		// value leaves the label empty.
		switch (this.user.gender) {
			case 0:
				sex = "女";
				break;
			case 1:
				sex = "男";
				break;
			case 2:
				sex = "保密";
				break;
		}
		TextView sexView = (TextView) findViewById(R.id.personinfo_sex);
		sexView.setText(sex);
		TextView birthdayView = (TextView) findViewById(R.id.personinfo_birthday);
		TextView accountView = (TextView) findViewById(R.id.personinfo_account);
		TextView nameView = (TextView) findViewById(R.id.personinfo_name);
		TextView positionView = (TextView) findViewById(R.id.personinfo_position);
		TextView partView = (TextView) findViewById(R.id.personinfo_part);
		TextView mobilephoneView = (TextView) findViewById(R.id.personinfo_mobilephone);
		TextView phoneView = (TextView) findViewById(R.id.personinfo_phone);
		TextView companyView = (TextView) findViewById(R.id.personinfo_company);
		birthdayView.setText(this.user.birthday);
		accountView.setText(this.user.account);
		nameView.setText(this.user.name);
		positionView.setText(this.user.post);
		partView.setText(this.user.deptName);
		mobilephoneView.setText(this.user.mobile);
		phoneView.setText(this.user.telephone);
		companyView.setText(this.user.companyName);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}

@Override
public boolean onOptionsItemSelected(MenuItem item)
{
   boolean handled;
   // The up arrow finishes this screen and returns to the activity beneath it. Other items go to
   // the default handling.
   if (item.getItemId() == android.R.id.home)
   {
     finish();
     handled = true;
   }
   else {
     handled = super.onOptionsItemSelected(item);
   }
   return handled;
}
}
