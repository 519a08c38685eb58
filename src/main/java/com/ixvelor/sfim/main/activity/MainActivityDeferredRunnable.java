package com.ixvelor.sfim.main.activity;

/**
 * Each run calls fetchAppliesAndCheckUpdate on the same activity, however many times it is posted.
 */
final class MainActivityDeferredRunnable
    implements Runnable
{

    final MainActivity activity;

    MainActivityDeferredRunnable(MainActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        MainActivity.fetchAppliesAndCheckUpdate(activity);
    }
}
