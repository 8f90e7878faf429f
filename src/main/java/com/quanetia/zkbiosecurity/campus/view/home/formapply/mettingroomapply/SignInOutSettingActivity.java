/*
 * Lets the user switch meeting sign-in and sign-out on or off and pick four times for them, then
 * hands the choices back to the screen that opened it. initData reads the current settings and the
 * meeting's start and end times from the launching Intent and fills four time labels. onClick
 * sends taps to the toggle helpers, to date-time pickers that rewrite a label, or to checkTime.
 * The label texts, not the string fields, are what checkTime validates and returns through
 * setResult. The two flags decide which time rows can be edited and which checks run.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.mettingroomapply;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.DateAndTimePopWindow;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements BaseActivity's layout, view, data and listener hooks and is its own click listener;
 * initData and setListeners use the views bound in initView, so they need it to have run first.
 */
public class SignInOutSettingActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar mTitleBar;
    private ImageView mSignInImg;
    private ImageView mSignOutImg;
    private LinearLayout mSignInLatestLl;
    private LinearLayout mSignInStartLl;
    private LinearLayout mSignOutLatestLl;
    private LinearLayout mSignOutStartLl;
    private TextView mSignInLatestTimeTv;
    private TextView mSignInStartTimeTv;
    private TextView mSignOutLatestTimeTv;
    private TextView mSignOutStartTimeTv;
    private String mMeetingRoomId = "";
    /**
     * Hold the incoming time strings only until initData copies them into the labels; after that
     * the labels are edited and read instead.
     */
    private String mSignInStartTime = "";
    private String mSignInLatestTime = "";
    private String mSignOutStartTime = "";
    private String mSignOutLatestTime = "";
    /**
     * Whether sign-in is on: checkSignIn toggles it, it gates the two sign-in time rows and the
     * sign-in checks in checkTime, and it is returned with the result.
     */
    private boolean isCheckIn = false;
    /**
     * Same role for sign-out: toggled by checkSignOut, gates the sign-out rows and checks, and is
     * returned.
     */
    private boolean isCheckOut = false;
    private Button mCommitBtn;
    /**
     * Meeting start and end times from the Intent; used only as bounds in checkTime and never put
     * on the result.
     */
    private String startTime;
    private String overTime;

    @Override
    protected int bindLayout() {
        return R.layout.activity_sign_in_out_setting;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.sign_in_out_setting_tb);
        mSignInImg = bindView(R.id.sign_in_img);
        mSignOutImg = bindView(R.id.sign_out_img);
        mSignInLatestLl = bindView(R.id.sign_in_latest_ll);
        mSignInStartLl = bindView(R.id.sign_in_start_ll);
        mSignOutLatestLl = bindView(R.id.sign_out_latest_ll);
        mSignOutStartLl = bindView(R.id.sign_out_start_ll);
        mSignInLatestTimeTv = bindView(R.id.sign_in_latest_time_tv);
        mSignInStartTimeTv = bindView(R.id.sign_in_start_time_tv);
        mSignOutLatestTimeTv = bindView(R.id.sign_out_latest_time_tv);
        mSignOutStartTimeTv = bindView(R.id.sign_out_start_time_tv);
        mCommitBtn = bindView(R.id.commit_btn);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.sign_in_sign_out_settings));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        // These keys match the ones checkTime puts on the result Intent, so a caller can pass a
        // previous result straight back in.
        mSignInStartTime = getIntent().getStringExtra("SignInStart");
        mSignInLatestTime = getIntent().getStringExtra("SignInLatest");
        mSignOutStartTime = getIntent().getStringExtra("SignOutStart");
        mSignOutLatestTime = getIntent().getStringExtra("SignOutLatest");
        isCheckIn = getIntent().getBooleanExtra("isCheckIn", false);
        isCheckOut = getIntent().getBooleanExtra("isCheckOut", false);
        startTime = getIntent().getStringExtra("startTime");
        overTime = getIntent().getStringExtra("overTime");
        // The images' selected state mirrors the flags; checkSignIn and checkSignOut keep the two
        // in step.
        mSignInImg.setSelected(isCheckIn);
        mSignOutImg.setSelected(isCheckOut);
        //时间设置
        long hasTime = System.currentTimeMillis();
        Date date = new Date(hasTime);
        // Fallback text for any time the caller sent as an empty string, in the same pattern the
        // pickers write, so a time read as 9:30 shows as "09:30:00" after the date.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//格式自定义
        String currentTime = format.format(date);
        // An absent extra gives null, which does not equal "", so the current time replaces only
        // an empty string, not a missing value.
        mSignInStartTimeTv.setText("".equals(mSignInStartTime) ? currentTime : mSignInStartTime);
        mSignInLatestTimeTv.setText("".equals(mSignInLatestTime) ? currentTime : mSignInLatestTime);
        mSignOutStartTimeTv.setText("".equals(mSignOutStartTime) ? currentTime : mSignOutStartTime);
        mSignOutLatestTimeTv.setText("".equals(mSignOutLatestTime) ? currentTime : mSignOutLatestTime);
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                // Leaves without calling setResult, so the caller gets Android's default cancelled
                // result and any edits here are dropped.
                onBackPressed();
            }

            @Override
            public void onMiddleClickListener() {

            }

            @Override
            public void onRightClickListener() {

            }
        });
        mSignInImg.setOnClickListener(this);
        mSignOutImg.setOnClickListener(this);
        mSignInLatestLl.setOnClickListener(this);
        mSignInStartLl.setOnClickListener(this);
        mSignOutLatestLl.setOnClickListener(this);
        mSignOutStartLl.setOnClickListener(this);
        mCommitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //提交
            case R.id.commit_btn:
                // Runs the ordered checks and finishes with the result only if every check that
                // applies passes.
                checkTime();
                break;
            //签到选中切换
            case R.id.sign_in_img:
                checkSignIn();
                break;
            //可修改最迟签到时间
            case R.id.sign_in_latest_ll:
                // While sign-in is off a tap on this row does nothing, so a disabled time keeps
                // whatever text it had.
                if (isCheckIn) {
                    DateAndTimePopWindow dw = new DateAndTimePopWindow(this);
                    // Seeds the picker with the shown time; an empty label leaves the picker's own
                    // default.
                    if (!StringUtils.isEmpty(mSignInLatestTimeTv.getText().toString())) {
                        dw.setTime(mSignInLatestTimeTv.getText().toString());
                    }
                    dw.setOnWheelListener(new DateAndTimePopWindow.OnWheelListener() {
                        @Override
                        public void onClick(String year, String month, String day, String hour, String minute, String second) {
                            // Rebuilds the label in year-month-day hour:minute:second order from
                            // the picker's parts as given; hour "09", minute "30" and second "00"
                            // end it with "09:30:00".
                            mSignInLatestTimeTv.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second);
                        }
                    });
                }

                break;
            //可修改签到开始时间
            case R.id.sign_in_start_ll:
                // Same pattern as the latest sign-in row, but it edits the sign-in start label.
                if (isCheckIn) {
                    DateAndTimePopWindow dw = new DateAndTimePopWindow(this);
                    if (!StringUtils.isEmpty(mSignInStartTimeTv.getText().toString())) {
                        dw.setTime(mSignInStartTimeTv.getText().toString());
                    }
                    dw.setOnWheelListener(new DateAndTimePopWindow.OnWheelListener() {
                        @Override
                        public void onClick(String year, String month, String day, String hour, String minute, String second) {
                            mSignInStartTimeTv.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second);
                        }
                    });
                }
                break;
            //签退选中切换
            case R.id.sign_out_img:
                //可修改签退开始时间、最迟签退时间时选择
                checkSignOut();
                break;
            //可修改最迟签退时间
            case R.id.sign_out_latest_ll:
                // Sign-out rows follow the same pattern, gated by isCheckOut instead of isCheckIn.
                if (isCheckOut) {
                    DateAndTimePopWindow dw = new DateAndTimePopWindow(this);
                    if (!StringUtils.isEmpty(mSignOutLatestTimeTv.getText().toString())) {
                        dw.setTime(mSignOutLatestTimeTv.getText().toString());
                    }
                    dw.setOnWheelListener(new DateAndTimePopWindow.OnWheelListener() {
                        @Override
                        public void onClick(String year, String month, String day, String hour, String minute, String second) {
                            mSignOutLatestTimeTv.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second);
                        }
                    });
                }

                break;
            //可修改签退开始时间
            case R.id.sign_out_start_ll:
                if (isCheckOut) {
                    DateAndTimePopWindow dw = new DateAndTimePopWindow(this);
                    if (!StringUtils.isEmpty(mSignOutStartTimeTv.getText().toString())) {
                        dw.setTime(mSignOutStartTimeTv.getText().toString());
                    }
                    dw.setOnWheelListener(new DateAndTimePopWindow.OnWheelListener() {
                        @Override
                        public void onClick(String year, String month, String day, String hour, String minute, String second) {
                            mSignOutStartTimeTv.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second);
                        }
                    });
                }
                break;

            default:
                break;
        }
    }

    //提交
    private void checkTime() {
        //选择签到情况下
        if (TimeDifferenceUtil.getLongTimeToAllTime(mSignInStartTimeTv.getText().toString().trim()) > TimeDifferenceUtil.getLongTimeToAllTime(mSignOutStartTimeTv.getText().toString().trim()) && isCheckIn && isCheckOut) {
            // Each check compares TimeDifferenceUtil.getLongTimeToAllTime values and applies only
            // when its flags are set; the first failure shows a toast and returns, leaving the
            // screen open with no result. This one needs both flags: sign-in may not open after
            // sign-out opens.
            ToastUtil.showShort("开始签到时间不能大于开始签退时间");
            return;
        }
        // Sign-in start must not be greater than latest sign-in; checked whenever sign-in is on.
        if (TimeDifferenceUtil.getLongTimeToAllTime(mSignInStartTimeTv.getText().toString().trim()) > TimeDifferenceUtil.getLongTimeToAllTime(mSignInLatestTimeTv.getText().toString().trim()) && isCheckIn) {
            ToastUtil.showShort("开始签到时间不能大于最迟签到时间");
            return;
        }
        //选择签退情况下
        if (TimeDifferenceUtil.getLongTimeToAllTime(mSignOutStartTimeTv.getText().toString().trim()) > TimeDifferenceUtil.getLongTimeToAllTime(mSignOutLatestTimeTv.getText().toString().trim()) && isCheckOut) {
            // Sign-out start must not be greater than latest sign-out; checked whenever sign-out
            // is on.
            ToastUtil.showShort("开始签退时间不能大于最迟签退时间");
            return;
        }
        // Needs both flags: latest sign-in must not be greater than latest sign-out.
        if (TimeDifferenceUtil.getLongTimeToAllTime(mSignInLatestTimeTv.getText().toString().trim()) > TimeDifferenceUtil.getLongTimeToAllTime(mSignOutLatestTimeTv.getText().toString().trim()) && isCheckIn & isCheckOut) {
            ToastUtil.showShort("最迟签到时间不能大于最迟签退时间");
            return;
        }

        // Checks against the meeting bounds from the Intent: sign-in start must not be greater
        // than the meeting's startTime.
        if (TimeDifferenceUtil.getLongTimeToAllTime(mSignInStartTimeTv.getText().toString().trim()) > TimeDifferenceUtil.getLongTimeToAllTime(startTime) && isCheckIn) {
            ToastUtil.showShort("开始签到时间不能大于会议开始时间");
            return;
        }

        // Latest sign-out must not be less than the meeting's overTime, so sign-out stays possible
        // until the meeting ends.
        if (TimeDifferenceUtil.getLongTimeToAllTime(overTime) > TimeDifferenceUtil.getLongTimeToAllTime(mSignOutLatestTimeTv.getText().toString().trim()) && isCheckOut) {
            ToastUtil.showShort("会议结束时间不能大于最迟签退时间");
            return;
        }
        // Reached only when every check that applies has passed; all four label texts are
        // returned, even those of a switched-off sign-in or sign-out, along with both flags.
        Intent i = new Intent();
        i.putExtra("SignInStart", mSignInStartTimeTv.getText().toString().trim());
        i.putExtra("SignOutStart", mSignOutStartTimeTv.getText().toString().trim());
        i.putExtra("SignInLatest", mSignInLatestTimeTv.getText().toString().trim());
        i.putExtra("SignOutLatest", mSignOutLatestTimeTv.getText().toString().trim());
        i.putExtra("isCheckIn", isCheckIn);
        i.putExtra("isCheckOut", isCheckOut);
        // The caller receives RESULT_OK with this Intent in its onActivityResult; finish then
        // closes the screen.
        setResult(RESULT_OK, i);
        finish();
    }

    private void checkSignIn() {
        // Flips the flag and mirrors it on the image, so false becomes true and the image is
        // selected, which also unlocks the two sign-in time rows for onClick.
        isCheckIn = !isCheckIn;
        if (isCheckIn) {
            mSignInImg.setSelected(true);
        } else {
            mSignInImg.setSelected(false);
        }
    }

    private void checkSignOut() {
        // Same toggle for sign-out; turning it off locks the sign-out rows and skips every check
        // that needs isCheckOut.
        isCheckOut = !isCheckOut;
        if (isCheckOut) {
            mSignOutImg.setSelected(true);
        } else {
            mSignOutImg.setSelected(false);
        }
    }
}
