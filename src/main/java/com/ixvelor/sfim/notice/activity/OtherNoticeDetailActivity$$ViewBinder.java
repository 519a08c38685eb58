/*
 * Binds and clears the five TextView fields of OtherNoticeDetailActivity for ButterKnife. bind
 * finds each required view by id in the source and casts it, and unbind sets every field back to
 * null.
 */
package com.ixvelor.sfim.notice.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixvelor.sfim.R;

/**
 * 通知详情页的视图绑定
 *
 */
public class OtherNoticeDetailActivity$$ViewBinder<T extends OtherNoticeDetailActivity>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final butterknife.ButterKnife.Finder finder, T target, Object source) {
		// findRequiredView throws when the id is absent and names the field in its message, so a
		// layout lacking any of these views fails at bind time.
		target.title = (TextView) finder.castView((View) finder.findRequiredView(source,
				R.id.title, "field 'title'"), R.id.title, "field 'title'");
		target.content = (TextView) finder.castView((View) finder.findRequiredView(source,
				R.id.content, "field 'content'"), R.id.content, "field 'content'");
		target.author = (TextView) finder.castView((View) finder.findRequiredView(source,
				R.id.author, "field 'author'"), R.id.author, "field 'author'");
		target.date = (TextView) finder.castView((View) finder.findRequiredView(source,
				R.id.date, "field 'date'"), R.id.date, "field 'date'");
		target.doIt = (TextView) finder.castView((View) finder.findRequiredView(source,
				R.id.do_it, "field 'doIt'"), R.id.do_it, "field 'doIt'");
	}

	@Override
	public void unbind(T target) {
		target.title = null;
		target.content = null;
		target.author = null;
		target.date = null;
		target.doIt = null;
	}
}
