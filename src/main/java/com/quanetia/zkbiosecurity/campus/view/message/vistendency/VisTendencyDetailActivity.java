/*
 * Shows one visitor-activity record, fetched with the BUSINESS_ID extra that the list screen
 * passes. initData reads the id, shows the wait bar and starts the request. The callback hides the
 * bar and then either fills every text field and the topic icon or shows the server message as a
 * toast. autoRefresh is empty, so the record is loaded once per launch.
 */
package com.quanetia.zkbiosecurity.campus.view.message.vistendency;

import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.VisTendencyDetailMessageData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 访客动态 消息详情
 */
public class VisTendencyDetailActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private ImageView mTopicTypeIv;
    private TextView mTitleTv;
    private TextView mContentTv;
    private TextView mNameTv;
    private TextView mPhoneTv;
    private TextView mCarNumberTv;
    private TextView mVisitTimeTv;
    private TextView mEndTimeTv;
    private TextView mReasonTv;
    /**
     * Id taken from the launching intent; it is null when the extra is missing.
     */
    private String mBusinessId;

    @Override
    protected int bindLayout() {
        return R.layout.activity_vistendency_detail;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.vistendency_detail_tb);
        mTopicTypeIv = (ImageView) bindView(R.id.vistendency_detail_status_iv);
        mTitleTv = (TextView) bindView(R.id.vistendency_title_tv);
        mContentTv = (TextView) bindView(R.id.vistendency_content_tv);
        mNameTv = (TextView) bindView(R.id.vistendency_detail_name);
        mPhoneTv = (TextView) bindView(R.id.vistendency_detail_phone);
        mCarNumberTv = (TextView) bindView(R.id.vistendency_detail_car_number);
        mVisitTimeTv = (TextView) bindView(R.id.vistendency_detail_visit_time);
        mEndTimeTv = (TextView) bindView(R.id.vistendency_detail_end_time);
        mReasonTv = (TextView) bindView(R.id.vistendency_detail_reason);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.vistendency));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mBusinessId = getIntent().getStringExtra("BUSINESS_ID");
        // The wait bar is shown here and hidden in the request callback on both success and
        // failure.
        showOrHideWaitBar(true);
        getVisTendencyDetail();
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected void setListeners() {
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                // The back arrow behaves like the system back button.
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

    private void getVisTendencyDetail(){
        Map<String, String> map = new HashMap<>();
        // The business id from the list row is sent under the key id.
        map.put("id", mBusinessId);
        HttpRequestUtil.getInstance(VisTendencyDetailActivity.this).onHttpGet(Url.getUrl("/api/v1/vis/getVisTendencyInfo"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject data) {
                showOrHideWaitBar(false);
                VisTendencyDetailMessageData visTendencyDetailMessageData = new VisTendencyDetailMessageData(data);
                if(visTendencyDetailMessageData.isSuccess()){
                    // Topic type "0" selects the status_1 icon. Any other value, including null,
                    // selects status_0.
                    if("0".equals(visTendencyDetailMessageData.getTopicType())){
                        mTopicTypeIv.setImageResource(R.mipmap.ic_vistendency_detail_status_1);
                    } else {
                        mTopicTypeIv.setImageResource(R.mipmap.ic_vistendency_detail_status_0);
                    }
                    // Fields are set straight from the parsed response with no formatting, so
                    // times appear exactly as the server sends them.
                    mTitleTv.setText(visTendencyDetailMessageData.getTendencyTopic());
                    mContentTv.setText(visTendencyDetailMessageData.getContent());
                    mNameTv.setText(visTendencyDetailMessageData.getVisitorName());
                    mPhoneTv.setText(visTendencyDetailMessageData.getPhone());
                    mCarNumberTv.setText(visTendencyDetailMessageData.getCarPlate());
                    mVisitTimeTv.setText(visTendencyDetailMessageData.getVisitDate());
                    mEndTimeTv.setText(visTendencyDetailMessageData.getVisitEndDate());
                    mReasonTv.setText(visTendencyDetailMessageData.getVisitReason());
                }else {
                    // On failure the fields keep their layout defaults and only the message is
                    // shown.
                    ToastUtil.showShort(visTendencyDetailMessageData.getMsg());
                }
            }
        });
    }
}
