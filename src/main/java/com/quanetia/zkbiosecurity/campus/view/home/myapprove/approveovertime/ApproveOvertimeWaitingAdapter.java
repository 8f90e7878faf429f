/*
 * RecyclerView adapter for the pending-overtime list, with one row per ApproveWaitingData showing
 * the applicant name, type plus length, time range, apply time and avatar. The fragment passes in
 * its own list, and upData later hands that list back for a full rebind. Row taps send the
 * position recorded at bind time to the RecyclerItemListener set through setListener.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveovertime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.ApproveWaitingData;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

public class ApproveOvertimeWaitingAdapter extends RecyclerView.Adapter<ApproveOvertimeWaitingAdapter.ApproveOvertimeWaitingHolder> {
    /**
     * The initial empty list is replaced by the constructor argument, which may be null;
     * getItemCount treats null as no rows.
     */
    private List<ApproveWaitingData> mDtata = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public ApproveOvertimeWaitingAdapter(List<ApproveWaitingData> data, Context context) {
        // Keeps the caller's list reference, so the caller's later changes to that list appear at
        // the next notifyDataSetChanged.
        mDtata = data;
        mContext = context;
    }

    public void upData(List<ApproveWaitingData> data) {
        mDtata = data;
        // Redraws every row, even when the same list instance is passed in again.
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @Override
    public ApproveOvertimeWaitingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_approve_overtime_waiting, parent, false);
        ApproveOvertimeWaitingHolder holder = new ApproveOvertimeWaitingHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ApproveOvertimeWaitingHolder holder, int position) {
        // Records the adapter position at bind time; the click listener reports this value until
        // the holder is bound again.
        holder.mPosition = position;
        holder.mReasonTv.setText(mDtata.get(position).getBusinessType() + mDtata.get(position).getTimeLong());
        holder.mDurationTv.setText(mDtata.get(position).getStartTime() + mContext.getString(R.string.to) + mDtata.get(position).getEndTime());
        holder.mNameTv.setText(mDtata.get(position).getName());
        holder.mTimeTv.setText(mDtata.get(position).getApplyTime());
        PicassoImageView.getInstance(mContext).loadImageRound(mDtata.get(position).getAvatarUrl(), holder.mPersonImg);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no binding is attempted.
        return mDtata != null ? mDtata.size() : 0;
    }

    public class ApproveOvertimeWaitingHolder extends RecyclerView.ViewHolder {
        public TextView mNameTv, mReasonTv, mTimeTv, mDurationTv;
        public ImageView mPersonImg;
        public int mPosition;

        public ApproveOvertimeWaitingHolder(View itemView) {
            super(itemView);
            mNameTv = (TextView) itemView.findViewById(R.id.item_overtime_waiting_name_tv);
            mReasonTv = (TextView) itemView.findViewById(R.id.item_overtime_waiting_reason_tv);
            mTimeTv = (TextView) itemView.findViewById(R.id.item_overtime_waiting_time_tv);
            mDurationTv = (TextView) itemView.findViewById(R.id.item_overtime_waiting_duration_tv);
            mPersonImg = (ImageView) itemView.findViewById(R.id.item_overtime_waiting_img);
            // The listener is attached once per holder and reads mListener when the row is tapped,
            // so a listener set after creation still applies.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
