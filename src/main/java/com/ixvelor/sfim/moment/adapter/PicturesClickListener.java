/*
 * Click handler for a moment's single-picture view. It hands that row's pictures array, which
 * holds one entry, to the action listener.
 */
package com.ixvelor.sfim.moment.adapter;

import android.view.View;

import com.alibaba.fastjson.JSONArray;

final class PicturesClickListener implements View.OnClickListener {
    final MomentListAdapter adapter;
    final JSONArray pictures;

    PicturesClickListener(MomentListAdapter adapter, JSONArray pictures) {
        this.adapter = adapter;
        this.pictures = pictures;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.onPicturesClick(pictures);
    }
}
