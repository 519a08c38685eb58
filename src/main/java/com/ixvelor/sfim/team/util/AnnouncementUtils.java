/*
 * Reads and writes a team's announcements, which are kept as one JSON array string whose elements
 * carry id, creator, title, content and time. addAnnouncement appends at the end, so the last
 * element is the newest. parseAnnouncements walks the array backwards, so its list starts with the
 * newest, and getLatestAnnouncement just asks it for one item.
 */
package com.ixvelor.sfim.team.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.team.announce.Announcement;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 群公告工具类
 */
public final class AnnouncementUtils {

    /**
     * 获取最新一条公告
     *
     * @param value json字符串
     * @return 群公告对象
     */
    public static Announcement getLatestAnnouncement(String value) {
        // Empty input gives null, and a parse failure before the first item gives an empty list;
        // both end as null here.
        List<Announcement> announcements = parseAnnouncements(value, 1);
        if (announcements == null || announcements.isEmpty()) {
            return null;
        }

        return announcements.get(0);
    }

    public static String addAnnouncement(String announcements, String title, String content) {
        JSONArray ary = null;
        try {
            // Unparsable input is logged and replaced by a new array, so the new item is kept but
            // the old text is lost.
            ary = JSONArray.parseArray(announcements);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ary == null) {
            ary = new JSONArray();
        }

        JSONObject item = new JSONObject();
        item.put("id", UUID.randomUUID().toString());
        item.put("creator", UserService.getCurrentUser().account);
        item.put("title", title);
        item.put("content", content);
        item.put("time", System.currentTimeMillis());
        ary.add(item);

        return ary.toString();
    }

    /**
     * 解析群公告，返回群公告对象列表
     *
     * @param value json字符串
     * @param max   数量限制
     * @return 群公告集合
     */
    public static List<Announcement> parseAnnouncements(String value, int max) {
        // Empty input returns null rather than an empty list.
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        List<Announcement> list = new ArrayList<>();
        // Any exception while reading an element ends the loop, and the items added before it are
        // still returned.
        try {
            JSONArray ary = JSONArray.parseArray(value);
            // Starts at the last element and moves down, so for [a, b, c] with max 2 the result is
            // [c, b].
            int i = ary.size() - 1;
            int n = 0;
            while (i >= 0) {
                JSONObject item = ary.getJSONObject(i);
                String id = item.getString("id");
                String creator = item.getString("creator");
                String title = item.getString("title");
                long time = item.getLong("time");
                String content = item.getString("content");

                Announcement announcement = new Announcement(id, creator, title, time, content);
                list.add(announcement);

                ++n;
                // The limit is checked after the add, so a max of zero or less still yields one
                // item.
                if (n >= max) {
                    break;
                }

                --i;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}
