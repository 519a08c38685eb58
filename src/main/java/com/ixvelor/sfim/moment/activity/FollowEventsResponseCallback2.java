/*
 * Handles the reply that loads the followed moments feed. It decrypts and parses the JSON and, on
 * msgCode 200, saves the body's minTs and minSourceId on the activity. It then turns each event
 * into a MomentEvent, filters the list through MomentEventProcessor.filterLatest and hands the
 * result to the adapter. Other codes show the server's msgString. A null reply is ignored, and any
 * parse error is printed and swallowed.
 */
package com.ixvelor.sfim.moment.activity;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.moment.entity.MomentEvent;
import com.ixvelor.sfim.moment.manager.MomentEventProcessor;

final class FollowEventsResponseCallback2 implements HttpClient2.ResponseCallback {

    final FriendMoment activity;

    FollowEventsResponseCallback2(FriendMoment friendMoment) {
        this.activity = friendMoment;
    }

    @Override
    public final void onResponse(String response, int status, String message) {
        // A null reply leaves the current list untouched and shows nothing.
        if (response != null) {
            String decrypted = CryptoUtil.decrypt(response);
            try {
                JSONObject json = new JSONObject(decrypted);
                int msgCode = json.getInt("msgCode");
                Log.e("getFollowEvents", decrypted);
                switch (msgCode) {
                    case 200: {
                        JSONArray array = json.getJSONObject("body").getJSONArray("events");
                        // minTs and minSourceId are read from the reply body and stored on the
                        // activity; this callback does not read them again.
                        this.activity.minTs = json.getJSONObject("body").getLong("minTs");
                        this.activity.minSourceId = json.getJSONObject("body").getInt("minSourceId");
                        List<MomentEvent> list = new ArrayList<MomentEvent>();
                        // Walks the array from last to first, so the list is in reverse server
                        // order. For example, server events [A, B, C] become [C, B, A] before
                        // filtering.
                        for (int i = array.length() - 1; i >= 0; i--) {
                            MomentEvent ev = new MomentEvent();
                            JSONObject o = array.getJSONObject(i);
                            // Each field is copied only when its key is present, so missing keys
                            // keep MomentEvent's defaults. comments, content and likes are nested
                            // JSON strings parsed with fastjson; the scalar fields use org.json
                            // getters.
                            if (o.has("comments")) {
                                ev.comments = JSON.parseArray(o.getString("comments"));
                            }
                            if (o.has("content")) {
                                ev.content = JSON.parseObject(o.getString("content"));
                            }
                            if (o.has("likes")) {
                                ev.likes = JSON.parseArray(o.getString("likes"));
                            }
                            if (o.has("opType")) {
                                // The server's opType is stored as the event's status.
                                ev.status = o.getInt("opType");
                            }
                            if (o.has("timeStamp")) {
                                ev.timestamp = o.getLong("timeStamp");
                            }
                            if (o.has("userAccount")) {
                                ev.userAccount = o.getString("userAccount");
                            }
                            if (o.has("uuid")) {
                                // The server's uuid becomes momentId.
                                ev.momentId = o.getString("uuid");
                            }
                            list.add(ev);
                        }
                        MomentEventProcessor.getInstance();
                        list = MomentEventProcessor.filterLatest(list);
                        // Replaces the adapter's data with the filtered list, then redraws the
                        // list.
                        this.activity.adapter.setData(1, list);
                        this.activity.adapter.notifyDataSetChanged();
                        break;
                    }
                    default:
                        Toast.makeText(this.activity, json.getString("msgString"), Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
