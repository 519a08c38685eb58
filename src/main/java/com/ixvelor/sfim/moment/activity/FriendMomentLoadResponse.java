/*
 * Handles the reply to a load-more request for the moments feed. A null reply only ends the
 * loading-more indicator. Otherwise the reply is decrypted, and on msgCode 200 each body.events
 * entry becomes a MomentEvent in server order. The activity's minTs and minSourceId cursor is
 * replaced, and the list, filtered by MomentEventProcessor.filterLatest, goes to the adapter as
 * data set 2. Other codes show msgString as a toast. For any non-null reply, the finally block
 * ends the indicator, errors included.
 */
package com.ixvelor.sfim.moment.activity;

import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.moment.entity.MomentEvent;
import com.ixvelor.sfim.moment.manager.MomentEventProcessor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class FriendMomentLoadResponse
        implements HttpClient2.ResponseCallback {
    FriendMomentLoadResponse(FriendMoment moment, BGARefreshLayout layout) {
        this.moment = moment;
        this.layout = layout;
    }

    public final void onResponse(String data, int status, String errorMsg) {
        // With no data, only endLoadingMore is called and nothing else changes.
        if (data == null) {
            this.layout.endLoadingMore();
        } else {
            new StringBuilder("response: ").append(data).append("\ncode: ").append(status).append("\nerrorMsg").append(errorMsg);
            UserService.noop();
            String body = CryptoUtil.decrypt(data);
            try {
                JSONObject jsons = new JSONObject(body);

                int statusInt = jsons.getInt("msgCode");
                switch (statusInt) {
                    case 200:
                        // A 200 reply with no body object throws here and is caught below, so the
                        // list stays unchanged.
                        JSONObject bodys = jsons.getJSONObject("body");
                        if (bodys.has("events")) {
                            JSONArray events = bodys.getJSONArray("events");
                            // The cursor is overwritten before any event is parsed, so a failure
                            // inside the loop leaves the new cursor with no new rows.
                            this.moment.minTs = jsons.getJSONObject("body").getLong("minTs");
                            this.moment.minSourceId = jsons.getJSONObject("body").getInt("minSourceId");
                            List<MomentEvent> momentEvents = new ArrayList<>();
                            // Unlike the follow reply, this loop runs forward and keeps the
                            // server's order.
                            for (int i = 0; i < events.length(); ++i) {
                                MomentEvent momentEvent = new MomentEvent();
                                JSONObject event = events.getJSONObject(i);
                                // Keys are optional per event, and absent ones leave that
                                // MomentEvent field unset. comments, likes and content are read
                                // again by fastjson from their string form.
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
                            List<MomentEvent> targetList = MomentEventProcessor.getInstance().filterLatest(momentEvents);
                            // Data set 2 is passed here, while the follow reply passes 1;
                            // notifyDataSetChanged then redraws the list.
                            this.moment.adapter.setData(2, targetList);
                            this.moment.adapter.notifyDataSetChanged();
                        }
                        break;

                    default:
                        Toast.makeText(this.moment, jsons.getString("msgString"), Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (Exception e) {
                // Any JSON or parse error is printed and swallowed, with no toast.
                e.printStackTrace();
            } finally {
                this.layout.endLoadingMore();
            }
        }
    }

    final FriendMoment moment;

    final BGARefreshLayout layout;
}
