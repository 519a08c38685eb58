/*
 * Debounced click handler bound through NewEventActivity$$ViewBinder. Each click that passes
 * DebouncingOnClickListener's repeat filter calls playAudio on the held NewEventActivity.
 */
package com.ixvelor.sfim.moment.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PlayAudioClickListener extends DebouncingOnClickListener {

    final NewEventActivity$$ViewBinder binder;
    final NewEventActivity activity;

    PlayAudioClickListener(NewEventActivity$$ViewBinder binder, NewEventActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.playAudio();
    }
}
