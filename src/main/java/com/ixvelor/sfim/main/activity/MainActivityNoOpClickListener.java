/*
 * Click listener that keeps a MainActivity reference but does nothing on click. The reference is
 * never read.
 */
package com.ixvelor.sfim.main.activity;

import android.view.View;

final class MainActivityNoOpClickListener
    implements android.view.View.OnClickListener
{

    final MainActivity activity;

    MainActivityNoOpClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        // Intentionally does nothing.
    }
}
