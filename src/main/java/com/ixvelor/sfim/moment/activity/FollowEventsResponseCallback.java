/*
 * Parses the decrypted reply to a fetch of followed events and loads the result into
 * MomentActivity's adapter. On msgCode 200 it stores the page's minTs and minSourceId on the
 * activity and builds one MomentEvent per JSON entry. It then lets
 * MomentEventProcessor.filterLatest reduce the list and passes it to setData with 1. Other codes
 * show the server's msgString, and any parsing failure is caught and printed, so the list keeps
 * its earlier content.
 */
package com.ixvelor.sfim.moment.activity;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.moment.entity.MomentEvent;
import com.ixvelor.sfim.moment.manager.MomentEventProcessor;
import com.ixvelor.sfim.account.CryptoUtil;

/**
 * fetch follows events
 */
final class FollowEventsResponseCallback implements HttpClient2.ResponseCallback {

    final MomentActivity activity;

    FollowEventsResponseCallback(MomentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int code, String msg) {
        // A null response is dropped silently: no toast, and no change to the list.
        if (response != null) {

            String content = CryptoUtil.decrypt(response);

            try {
                JSONObject jsonObject = new JSONObject(content);
                // org.json's getInt throws JSONException when msgCode is missing, which the catch
                // at the end absorbs.
                int msgCode = jsonObject.getInt("msgCode");
                Log.e("getFollowEvents", content);
                switch (msgCode) {
                    case 200:
                        JSONArray events = jsonObject.getJSONObject("body").getJSONArray
                                ("events");
                        // These paging values are written before any event is parsed, so they
                        // change even if a later entry then fails to parse.
                        activity.minTs = jsonObject.getJSONObject("body").getLong("minTs");
                        activity.minSourceId = jsonObject.getJSONObject("body").getInt
                                ("minSourceId");

                        List<MomentEvent> eventList = new ArrayList<>();
                        // Walks the array from last to first, so eventList holds the events in
                        // reverse server order; entries A, B, C become C, B, A before filtering.
                        for (int i = events.length() - 1; i >= 0; i--) {
                            MomentEvent momentEvent = new MomentEvent();
                            JSONObject eventObject = events.getJSONObject(i);


                            // Each field is copied only when its key is present, and absent keys
                            // keep MomentEvent's defaults. comments and likes are re-parsed from
                            // their string form into fastjson arrays, and content into a fastjson
                            // object.
                            if (eventObject.has("comments")) {
                                momentEvent.comments = JSON.parseArray(eventObject.getString
                                        ("comments"));
                            }
                            if (eventObject.has("content")) {
                                momentEvent.content = JSON.parseObject(eventObject.getString
                                        ("content"));
                            }
                            if (eventObject.has("likes")) {
                                momentEvent.likes = JSON.parseArray(eventObject.getString
                                        ("likes"));
                            }
                            if (eventObject.has("opType")) {
                                // The server's opType is stored as status.
                                momentEvent.status = eventObject.getInt("opType");
                            }
                            if (eventObject.has("timeStamp")) {
                                momentEvent.timestamp = eventObject.getLong("timeStamp");
                            }
                            if (eventObject.has("userAccount")) {
                                momentEvent.userAccount = eventObject.getString("userAccount");
                            }
                            if (eventObject.has("uuid")) {
                                // The server's uuid is stored as momentId.
                                momentEvent.momentId = eventObject.getString("uuid");
                            }
                            eventList.add(momentEvent);
                        }

                        MomentEventProcessor.getInstance();
                        // The filtered list replaces the parsed one, so only what filterLatest
                        // returns reaches the adapter.
                        eventList = MomentEventProcessor.filterLatest(eventList);

                        activity.adapter.setData(1, eventList);
                        activity.adapter.notifyDataSetChanged();
                        break;
                    default:
                        Toast.makeText(activity, jsonObject.getString("msgString"), Toast
                                .LENGTH_SHORT).show();
                        break;
                }

            } catch (Exception e) {
                // Any JSON or runtime error, such as a missing body, events, minTs or minSourceId,
                // ends here and only prints a stack trace.
                e.printStackTrace();
            }

        }
    }
}
