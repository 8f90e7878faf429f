/*
 * Binds completed approval records into item_approve_absent_done rows. Each row shows the type
 * plus time length, the start-to-end range, the applicant's name, the audit time, a round avatar,
 * and a status text and colour that AuditResultUtil derives from the audit status. Row taps go to
 * a RecyclerItemListener with the position last bound to that holder. The list is kept by
 * reference, and upData swaps it and redraws every row.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebusiness;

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
 * @ClassName: ApproveBusinessDoneAdapter
 * @Description: 公出单审批界面--已完成.
 */
public class ApproveBusinessDoneAdapter extends RecyclerView.Adapter<ApproveBusinessDoneAdapter
        .ApproveBusinessDoneHolder> {

    /**
     * Held by reference and may be null, which getItemCount treats as zero rows.
     */
    private List<ApproveDoneData> mDtata = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    /**
     * Package-private, so only classes in this package can create the adapter.
     */
    ApproveBusinessDoneAdapter(List<ApproveDoneData> data, Context context) {
        this.mDtata = data;
        this.mContext = context;
    }

    public void upData(List<ApproveDoneData> data) {
        this.mDtata = data;
        this.notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public ApproveBusinessDoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_approve_absent_done, parent, false);
        return new ApproveBusinessDoneHolder(view);
    }

    @Override
    public void onBindViewHolder(ApproveBusinessDoneHolder holder, int position) {
        // Saved so the holder's click listener reports the row currently bound, not the one the
        // holder was created for.
        holder.mPosition = position;
        // There is no bounds check here, unlike in DriverDetailAdapter. Positions come from
        // getItemCount, so they stay valid only while the list is not changed without a notify.
        holder.mReasonTv.setText(mDtata.get(position).getBusinessType() + mDtata.get(position).getTimeLong());
        holder.mDurationTv.setText(mDtata.get(position).getStartTime() + mContext.getString(R.string.to)+mDtata.get(position).getEndTime());
        holder.mNameTv.setText(mDtata.get(position).getName());
        holder.mTimeTv.setText(mDtata.get(position).getAuditTime());
        PicassoImageView.getInstance(mContext).loadImageRound(mDtata.get(position).getAvatarUrl(),holder.mPersonImg);
        // Text and colour are both derived from the same getAuditStatus value, which keeps the two
        // in step.
        holder.mStatusTv.setText(AuditResultUtil.getApplyStatus(mContext,mDtata.get(position).getAuditStatus()));
        holder.mStatusTv.setTextColor(AuditResultUtil.getApplyColor(mContext,mDtata.get(position).getAuditStatus()));

    }

    @Override
    public int getItemCount() {
        return mDtata != null ? mDtata.size() : 0;
    }

    public class ApproveBusinessDoneHolder extends RecyclerView.ViewHolder {
        /**
         * Written on every bind and read by the click listener set up in the constructor.
         */
        public int mPosition;
        public TextView mStatusTv;
        public ImageView mPersonImg;
        public TextView mReasonTv;
        public TextView mNameTv;
        public TextView mTimeTv;
        public TextView mDurationTv;

        public ApproveBusinessDoneHolder(View itemView) {
            super(itemView);
            mPersonImg = itemView.findViewById(R.id.item_absent_done_person_img);
            mReasonTv = itemView.findViewById(R.id.item_absent_done_reason_tv);
            mNameTv = itemView.findViewById(R.id.item_absent_done_name_tv);
            mTimeTv = itemView.findViewById(R.id.item_absent_done_time_tv);
            mDurationTv = itemView.findViewById(R.id.item_absent_done_duration_tv);
            mStatusTv = itemView.findViewById(R.id.item_approve_absent_done_status_tv);
            // The listener is looked up when the tap happens, so a listener set after the holders
            // were created still receives clicks.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });

        }
    }
}
