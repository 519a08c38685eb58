/*
 * Opens the soft keyboard for the message field whenever this runnable is run.
 */
package com.ixvelor.sfim.moment.activity;

final class NewEventShowInputRunnable
        implements Runnable
{
    NewEventShowInputRunnable(NewEventActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        this.activity.showKeyboard(activity.messageEditText);
    }

    final NewEventActivity activity;
}
