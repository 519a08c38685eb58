/*
 * ButterKnife binder that finds privilege_radiogroup in the source and assigns it to radioGroup;
 * unbind clears that field.
 */
package com.ixvelor.sfim.moment.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixvelor.sfim.R;

public class PrivilegeActivity$$ViewBinder<T extends PrivilegeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout lacks this view, so binding fails rather than leaving
    // radioGroup null.
    view = finder.findRequiredView(source, R.id.privilege_radiogroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.privilege_radiogroup, "field 'radioGroup'");
  }

  @Override public void unbind(T target) {
    target.radioGroup = null;
  }
}
