/*
 * Sends POST requests with a string or file body on a private single-thread executor, and delivers
 * each outcome to a ResponseCallback on the main thread. The executor, Apache client and Handler
 * are created together on the first send. Every URL goes through serverUrl when its request runs,
 * so one system property can redirect all requests, uploads included. uploadFile parses the
 * server's JSON reply into RequestCallback calls.
 */
package com.ixvelor.sfim.common.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvelor.sfim.common.executor.TaskExecutor;
import com.netease.nimlib.sdk.RequestCallback;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 异步HTTP POST：请求在后台执行，结果回到主线程
 */
public final class HttpClient2 {
    // The server's default address; the system property sfim.server.host points requests elsewhere.
    private static final String SERVER_HOST = "203.0.113.10";

    private static HttpClient2 instance;

    /**
     * Set by send once the fields below exist; they stay null until the first request.
     */
    public boolean initialized;
    public TaskExecutor executor;
    public ClientConnectionManager connManager;
    public HttpClient client;
    public Handler uiHandler;

    public interface ResponseCallback {
        /**
         * On HTTP 200, response is the body and code is 0. Otherwise response is null, and code is
         * either the HTTP status with the body as errorMsg or -1 with the exception text.
         */
        void onResponse(String response, int code, String errorMsg);
    }

    public static synchronized HttpClient2 getInstance() {
        if (instance == null) {
            instance = new HttpClient2();
        }
        return instance;
    }

    /**
     * Applies sfim.server.host to a URL on the server's address or on the second API host (whose
     * https://app.netease.im/ maps to http://host:8080/).
     */
    public static String serverUrl(String url) {
        String host = System.getProperty("sfim.server.host", SERVER_HOST);
        if (host.equals(SERVER_HOST)) {
            return url;
        }
        // Example: with the property set to h, a URL on the default host keeps its scheme and path
        // and only swaps its host; the other API host becomes plain HTTP on h, port 8080, with the
        // same path.
        return url.replace("://" + SERVER_HOST, "://" + host)
                .replaceFirst("^https://app(test)?\\.netease\\.im/", "http://" + host + ":8080/");
    }

    public void post(String url, Map<String, String> headers, String body, ResponseCallback callback) {
        execute(url, headers, body, callback);
    }

    /**
     * 上传文件：POST文件内容到 http://203.0.113.10:8080/upload?name=文件名，应答 {"msgCode":200,"body":{"url":...}}；
     * 成功时回调onSuccess(文件的url)，在主线程
     */
    public void uploadFile(final File file, final RequestCallback callback) {
        final ResponseCallback result = new ResponseCallback() {
            @Override
            public void onResponse(String response, int code, String errorMsg) {
                // A failed POST leaves response null, so parsing or reading it fails and the catch
                // reports onException; a reply without body or url ends the same way.
                try {
                    JSONObject json = JSON.parseObject(response);
                    // Any msgCode other than 200 goes to onFailed as the failure code.
                    if (json.getIntValue("msgCode") == 200) {
                        callback.onSuccess(json.getJSONObject("body").getString("url"));
                    } else {
                        callback.onFailed(json.getIntValue("msgCode"));
                    }
                } catch (Exception e) {
                    callback.onException(e);
                }
            }
        };
        try {
            // The file name is URL-encoded as UTF-8, and serverUrl later applies any host override
            // to this URL.
            String url = "http://" + SERVER_HOST + ":8080/upload?name=" + URLEncoder.encode(file.getName(), "UTF-8");
            send(url, null, new FileEntity(file, "application/octet-stream"), result);
        } catch (Exception e) {
            // Only setup failures land here, and they are reported on the calling thread rather
            // than the main thread.
            callback.onException(e);
        }
    }

    public void execute(String url, Map<String, String> headers, String body, ResponseCallback callback) {
        // A null body sends a POST with no entity.
        send(url, headers, body == null ? null : new StringEntity(body, "UTF-8"), callback);
    }

    private synchronized void send(final String url, final Map<String, String> headers, final HttpEntity body,
                                   final ResponseCallback callback) {
        // Happens inside the synchronized method, so concurrent first calls still build only one
        // executor and client.
        if (!initialized) {
            executor = new TaskExecutor("HTTP_TASK_EXECUTOR", new TaskExecutor.Config());
            client = new DefaultHttpClient();
            uiHandler = new Handler(Looper.getMainLooper());
            initialized = true;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String response = null;
                int code;
                String errorMsg = null;
                try {
                    HttpPost post = new HttpPost(serverUrl(url));
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            post.addHeader(header.getKey(), header.getValue());
                        }
                    }
                    post.setEntity(body);
                    HttpResponse httpResponse = client.execute(post);
                    code = httpResponse.getStatusLine().getStatusCode();
                    // The body is read as UTF-8 for every status, so a failure can carry it as
                    // errorMsg.
                    String text = httpResponse.getEntity() == null ? null : EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                    if (code == 200) {
                        response = text;
                        code = 0;
                    } else {
                        errorMsg = text;
                    }
                } catch (Exception e) {
                    code = -1;
                    errorMsg = e.toString();
                }
                final String result = response;
                final int resultCode = code;
                final String resultError = errorMsg;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(result, resultCode, resultError);
                    }
                });
            }
        });
    }
}
