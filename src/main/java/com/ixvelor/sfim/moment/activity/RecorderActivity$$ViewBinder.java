/*
 * ButterKnife binder for RecorderActivity: it finds six required views, casts each onto its field,
 * and attaches a RecorderCloseClickListener to the cancel button. unbind sets all six fields back
 * to null.
 */
package com.ixvelor.sfim.moment.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixvelor.sfim.R;

public class RecorderActivity$$ViewBinder<T extends RecorderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field is named recoder, and the binding message uses that name.
    view = finder.findRequiredView(source, R.id.addevent_recorder_bt, "field 'recoder'");
    target.recoder = finder.castView(view, R.id.addevent_recorder_bt, "field 'recoder'");
    // This view is bound twice, as the field recorder_cancel and as the click target, so its
    // message names both the field and closeView.
    view = finder.findRequiredView(source, R.id.addevent_recorder_cancel, "field 'recorder_cancel' and method 'closeView'");
    target.recorder_cancel = finder.castView(view, R.id.addevent_recorder_cancel, "field 'recorder_cancel'");
    // The listener gets both this binder and the target activity, and is set on the cancel button
    // found just above.
    view.setOnClickListener(new RecorderCloseClickListener(this, target));
    view = finder.findRequiredView(source, R.id.timer, "field 'time'");
    target.time = finder.castView(view, R.id.timer, "field 'time'");
    view = finder.findRequiredView(source, R.id.timer_tip, "field 'timerTip'");
    target.timerTip = finder.castView(view, R.id.timer_tip, "field 'timerTip'");
    // timerTipContainer is the background holder whose drawable showCancelHint swaps.
    view = finder.findRequiredView(source, R.id.timer_tip_container, "field 'timerTipContainer'");
    target.timerTipContainer = finder.castView(view, R.id.timer_tip_container, "field 'timerTipContainer'");
    // layoutPlayAudio becomes audioAnimLayout, shown while recording and hidden by resetTimer.
    view = finder.findRequiredView(source, R.id.layoutPlayAudio, "field 'audioAnimLayout'");
    target.audioAnimLayout = finder.castView(view, R.id.layoutPlayAudio, "field 'audioAnimLayout'");
  }

  @Override public void unbind(T target) {
    target.recoder = null;
    target.recorder_cancel = null;
    target.time = null;
    target.timerTip = null;
    target.timerTipContainer = null;
    target.audioAnimLayout = null;
  }
}
