/*
 * Makes the emoji panel visible whenever this runnable is run; it never hides the panel.
 */
package com.ixvelor.sfim.moment.activity;

import android.view.View;

final class NewEventShowPanelRunnable
        implements Runnable
{
    NewEventShowPanelRunnable(NewEventActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        activity.emojiLayout.setVisibility(View.VISIBLE);
    }

    final NewEventActivity activity;
}
