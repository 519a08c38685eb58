package com.ixvelor.sfim.notice.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.common.http.HttpClient2;

/**
 * 网页：在WebView中打开"url"，标题为"title"
 */
public class WebViewActivity extends TActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(HttpClient2.serverUrl(getIntent().getStringExtra("url")));
    }
}
