/*
 * Shows the installed app version on an about page, asks the server whether a newer release exists
 * for this build's channel, and opens the privacy and user-agreement pages. initData fills the
 * labels and starts checkVersion. The response callback sets isNewVersion and isForceUpdate. The
 * check-version row reads those two fields later, so tapping it before the response arrives does
 * nothing. updateApp decides whether the server version is newer by comparing dot-separated
 * numeric parts.
 */
package com.quanetia.zkbiosecurity.campus.view.me;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.util.AppUtil;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.util.VersionUtil;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private TextView mVersionTv,mVerSionCode,mTvPrivate,mTvUser,tvTest;
    private TextView mTvNewStatus;
    private RelativeLayout rlCheckVersion;
    /**
     * Set only by the update-check response; while false, tapping the check-version row shows no
     * dialog.
     */
    private boolean isNewVersion=false;
    /**
     * Copied from the server's update data and passed to the new-version dialog; it keeps its
     * previous value when the response reports failure.
     */
    boolean isForceUpdate = false;
    private  boolean isShow=false;

    @Override
    protected int bindLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        mTitleBar =  bindView(R.id.about_us_tb);
        mVersionTv =  bindView(R.id.about_us_version);
        mVerSionCode = bindView(R.id.tv_version_code);
        mTvNewStatus = bindView(R.id.tv_new_status);
        rlCheckVersion = bindView(R.id.rl_check_version);
        mTvPrivate = bindView(R.id.tv_private);
        mTvUser = bindView(R.id.tv_user);
        tvTest = bindView(R.id.tv_is_test);

    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.about_us));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        // The label shows the local version name with a "V" prefix, independent of the server
        // check.
        mVersionTv.setText("V"+ VersionUtil.getVersionName());
        checkVersion();
        // The test marker is shown only when the base URL returned for an empty path contains
        // "demo".
        if(Url.getUrl("").contains("demo")){
            tvTest.setVisibility(View.VISIBLE);
        }else{
            tvTest.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the app channel as "code" and updates the version row from the reply. Malformed JSON
     * is only logged, which leaves the row and flags unchanged.
     */
    private void checkVersion() {
        Map<String, String> params = new HashMap<>();
        params.put("code", VersionUtil.getChannel(this));
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/token/version/checkUpdate"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                try {
                    boolean isSuccess = response.getBoolean("success");
                    String msg = response.getString("msg");
                    // On failure only the server message is toasted; the flags keep their
                    // defaults.
                    if (isSuccess) {
                        JSONObject data = (JSONObject) response.get("data");
                        data.getString("changeLog");
                        String appVersion = data.getString("appVersion");
                        isForceUpdate = data.getBoolean("isForceUpdate");
                        // updateApp returns true only when the server's appVersion is strictly
                        // greater than the local version name.
                        if(updateApp(VersionUtil.getVersionName(),appVersion)){
                            mVerSionCode.setText("新版本V"+appVersion);
                            mTvNewStatus.setVisibility(View.VISIBLE);
                            isNewVersion=true;
                        }else {
                            mVerSionCode.setText("已是最新版");
                            mTvNewStatus.setVisibility(View.GONE);
                            isNewVersion=false;
                        }
                    } else {
                        ToastUtil.showShort(msg);
                    }
                } catch ( JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                onBackPressed();
            }

            @Override
            public void onRightClickListener() {

            }

            @Override
            public void onMiddleClickListener() {

            }
        });
        rlCheckVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog offers the app market; with no newer version known, the tap is
                // ignored.
                if(isNewVersion){
                    AlertDialogView.getInstance().newVersionDialogDialog(mContext, isForceUpdate,new AlertDialogView.AlertLogoutDialogListener() {
                        @Override
                        public void onClickLogout() {
                            AppUtil.gotoMarket(AboutUsActivity.this);
                        }
                    });
                    isShow=true;
                }
            }
        });
        mTvPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The same page serves both documents; the "private" extra selects the privacy text
               // with "1" and the user agreement with "2".
               Intent intent = new Intent(AboutUsActivity.this,PrivateActivity.class);
               intent.putExtra("private","1");
               startActivity(intent);
            }
        });

        mTvUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AboutUsActivity.this,PrivateActivity.class);
                intent.putExtra("private","2");
                startActivity(intent);
            }
        });
    }
    /**
     * 比较版本号的大小,前者大则返回false,后者大返回true
     */
    public boolean updateApp(String v1, String v2) {
        // Splitting on "\\." gives numeric parts. When v1 has fewer parts, it is padded with ".0",
        // so "1.2" against "1.2.1" becomes "1.2.0". The parts then compare 1=1, 2=2, and 1>0,
        // giving true.
        String[] version1Array = v1.split("\\.");
        String[] version2Array = v2.split("\\.");
        if (version1Array.length < version2Array.length) {
            int differ = version2Array.length - version1Array.length;
            for (int i = 0; i < differ; i++) {
                v1 = v1 + ".0";
            }
            version1Array = v1.split("\\.");
        }
        try {
            // Only v2's part count is walked, so extra local parts are ignored: v1 "1.2.1" against
            // v2 "1.2" ends equal and returns false.
            for (int index = 0; index < version2Array.length; index++) {
                int part1 = Integer.parseInt(version1Array[index]);
                int part2 = Integer.parseInt(version2Array[index]);
                if (part2 > part1) {
                    return true;
                } else if (part2 < part1) {
                    return false;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    @Override
    protected void autoRefresh() {

    }
}
