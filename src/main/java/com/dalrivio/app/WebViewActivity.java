/*
 * Shows a given address in a WebView under a titled bar. startActivity puts the url and title into
 * the intent, and onCreate reads them back to set the title and load the page. The back area
 * finishes the activity.
 */
package com.dalrivio.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页浏览页面: 标题栏加一个打开给定地址的WebView
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The argument order is url, title, context, unlike the context-first starters in the other
     * activities.
     */
    public static void startActivity(String url, String title, Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setTitle(getIntent().getStringExtra("title"));
        findViewById(R.id.ll_image_back).setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.webView);
        // JavaScript is turned on before the page starts loading.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        // The back area is the only view registered with this listener, so any click closes the
        // page.
        finish();
    }
}
