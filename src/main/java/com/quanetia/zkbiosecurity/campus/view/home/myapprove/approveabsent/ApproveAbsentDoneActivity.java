/*
 * Shows one leave request that has already been handled, looked up by the "task_id" extra in the
 * launching intent. initData sets up the approver list, reads the id, posts it with the login app
 * id to the apply-detail endpoint, shows the wait bar, and then prepares a three-column photo
 * grid. When the reply arrives the wait bar is hidden, and on success updateUI fills the applicant
 * fields, the approver list, the joined notifier names and the photos. The same photo list object
 * is handed to both the grid adapter and the picture viewer, and updateUI clears and refills it in
 * place rather than assigning a new list.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveabsent;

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
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.ApplyDetailData;
import com.quanetia.zkbiosecurity.campus.model.ApproverData;
import com.quanetia.zkbiosecurity.campus.model.NotifierData;
import com.quanetia.zkbiosecurity.campus.view.home.DetailApproverAdapter;
import com.quanetia.zkbiosecurity.campus.view.home.LeaveApplyPhotoAdapter;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;
import com.quanetia.zkbiosecurity.campus.widget.SpaceItemDecoration;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
* @description 审批界面-考勤已审批-请假单审批 ApproveAbsentDoneActivity
*/
public class ApproveAbsentDoneActivity extends BaseActivity {

  private TitleBar mTitleBar;
  private RecyclerView mApproverRv, mRvImages;
  private ImageView mApplierImg, mApplierImg2;
  private TextView mApplierName, mStartTime, mEndTime, mApplyTime, mTypeTv, mDurationTv;
  private TextView mReasonTv;
  private LinearLayout mNotifierLl;
  private TextView mNotifierNameTv;

  private DetailApproverAdapter mApproverAdapter;
  private List<ApproverData> mApprovers;

  private List<NotifierData> mNotifiers;
  private String taskId;

  private List<String> mSelect; //请假单照片地址
  private PictureUseHelpr helpr;  //图片查看
  private LeaveApplyPhotoAdapter mLeaveApplyPhotoAdapter; //请假单照片列表

  @Override protected int bindLayout() {
    return R.layout.activity_approve_absent_done;
  }

  @Override protected void initView() {
    mTitleBar = (TitleBar) bindView(R.id.approve_absent_done_tb);

    mApproverRv = (RecyclerView) bindView(R.id.approve_absent_done_approver_rv);

    mApplierName = (TextView) bindView(R.id.approve_absent_done_1_name_tv);
    mStartTime = (TextView) bindView(R.id.approve_absent_done_1_start_time_tv);
    mEndTime = (TextView) bindView(R.id.approve_absent_done_1_end_time_tv);
    mApplyTime = (TextView) bindView(R.id.approve_absent_done_1_time_tv);
    mReasonTv = (TextView) bindView(R.id.approve_absent_done_1_reason_tv);
    mApplierImg = (ImageView) bindView(R.id.approve_absent_done_1_head_iv);
    mNotifierLl = (LinearLayout) bindView(R.id.approve_absent_done_notifier_ll);
    mNotifierNameTv = (TextView) bindView(R.id.approve_absent_done_notifier_tv);

    mDurationTv = (TextView) bindView(R.id.approve_absent_duration_tv);
    mApplierImg = (ImageView) bindView(R.id.approve_absent_done_1_head_iv);
    mApplierImg2 = (ImageView) bindView(R.id.approve_absent_applier_img);
    mTypeTv = (TextView) bindView(R.id.approve_absent_type_tv);
    mRvImages = (RecyclerView) bindView(R.id.rv_images);
  }

  @Override protected void initData() {
    mTitleBar.setMiddleTv(getString(R.string.leave_sheet_approval));
    mTitleBar.setLeftIv(R.mipmap.ic_back);

    mApproverAdapter = new DetailApproverAdapter(mApprovers, mContext);
    // Returning false from canScrollVertically means this approver list never scrolls by itself.
    mApproverRv.setLayoutManager(new LinearLayoutManager(mContext) {
      @Override public boolean canScrollVertically() {
        return false;
      }
    });
    mApproverRv.setAdapter(mApproverAdapter);

    // ApproveAbsentDoneFragment puts the task id under "task_id". It must be read before getTask,
    // which sends it.
    taskId = this.getIntent().getExtras().getString("task_id");
    // getTask only queues the request. The wait bar shown next is hidden again in the reply
    // callback, whether or not the reply succeeds.
    getTask();
    showOrHideWaitBar(true);
    initImages();
  }

