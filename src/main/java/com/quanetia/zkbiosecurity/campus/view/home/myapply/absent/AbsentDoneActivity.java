/*
 * Shows one attendance application's details for the task id passed in the launching intent, and
 * lets the viewer cancel it. initData reads the intent extras, sets up the title bar and approver
 * list, sends the detail request and builds the voucher image grid. The detail callback then fills
 * the header views, the approver adapter, the notifier line and the shared image list. The more
 * icon is added only when type is not "0" and status is non-empty and neither "2" nor "3".
 * Choosing the bottom dialog's item opens a remarks dialog whose text is posted to the cancel
 * endpoint, and a successful cancel closes the screen two seconds later.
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
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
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

public class AbsentDoneActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private BottomCancelDialog mChooseDialog;
    private RecyclerView mApproverRv;
    private DetailApproverAdapter mAdapter;
    private List<ApproverData> mApproverData = new ArrayList<>();
    private List<NotifierData> mNotifierData = new ArrayList<>();
    private TextView mNotifierNameTv, mTotalTv, mDuringTv, mNameTv1, mApplyTime, mStartTimeTv, mEndTimeTv, mReasonTv;
    private ImageView mHeadIv, mHeadIv1;
    /**
     * Filled from intent extras in initData; getStringExtra returns null for an absent extra, so
     * these can be null afterwards despite the "" start values.
     */
    private String mTaskId = "", mType = "", mStatus = "";
    private LinearLayout mNotifierLl;
    //凭证图片地址
    private List<String> mSelect;
    private RecyclerView mRvImages;
    //照片查看
    private PictureUseHelpr helpr;
