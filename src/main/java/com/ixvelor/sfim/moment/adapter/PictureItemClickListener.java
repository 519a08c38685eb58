/*
 * Item click handler for the multi-picture grid. Tapping any cell reports the whole pictures
 * array; the tapped position and id are not passed on.
 */
package com.ixvelor.sfim.moment.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;

final class PictureItemClickListener implements AdapterView.OnItemClickListener {
    final MomentListAdapter adapter;
    final JSONArray pictures;

    PictureItemClickListener(MomentListAdapter adapter, JSONArray pictures) {
        this.adapter = adapter;
        this.pictures = pictures;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.actionListener.onPicturesClick(pictures);
    }
}
