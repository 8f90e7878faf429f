/*
 * Fills a detail card for one employee on one day from two sources: the TeamEmployeeData and date
 * passed in the launching Intent, and a day detail report fetched from the server. initData first
 * renders what the intent already carries: position, avatar, up to six punch times and a
 * colour-coded result label. It then shows the wait bar and calls getDayDetailReport with the date
 * and the employee's customerId. The response callback hides the wait bar and then either fills
 * name, pin, shift, hour totals, punch record and weekday-labelled date, or toasts the server
 * message. Launchers must supply the extras "attDate" and "data", the latter a serializable
 * TeamEmployeeData.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myteam.teamattendance;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AttDayDetailReportData;
import com.quanetia.zkbiosecurity.campus.model.TeamEmployeeData;
import com.quanetia.zkbiosecurity.campus.util.DateUtils;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shows one employee's attendance details for a given day.
 */
public class EmployeeAttendanceDetailActivity extends BaseActivity {

    /**
     * Views bound in initView. The six time views are only ever made VISIBLE, in initData, when
     * the matching punch time is non-null.
     */
    private TitleBar mTitleBar;
    private ImageView mHeadIv;
    private TextView mNameTv;
    private TextView mPinTv;
    private TextView mShiftNameTv;
    private TextView mPositionTv;
    private TextView mShouldTv;
    private TextView mActualTv;
    private TextView mAbsentTv;
    private TextView mLackCardTv;
    private TextView mCardRecordTv;
    /**
     * mTypeTv shows the colour-coded result label, and mAttDateTv shows the report date followed
     * by its weekday.
     */
    private TextView mTypeTv, mAttDateTv;
    private TextView mTime1Tv;
    private TextView mTime2Tv;
    private TextView mTime3Tv;
    private TextView mTime4Tv;
    private TextView mTime5Tv;
    private TextView mTime6Tv;

