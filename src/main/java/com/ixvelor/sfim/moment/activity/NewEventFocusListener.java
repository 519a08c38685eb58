/*
 * Clears the message field's hint on every focus change, gained or lost, and nothing here puts the
 * hint back.
 */
package com.ixvelor.sfim.moment.activity;

import android.view.View;

final class NewEventFocusListener
        implements View.OnFocusChangeListener
{
    NewEventFocusListener(NewEventActivity newEventActivity)
    {
        activity = newEventActivity;
    }

    public final void onFocusChange(View v, boolean hasFocus)
    {
        activity.messageEditText.setHint("");
    }

    final NewEventActivity activity;
}
