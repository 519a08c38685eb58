/*
 * Function-grid action whose only effect on each click is a short toast showing the item_unbale
 * string resource.
 */
package com.ixvelor.sfim.session.activity;

import android.widget.Toast;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.session.adapter.FunctionGridAdapter.FunctionClickListener;

final class ToastUnableAction implements FunctionClickListener {
    final AbsMessageActivity activity;

    ToastUnableAction(AbsMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        Toast.makeText(activity.context, R.string.item_unbale, Toast.LENGTH_SHORT).show();
    }
}
