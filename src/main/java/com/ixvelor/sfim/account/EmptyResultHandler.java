/*
 * Ignores success and failure results and only prints exceptions; logout posts with it, so its
 * outcome is dropped.
 */
package com.ixvelor.sfim.account;

import org.json.JSONObject;

public final class EmptyResultHandler implements PermissionCallback {

	@Override
	public final void onSuccess(JSONObject json) {
	}

	@Override
	public final void onFailure(int code) {
	}

	@Override
	public final void onException(Exception e) {
		e.printStackTrace();
	}	
}
