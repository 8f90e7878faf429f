/*
 * Shows the details of one access event. initData reads the transaction id and event level that
 * the list screen puts in the intent, picks the level icon, shows the wait bar and requests the
 * detail from the server. The response callback hides the wait bar, then either fills the ten text
 * views or shows the server's message as a toast. initView must bind the views before initData
 * runs, because initData uses the title bar and the icon view.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting.doormanagement;

import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.ViewReportDetailData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @ClassName ReportDetailActivity
 * @Description Report detail activity
 */
public class ReportDetailActivity extends BaseActivity {
    private TitleBar mTitleBar;

    private TextView mDoorNameTv;
    private TextView mDevNameTv;
    private TextView mTimeTv;
    private TextView mPinTv;
    private TextView mPersonNameTv;
    private TextView mAreaTv;
    private TextView mEventTv;
    private TextView mCardTv;
    private TextView mReadTv;
    private TextView mVerifyTv;
    private ImageView mEventLevelImg;

    /**
     * mTransactionId starts as "" but is replaced by getStringExtra, which returns null when the
     * extra is missing. That is why getViewReportDetail checks it for null again.
     */
    private String mTransactionId = "", mEventLevel;

    @Override
    protected int bindLayout() {
        return R.layout.activity_report_detail;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.report_detail_tb);
        mDoorNameTv = bindView(R.id.report_detail_door_name_tv);
        mDevNameTv = bindView(R.id.report_detail_dev_name_tv);
        mTimeTv = bindView(R.id.report_detail_time_tv);
        mPinTv = bindView(R.id.report_detail_pin_tv);
        mPersonNameTv = bindView(R.id.report_detail_person_name_tv);
        mAreaTv = bindView(R.id.report_detail_area_tv);
        mEventTv = bindView(R.id.report_detail_event_tv);
        mCardTv = bindView(R.id.report_detail_card_number_tv);
        mReadTv = bindView(R.id.report_detail_read_name_tv);
        mVerifyTv = bindView(R.id.report_detail_verify_name_tv);
        mEventLevelImg = bindView(R.id.report_detail_event_level_img);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.event_detail));
        mTitleBar.setLeftIv(R.mipmap.ic_back);

        // Both extras come from ViewReportActivity's item click: the record id and its level code.
        mTransactionId = getIntent().getStringExtra("transaction_id");
        mEventLevel = getIntent().getStringExtra("event_level");
        // Switching on a String needs a non-null value, so the event_level extra must be present.
        // A missing one makes this switch throw NullPointerException.
        switch (mEventLevel) {
            case "0":
                mEventLevelImg.setImageResource(R.mipmap.ic_view_report_ture);
                break;
            case "1":
                mEventLevelImg.setImageResource(R.mipmap.ic_view_report_q);
                break;
            case "2":
                mEventLevelImg.setImageResource(R.mipmap.ic_view_report_error);
                break;
            // Any level other than "0", "1" or "2" leaves the icon as the layout defines it.
            default:
        }

        // The wait bar stays up until onHttpCallBack hides it. It is hidden on both success and
        // failure.
        showOrHideWaitBar(true);
        getViewReportDetail();
    }

    @Override
    protected void autoRefresh() {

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
     * @Description: get view report detail data
     * @return void
     */
    private void getViewReportDetail() {
        Map<String, String> params = new HashMap<>();
        // A missing id is sent as an empty transactionId rather than a null map value.
        params.put("transactionId", mTransactionId == null ? "" : mTransactionId);

        HttpRequestUtil.getInstance(this).onHttpGet(Url.getUrl("/api/v1/acc/getTransactionDetail"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject json) {
                // Hide first, so a failed response does not leave the wait bar spinning.
                showOrHideWaitBar(false);
                ViewReportDetailData data = new ViewReportDetailData(json);
                // On failure the text views keep their layout content. Only the toast tells the
                // user something went wrong.
                if (data.isSuccess()) {
                    mDoorNameTv.setText(data.getDoorName());
                    mDevNameTv.setText(data.getDevName());
                    mTimeTv.setText(data.getEventTime());
                    mPinTv.setText(data.getPersonPin());
                    mPersonNameTv.setText(data.getPersonName());
                    mAreaTv.setText(data.getAreaName());
                    mEventTv.setText(data.getEventName());
                    mCardTv.setText(data.getCardNo());
                    mReadTv.setText(data.getReaderName());
                    mVerifyTv.setText(data.getVerifyModeName());
                } else {
                    ToastUtil.showShort(data.getMsg());
                }
            }
        });
    }
}