    @Override
    protected int bindLayout() {
        return R.layout.activite_employee_attendance_detail;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.employee_attendance_detail_tb);
        mHeadIv = (ImageView) bindView(R.id.item_team_employee_head_iv);
        mNameTv = (TextView) bindView(R.id.item_team_employee_name_tv);
        mPinTv = (TextView) bindView(R.id.item_team_employee_pin_tv);
        mShiftNameTv = (TextView) bindView(R.id.item_team_employee_shiftname_tv);
        mPositionTv = (TextView) bindView(R.id.item_team_employee_position_tv);
        mShouldTv = (TextView) bindView(R.id.item_team_employee_should_tv);
        mActualTv = (TextView) bindView(R.id.item_team_employee_actual_tv);
        mAbsentTv = (TextView) bindView(R.id.item_team_employee_absent_tv);
        mLackCardTv = (TextView) bindView(R.id.item_team_employee_lackcard_tv);
        mAttDateTv = (TextView) bindView(R.id.item_team_employee_date_tv);
        mCardRecordTv = (TextView) bindView(R.id.item_team_employee_card_record_tv);
        mTypeTv = (TextView) bindView(R.id.item_team_employee_type_tv);
        mTime1Tv = (TextView) bindView(R.id.item_team_employee_time_1_tv);
        mTime2Tv = (TextView) bindView(R.id.item_team_employee_time_2_tv);
        mTime3Tv = (TextView) bindView(R.id.item_team_employee_time_3_tv);
        mTime4Tv = (TextView) bindView(R.id.item_team_employee_time_4_tv);
        mTime5Tv = (TextView) bindView(R.id.item_team_employee_time_5_tv);
        mTime6Tv = (TextView) bindView(R.id.item_team_employee_time_6_tv);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.attendance_detail));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        Intent intent = getIntent();
        // All rendering and the request run only when an intent exists. The "data" extra is
        // dereferenced without a check, so the launcher must always supply it.
        if (intent != null) {
            String attDate = intent.getStringExtra("attDate");
            TeamEmployeeData employeeData = (TeamEmployeeData) intent.getSerializableExtra("data");
            String customerId = employeeData.getCustomerId();
            String positionName = employeeData.getPositionName();
            String avatarUrl = employeeData.getAvatarUrl();

            mPositionTv.setText(positionName);
            // The avatar is loaded only for a non-null URL; otherwise the image view keeps
            // whatever the layout gives it.
            if (avatarUrl != null) {
                PicassoImageView.getInstance(mContext)
                        .loadImage(avatarUrl, mHeadIv);
            }

            // Slot i of the array fills time view i+1. Null slots leave their view untouched, and
            // indexes past 5 are ignored. For example, {"08:59", null, "18:01"} shows only the
            // first and third views.
            String[] cardTimeData = employeeData.getCardTimeData();
            for (int i = 0; i < cardTimeData.length; i++) {
                String s = cardTimeData[i];
                if (s != null) {
                    if (i == 0) {
                        mTime1Tv.setVisibility(View.VISIBLE);
                        mTime1Tv.setText(s);
                    } else if (i == 1) {
                        mTime2Tv.setVisibility(View.VISIBLE);
                        mTime2Tv.setText(s);
                    } else if (i == 2) {
                        mTime3Tv.setVisibility(View.VISIBLE);
                        mTime3Tv.setText(s);
                    } else if (i == 3) {
                        mTime4Tv.setVisibility(View.VISIBLE);
                        mTime4Tv.setText(s);
                    } else if (i == 4) {
                        mTime5Tv.setVisibility(View.VISIBLE);
                        mTime5Tv.setText(s);
                    } else if (i == 5) {
                        mTime6Tv.setVisibility(View.VISIBLE);
                        mTime6Tv.setText(s);
                    }
                }
            }

            // Result codes "0" to "9" each pick a label string and a background drawable. Calling
            // equals on the literal means a null code never throws, and any unmatched or null code
            // leaves the label as the layout set it.
            String attResultType = employeeData.getAttResultType();
            if ("0".equals(attResultType)) {
                mTypeTv.setText(mContext.getString(R.string.normal));
                mTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.team_employe_color1));
            } else if ("1".equals(attResultType)) {
                mTypeTv.setText(mContext.getString(R.string.late));
                mTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.team_employe_color2));
            } else if ("2".equals(attResultType)) {
                mTypeTv.setText(mContext.getString(R.string.leave_early2));
                mTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.team_employe_color3));
            } else if ("3".equals(attResultType)) {
                mTypeTv.setText(mContext.getString(R.string.absenteeism));
                mTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.team_employe_color4));
            } else if ("4".equals(attResultType)) {
                mTypeTv.setText(mContext.getString(R.string.vacation));
                mTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.team_employe_color5));
            } else if ("5".equals(attResultType)) {
                mTypeTv.setText(mContext.getString(R.string.overtime));
                mTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.team_employe_color6));
            } else if ("6".equals(attResultType)) {
                mTypeTv.setText(mContext.getString(R.string.trip));
                mTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.team_employe_color7));
            } else if ("7".equals(attResultType)) {
                mTypeTv.setText(mContext.getString(R.string.out));
                mTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.team_employe_color8));
            } else if ("8".equals(attResultType)) {
                mTypeTv.setText(mContext.getString(R.string.no_word));
                mTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.team_employe_color9));
            } else if ("9".equals(attResultType)) {
                mTypeTv.setText(mContext.getString(R.string.rest));
                mTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.team_employe_color10));
            }

            // The wait bar is hidden first thing in the response callback, on both the success and
            // failure branches.
            showOrHideWaitBar(true);
            getDayDetailReport(attDate, customerId);
        }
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
    }

    /**
     * Sends a GET with customerId and date as query parameters. The currentTime argument is the
     * attDate extra, not the clock. The response is wrapped in AttDayDetailReportData, whose
     * isSuccess decides between filling the views and toasting getMsg().
     */
    private void getDayDetailReport(String currentTime, String customerId) {
        Map<String, String> map = new HashMap<>();
        map.put("customerId", customerId);
        map.put("date", currentTime);

        HttpRequestUtil.getInstance(this)
                .onHttpGet(Url.getUrl("/api/v1/att/getDayDetailReport"), map, new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject object) {
                        showOrHideWaitBar(false);
                        AttDayDetailReportData data = new AttDayDetailReportData(object);
                        if (data.isSuccess()) {
                            mNameTv.setText(data.getPersonName());
                            mPinTv.setText(data.getPersonPin());
                            mShiftNameTv.setText(data.getShiftName());
                            mShouldTv.setText(data.getShouldHour());
                            mActualTv.setText(data.getActualHour());
                            mLackCardTv.setText(data.getLackCardCount());
                            mAbsentTv.setText(data.getAbsentHour());

                            // Brackets are removed and both '-' and ';' become two spaces. For
                            // example, "[08:59-12:00;13:00-18:01]" turns into "08:59  12:00  13:00
                            // 18:01". When StringUtils.checkNull reports the record as null, the
                            // view is left as it was.
                            String cardRecord = data.getCardRecord();
                            if (!StringUtils.checkNull(cardRecord)) {
                                cardRecord = cardRecord
                                        .replace("[", "")
                                        .replace("]", "")
                                        .replace("-", "  ")
                                        .replace(";", "  ");
                                mCardRecordTv.setText(cardRecord);
                            }

                            String attDate = data.getAttDate();
                            // Appends a midnight time so DateUtils.getWeek receives a full
                            // date-time string. Its result is shown after the date, separated by a
                            // space.
                            mAttDateTv.setText(attDate + " " + DateUtils.getWeek(attDate + " 00:00:00"));

                        } else {
                            ToastUtil.showShort(data.getMsg());
                        }
                    }
                });

    }

    /**
     * No auto-refresh: the report is fetched once, from initData.
     */
    @Override
    protected void autoRefresh() {

    }
}
