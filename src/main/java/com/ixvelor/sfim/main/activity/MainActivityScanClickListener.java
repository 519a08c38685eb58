/*
 * Click listener that starts CaptureActivity from MainActivity, building a new explicit Intent
 * with no extras on each click.
 */
package com.ixvelor.sfim.main.activity;

import android.content.Intent;
import android.view.View;

import com.ixvelor.sfim.qrcode.CaptureActivity;

final class MainActivityScanClickListener
    implements android.view.View.OnClickListener
{

    final MainActivity activity;

    MainActivityScanClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, CaptureActivity.class);
        // startActivity is used rather than startActivityForResult, so no result comes back to
        // MainActivity.
        activity.startActivity(intent);
    }
}
