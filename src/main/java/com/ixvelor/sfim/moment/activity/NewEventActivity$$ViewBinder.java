/*
 * Binds the views of the new-event layout to the fields of a NewEventActivity and attaches
 * debounced click handlers that call its playAudio, delRadio and setPrivilege methods. bind must
 * run after the activity's content view is set, because every lookup goes through findRequiredView
 * on the given source and fails when an id is absent. The quoted description strings only name the
 * field or method in that failure's message. unbind nulls the bound fields; the click listeners
 * set in bind stay attached to their views.
 */
package com.ixvelor.sfim.moment.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixvelor.sfim.R;

public class NewEventActivity$$ViewBinder<T extends NewEventActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field takes two steps: find the view by id, then cast it to the field's declared
        // type through castView.
        view = finder.findRequiredView(source, R.id.newEvent_content, "field 'messageEditText'");
        target.messageEditText = finder.castView(view, R.id.newEvent_content, "field 'messageEditText'");
        view = finder.findRequiredView(source, R.id.newEvent_emoji_bt, "field 'imageButton'");
        target.imageButton = finder.castView(view, R.id.newEvent_emoji_bt, "field 'imageButton'");
        view = finder.findRequiredView(source, R.id.newEvent_gridview, "field 'gridview'");
        target.gridview = finder.castView(view, R.id.newEvent_gridview, "field 'gridview'");
        view = finder.findRequiredView(source, R.id.newEvent_radio, "field 'radio'");
        target.radio = finder.castView(view, R.id.newEvent_radio, "field 'radio'");
        view = finder.findRequiredView(source, R.id.newEvent_location, "field 'location'");
        target.location = finder.castView(view, R.id.newEvent_location, "field 'location'");
        view = finder.findRequiredView(source, R.id.newEvent_location_bt, "field 'location_bt'");
        target.location_bt = finder.castView(view, R.id.newEvent_location_bt, "field 'location_bt'");
        view = finder.findRequiredView(source, R.id.newEvent_privilege, "field 'privilege'");
        target.privilege = finder.castView(view, R.id.newEvent_privilege, "field 'privilege'");
        // The audio play frame is both stored in radioView and made clickable, so one lookup
        // serves the field and the listener.
        view = finder.findRequiredView(source, R.id.buttonViewStartPlayAudio, "field 'radioView' and method 'playAudio'");
        target.radioView = finder.castView(view, R.id.buttonViewStartPlayAudio, "field 'radioView'");
        // DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
        // handled, so playAudio is not started twice by a double tap.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View v) {
                        target.playAudio();
                    }
                });
        view = finder.findRequiredView(source, R.id.textViewAudioLength, "field 'textViewAudioLength'");
        target.textViewAudioLength = finder.castView(view, R.id.textViewAudioLength, "field 'textViewAudioLength'");
        view = finder.findRequiredView(source, R.id.imageViewAudio, "field 'paly'");
        target.paly = finder.castView(view, R.id.imageViewAudio, "field 'paly'");
        view = finder.findRequiredView(source, R.id.progressPlayAudio1, "field 'progressPlayAudio'");
        target.progressPlayAudio = finder.castView(view, R.id.progressPlayAudio1, "field 'progressPlayAudio'");
        view = finder.findRequiredView(source, R.id.newEvent_del_radio, "field 'del_radio' and method 'delRadio'");
        target.del_radio = finder.castView(view, R.id.newEvent_del_radio, "field 'del_radio'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View v) {
                        target.delRadio();
                    }
                });
        // The privilege button is never stored in a field; it is looked up only to attach the
        // setPrivilege click handler.
        view = finder.findRequiredView(source, R.id.newEvent_privilege_bt, "method 'setPrivilege'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View v) {
                        target.setPrivilege();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Only fields are cleared here; views reached only for listeners, such as the privilege
        // button, hold no field to reset.
        target.messageEditText = null;
        target.imageButton = null;
        target.gridview = null;
        target.radio = null;
        target.location = null;
        target.location_bt = null;
        target.privilege = null;
        target.radioView = null;
        target.textViewAudioLength = null;
        target.paly = null;
        target.progressPlayAudio = null;
        target.del_radio = null;
    }
}
