/*
 * Gathers the account requests and the local state they leave behind. Login and logout build a
 * JSONObject and post it on a new thread through HttpPostTask; permissions, friend applies, user
 * info and moments events go through HttpClient2 with a string body. Results land in private
 * SharedPreferences: Demo for the profile and stream type, apply for the friend-apply count, and
 * sfimPermission for permission switches. The static context field must be set before login,
 * logout, fetchPermissions or showToast, which read it instead of AppContext.context.
 */
package com.ixvelor.sfim.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.Toast;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;

import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.common.http.HttpClient2.ResponseCallback;
import com.ixvelor.sfim.common.util.net.NetUtils;
import com.ixvelor.sfim.xcbean.UserInfo;

public final class UserService {
	/**
	 * Read when a request is built and again when its reply arrives, so both sides must see the
	 * same value; when true, bodies pass through CryptoUtil and "AES" is appended to the URL.
	 */
	public static boolean useAes = true;
	
    /**
     * Shared by every HttpPostTask thread; each run sets its connect and read timeouts to 5000 ms
     * again before executing.
     */
    static DefaultHttpClient httpClient = new DefaultHttpClient();
    
    /**
     * Returns at once with onFailure(-1) when there is no network, so -1 is a local code, never a
     * server msgCode. Otherwise the result arrives later on a background thread through
     * LoginCallbackAdapter.
     */
    public static void login(String account, String password, LoginCallback callback) {
        if (!NetUtils.isNetworkAvailable(context)) {
        	callback.onFailure(-1);
        	return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("account", account);
            json.put("password", password);
            json.put("loginWay", 1);
            json.put("ip", getLocalIp());
            json.put("machine", Build.MANUFACTURER);
            json.put("mac", NetUtils.getMacAddress(context));
            String url = "http://203.0.113.10:9081/sfplat/services/http/remote/login";
    		if (useAes) url += "AES";
    		postAsync(url, json, new LoginCallbackAdapter(callback));
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onException(e);
        }
	}
    
    /**
     * The callback is reached only for the no-network case (-1) and for JSON building errors; the
     * server reply goes to EmptyResultHandler.
     */
    public static void logout(String account, String password, PermissionCallback callback) {
        if (!NetUtils.isNetworkAvailable(context)) {
        	callback.onFailure(-1);
        	return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("account", account);
            json.put("password", password);
            json.put("loginWay", 1);
            json.put("ip", getLocalIp());
            json.put("machine", Build.MANUFACTURER);
            json.put("mac", NetUtils.getMacAddress(context));
            String url = "http://203.0.113.10:9081/sfplat/services/http/remote/logout";
    		if (useAes) url += "AES";
    		postAsync(url, json, new EmptyResultHandler());
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onException(e);
        }
	}
	
	/**
	 * Without network it returns silently and the callback is never invoked. The body is a
	 * JSON-like string with the current user's account inserted as stored.
	 */
	public static void fetchPermissions(PermissionCallback callback) {
		boolean hasNetwork = NetUtils.isNetworkAvailable(context);
        if (hasNetwork) {
            StringBuffer url = new StringBuffer("http://203.0.113.10:9081/sfplat/services/http/remote/getUserPermissions");
            String json = "{userAccount: '"+ getCurrentUser().account +"',loginWay: 1}";
            if (useAes) {
                json = CryptoUtil.encrypt(json);
                url.append("AES");
            }
    		HttpClient2.getInstance().post(url.toString(), null, json, new PermissionResponseHandler(callback));
        }
	}	
	
	/**
	 * There is no network check here; storing the count and broadcasting it is left to
	 * FriendApplyResponseHandler.
	 */
	public static void fetchFriendApplies() {
		StringBuffer url = new StringBuffer("http://203.0.113.10:9081/sfplat/services/http/remote/getFriendApplyNotify");
        String json = "{userAccount: '"+ getCurrentUser().account +"',}";
        if (useAes) {
            json = CryptoUtil.encrypt(json);
            url.append("AES");
        }
		HttpClient2.getInstance().post(url.toString(), null, json, new FriendApplyResponseHandler());
	}

