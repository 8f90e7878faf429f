/*
 * Binds one approved leave request per row: applicant avatar and name, leave type with length,
 * start-to-end range, audit time, and a status text whose wording and color AuditResultUtil picks
 * from the audit status. The caller owns the list: the constructor and upData keep the reference
 * passed in, and upData redraws every row. Each holder records the position it was last bound to,
 * and its click handler reports that position to the listener set through setListener, if any.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveabsent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.ApproveDoneData;
import com.quanetia.zkbiosecurity.campus.view.general.AuditResultUtil;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

/**
* @description 审批界面-请假-已审批 ApproveAbsentDoneAdapter
*/
public class ApproveAbsentDoneAdapter extends RecyclerView.Adapter<ApproveAbsentDoneAdapter.ApproveAbsentDoneHolder> {

  private List<ApproveDoneData> mDtata = new ArrayList<>();
  private Context mContext;
  private RecyclerItemListener mListener;

  /**
   * The list is kept by reference, so the caller's later changes show after a notify or upData
   * call.
   */
  ApproveAbsentDoneAdapter(List<ApproveDoneData> data, Context context) {
    mDtata = data;
    mContext = context;
  }

  public void upData(List<ApproveDoneData> data) {
    mDtata = data;
    notifyDataSetChanged();
  }

  public void setListener(RecyclerItemListener listener) {
    mListener = listener;
  }

  @Override
  public ApproveAbsentDoneAdapter.ApproveAbsentDoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.item_approve_absent_done, parent, false);
    ApproveAbsentDoneAdapter.ApproveAbsentDoneHolder holder = new ApproveAbsentDoneAdapter.ApproveAbsentDoneHolder(view);
    return holder;
  }

  /**
   * The position is stored on the holder at bind time, and each rebind while scrolling overwrites
   * it, so a click reports the row currently shown.
   */
  @Override public void onBindViewHolder(ApproveAbsentDoneHolder holder, int mPosition) {
    holder.mPosition = mPosition;
    // Business type and length are joined with no separator. The next line places the localized
    // "to" word between start and end time.
    holder.mReasonTv.setText(mDtata.get(mPosition).getBusinessType() + mDtata.get(mPosition).getTimeLong());
    holder.mDurationTv.setText(mDtata.get(mPosition).getStartTime() + mContext.getString(R.string.to) + mDtata.get(mPosition).getEndTime());
    holder.mNameTv.setText(mDtata.get(mPosition).getName());
    holder.mTimeTv.setText(mDtata.get(mPosition).getAuditTime());
    PicassoImageView.getInstance(mContext).loadImageRound(mDtata.get(mPosition).getAvatarUrl(), holder.mPersonImg);

    holder.mStatusTv.setText(AuditResultUtil.getApplyStatus(mContext, mDtata.get(mPosition).getAuditStatus()));
    holder.mStatusTv.setTextColor(AuditResultUtil.getApplyColor(mContext, mDtata.get(mPosition).getAuditStatus()));
  }

  @Override public int getItemCount() {
    // A null list yields zero rows instead of failing.
    return mDtata != null ? mDtata.size() : 0;
  }

  public class ApproveAbsentDoneHolder extends RecyclerView.ViewHolder {

    public ImageView mPersonImg;
    public TextView mReasonTv;
    public TextView mNameTv;
    public TextView mTimeTv;
    public TextView mDurationTv;
    public TextView mStatusTv;
    public int mPosition;

    public ApproveAbsentDoneHolder(View view) {
      super(view);
      mPersonImg = (ImageView) view.findViewById(R.id.item_absent_done_person_img);
      mReasonTv = (TextView) view.findViewById(R.id.item_absent_done_reason_tv);
      mNameTv = (TextView) view.findViewById(R.id.item_absent_done_name_tv);
      mTimeTv = (TextView) view.findViewById(R.id.item_absent_done_time_tv);
      mDurationTv = (TextView) view.findViewById(R.id.item_absent_done_duration_tv);
      mStatusTv = (TextView) view.findViewById(R.id.item_approve_absent_done_status_tv);
      // mListener is read at click time, so a listener set after holders exist still takes effect.
      // With no listener, clicks are ignored.
      view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (mListener != null) {
            mListener.onItemClick(mPosition);
          }
        }
      });
    }
  }
}