//申请凭证
    private LeaveApplyPhotoAdapter mLeaveApplyPhotoAdapter;

    @Override
    protected int bindLayout() {
        return R.layout.activity_absent_done;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.absent_done_tb);
        mApproverRv = bindView(R.id.absent_done_rv);
        mNotifierNameTv = bindView(R.id.absent_done_notifier_name_tv);
        mTotalTv = bindView(R.id.absent_done_total_tv);
        mDuringTv = bindView(R.id.absent_done_during_tv);
        mHeadIv = bindView(R.id.absent_done_head_iv);
        mHeadIv1 = bindView(R.id.absent_done_1_head_iv);
        mNameTv1 = bindView(R.id.absent_done_1_name_tv);
        mApplyTime = bindView(R.id.absent_done_apply_time_tv);
        mStartTimeTv = bindView(R.id.absent_done_1_start_time_tv);
        mEndTimeTv = bindView(R.id.absent_done_1_end_time_tv);
        mReasonTv = bindView(R.id.absent_done_1_reason_tv);
        mNotifierLl = bindView(R.id.known_person_ll);
        mRvImages = bindView(R.id.rv_images);

    }

    /**
     * Builds a three-column thumbnail grid backed by a fresh mSelect and wires thumbnail taps to
     * the picture viewer.
     */
    private void initImages() {
        mSelect = new ArrayList<>();
        mRvImages.setLayoutManager(new GridLayoutManager(this, 3));
        mLeaveApplyPhotoAdapter = new LeaveApplyPhotoAdapter(this, mSelect);
        mRvImages.setAdapter(mLeaveApplyPhotoAdapter);
//照片查看点击事件
        mLeaveApplyPhotoAdapter.setPicturesClickListener(new LeaveApplyPhotoAdapter.PicturesClickListener() {
            @Override
            public void click(int type) {
                helpr.show(type);
            }
        });
        // The viewer is capped at 9 pictures, reads from the same mSelect list and is bound to the
        // grid's R.id.iv_thum thumbnails.
        helpr = PictureUseHelpr.init(this)
                .setMaxNum(9)
                .origin(mSelect)
                .bindRecyclerView(mRvImages, R.id.iv_thum);

        mRvImages.addItemDecoration(new SpaceItemDecoration(15));
    }
    @Override
    protected void initData() {
        mTaskId = getIntent().getStringExtra("taskId");
        mType = getIntent().getStringExtra("type");
        mStatus = getIntent().getStringExtra("status");

        mTitleBar.setLeftIv(R.mipmap.ic_back);
        // Type "0" gets the detail title and no action icon. Any other type gets the approval
        // title, and the icon only for an open status: status "1" shows it, while "2", "3" or an
        // empty status do not.
        if ("0".equals(mType)) {
            mTitleBar.setMiddleTv(getString(R.string.absent_sheet_detail));
        } else {
            mTitleBar.setMiddleTv(getString(R.string.leave_sheet_approval));
            if (!StringUtils.checkNull(mStatus) && !"3".equals(mStatus) && !"2".equals(mStatus)) {
                mTitleBar.setRightIv(R.mipmap.ic_more);
            }
        }
        // A one-entry list, so the only position the dialog can report is 0; onItemSelected does
        // not look at it.
        String[] arrys = {getString(R.string.cancel2)};
        mChooseDialog = new BottomCancelDialog(mContext, arrys);
        // Turns off vertical scrolling for the approver list.
        mApproverRv.setLayoutManager(new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mAdapter = new DetailApproverAdapter(mApproverData, mContext);
        mApproverRv.setAdapter(mAdapter);
        getApplyDetailInfo();
        // Must run before the detail response arrives, because that callback fills mSelect and
        // notifies mLeaveApplyPhotoAdapter, both created here.
        initImages();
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
                // Repeats the icon test and also requires type "1", so a tap does nothing for type
                // "0" or a closed status.
                if ("1".equals(mType) && !StringUtils.checkNull(mStatus) && !"3".equals(mStatus) && !"2".equals(mStatus)) {
                    mChooseDialog.show();
                }
            }
        });
        mChooseDialog.setOnItemSelectedListener(new BottomDialogListener() {
            @Override
            public void onItemSelected(String string, int position) {
                // The remarks typed in this dialog become the remark parameter of cancelApply.
                AlertDialogView.getInstance().showEditDialog(mContext, getString(R.string.sure_cancel_apply), getString(R.string.enter_remarks), new AlertDialogView.AlertEditListener() {
                    @Override
                    public void onSureClick(String content) {
                        cancelApply(content);
                    }
                });
            }
        });
    }

    /**
     * Posts customerId, taskId and the remark to the cancel endpoint. The wait bar shown here is
     * hidden first thing in the callback, whatever the outcome.
     */
    private void cancelApply(String content) {
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", DataBase.getLoginData().getCustomerId());
        params.put("taskId", mTaskId);
        params.put("remark", content);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/cancelApply"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                showOrHideWaitBar(false);
                IsSuccessData data = new IsSuccessData(object);
                // The tip dialog is shown for both success and failure, with the server's message
                // and ret code.
                AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                if (data.isSuccess()) {
                    // Delays finish() by 2000 ms, so the tip dialog stays on screen for that time
                    // before the activity closes.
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

    @Override
    protected void autoRefresh() {

    }

    /**
     * Posts appId and taskId. On success every view is filled from one MyApplyDealData; on failure
     * only the server message is shown and the views stay as laid out.
     */
    private void getApplyDetailInfo() {
        showOrHideWaitBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("appId", DataBase.getLoginData().getAppId());
        params.put("taskId", mTaskId);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getApplyDetailInfo"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject object) {
                showOrHideWaitBar(false);
                MyApplyDealData data = new MyApplyDealData(object);
                if (data.isSuccess()) {
                    // Clearing and refilling keeps the list instance that mAdapter was built with.
                    mApproverData.clear();
                    mApproverData.addAll(data.getApprovePersons());
                    mAdapter.upData(mApproverData);
                    mNotifierData.clear();
                    mNotifierData.addAll(data.getNotifierPersons());
                    // The notifier block is only ever set GONE here and never made visible again.
                    if (mNotifierData == null || mNotifierData.size() == 0) {
                        mNotifierLl.setVisibility(View.GONE);
                    }
                    PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), mHeadIv);
                    PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), mHeadIv1);
                    mNameTv1.setText(data.getName());
                    mApplyTime.setText(data.getApplyTime());
                    mStartTimeTv.setText(data.getStartTime());
                    mEndTimeTv.setText(data.getEndTime());
                    mReasonTv.setText(data.getRemark());
                    //求考勤类型
                    mTotalTv.setText(data.getBusinessType() + data.getTimeLong());
                    // For start "A" and end "B" this shows "A", a space, the localized "to" text,
                    // a space, then "B".
                    mDuringTv.setText(data.getStartTime() + " " + getString(R.string.to) + " " + data.getEndTime());
                    StringBuilder notifierNames = new StringBuilder("");
                    // Names are joined with a full-width comma "，" and no trailing separator.
                    // Notifiers X and Y give "X，Y", then "(2" plus the person string plus ")".
                    for (int i = 0; i < mNotifierData.size(); i++) {
                        if (i == mNotifierData.size() - 1) {
                            notifierNames.append(mNotifierData.get(i).getName());
                        } else {
                            notifierNames.append(mNotifierData.get(i).getName());
                            notifierNames.append("，");
                        }
                    }
                    notifierNames.append("(").append(mNotifierData.size()).append(getString(R.string.person)).append(")");
                    mNotifierNameTv.setText(notifierNames);
//凭证
                    if (data.getPhotoUrlList()!=null && !"".equals(data.getPhotoUrlList())) {//当前不为空时，刷新配置items
                         // Splits the comma-separated URL string, so "a.jpg,b.jpg" gives two
                         // images. String.split drops trailing empty strings, so "a.jpg,b.jpg,"
                         // also gives two.
                         String[] split = data.getPhotoUrlList().split(",");

                        if (mSelect != null) {
                            mSelect.clear();
                        }
                        // Replaces the grid's contents in the shared list rather than assigning a
                        // new list, so both the adapter and the viewer see the new URLs.
                        mSelect.addAll(new ArrayList<String>(Arrays.asList(split)));
                        mLeaveApplyPhotoAdapter.notifyDataSetChanged();

                    }
                } else {
                    // On failure the views keep whatever the layout shows, and only the tip dialog
                    // reports the server message.
                    AlertDialogView.getInstance().showTipDialog(mContext, data.getMsg(), data.getRet(), 0, 0);
                }

            }
        });
    }
}
