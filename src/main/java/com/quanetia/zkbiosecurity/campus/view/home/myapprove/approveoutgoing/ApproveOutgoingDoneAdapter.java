/*
 * RecyclerView adapter for the list of approved outgoing requests. Each row shows the avatar,
 * business type plus time length, a start-to-end range, the name, the audit time, and a status
 * text and colour taken from the audit status. The adapter keeps the list reference the caller
 * passes. upData replaces that reference and redraws every row. A tap reports the row's last bound
 * position to the listener set through setListener.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveoutgoing;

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
 * 已审批外出单列表适配器
 */
public class ApproveOutgoingDoneAdapter extends RecyclerView.Adapter<ApproveOutgoingDoneAdapter.ApproveOutgoingDoneHolder> {

    /**
     * Holds the caller's list object. The fragment passes its own mData, so both work on the same
     * list.
     */
    private List<ApproveDoneData> mDtata = new ArrayList<>();
    private RecyclerItemListener mListener;
    private Context mContext;

    ApproveOutgoingDoneAdapter(List<ApproveDoneData> data, Context context) {
        this.mDtata = data;
        this.mContext = context;
    }

    /**
     * Swaps the list reference and calls notifyDataSetChanged, which rebinds every visible row
     * rather than only the changed ones.
     */
    public void upData(List<ApproveDoneData> data) {
        this.mDtata = data;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public ApproveOutgoingDoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but does not attach, since RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_approve_absent_done, parent, false);
        return new ApproveOutgoingDoneHolder(view);
    }

    @Override
    public void onBindViewHolder(ApproveOutgoingDoneHolder holder, int position) {
        // The position is stored on the holder because the click listener is created once per
        // holder, in its constructor, and must report whichever row was bound last.
        holder.mPosition = position;
        holder.mReasonTv.setText(mDtata.get(position).getBusinessType() + mDtata.get(position).getTimeLong());
        holder.mDurationTv.setText(mDtata.get(position).getStartTime() + mContext.getString(R.string.to) + mDtata.get(position).getEndTime());
        holder.mNameTv.setText(mDtata.get(position).getName());
        holder.mTimeTv.setText(mDtata.get(position).getAuditTime());
        PicassoImageView.getInstance(mContext).loadImageRound(mDtata.get(position).getAvatarUrl(), holder.mPersonImg);
        // Status text and colour are both derived from the same audit status value, so they always
        // match.
        holder.mStatusTv.setText(AuditResultUtil.getApplyStatus(mContext,mDtata.get(position).getAuditStatus()));
        holder.mStatusTv.setTextColor(AuditResultUtil.getApplyColor(mContext, mDtata.get(position).getAuditStatus()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return mDtata != null ? mDtata.size() : 0;
    }

    public class ApproveOutgoingDoneHolder extends RecyclerView.ViewHolder {
        public ImageView mPersonImg;
        public TextView mReasonTv;
        public TextView mNameTv;
        public TextView mTimeTv;
        public TextView mDurationTv;
        public TextView mStatusTv;
        /**
         * Updated on every bind; the click listener reads it at tap time.
         */
        public int mPosition;

        public ApproveOutgoingDoneHolder(View itemView) {
            super(itemView);
            mPersonImg = (ImageView) itemView.findViewById(R.id.item_absent_done_person_img);
            mReasonTv = (TextView) itemView.findViewById(R.id.item_absent_done_reason_tv);
            mNameTv = (TextView) itemView.findViewById(R.id.item_absent_done_name_tv);
            mTimeTv = (TextView) itemView.findViewById(R.id.item_absent_done_time_tv);
            mDurationTv = (TextView) itemView.findViewById(R.id.item_absent_done_duration_tv);
            mStatusTv = (TextView) itemView.findViewById(R.id.item_approve_absent_done_status_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before a listener is set are ignored.
                    if (mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
