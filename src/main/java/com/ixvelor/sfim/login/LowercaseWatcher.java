/*
 * Keeps the account field lowercase by rewriting its text after every edit while preserving the
 * cursor position.
 */
package com.ixvelor.sfim.login;

import android.text.Editable;
import android.text.TextWatcher;

final class LowercaseWatcher implements TextWatcher {
	LowercaseWatcher(LoginActivity activity) {
		this.activity = activity;
	}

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
	public final void afterTextChanged(Editable editable) {
		// setText fires afterTextChanged again, so the watcher detaches first to avoid endless
		// recursion. Typing "aB" with the cursor at 2 yields "ab" with the cursor still at 2.
		activity.accountEdit.removeTextChangedListener(this);
		int selectionIndex = activity.accountEdit.getSelectionStart();
		activity.accountEdit.setText(editable.toString().toLowerCase());
		activity.accountEdit.setSelection(selectionIndex);
		activity.accountEdit.addTextChangedListener(this);
	}

	final LoginActivity activity;
}
