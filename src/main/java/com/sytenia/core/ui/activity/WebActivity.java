/*
 * Shows a page title and loads a web address, both read from the launching intent's "title" and
 * "url" extras.
 */
package com.sytenia.core.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sytenia.gromore.R;

/**
 * 网页浏览页：显示 title，加载 url
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        TextView titleView = findViewById(R.id.tv_web_title);
        titleView.setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.wv_web_content);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // passing it to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
