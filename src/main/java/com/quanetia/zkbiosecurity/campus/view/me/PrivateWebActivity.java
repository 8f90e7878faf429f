/*
 * Shows a policy page in a WebView chosen by the "privateWeb" string extra: "1" loads the app
 * policy page and "2" the info page. Any other value, or no extra at all, loads nothing and the
 * view stays blank.
 */
package com.quanetia.zkbiosecurity.campus.view.me;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;

public class PrivateWebActivity extends BaseActivity {


    private WebView mWeb;

    @Override
    protected int bindLayout() {
        return R.layout.activity_private_web;
    }

    @Override
    protected void initView() {
        mWeb=(WebView) bindView(R.id.private_web_view);

    }

    @Override
    protected void initData() {
        String webview = getIntent().getStringExtra("privateWeb");

        if("1".equals(webview)){
            mWeb.loadUrl("https://policy.vendor.example/policy/app");
        }
        if("2".equals(webview)){
            mWeb.loadUrl("https://policy.vendor.example/policy/info");
        }
      // Loading each clicked URL in the same view and returning true keeps navigation inside this
      // WebView rather than handing it to another app.
      mWeb.setWebViewClient(new WebViewClient(){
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
