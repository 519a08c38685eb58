/*
 * Callback pair for primary and secondary clicks on a view.
 */
package com.ixvelor.sfim.avchat.click;

import android.view.View;

public interface ViewClickCallback {
    void onPrimaryClick(View view);

    void onSecondaryClick(View view);
}
