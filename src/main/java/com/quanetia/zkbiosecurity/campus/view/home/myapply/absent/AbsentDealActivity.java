/*
 * Shows one leave request, fetched by the "taskId" intent extra, and lets the applicant cancel it.
 * initData builds the approver list and a one-item bottom dialog, starts getApplyDetailInfo and
 * sets up the photo grid. The detail response fills the approver adapter, the notifier text, the
 * times, the reason and the shared mSelect photo list. Choosing the dialog item opens a remarks
 * prompt, and confirming it calls cancelApply. cancelApply posts the same task id and closes the
 * screen two seconds after a successful reply.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.absent;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.giftedcat.picture.lib.PictureUseHelpr;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.BottomDialogListener;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.ApproverData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.model.MyApplyDealData;
import com.quanetia.zkbiosecurity.campus.model.NotifierData;
import com.quanetia.zkbiosecurity.campus.view.home.DetailApproverAdapter;
import com.quanetia.zkbiosecurity.campus.view.home.LeaveApplyPhotoAdapter;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;
import com.quanetia.zkbiosecurity.campus.widget.SpaceItemDecoration;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.listdialog.BottomCancelDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述： 请假详情界面
 */

public class AbsentDealActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private RecyclerView mApproverRv;
    private DetailApproverAdapter mAdapter;
    /**
     * This is the list the adapter was built with. The detail callback clears and refills it in
     * place, then passes it to upData.
     */
    private List<ApproverData> mApproverData = new ArrayList<>();
    private List<NotifierData> mNotifierData = new ArrayList<>();
    private BottomCancelDialog mChooseDialog;
    private TextView mNotifierNameTv;
    private TextView mTotalTv;
    private TextView mDuringTv;
    private TextView mApplyTime;
    private ImageView mHeadIv;
    private ImageView mHeadIv1;
    private TextView mNameTv1;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private TextView mReasonTv;
    /**
     * Replaced in initData by the "taskId" extra, and sent with both the detail request and the
     * cancel request.
     */
    private String mTaskId = "";
    private RecyclerView mRvImages;
    private LinearLayout mNotifierLl;

    private LeaveApplyPhotoAdapter mLeaveApplyPhotoAdapter;
    // 路径的集合
    private List<String> mSelect;

    private PictureUseHelpr helpr;

    @Override
    protected int bindLayout() {
        return R.layout.activity_absent_deal;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) bindView(R.id.absent_deal_tb);
        mApproverRv = (RecyclerView) bindView(R.id.absent_deal_rv);
        mNotifierNameTv = (TextView) bindView(R.id.absent_deal_notifier_name_tv);
        mTotalTv = (TextView) bindView(R.id.absent_deal_total_tv);
        mDuringTv = (TextView) bindView(R.id.absent_deal_during_tv);
        mHeadIv = (ImageView) bindView(R.id.absent_deal_head_iv);
        mHeadIv1 = (ImageView) bindView(R.id.absent_deal_1_head_iv);
        mNameTv1 = (TextView) bindView(R.id.absent_deal_1_name_tv);
        mApplyTime = (TextView) bindView(R.id.absent_deal_apply_time_tv);
        mStartTimeTv = (TextView) bindView(R.id.absent_deal_1_start_time_tv);
        mEndTimeTv = (TextView) bindView(R.id.absent_deal_1_end_time_tv);
        mReasonTv = (TextView) bindView(R.id.absent_deal_1_reason_tv);
        mNotifierLl = (LinearLayout) bindView(R.id.known_person_ll);

        mRvImages = (RecyclerView) bindView(R.id.rv_images);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.leave_sheet_approval_new));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        mTitleBar.setRightIv(R.mipmap.ic_more);
        mTaskId = getIntent().getStringExtra("taskId");
        // Vertical scrolling is turned off for the approver list, so it does not scroll inside
        // itself.
        mApproverRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mAdapter = new DetailApproverAdapter(mApproverData, mContext);
        mApproverRv.setAdapter(mAdapter);
        // The dialog has a single cancel item, so its listener ignores which item and position
        // were picked.
        String[] items = {getString(R.string.cancel2)};
        mChooseDialog = new BottomCancelDialog(mContext, items);
        // The detail callback writes to mSelect and mLeaveApplyPhotoAdapter, which are created by
        // initImages.
        getApplyDetailInfo();
        initImages();
    }

    private void initImages() {
        mSelect = new ArrayList<>();
        // Photos are laid out three per row.
        mRvImages.setLayoutManager(new GridLayoutManager(this, 3));
        mRvImages.setHasFixedSize(true);
        mRvImages.setNestedScrollingEnabled(false);
        mLeaveApplyPhotoAdapter = new LeaveApplyPhotoAdapter(this, mSelect);
        mRvImages.setAdapter(mLeaveApplyPhotoAdapter);
        // helpr is read when a thumbnail is tapped, not when the listener is set, so assigning it
        // a few lines later is enough.
        mLeaveApplyPhotoAdapter.setPicturesClickListener(new LeaveApplyPhotoAdapter.PicturesClickListener() {
            @Override
            public void click(final int position) {
                helpr.show(position);
            }
        });
        // 创建PictureUseHelpr对象
        helpr = PictureUseHelpr.init(this).setMaxNum(9).origin(mSelect).bindRecyclerView(mRvImages, R.id.iv_thum);
        mRvImages.addItemDecoration(new SpaceItemDecoration(15));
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
                // The right icon opens the cancel dialog that initData created.
                mChooseDialog.show();
            }

            @Override
            public void onMiddleClickListener() {

            }
        });
        mChooseDialog.setOnItemSelectedListener(new BottomDialogListener() {
            @Override
            public void onItemSelected(String result, int position) {
                // Picking the item does not cancel at once. It first asks for remarks, and only
                // the text confirmed in that prompt reaches cancelApply.
                AlertDialogView.getInstance().showEditDialog(mContext, getString(R.string.sure_cancel_apply),
                        getString(R.string.enter_remarks), new AlertDialogView.AlertEditListener() {
                            @Override
                            public void onSureClick(String remarks) {
                                cancelApply(remarks);
                            }
                        });

            }
        });
    }

    /**
     * 取消申请
     */
    private void cancelApply(String remarks) {
        // The wait bar is hidden first thing in the callback, whatever the outcome.
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("taskId", mTaskId);
        map.put("remark", remarks);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/cancelApply"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                showOrHideWaitBar(false);
                IsSuccessData successData = new IsSuccessData(response);
                // The tip dialog shows the server message and ret for success and failure alike.
                AlertDialogView.getInstance().showTipDialog(mContext,
                        successData.getMsg(), successData.getRet(),
                        0, 0);
                if (successData.isSuccess()) {
                    // On success, a Handler on the current thread's looper calls finish after 2000
                    // ms, so the tip stays visible until the screen closes.
                    new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            finish();
                            return false;
                        }
                    }).sendEmptyMessageDelayed(0, 2000);
                }
            }
        });
    }

    /**
     * 获取请假详情信息
     */
    private void getApplyDetailInfo() {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        // The detail request sends appId, whereas cancelApply sends customerId.
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("taskId", mTaskId);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getApplyDetailInfo"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                showOrHideWaitBar(false);
                MyApplyDealData data = new MyApplyDealData(response);
                if (data.isSuccess()) {
                    mApproverData.clear();
                    mApproverData.addAll(data.getApprovePersons());
                    mAdapter.upData(mApproverData);
                    mNotifierData.clear();
                    mNotifierData.addAll(data.getNotifierPersons());
                    // An empty notifier list hides the notifier row. Nothing here shows it again,
                    // though the name text below is still set, e.g. "(0" plus the person string
                    // plus ")".
                    if (mNotifierData == null || mNotifierData.size() == 0) {
                        mNotifierLl.setVisibility(View.GONE);
                    }
                    // The same avatar URL is loaded, rounded, into both head images.
                    PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), mHeadIv);
                    PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), mHeadIv1);
                    mNameTv1.setText(data.getName());
                    mApplyTime.setText(data.getApplyTime());
                    mStartTimeTv.setText(data.getStartTime());
                    mEndTimeTv.setText(data.getEndTime());
                    mReasonTv.setText(data.getRemark());
                    // The business type and the time length are joined with no separator.
                    mTotalTv.setText(data.getBusinessType() + data.getTimeLong());
                    mDuringTv.setText(data.getStartTime() + " " + getString(R.string.to) + " "
                            + data.getEndTime());

                    // Names are joined with a full-width comma and followed by the count. For
                    // example, notifiers A and B give "A，B(2" plus the person string plus ")".
                    StringBuilder nameBuilder = new StringBuilder("");
                    for (int i = 0; i < mNotifierData.size(); i++) {
                        if (i == mNotifierData.size() - 1) {
                            nameBuilder.append(mNotifierData.get(i).getName());
                        } else {
                            nameBuilder.append(mNotifierData.get(i).getName());
                            nameBuilder.append("，");
                        }
                    }
                    nameBuilder.append("(").append(mNotifierData.size()).append(getString(R.string.person)).append(")");
                    mNotifierNameTv.setText(nameBuilder);

                    // The photo URLs arrive as one comma-separated string, so "a.jpg,b.jpg"
                    // becomes two entries. A null or empty string leaves mSelect and the grid
                    // unchanged. Clearing and then refilling keeps the same list object that the
                    // adapter and helpr hold.
                    if (data.getPhotoUrlList() != null && !"".equals(data.getPhotoUrlList())) {
                        String[] strArray = data.getPhotoUrlList().split(",");
                        if (mSelect != null) mSelect.clear();
                        mSelect.addAll(new ArrayList<>(Arrays.asList(strArray)));
                        mLeaveApplyPhotoAdapter.notifyDataSetChanged();
                    }

                } else {
                    // On failure, only the server's message and ret are shown, and the fields keep
                    // their layout defaults.
                    AlertDialogView.getInstance().showTipDialog(mContext,
                            data.getMsg(), data.getRet(),
                            0, 0);
                }
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }
}
