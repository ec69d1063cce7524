/*
 * Opens one page inside the app. onCreate binds views through ButterKnife, then init sets the
 * title and configures the WebView before loading. This puts JavaScript, DOM storage and both
 * clients in place for the very first request. The WebView is destroyed when the activity ends.
 */
package com.sm.healthkit;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sm.view.BaseActivity;
import com.sm.view.TitleBarView;

/**
 * 应用内浏览器：标题栏显示 extra "title"，WebView 打开 extra "url"，顶部进度条显示加载进度。
 */
public class BrowserActivity extends BaseActivity {
    @BindView(R.id.progressBar1)
    ProgressBar progressBar;
    @BindView(R.id.webview1)
    WebView webView;
    @BindView(R.id.tb_view)
    TitleBarView titleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        // A missing title shows empty text rather than null.
        titleBarView.setMidText(title == null ? "" : title);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 链接在本页内打开
        webView.setWebViewClient(new WebViewClient());
        // The chrome client drives the progress bar, which appears while loading and hides on
        // completion.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Example: at 60 the bar shows 60 and stays visible; at 100 it hides.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.loadUrl(url);
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown continues.
        webView.destroy();
        super.onDestroy();
    }
}
