/*
 * Serializable moment record holding its author, content, likes and comments. like and unlike edit
 * the likes list for the current user, and ordering puts newer timestamps first.
 */
package com.ixvelor.sfim.moment.entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixvelor.sfim.account.UserService;

import java.io.Serializable;

public final class MomentEvent implements Serializable, Comparable {

	public String userAccount;
	
	public JSONObject content;
	
	public int status; // 状态，为 -1 的记录会被过滤掉
	
	public long timestamp;
	
	public JSONArray comments;
	
	public String momentId;
	
	public JSONArray likes;
	
	public final void like() {
		// Adds the current account at most once, and creates the list on the first like.
		if (likes == null) {
			likes = new JSONArray();
			likes.add(UserService.getCurrentUser().account);
		} else {
			if (!likes.contains(UserService.getCurrentUser().account)) {
				likes.add(UserService.getCurrentUser().account);
			}
		}
	}
			
	/**
	 * Removes the current user's account; does nothing when likes is null or does not hold it.
	 */
	public final void unlike() {
		if (likes != null) {
			likes.remove(UserService.getCurrentUser().account);
		}
	}
	
	@Override
	public final int compareTo(Object another) {
		// The arguments are swapped to get descending order: timestamps 5 and 9 compare as
		// Long.compare(9, 5) = 1, so the older one sorts after.
		return Long.compare(((MomentEvent) another).timestamp, timestamp);
	}

    @Override
    public final String toString() {
        return userAccount + "/" + momentId + "/" + content;
    }

}
