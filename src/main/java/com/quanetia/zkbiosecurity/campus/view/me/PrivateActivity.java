/*
 * Shows one of two policy pages in a WebView, chosen by the "private" string extra: "1" loads the
 * app policy page, and any other value, including a missing extra, loads the info page.
 */
package com.quanetia.zkbiosecurity.campus.view.me;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;

public class PrivateActivity extends BaseActivity {


    private WebView mWeb;

    @Override
    protected int bindLayout() {
        return R.layout.activity_private;
    }

    @Override
    protected void initView() {
        mWeb = (WebView) bindView(R.id.wb_view);
    }

    @Override
    protected void initData() {
        String webview = getIntent().getStringExtra("private");

        if ("1".equals(webview)) {
            mWeb.loadUrl("https://policy.vendor.example/policy/app");
        } else {
            mWeb.loadUrl("https://policy.vendor.example/policy/info");
        }
        // Loading the requested URL in the same view and returning true keeps link navigation
        // inside this WebView instead of passing it to another app.
        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void autoRefresh() {

    }
}
