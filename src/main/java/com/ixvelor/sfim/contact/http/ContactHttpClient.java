/*
 * Fetches the current user's friend list and other users' profiles over HTTP and hands the results
 * back through Callback. The constructor sets up the shared HttpClient2 once. getFriends throttles
 * repeated calls through lastRequestTimes and passes the reply to FriendsCallback. getUserInfo
 * checks the cached access token, clears it when it has expired, and routes the request through
 * TokenRetryCallback to UserInfoCallback. The response callbacks write back into this object: on
 * server errors they clear the token and lift the throttle.
 */
package com.ixvelor.sfim.contact.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.executor.TaskExecutor;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.common.util.time.TimeFormatter;
import com.ixvelor.sfim.config.AppEnvironment;
import com.ixvelor.sfim.config.EnvironmentTypes;
import com.ixvelor.sfim.contact.model.UserInfo;

import java.util.List;
import java.util.Map;

import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 用户账号信息查询类。
 */
public final class ContactHttpClient {

    private static ContactHttpClient instance;
    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized ContactHttpClient getInstance() {
        if (instance == null) {
            instance = new ContactHttpClient();
        }
        
        return instance;
    }
    
    private ContactHttpClient() {
        // 首次使用时初始化共享的HTTP客户端
        HttpClient2 httpClient = HttpClient2.getInstance();
        // HttpClient2 is shared, and the initialized flag makes this setup run only once per
        // process.
        if (!httpClient.initialized) {
            httpClient.executor = new TaskExecutor("NIM_HTTP_TASK_EXECUTOR", new TaskExecutor.Config());
            BasicHttpParams params = new BasicHttpParams();
            // The pool allows 10 connections in total and 10 per route. A request waits up to 2000
            // ms for a pooled connection, 2000 ms to connect and 6000 ms for socket reads.
            ConnManagerParams.setMaxTotalConnections(params, 10);
            ConnManagerParams.setTimeout(params, 2000L);
            ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(10));
            HttpConnectionParams.setConnectionTimeout(params, 2000);
            HttpConnectionParams.setSoTimeout(params, 6000);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            httpClient.connManager = new ThreadSafeClientConnManager(params, registry);
            httpClient.client = new DefaultHttpClient(httpClient.connManager, params);
            httpClient.uiHandler = new Handler(AppContext.context.getMainLooper());
            httpClient.initialized = true;
        }
    }

    /**
     * Cached token state, mirrored in the HTTP_CONFIG preferences. tokenExpires is a lifetime in
     * seconds counted from tokenUpdateTime.
     */
    private String token;
    private long tokenExpires;
    private long tokenUpdateTime;
    public String appKey;

    static final int REQUEST_KEY_FRIENDS = 0;

    // 5s内的重复请求视为频繁请求
    private final int requestIntervalMillis = 5 * 1000;
    private final int requestKey = REQUEST_KEY_FRIENDS;
    /**
     * Time of the last request in milliseconds, per request key. It is package-visible so the
     * response callbacks can remove the friends entry after an error.
     */
    Map<Integer, Long> lastRequestTimes = new ArrayMap<>();

    /**
     * Storage is read only while token is null, so the first call after clearToken reads TOKEN and
     * both times back from storage.
     */
    private String loadToken() {
        if (token == null) {
            SharedPreferences sp = AppContext.context.getSharedPreferences("HTTP_CONFIG", Context.MODE_PRIVATE);
            token = sp.getString("TOKEN", null);
            tokenExpires = sp.getLong("TOKEN_EXPIRES", 0);
            tokenUpdateTime = sp.getLong("TOKEN_UPDATE_TIME_SECOND", 0);
        }
        return token;
    }

    /**
     * The update time is set to now while the expiry stays 0, so getUserInfo treats the token as
     * invalid until new values are stored.
     */
    public final void clearToken() {
        token = null;
        tokenExpires = 0;
        tokenUpdateTime = 0;
        SharedPreferences.Editor edit = AppContext.context.getSharedPreferences("HTTP_CONFIG", Context.MODE_PRIVATE).edit();
        edit.putString("TOKEN", token);
        edit.putLong("TOKEN_EXPIRES", 0);
        long current = TimeFormatter.currentTimeSecond();
        edit.putLong("TOKEN_UPDATE_TIME_SECOND", current);
        edit.commit();
        tokenUpdateTime = current;
    }

    /**
     * Caller headers are added last and so can override Content-Type or access-token. An empty
     * token leaves the access-token header out.
     */
    final Map<String, String> buildHeaders(boolean withToken, Map<String, String> headers) {
        Map<String, String> map = new ArrayMap<>();
        map.put("Content-Type", "application/json");
        if (withToken) {
            String token = loadToken();
            if (!TextUtils.isEmpty(token)) {
                map.put("access-token", token);
            }
        }

        if (headers != null && !headers.isEmpty()) {
            map.putAll(headers);
        }

        return map;
    }

    /**
     * @param callback 异步回调
     */
    public final void getFriends(final Callback<List<UserInfo>> callback) {
        // The first call only records its time. Each later call is compared with the previous
        // call, limited or not, and then overwrites that time. Calls at 0, 3000 and 6000 ms each
        // have a delta of 3000, so both later calls are limited.
        boolean isLimit = false;
        if (lastRequestTimes.get(requestKey) == null) {
            lastRequestTimes.put(requestKey, System.currentTimeMillis());
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            long delta = currentTimeMillis - lastRequestTimes.get(requestKey);
            if (delta <= requestIntervalMillis) {
                isLimit = true;
                Log.i("ContactHttpClient", "limit frequence: request key ="+requestKey+
                        ",delta time ="+delta);
            }
            lastRequestTimes.put(requestKey, currentTimeMillis);
        }

        // 最小时间间隔内的重复请求仅延时返回空结果
        if (isLimit) {
            // A limited call still answers on the main thread after 500 ms, but with
            // onSuccess(null) instead of a list.
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedSuccessTask(this, callback), 500);
        } else {
            try {
            	String url;
            	// useAes selects both the AES endpoint and body encryption. FriendsCallback
            	// decrypts the reply under the same flag.
            	if(UserService.useAes){
            		url = "http://203.0.113.10:9081/sfplat/services/http/remote/getFriends" + "AES";
            	}else{
            		url = "http://203.0.113.10:9081/sfplat/services/http/remote/getFriends";
            	}
        		String restBody = "{userAccount: '"+UserService.getCurrentUser().account+"'}";
            	if(UserService.useAes){
            		restBody = CryptoUtil.encrypt(restBody);
            	}
        		HttpClient2.getInstance().execute(url, null, restBody, new FriendsCallback(this, callback));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void getUserInfo(List<String> idList, final Callback<List<UserInfo>> callback) {
        String url = AppEnvironment.current == EnvironmentTypes.EnvType.TEST ? "https://apptest.netease.im/api/" : "https://app.netease.im/api/";
        url+= "getUserInfo";
        JSONArray uidArray = new JSONArray();
        for (String uid : idList) {
            JSONObject object = new JSONObject();
            object.put("uid", uid);
            uidArray.add(object);
        }

        // For ids a and b the body is [{"uid":"a"},{"uid":"b"}]. An empty idList sends [].
        String body = uidArray.toString();
        JSONObject json = new JSONObject();
        json.put("uid", body);
        HttpClient2.ResponseCallback responseCallback = new UserInfoCallback(this, callback);

        // loadToken has to run first because it fills the token fields. A token updated at second
        // 1000 with an expiry of 3600 counts as expired from second 4600 onward. A missing token,
        // or either field at 0, counts as expired.
        boolean expired = true;
        loadToken();
        boolean validToken = !TextUtils.isEmpty(token) && tokenExpires != 0 && tokenUpdateTime != 0;
        if (!validToken) {
            expired = true;
        } else {
            expired = TimeFormatter.currentTimeSecond() - tokenUpdateTime >= tokenExpires;
        }

        if (expired) {
            clearToken();
        }

        if (!expired) {
            HttpClient2.getInstance().execute(url, buildHeaders(true, null), body, responseCallback);
        } else {
            if (TextUtils.isEmpty(appKey)) {
                appKey = UserService.getCurrentUser().token;
            }
            // Calling onSuccess directly sends the request at once, with headers built from
            // whatever token loadToken finds at that moment.
            new TokenRetryCallback(this, url, body, responseCallback).onSuccess(null);
        }
    }
      
}
