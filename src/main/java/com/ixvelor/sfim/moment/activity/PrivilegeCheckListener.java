/*
 * Stores on PrivilegeActivity the resource text for the checked radio button, all or myself; any
 * other id leaves privilege unchanged.
 */
package com.ixvelor.sfim.moment.activity;

import android.widget.RadioGroup;

import com.ixvelor.sfim.R;

final class PrivilegeCheckListener
        implements RadioGroup.OnCheckedChangeListener {
    PrivilegeCheckListener(PrivilegeActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(RadioGroup group, int id) {
        switch (id) {
            case R.id.privilege_all:
                // The stored value is the localized text, not the button id, and
                // PrivilegeConfirmListener returns it as is.
                this.activity.privilege = this.activity.getResources().getString(R.string.privilege_all);
                return;
            case R.id.privilege_myself:
                this.activity.privilege = this.activity.getResources().getString(R.string.privilege_myself);
                return;
        }
    }

    final PrivilegeActivity activity;
}
