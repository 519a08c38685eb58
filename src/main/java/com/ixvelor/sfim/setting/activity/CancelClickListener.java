/*
 * Negative button of the clear-cache confirmation: it only dismisses the dialog and leaves
 * messages and files untouched.
 */
package com.ixvelor.sfim.setting.activity;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener{
    final SettingActivity activity;

    CancelClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