	// 请求用户资料，按配置对请求体加密
	public static void fetchUserInfo(String account, ResponseCallback callback) {
		StringBuffer url = new StringBuffer("http://203.0.113.10:9081/platform/services/http/remote/getUserInfo");
		// The account goes through escapeQuoted because it sits inside single quotes; the user id
		// comes from getCurrentUser and is 0 when nothing is stored.
		String body = "{userId: " + getCurrentUser().id + ",account: '" + escapeQuoted(account) + "',loginWay: '1'}";
		if (useAes) {
			url.append("AES");
			body = CryptoUtil.encrypt(body);
		}
		HttpClient2.getInstance().post(url.toString(), null, body, callback);
	}

	// 转义单引号字符串中的反斜杠和单引号
	private static String escapeQuoted(String value) {
		// A null account stays null, so the concatenated body then holds the text null inside the
		// quotes.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
		// not doubled again: O'Neil becomes O\'Neil and a\b becomes a\\b.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}
	
	/**
	 * Always encrypts and posts to an AES endpoint, whatever useAes holds. A null account asks for
	 * followed events; otherwise the account is added and the self-events endpoint is used. With
	 * type 1, ts 0, sourceId 0 and a null account the plain body is {"userAccount":
	 * "<current>","type":1,"ts":0,"sourceId":0,"count": 15}.
	 */
	public static void loadEvents(String account, int type, long ts, int sourceId, ResponseCallback callback) {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("{\"userAccount\": \""+ getCurrentUser().account +"\",");
		buffer.append("\"type\":"+type+",");
		
		String url;
		if (account == null) {
			url = "http://203.0.113.10:9183/moments/services/EventServices/getFollowEventsAES";
		} else {
			url = "http://203.0.113.10:9183/moments/services/EventServices/getSelfEventsByTimeAES";
			buffer.append("\"account\": \""+account+"\",");
		}
		buffer.append("\"ts\":"+ts+",");
		buffer.append("\"sourceId\":"+sourceId+",");
		// The page size is fixed at 15 and this append closes the object, so any new field must be
		// appended before it.
		buffer.append("\"count\": 15}");
		
		String json = CryptoUtil.encrypt(buffer.toString());
		HttpClient2.getInstance().post(url, null, json, callback);
	}
	
	public static void addComment(String content, ResponseCallback callback) {
		// The content must already be the complete request text; it is encrypted as given,
		// whatever useAes holds.
		HttpClient2.getInstance().post("http://203.0.113.10:9183/moments/services/EventServices/addCommentAES", null, CryptoUtil.encrypt(content), callback);
	}
	
	/**
	 * Written to the Demo file; getStreamType falls back to 3 when it was never set.
	 */
	public static void setStreamType(int streamType) {
		Context context = AppContext.context;
        SharedPreferences sp = context.getSharedPreferences("Demo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("streamType", streamType);
        editor.commit();
	}
	
	/**
	 * Builds a fresh UserInfo from the Demo preferences on each call, so changes to the returned
	 * object are not saved. Missing keys give empty strings, gender 2 and zeros. Values go into
	 * the same constructor positions LoginCallbackAdapter fills, with id, parentId and post in the
	 * slots it fills from userId, deptId and signature.
	 */
	public static UserInfo getCurrentUser() {
		Context context = AppContext.context;
        SharedPreferences sp = context.getSharedPreferences("Demo", Context.MODE_PRIVATE);
        
		UserInfo user = new UserInfo(
            sp.getString("account", ""),
            sp.getString("birthday", ""),
            sp.getString("email", ""),
            sp.getInt("gender", 2),
            sp.getInt("id", 0),
            sp.getString("imgUrl", ""),
            sp.getInt("isDeleted", 0),
            sp.getString("mobile", ""),
            sp.getString("name", ""),
            sp.getInt("parentId", 0),
            sp.getString("pinyin", ""),
            sp.getString("post", ""),
            sp.getString("telephone", ""),
            sp.getString("token", ""),
            sp.getString("deptName", "")
		);
		user.companyId = sp.getInt("companyId", 0);
		user.companyName = sp.getString("companyName", "");
		return user;
	}
	
	/**
	 * Returns an empty string when no password is stored under psd.
	 */
	public static String getPassword() {
	    Context context = AppContext.context;
        SharedPreferences sp = context.getSharedPreferences("Demo", Context.MODE_PRIVATE);
        return sp.getString("psd", "");
	}
	
	public static int getStreamType() {
	    Context context = AppContext.context;
        SharedPreferences sp = context.getSharedPreferences("Demo", Context.MODE_PRIVATE);
	    return sp.getInt("streamType", 3);
	}

	// Intentionally empty.
	public static void noop() {
	}
	
	/**
	 * Returns the first non-loopback IPv4 address in interface enumeration order, or an empty
	 * string when there is none or enumeration throws.
	 */
	private static String getLocalIp() {
		try {
		    Iterator<NetworkInterface> en = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
		    while (en.hasNext()) {
		        NetworkInterface intf = en.next();
		        Iterator<InetAddress> enumIpAddr = Collections.list(intf.getInetAddresses()).iterator();
		        while (enumIpAddr.hasNext()) {
		            InetAddress inetAddress = enumIpAddr.next();
		            if (!inetAddress.isLoopbackAddress()) {
		                String ipAddress = inetAddress.getHostAddress().toUpperCase();
		                if (InetAddressUtils.isIPv4Address(ipAddress)) {
		                    return ipAddress;
		                }
		            }
		        }
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return "";
	}
    
    public static void setUserApply(int count) {
    	SharedPreferences.Editor editor = AppContext.context.getSharedPreferences("apply", Context.MODE_PRIVATE).edit();
        editor.putInt("userApply", count);
        editor.commit();
    }
    
    /**
     * A missing key or a negative stored value both read as 0.
     */
    public static int getUserApply() {
    	int count = AppContext.context.getSharedPreferences("apply", Context.MODE_PRIVATE).getInt("userApply", 0);
        return count > 0 ? count : 0;
    }
    
    /**
     * Clears the whole apply file, which the code here writes only the userApply count into.
     */
    public static void clearUserApply() {
    	SharedPreferences.Editor editor = AppContext.context.getSharedPreferences("apply", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }
    
    /**
     * Merges into the existing switches: names not in the array keep their old values, and a
     * repeated name keeps its last switchType. A JSONException stops the loop before commit, so a
     * partly read array writes nothing.
     */
    public static void savePermissions(JSONArray permissions) {
    	try {
	    	SharedPreferences sp = AppContext.context.getSharedPreferences("sfimPermission", Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = sp.edit();
	    	for (int i = 0; i < permissions.length(); i++) {
	    		JSONObject permission = permissions.getJSONObject(i);
	    		editor.putInt(permission.getString("name"), permission.getInt("switchType"));
	    	}
			editor.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    public static void clearPermissions() {
    	SharedPreferences sp = AppContext.context.getSharedPreferences("sfimPermission", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
    }
	
	/**
	 * True only for a stored value of exactly 1; a missing name or a switchType of 2 gives false.
	 */
	public static boolean hasPermission(String name) {
		return AppContext.context.getSharedPreferences("sfimPermission", Context.MODE_PRIVATE).getInt(name , 0) == 1;
	}
	
	public static void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
	
    public static Context context;
    
    /**
     * Starts a new thread for each call, with no pool or cancellation, so the handler always runs
     * off the caller's thread.
     */
    private static void postAsync(String url, JSONObject json, PermissionCallback handler) {
		new Thread(new HttpPostTask(url, json, handler)).start();
    }
}
