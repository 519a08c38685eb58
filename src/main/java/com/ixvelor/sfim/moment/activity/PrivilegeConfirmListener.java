/*
 * Returns the stored privilege text to the caller as the privilege extra with RESULT_OK, then
 * finishes PrivilegeActivity.
 */
package com.ixvelor.sfim.moment.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class PrivilegeConfirmListener
        implements View.OnClickListener {
    PrivilegeConfirmListener(PrivilegeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("privilege", this.activity.privilege);
        // setResult comes before finish so that the result reaches the caller.
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }

    final PrivilegeActivity activity;
}
