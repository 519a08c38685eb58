/*
 * A TextWatcher whose three callbacks all do nothing. LoginActivity attaches it to the password
 * field, so typing there triggers no extra work.
 */
package com.ixvelor.sfim.login;

import android.text.Editable;
import android.text.TextWatcher;

final class EmptyTextWatcher implements TextWatcher {
	@Override
	public final void beforeTextChanged(
			CharSequence s,
			int start,
			int count,
			int after) {
	}

	@Override
	public final void onTextChanged(
			CharSequence s,
			int start,
			int before,
			int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	EmptyTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	final LoginActivity activity;
}
