/*
 * Shows a person's monthly bill: the order records for one month and that month's total. initData
 * builds labels for the current month and the five before it, fills the header and requests the
 * current month. Tapping the header opens a list popup, and the chosen label is parsed back into a
 * year and month and requested again. getStatement's callback replaces the shared record list,
 * refreshes the adapter and writes the total.
 */
package com.quanetia.zkbiosecurity.campus.view.home.order.statement;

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
import com.quanetia.zkbiosecurity.campus.model.OrderRecordData;
import com.quanetia.zkbiosecurity.campus.model.StatementData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.listpopwindow.ListPopWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StatementActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private TextView mDataTv;
    private TextView mMoneyTv;

    private StatementAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private List<OrderRecordData> mData = new ArrayList<>();
    /**
     * Labels for the six selectable months, newest first. The popup shows them, and the popup's
     * positions index this list.
     */
    private List<String> mContentList = new ArrayList<>();

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.statement_tb);
        mDataTv = bindView(R.id.statement_data_tv);
        mMoneyTv = bindView(R.id.statement_money_tv);
        mRecyclerView = bindView(R.id.statement_rv);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.statement));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months are 0-based, so one is added to show and send 1 to 12.
        int month = c.get(Calendar.MONTH) + 1;
        mDataTv.setText(year + getString(R.string.year) + month + getString(R.string.month));
        mContentList.add(year + getString(R.string.year) + month + getString(R.string.month));
        // Steps back five months one at a time, wrapping to 12 and the previous year when the
        // count reaches 0. For example, a current month of 2 yields labels for 2 and 1, then 12,
        // 11 and 10 of the year before.
        for (int i = 0; i < 5; i++) {
            int newMonth = --month;
            if (newMonth == 0) {
                month = 12;
                year--;
            }
            mContentList.add(year + getString(R.string.year) + month + getString(R.string.month));
        }

        mAdapter = new StatementAdapter(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // Re-reads the Calendar instead of using year and month, because the loop above has moved
        // those back.
        getStatement(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
    }

    @Override
    protected void setListeners() {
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
        mDataTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListPopWindow.getInstance().showListWindow(mContext, mDataTv, mContentList, new ListPopWindow.ListOnClickListener() {
                    @Override
                    public void onClick(int position) {
                        mDataTv.setText(mContentList.get(position));
                        // Parsing relies on the label layout built in initData: four year digits
                        // at indexes 0 to 3, a one-character year label at index 4, then the month
                        // digits up to a one-character month label at the end. A label for month
                        // 11 yields "11" from index 5 up to length minus 1.
                        int year = Integer.parseInt(mContentList.get(position).substring(0, 4));
                        int month = Integer.parseInt(mContentList.get(position).substring(5, mContentList.get(position).length() - 1));
                        getStatement(year, month);
                    }
                });
            }
        });
    }

    /**
     * @param year 年份
     * @param month 月份
     * @Description: 获取电子账单
     */
    private void getStatement(int year, int month) {
        // The wait bar is hidden only in the callback, whatever the result.
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("personId", DataBase.getLoginData().getPersonPin());
        // The date is year-month with the month padded to two digits, so 3 becomes "-03" and 11
        // stays "-11".
        map.put("date", year + "-" + (month < 10 ? "0" + month : month));
        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/pos/getStoreDetailByPerson"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject data) {
                showOrHideWaitBar(false);
                StatementData mRecordData = new StatementData(data);
                if (mRecordData.isSuccess()) {
                    mData.clear();
                    // A missing record list leaves the screen empty instead of keeping the
                    // previous month's rows.
                    if (mRecordData.getOrderRecord() != null) {
                        mData.addAll(mRecordData.getOrderRecord());
                    }
                    mAdapter.updateData(mData);
                    // A null or empty total is shown as ¥0.
                    mMoneyTv.setText("¥" + (mRecordData.getMonthTotalPrice() == null || "".equals(mRecordData.getMonthTotalPrice())?"0":mRecordData.getMonthTotalPrice()));
                } else {
                    // On failure the previous month's rows and total stay on screen.
                    ToastUtil.showShort(mRecordData.getMsg());
                }
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_statement;
    }

}
