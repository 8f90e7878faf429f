/*
 * Menu screen for visitor invitations with three entries: invite a visitor, visit records and
 * invitation records. initView hides each entry whose menu code is absent from the logged-in
 * user's app menus. initData asks the server whether this person may invite and stores the answer
 * in data. The invite entry's click checks data, so until the reply arrives, or if it cannot be
 * parsed, the entry shows a no-permission message instead of opening InvitedVisitorActivity. The
 * two record entries open their screens with no further check.
 */
package com.quanetia.zkbiosecurity.campus.view.home.visitorsinvited;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.home.visitorsinvited.invitedlog.InvitedLogActivity;
import com.quanetia.zkbiosecurity.campus.view.home.visitorsinvited.invitedvisitor.InvitedVisitorActivity;
import com.quanetia.zkbiosecurity.campus.view.home.visitorsinvited.visitinglog.VisitingLogActivity;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorsInvitedActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private LinearLayout mInvitedVisitorLl;
    private LinearLayout mVisitingLogLl;
    private LinearLayout mInvitedLogLl;
    /**
     * Holds the server's answer to the invitation permission request. It starts false and is set
     * only inside the HTTP callback.
     */
    private boolean data = false;

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.visitors_invited_tb);
        mInvitedVisitorLl = (LinearLayout) bindView(R.id.invited_visitor_ll);
        mVisitingLogLl = (LinearLayout) bindView(R.id.visiting_log_ll);
        mInvitedLogLl = (LinearLayout) bindView(R.id.invited_log_ll);
        // 判断权限来决定显示哪些功能
        if (!DataBase.getLoginData().getAppMenus().contains("app:vis:invitation")) {
            mInvitedVisitorLl.setVisibility(View.GONE);
        }
        if (!DataBase.getLoginData().getAppMenus().contains("app:vis:visitRecord")) {
            mVisitingLogLl.setVisibility(View.GONE);
        }
        if (!DataBase.getLoginData().getAppMenus().contains("app:vis:inviteRecord")) {
            mInvitedLogLl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.visitors_invited));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        // 获取邀请访客的权限
        getInvitationPermission();
    }

    /*
     * 获取邀请访客的权限
     * */
    private void getInvitationPermission() {
        Map<String, String> map = new HashMap<>();
        // The request identifies the person by appId and personPin from the login data. The wait
        // bar shown here is hidden at the start of the callback.
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("personPin", DataBase.getLoginData().getPersonPin());
        showOrHideWaitBar(true);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/vis/getInvitationPermission"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                showOrHideWaitBar(false);
                try {
                    // ret, msg and data are read in that order, so a missing or mistyped field
                    // throws before the later ones are read and data keeps its old value. data is
                    // stored even when ret is not ok; in that case msg is also shown as a toast.
                    String code = response.getString("ret");
                    String msg = response.getString("msg");
                    data = response.getBoolean("data");
                    if (!code.equals("ok")) {
                        ToastUtil.showShort(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void setListeners() {
        //标题栏监听
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                onBackPressed();
            }

            @Override
            public void onMiddleClickListener() {

            }

            @Override
            public void onRightClickListener() {

            }
        });


        //邀请访客
        mInvitedVisitorLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A false value here covers both a refused permission and a reply that has not
                // arrived yet or failed to parse.
                if (data) {
                    startActivity(new Intent(mContext, InvitedVisitorActivity.class));
                } else {
                    ToastUtil.showShort(getString(R.string.str_invited_no_permission));
                }
            }
        });

        //来访记录
        mVisitingLogLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, VisitingLogActivity.class));
            }
        });

        //邀请记录
        mInvitedLogLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, InvitedLogActivity.class));
            }
        });
    }

    /**
     * Empty, so the permission is not fetched again here; it comes only from the call in initData.
     */
    @Override
    protected void autoRefresh() {

    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_visitors_invited;
    }
}
