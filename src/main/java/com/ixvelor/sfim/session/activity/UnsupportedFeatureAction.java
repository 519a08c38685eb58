/*
 * Function-grid handler for the one-to-one chat that responds to a click with a short toast of the
 * item_unbale string, using the activity's context.
 */
package com.ixvelor.sfim.session.activity;

import android.widget.Toast;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.session.adapter.FunctionGridAdapter;

final class UnsupportedFeatureAction implements FunctionGridAdapter.FunctionClickListener {
    final P2PMessageActivity activity;

    UnsupportedFeatureAction(P2PMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        // This action only shows a toast.
        Toast.makeText(activity.context, R.string.item_unbale, Toast.LENGTH_SHORT).show();
    }
}
