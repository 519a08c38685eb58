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
        P2PMessageActivity activity = this.activity;
        // This action only shows a toast; duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(activity.context, R.string.item_unbale, 0).show();
    }
}
