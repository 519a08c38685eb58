/*
 * Receives playback callbacks for the activity's audio. Only onPlaying acts: it logs the formatted
 * position and passes it, converted by TimeFormatter.toSeconds, to showAudioLength. The
 * completion, error, interrupt and prepared callbacks do nothing.
 */
package com.ixvelor.sfim.moment.activity;

import android.util.Log;

import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.ixvelor.sfim.common.util.time.TimeFormatter;

final class NewEventPlayListener
        implements OnPlayListener
{
    NewEventPlayListener(NewEventActivity activity)
    {
        this.activity = activity;
    }

    public final void onCompletion()
    {
    }

    public final void onError(String error)
    {
    }

    public final void onInterrupt()
    {
    }

    public final void onPlaying(long time)
    {
        Log.e("onPlaying", "" + TimeFormatter.formatDuration(time));
        // Every tick replaces the displayed length with the seconds played.
        activity.showAudioLength(TimeFormatter.toSeconds(time));
    }

    public final void onPrepared()
    {
    }

    final NewEventActivity activity;
}
