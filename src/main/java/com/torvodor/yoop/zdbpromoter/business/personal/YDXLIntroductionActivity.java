/*
 * Loads a web page into a WebView under a Header title. By default both the title and the address
 * come from Intent extras, and subclasses override getPageTitle and getPageUrl to supply fixed
 * values. Both hooks are called during onCreate, so an override must not depend on state set
 * later.
 */
package com.torvodor.yoop.zdbpromoter.business.personal;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

/**
 * 网页介绍页面：标题栏显示 "title"，下方网页加载 "url"（公司介绍、用户协议、隐私协议）。
 */
public class YDXLIntroductionActivity extends BaseActivity {

    @ViewInject(R.id.ydxl_webview)
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ydxl_introduction);
        ViewUtils.inject(this);
        initUi();
    }

    private void initUi() {
        Header header = (Header) getSupportFragmentManager().findFragmentById(R.id.ydxl_header);
        header.initView();
        header.setTitle(getPageTitle());
        header.img_right.setVisibility(View.GONE);

        mWebView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本页打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getPageUrl());
    }

    /**
     * 标题，取自 "title"
     */
    protected String getPageTitle() {
        // Returns null when the Intent has no "title" extra.
        return getIntent().getStringExtra("title");
    }

    /**
     * 网页地址，取自 "url"
     */
    protected String getPageUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView releases its page and script state; the view must not be used
        // after this call.
        mWebView.destroy();
        super.onDestroy();
    }
}
