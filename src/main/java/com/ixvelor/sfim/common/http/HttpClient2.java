package com.ixvelor.sfim.common.http;

import android.os.Handler;
import android.os.Looper;

import com.ixvelor.sfim.common.executor.TaskExecutor;
import com.netease.nimlib.sdk.RequestCallback;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import org.json.JSONObject;

import java.io.File;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 异步HTTP POST：请求在后台执行，结果回到主线程
 */
public final class HttpClient2 {
    // The address the code names; the system property sfim.server.host points it elsewhere.
    private static final String SERVER_HOST = "203.0.113.10";

    private static HttpClient2 instance;

    public boolean initialized;
    public TaskExecutor executor;
    public ClientConnectionManager connManager;
    public HttpClient client;
    public Handler uiHandler;

    public interface ResponseCallback {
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
        return url.replace("://" + SERVER_HOST, "://" + host)
                .replaceFirst("^https://app(test)?\\.netease\\.im/", "http://" + host + ":8080/");
    }

    public void post(String url, Map<String, String> headers, String body, ResponseCallback callback) {
        execute(url, headers, body, callback);
    }

    private synchronized void init() {
        if (!initialized) {
            executor = new TaskExecutor("HTTP_TASK_EXECUTOR", new TaskExecutor.Config());
            client = new DefaultHttpClient();
            uiHandler = new Handler(Looper.getMainLooper());
            initialized = true;
        }
    }

    /**
     * 上传文件：以文件内容为请求体POST到文件服务的/upload，成功时在主线程以文件的URL回调onSuccess，
     * 服务返回错误码时onFailed(code)，请求异常时onException
     */
    public void uploadFile(final File file, final RequestCallback<String> callback) {
        init();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String url = null;
                Throwable error = null;
                try {
                    HttpPost post = new HttpPost(serverUrl("http://" + SERVER_HOST + ":8080/upload?name="
                            + URLEncoder.encode(file.getName(), "UTF-8")));
                    post.setEntity(new FileEntity(file, "application/octet-stream"));
                    HttpResponse httpResponse = client.execute(post);
                    code = httpResponse.getStatusLine().getStatusCode();
                    if (code == 200) {
                        JSONObject reply = new JSONObject(EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
                        code = reply.optInt("msgCode");
                        if (code == 200) {
                            url = reply.getJSONObject("body").getString("url");
                        }
                    }
                } catch (Exception e) {
                    code = -1;
                    error = e;
                }
                final int resultCode = code;
                final String resultUrl = url;
                final Throwable resultError = error;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultError != null) {
                            callback.onException(resultError);
                        } else if (resultUrl != null) {
                            callback.onSuccess(resultUrl);
                        } else {
                            callback.onFailed(resultCode);
                        }
                    }
                });
            }
        });
    }

    public void execute(final String url, final Map<String, String> headers, final String body,
                        final ResponseCallback callback) {
        init();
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
                    if (body != null) {
                        post.setEntity(new StringEntity(body, "UTF-8"));
                    }
                    HttpResponse httpResponse = client.execute(post);
                    code = httpResponse.getStatusLine().getStatusCode();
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