  //查看图片
  private void initImages() {
    // This list is created once, and the same instance is passed to the grid adapter and to the
    // picture viewer below.
    mSelect = new ArrayList<>();
    mRvImages.setLayoutManager(new GridLayoutManager(this, 3));
    mRvImages.setHasFixedSize(true);
    mRvImages.setNestedScrollingEnabled(false);
    mLeaveApplyPhotoAdapter = new LeaveApplyPhotoAdapter(this, mSelect);
    mRvImages.setAdapter(mLeaveApplyPhotoAdapter);
    // A tap opens the viewer at the tapped index. helpr is read from the field when the tap
    // happens, so assigning it a few lines later is enough.
    mLeaveApplyPhotoAdapter.setPicturesClickListener(new LeaveApplyPhotoAdapter.PicturesClickListener() {
      @Override public void click(int position) {
        helpr.show(position);
      }
    });
    // The viewer is given nine as its maximum count, mSelect as its source, and the grid cells
    // whose thumbnail view id is iv_thum.
    helpr = PictureUseHelpr.init(this).setMaxNum(9).origin(mSelect).bindRecyclerView(mRvImages, R.id.iv_thum);
    mRvImages.addItemDecoration(new SpaceItemDecoration(15));
  }

  @Override protected void setListeners() {
    mTitleBar.setTitleBarListener(new TitleBarListener() {
      @Override public void onLeftClickListener() {
       onBackPressed();
      }

      @Override public void onMiddleClickListener() {
      }

      @Override public void onRightClickListener() {
      }
    });
  }

  //获取请假单详情
  private void getTask() {
    // The request body carries the app id from the stored login data and the task id read from the
    // intent.
    Map<String, String> map = new HashMap<>();
    map.put("appId", DataBase.getLoginData().getAppId());
    map.put("taskId", taskId);
    HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getApplyDetailInfo"), map, new HttpListener() {
      @Override public void onHttpCallBack(JSONObject object) {
        showOrHideWaitBar(false);
        ApplyDetailData response = new ApplyDetailData(object);
        // On a failed reply only the wait bar is hidden, and the fields keep their layout
        // defaults.
        if (response.isSuccess()) {
          updateUI(response);
        }
      }
    });
  }

  public void updateUI(ApplyDetailData response) {
    //申请人
    mApplierName.setText(response.getName());
    mApplyTime.setText(response.getApplyTime());
    mStartTime.setText(response.getStartTime());
    mEndTime.setText(response.getEndTime());
    mReasonTv.setText(response.getRemark());
    PicassoImageView.getInstance(mContext).loadImageRound(response.getAvatarUrl(), mApplierImg);
    PicassoImageView.getInstance(mContext).loadImageRound(response.getAvatarUrl(), mApplierImg2);
    // Business type and duration are joined with no separator between them.
    mTypeTv.setText(response.getBusinessType() + response.getTimeLong());
    // The range reads start time, the localized "to" word, then end time.
    mDurationTv.setText(response.getStartTime() + mContext.getString(R.string.to) + response.getEndTime());

    //审批人
    mApprovers = response.getApprovePersons();
    mApproverAdapter.upData(mApprovers);

    //抄送人
    mNotifiers = response.getNotifierPersons();
    // Names are joined with "、" and the last has none, then the count and the localized person
    // word follow in parentheses. For example, notifiers A, B and C give "A、B、C(3" + person word +
    // ")".
    StringBuilder sb = new StringBuilder("");
    for (int i = 0; i < mNotifiers.size(); i++) {
      if (i == mNotifiers.size() - 1) {
        sb.append(mNotifiers.get(i).getName());
      } else {
        sb.append(mNotifiers.get(i).getName()).append("、");
      }
    }
    sb.append("(").append(mNotifiers.size()).append(getString(R.string.person)).append(")");
    // With no notifiers the whole notifier row is hidden, and the built text is not used.
    if (mNotifiers.size() == 0) {
      mNotifierLl.setVisibility(View.GONE);
    } else {
      mNotifierNameTv.setText(sb);
    }
    // Photo URLs arrive as one comma-separated string; for example, "a.jpg,b.jpg" gives two
    // entries. A null or empty value leaves the grid as it was.
    if (!(null == response.getPhotoUrlList() || "".equals(response.getPhotoUrlList()))) {
      String[] str = response.getPhotoUrlList().split(",");
      if (mSelect != null) {
        mSelect.clear();
      }
      // The list is refilled in place, so the adapter and the viewer, which hold this same list,
      // see the new entries. The notify call redraws the grid.
      mSelect.addAll(new ArrayList<>(Arrays.asList(str)));
      mLeaveApplyPhotoAdapter.notifyDataSetChanged();
    }
  }

  @Override protected void autoRefresh() {
  }
}
