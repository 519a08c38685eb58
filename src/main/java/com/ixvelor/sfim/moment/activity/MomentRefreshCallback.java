/*
 * Handles the reply to a moment list load tied to a BGARefreshLayout. On msgCode 200 with an
 * events array, it parses each entry into a MomentEvent and stores the page's minTs and
 * minSourceId on MomentActivity. It then filters the list with MomentEventProcessor.filterLatest
 * and hands it to the adapter with 2. Every reply ends the layout's load-more state, either
 * through the early return or through the finally block.
 */
package com.ixvelor.sfim.moment.activity;

import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.moment.entity.MomentEvent;
import com.ixvelor.sfim.moment.manager.MomentEventProcessor;
import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * moment refresh callback
 */
final class MomentRefreshCallback implements HttpClient2.ResponseCallback {

    final MomentActivity activity;
    /**
     * Layout whose load-more state must be ended once this reply is handled.
     */
    final BGARefreshLayout refreshLayout;

    MomentRefreshCallback(MomentActivity activity, BGARefreshLayout refreshLayout) {
        this.activity = activity;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onResponse(String response, int code, String msg) {
        // With no response nothing is parsed, but endLoadingMore still runs, so the loading
        // indicator does not stay on.
        if (response == null) {
            refreshLayout.endLoadingMore();
            return;
        }

        new StringBuilder("response: ").append(response).append("\ncode: ").append(code).append("\nerrorMsg").append(msg);
        UserService.noop();
        String content = CryptoUtil.decrypt(response);

        try {
            JSONObject jsonObject = new JSONObject(content);
            int msgCode = jsonObject.getInt("msgCode");
            switch (msgCode) {
                case 200:
                    JSONObject body = jsonObject.getJSONObject("body");
                    // A 200 reply without events changes nothing. minTs, minSourceId and the
                    // adapter keep their values, and only the loading state ends.
                    if (body.has("events")) {
                        JSONArray events = body.getJSONArray("events");
                        // jsonObject.getJSONObject("body") is the same object as body, so these
                        // read the paging values from the same place.
                        activity.minTs = jsonObject.getJSONObject("body").getLong("minTs");
                        activity.minSourceId = jsonObject.getJSONObject("body").getInt("minSourceId");

                        List<MomentEvent> eventList = new ArrayList<>();
                        // Unlike the followed-events load, entries keep server order here; A, B, C
                        // stay A, B, C before filtering.
                        for (int i = 0; i < events.length(); i++) {
                            MomentEvent momentEvent = new MomentEvent();
                            JSONObject eventObject = events.getJSONObject(i);


                            // Fields are copied only when present, with the same mapping as the
                            // followed-events load: opType to status, timeStamp to timestamp, uuid
                            // to momentId.
                            if (eventObject.has("comments")) {
                                momentEvent.comments = JSON.parseArray(eventObject.getString("comments"));
                            }
                            if (eventObject.has("content")) {
                                momentEvent.content = JSON.parseObject(eventObject.getString("content"));
                            }
                            if (eventObject.has("likes")) {
                                momentEvent.likes = JSON.parseArray(eventObject.getString("likes"));
                            }
                            if (eventObject.has("opType")) {
                                momentEvent.status = eventObject.getInt("opType");
                            }
                            if (eventObject.has("timeStamp")) {
                                momentEvent.timestamp = eventObject.getLong("timeStamp");
                            }
                            if (eventObject.has("userAccount")) {
                                momentEvent.userAccount = eventObject.getString("userAccount");
                            }
                            if (eventObject.has("uuid")) {
                                momentEvent.momentId = eventObject.getString("uuid");
                            }
                            eventList.add(momentEvent);
                        }

                        MomentEventProcessor.getInstance();
                        eventList = MomentEventProcessor.filterLatest(eventList);

                        // The filtered list goes to setData with 2, where the followed-events load
                        // passes 1.
                        activity.adapter.setData(2, eventList);
                        activity.adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    Toast.makeText(activity, jsonObject.getString("msgString"), Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception e) {
            // Parse errors are only printed, and the adapter keeps its earlier data.
            e.printStackTrace();
        } finally {
            // finally runs after success, an error toast or a caught exception alike, so each
            // non-null reply ends the load-more state once.
            refreshLayout.endLoadingMore();
        }
    }
}
