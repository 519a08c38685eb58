/*
 * Handles the reply to a request for the followed-moments feed. The reply is decrypted with
 * CryptoUtil and its msgCode read. On 200, each entry of body.events becomes a MomentEvent, the
 * minTs and minSourceId cursor is stored on the FriendMoment activity, and the list is filtered
 * through MomentEventProcessor.filterLatest and handed to the adapter as data set 1. Any other
 * msgCode shows msgString as a toast. The layout's refresh indicator is ended on every path,
 * including parse errors.
 */
package com.ixvelor.sfim.moment.activity;

import android.util.Log;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.moment.entity.MomentEvent;
import com.ixvelor.sfim.moment.manager.MomentEventProcessor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class FriendMomentFollowResponse
        implements HttpClient2.ResponseCallback {
    FriendMomentFollowResponse(FriendMoment moment, BGARefreshLayout layout) {
        this.moment = moment;
        this.layout = layout;
    }

    public final void onResponse(String response, int code, String error) {
        // With no response, this returns right after calling endRefreshing, without touching the list.
        if (response == null) {
            this.layout.endRefreshing();
            return;
        }
        String body = CryptoUtil.decrypt(response);
        try {
            JSONObject jsons = new JSONObject(body);
            int status = jsons.getInt("msgCode");
            // The body is logged only after msgCode has been read, so a reply without msgCode is
            // never logged.
            Log.e("getFollowEvents", body);
            switch (status) {
                case 200:
                    if (!jsons.getJSONObject("body").has("events")) {
                        // A reply with no events key leaves the list and the cursor as they were;
                        // the finally block still ends the refresh.
                        return;
                    }

                    // Once events is present, minTs and minSourceId are required: a missing one
                    // throws and skips the list update.
                    JSONArray events = jsons.getJSONObject("body").getJSONArray("events");
                    // The paging cursor comes from minTs and minSourceId.
                    this.moment.minTs = jsons.getJSONObject("body").getLong("minTs");
                    this.moment.minSourceId = jsons.getJSONObject("body").getInt("minSourceId");
                    List<MomentEvent> momentEvents = new ArrayList<>();
                    // The array is walked from the end, so the list is built in reverse server
                    // order: events [A, B, C] become [C, B, A] before filtering.
                    for (int i = events.length() - 1; i >= 0; --i) {
                        MomentEvent momentEvent = new MomentEvent();
                        JSONObject event = events.getJSONObject(i);
                        // Every key is optional, and a missing one leaves that MomentEvent field
                        // at its default. comments, likes and content are parsed again with
                        // fastjson from their org.json string form.
                        if (event.has("comments")) {
                            momentEvent.comments = JSON.parseArray(event.getString("comments"));
                        }
                        if (event.has("content")) {
                            momentEvent.content = JSON.parseObject(event.getString("content"));
                        }
                        if (event.has("likes")) {
                            momentEvent.likes = JSON.parseArray(event.getString("likes"));
                        }
                        if (event.has("opType")) {
                            momentEvent.status = event.getInt("opType");
                        }
                        if (event.has("timeStamp")) {
                            momentEvent.timestamp = event.getLong("timeStamp");
                        }
                        if (event.has("userAccount")) {
                            momentEvent.userAccount = event.getString("userAccount");
                        }
                        if (event.has("uuid")) {
                            momentEvent.momentId = event.getString("uuid");
                        }
                        momentEvents.add(momentEvent);
                    }
                    momentEvents = MomentEventProcessor.getInstance().filterLatest(momentEvents);
                    // This reply passes 1 to setData, while the load-more reply passes 2.
                    this.moment.adapter.setData(1, momentEvents);
                    this.moment.adapter.notifyDataSetChanged();
                    return;

                default:
                    Toast.makeText(this.moment, jsons.getString("msgString"), Toast.LENGTH_SHORT).show();
                    return;
            }
        } catch (Exception e) {
            // Parse errors are printed and dropped, and the user sees no message.
            e.printStackTrace();
        } finally {
            this.layout.endRefreshing();
        }
    }

    final FriendMoment moment;
    final BGARefreshLayout layout;
}
