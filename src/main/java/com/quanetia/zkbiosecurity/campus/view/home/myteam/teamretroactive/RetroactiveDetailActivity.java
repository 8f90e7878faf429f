/*
 * Shows one team member's make-up sign-in records for a single month and lets the user step
 * between months. initData reads the person and month from the Intent, shows the passed count, and
 * fires the first request. The month buttons and pull-to-refresh send the same request again. Each
 * response replaces the count and the list in RetroactiveDetailAdapter. mAttDate is the shared
 * state: it is shown with "月" as the separator, and getTeamPersonSignTimes rewrites it in place to
 * the "-" form it sends. initData uses views bound in initView, so it depends on running after it.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myteam.teamretroactive;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.TeamRetroactiveData;
import com.quanetia.zkbiosecurity.campus.model.TeamRetroactiveTimesData;
import com.quanetia.zkbiosecurity.campus.model.TeamRetroactiveTimesDetailData;
import com.quanetia.zkbiosecurity.campus.util.DateUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RetroactiveDetailActivity extends BaseActivity {


    private TextView mCountTv;
    private PullToRefreshLayout mPullToRefreshLayout;
    private RecyclerView mDetailRv;
    /**
     * Starts empty and is only handed to the adapter at construction. Responses reach the adapter
     * through upData, which swaps in a new list rather than filling this one.
     */
    private List<TeamRetroactiveTimesDetailData> mData = new ArrayList<>();
    private RetroactiveDetailAdapter mAdapter;
    private TitleBar mTitlleBar;
    private TextView mDateTv;
    private TextView mDisplayTv;
    /**
     * Set only from the "person" extra. It is sent as personPin on every request for this screen.
     */
    private String mPersonPin;
    /**
     * Holds the month string for both display and request. After each request starts it is in the
     * "-" form, and the month buttons briefly hold it in the "月" form while updating the labels.
     */
    private String mAttDate;
    private TextView mLastMonthTv;
    private TextView mNextMonthTv;

    @Override
    protected int bindLayout() {
        return R.layout.activity_retroactive_detail;
    }

    @Override
    protected void initView() {
        mTitlleBar = bindView(R.id.retroactive_detail_tb);
        mCountTv = bindView(R.id.retroactive_detail_count_tv);
        mDateTv = bindView(R.id.retroactive_detail_month_tv);
        mDisplayTv = bindView(R.id.retroactive_detail_display_month_tv);
        mPullToRefreshLayout = bindView(R.id.retroactive_detail_ptrl);
        mDetailRv = bindView(R.id.retroactive_detail_prv);
        mLastMonthTv = bindView(R.id.retroactive_detail_last_month_tv);
        mNextMonthTv = bindView(R.id.retroactive_detail_next_month_tv);
    }

    @Override
    protected void initData() {
        // The adapter is attached before any request is sent, so the callback's upData always has
        // a target.
        mAdapter = new RetroactiveDetailAdapter(this, mData);
        mDetailRv.setLayoutManager(new LinearLayoutManager(this));
        mDetailRv.setAdapter(mAdapter);

        mTitlleBar.setLeftIv(R.mipmap.ic_back);
        Intent intent = getIntent();
        if (intent != null) {
            // If the "person" extra is missing, no title is set and nothing is loaded. The screen
            // stays empty until the user taps a month button.
            TeamRetroactiveData data = (TeamRetroactiveData) intent.getSerializableExtra("person");
            mAttDate = intent.getStringExtra("attDate");
            if (data != null) {
                mPersonPin = data.getPersonPin();
                // This count comes from the calling screen. It is shown until the first response
                // replaces it.
                mCountTv.setText(data.getCount());
                // Every "-" becomes "月", so a value shaped "yyyy-MM" is displayed as "yyyy月MM".
                // The request converts it back.
                mAttDate = mAttDate.replace("-", "月");
                mDateTv.setText(mAttDate);
                mDisplayTv.setText(mAttDate);
                mTitlleBar.setMiddleTv("月补签记录");
                // The first load happens only here, and only when a person was passed.
                getTeamPersonSignTimes();
            }
        }
    }

    @Override
    protected void setListeners() {
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-to-refresh reloads the same person and month. refreshFinish is called once
                // the response arrives.
                getTeamPersonSignTimes();
            }

            // Left empty because the request has no paging parameters, so there is nothing more to
            // append.
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });

        mTitlleBar.setTitleBarListener(new TitleBarListener() {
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

        mLastMonthTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // By now mAttDate normally holds the "-" form, because the previous request
                    // rewrote it, so DateUtils receives that form. A ParseException leaves
                    // mAttDate, both labels and the list unchanged, and no request is sent.
                    mAttDate = DateUtils.getLastMonth(mAttDate);
                    mAttDate = mAttDate.replace("-", "月");
                    mDateTv.setText(mAttDate);
                    mDisplayTv.setText(mAttDate);
                    getTeamPersonSignTimes();

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        mNextMonthTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Mirrors the previous-month handler: step forward, show the "月" form in both
                    // labels, then reload. A parse failure also changes nothing.
                    mAttDate = DateUtils.getNextMonth(mAttDate);
                    mAttDate = mAttDate.replace("-", "月");
                    mDateTv.setText(mAttDate);
                    mDisplayTv.setText(mAttDate);
                    getTeamPersonSignTimes();

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Left empty. Loading is started from initData, pull-to-refresh and the month buttons instead.
     */
    @Override
    protected void autoRefresh() {
    }

    /**
     * 获取数据
     */
    private void getTeamPersonSignTimes() {
        // The wait bar is hidden first thing in the callback, whether the response succeeds or
        // fails.
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("personPin", mPersonPin);
        // The result is stored back into mAttDate, so the field stays in the "-" form until the
        // next month change. Every request therefore sends the "-" form.
        mAttDate = mAttDate.replace("月", "-");
        map.put("attDate", mAttDate);
        HttpRequestUtil.getInstance(this).onHttpPost(
                Url.getUrl("/api/v1/att/getTeamPersonSignTimes"), map, new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject jsonObject) {
                        showOrHideWaitBar(false);
                        // refreshFinish(0) is called in both branches, so a pull-to-refresh
                        // gesture always ends once a response arrives.
                        TeamRetroactiveTimesData data = new TeamRetroactiveTimesData(jsonObject);
                        if (data.isSuccess()) {
                            mCountTv.setText(data.getCount());
                            mAdapter.upData(data.getSignDetails());
                            mPullToRefreshLayout.refreshFinish(0);
                        } else {
                            // On failure only the server message is shown. The previous count and
                            // list stay on screen.
                            ToastUtil.showShort(data.getMsg());
                            mPullToRefreshLayout.refreshFinish(0);
                        }
                    }
                });
    }
}
