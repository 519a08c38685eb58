/*
 * Filters moments and their comments for the logged-in user. One shared instance caches the
 * current account and the contact store, and getInstance rebuilds it when the account changes.
 * filterLatest is static and uses neither, while filterVisible checks comment accounts against
 * both.
 */
package com.ixvelor.sfim.moment.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.data.AppDataManager;
import com.ixvelor.sfim.contact.ContactDao;
import com.ixvelor.sfim.contact.model.UserInfo;
import com.ixvelor.sfim.moment.entity.MomentEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MomentEventProcessor {

    private static MomentEventProcessor instance;

    private ContactDao contacts;
    private String account;

    /**
     * The account and the contacts are read here; getInstance makes a new one when another user
     * has logged in.
     */
    private MomentEventProcessor() {
        super();
        this.contacts = AppDataManager.getInstance().contactDao;
        this.account = UserService.getCurrentUser().account;
    }

    public static MomentEventProcessor getInstance() {
        // Compares the cached account with the current user's on every call, so a user switch
        // yields a fresh instance instead of one tied to the previous account.
        if (instance == null || !instance.account.equals(UserService.getCurrentUser().account)) {
            instance = new MomentEventProcessor();
        }
        return instance;
    }

    // 每个 momentId 只保留时间最新的一条，去掉状态为 -1 的记录后排序
    public static List<MomentEvent> filterLatest(List<MomentEvent> moments) {
        Map<String, MomentEvent> latest = new HashMap<String, MomentEvent>();
        MomentEvent moment;
        String momentId;
        for (int i = 0; i < moments.size(); i++) {
            moment = moments.get(i);
            momentId = moment.momentId;
            if (latest.containsKey(momentId)) {
                // The comparison is strict: for two records with the same momentId and timestamp,
                // the one met first is kept.
                if (latest.get(momentId).timestamp < moment.timestamp) {
                    latest.put(momentId, moment);
                }
            } else {
                latest.put(momentId, moment);
            }
        }
        // Status is checked only after the newest record is picked, so a moment whose newest
        // record is -1 is dropped even when its older records have another status.
        List<MomentEvent> result = new ArrayList<MomentEvent>(latest.values());
        final List<MomentEvent> shown = new ArrayList<MomentEvent>();
        for (MomentEvent m : result) {
            if (m.status != -1) {
                shown.add(m);
            }
        }
        // Uses MomentEvent.compareTo, so the newest timestamp comes first; the map gives no order
        // before this.
        Collections.sort(shown);
        return shown;
    }
    

    public final JSONArray filterVisible(JSONArray comments) {
        final JSONArray result = new JSONArray();
        // Null or empty input gives an empty array.
        if (comments != null && comments.size() > 0) {
	        int size = comments.size();
	        JSONObject comment;
	        String posterAccount;
	        String atAccount;
	        UserInfo poster;
	        UserInfo at;
	        for (int i = 0; i < size; i++) {
	        	comment = comments.getJSONObject(i);
	        	posterAccount = comment.getString("account");
	            atAccount = comment.getString("atAccount");
	            // Looked up before either branch because both apply the same @ rule: either there
	            // is no @ account, or the @ target is a contact with relation 1.
	            at = contacts.findBuddy(atAccount); // 获取@用户
	        	// The viewer's own comments skip the poster check, while others' comments need the
	        	// poster found in contacts with relation 1. So a friend's comment that @s someone
	        	// not in contacts is left out.
	        	if (posterAccount.equals(account)) {
	        		if (TextUtils.isEmpty(atAccount)) {
	                    result.add(comment);
	                } else {
	                    if (at != null) {
	                        if (at.relation == 1) {
	                            result.add(comment);
	                        }
	                    }
	                }
	        	} else {
	        		poster = contacts.findBuddy(posterAccount);
		            if (poster != null && poster.relation == 1) {
		                if (TextUtils.isEmpty(atAccount)) {
		                    result.add(comment);
		                } else {
		                    if (at != null) {
		                        if (at.relation == 1) {
		                            result.add(comment);
		                        }
		                    }
		                }
		            }
	        	}
	        }
        }
        return result;
    }

	
}
