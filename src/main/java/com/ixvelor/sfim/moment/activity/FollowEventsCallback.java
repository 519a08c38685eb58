/*
 * Handles the server reply to a follow-events request: it decrypts the body, parses it as JSON
 * and, on msgCode 200, builds MomentEvent objects. These go through
 * MomentEventProcessor.filterLatest into section 1 of the activity's adapter, and minTs and
 * minSourceId are stored on the activity. The refresh spinner of the given BGARefreshLayout is
 * stopped once the reply is handled.
 */
package com.ixvelor.sfim.moment.activity;

import android.util.Log;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.moment.entity.MomentEvent;
import com.ixvelor.sfim.moment.manager.MomentEventProcessor;
import com.ixvelor.sfim.account.CryptoUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * refreshLayout.endRefreshing() runs on every path: directly when the body is null, and in finally otherwise.
 */
final class FollowEventsCallback implements HttpClient2.ResponseCallback {
    FollowEventsCallback(MomentActivity activity, BGARefreshLayout refreshLayout) {
        this.activity = activity;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public final void onResponse(String rsp, int responseCode, String error) {
        if (rsp == null) {
            refreshLayout.endRefreshing();
        } else {
            // The raw reply is decrypted before any JSON parsing; the decrypted text is what gets
            // parsed and logged.
            String rspStr = CryptoUtil.decrypt(rsp);
            try {
                JSONObject rspPara;
                // The labeled block lets the 200 path leave early with break parse while still
                // reaching finally, so endRefreshing runs.
                parse:
                {
                    int msgCode;
                    rspPara = new JSONObject(rspStr);
                    msgCode = rspPara.getInt("msgCode");
                    Log.e("getFollowEvents", rspStr);
                    // Any msgCode other than 200 shows the server's msgString as a short toast.
                    switch (msgCode) {
                        default:
                            Toast.makeText(activity, rspPara.getString("msgString"), Toast.LENGTH_SHORT).show();
                            break;

                        case 200:
                            // A body without "events" leaves minTs, minSourceId and the adapter
                            // untouched.
                            if (!rspPara.getJSONObject("body").has("events"))
                                break parse;
                            JSONArray followEvents = rspPara.getJSONObject("body").getJSONArray("events");
                            // If the body has events but lacks minTs or minSourceId, the getter
                            // throws, the catch prints it, and the adapter keeps its old data.
                            activity.minTs = rspPara.getJSONObject("body").getLong("minTs");
                            activity.minSourceId = rspPara.getJSONObject("body").getInt("minSourceId");
                            List followEvent = new ArrayList();
                            // Walks the array from the end, so the list holds the server's events
                            // in reverse: events [A, B, C] become [C, B, A] before filtering.
                            for (int index = followEvents.length() - 1; index >= 0; index--) {
                                MomentEvent event = new MomentEvent();
                                JSONObject eventPara = followEvents.getJSONObject(index);
                                // Each field is copied only when its key exists; missing keys
                                // leave MomentEvent's defaults. opType is stored in status and
                                // uuid in momentId.
                                if (eventPara.has("comments"))
                                    event.comments = com.alibaba.fastjson.JSON.parseArray(eventPara.getString("comments"));
                                if (eventPara.has("content"))
                                    event.content = com.alibaba.fastjson.JSON.parseObject(eventPara.getString("content"));
                                if (eventPara.has("likes"))
                                    event.likes = com.alibaba.fastjson.JSON.parseArray(eventPara.getString("likes"));
                                if (eventPara.has("opType"))
                                    event.status = eventPara.getInt("opType");
                                if (eventPara.has("timeStamp"))
                                    event.timestamp = eventPara.getLong("timeStamp");
                                if (eventPara.has("userAccount"))
                                    event.userAccount = eventPara.getString("userAccount");
                                if (eventPara.has("uuid"))
                                    event.momentId = eventPara.getString("uuid");
                                followEvent.add(event);
                            }

                            MomentEventProcessor.getInstance();
                            // The filtered list replaces the built one, so only filterLatest's
                            // output reaches the adapter.
                            followEvent = MomentEventProcessor.filterLatest(followEvent);
                            // setData alone does not redraw; notifyDataSetChanged makes the list
                            // show the new section 1.
                            activity.adapter.setData(1, followEvent);
                            activity.adapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                // Any parse or lookup failure is printed and swallowed, leaving the displayed
                // moments as they were.
                e.printStackTrace();
            } finally {
                refreshLayout.endRefreshing();
            }
        }
    }

    final MomentActivity activity;
    final BGARefreshLayout refreshLayout;
}
