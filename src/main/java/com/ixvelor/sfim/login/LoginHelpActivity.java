/*
 * Shows the login_help_activity layout, opened from LoginActivity's help link. Everything else
 * comes from TActionBarActivity.
 */
package com.ixvelor.sfim.login;

import android.os.Bundle;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.activity.TActionBarActivity;

public class LoginHelpActivity extends TActionBarActivity {
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_help_activity);
	}
}
