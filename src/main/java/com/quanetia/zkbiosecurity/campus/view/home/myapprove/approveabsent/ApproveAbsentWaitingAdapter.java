/*
 * Binds pending leave requests to rows of item_approve_absent_waiting, showing name, type with
 * length, time range, application time and a rounded avatar. Each holder remembers the position it
 * was last bound to and reports it to the RecyclerItemListener on a tap, so the listener must look
 * items up in the same list the adapter shows.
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
import com.quanetia.zkbiosecurity.campus.model.ApproveWaitingData;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 待我审批的请假adapter
 *
 */

public class ApproveAbsentWaitingAdapter extends RecyclerView.Adapter<ApproveAbsentWaitingAdapter.ApproveAbsentWaitingHolder> {
    /**
     * May be null; taps are ignored until setListener is called.
     */
    public RecyclerItemListener mListener;
    /**
     * Holds the caller's list by reference; the initial empty list is replaced by the constructor
     * argument.
     */
    private List<ApproveWaitingData> mDtata = new ArrayList<>();
    private Context mContext;

    public ApproveAbsentWaitingAdapter(List<ApproveWaitingData> mDtata, Context mContext) {
        this.mDtata = mDtata;
        this.mContext = mContext;
    }

    /**
     * Swaps in the given list reference and redraws every row; passing the list already held just
     * refreshes the rows.
     */
    public void upData(List<ApproveWaitingData> newData) {
        this.mDtata = newData;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public ApproveAbsentWaitingHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_approve_absent_waiting, parent, false);
        return new ApproveAbsentWaitingHolder(view);
    }

    @Override
    public void onBindViewHolder(ApproveAbsentWaitingHolder holder, final int position) {
        // Stores the bound position so the holder's click handler can report it later.
        holder.mPosition = position;
        holder.mReasonTv.setText(mDtata.get(position).getBusinessType() + mDtata.get(position).getTimeLong());
        holder.mDurationTv.setText(mDtata.get(position).getStartTime() + mContext.getString(R.string.to) + mDtata.get(position).getEndTime());
        holder.mNameTv.setText(mDtata.get(position).getName());
        holder.mTimeTv.setText(mDtata.get(position).getApplyTime());
        PicassoImageView.getInstance(mContext).loadImageRound(mDtata.get(position).getAvatarUrl(), holder.mPersonImg);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        if (mDtata != null) {
            return mDtata.size();
        } else {
            return 0;
        }
    }

    public class ApproveAbsentWaitingHolder extends RecyclerView.ViewHolder {
        public TextView mNameTv;
        public TextView mReasonTv;
        public TextView mTimeTv;
        public TextView mDurationTv;
        public ImageView mPersonImg;
        public int mPosition;

        public ApproveAbsentWaitingHolder(View itemView) {
            super(itemView);
            mNameTv = (TextView) itemView.findViewById(R.id.item_absent_waiting_name_tv);
            mReasonTv = (TextView) itemView.findViewById(R.id.item_absent_waiting_reason_tv);
            mTimeTv = (TextView) itemView.findViewById(R.id.item_absent_waiting_time_tv);
            mDurationTv = (TextView) itemView.findViewById(R.id.item_absent_waiting_duration_tv);
            mPersonImg = (ImageView) itemView.findViewById(R.id.item_absent_waiting_profile_img);
            // One click listener per holder, set at creation; it reads mPosition at tap time, so a
            // recycled holder reports the row it currently shows.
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
