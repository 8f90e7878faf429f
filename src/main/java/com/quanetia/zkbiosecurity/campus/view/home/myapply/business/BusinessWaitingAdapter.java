/*
 * Shows business-trip applications still awaiting approval as rows of the item_absent_waiting
 * layout, one row per AbsentWaitingData entry. Rows display the type with duration, the date
 * range, a pending message wrapped around the audit note, and the applied time. Each holder keeps
 * its last bound index and passes it to the RecyclerItemListener on click. The list is the
 * caller's own reference, which upData replaces before redrawing all rows.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.AbsentWaitingData;

import java.util.List;

/**
 *
 * 待审批的出差申请记录
 */

public class BusinessWaitingAdapter extends RecyclerView.Adapter<BusinessWaitingAdapter.BusinessWaitingHolder> {

    /**
     * This is the caller's reference rather than a copy, so the fragment's in-place edits appear
     * after upData.
     */
    private List<AbsentWaitingData> mDtata;
    private Context mContext;
    private RecyclerItemListener mListener;

    public BusinessWaitingAdapter(List<AbsentWaitingData> dtata, Context context) {
        mDtata = dtata;
        mContext = context;
    }

    /**
     * Triggers a full rebind of all rows, with no per-item change notifications.
     */
    public void upData(List<AbsentWaitingData> data){
        mDtata = data;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public BusinessWaitingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_absent_waiting, parent, false);
        BusinessWaitingHolder myApplyHolder = new BusinessWaitingHolder(view);
        return myApplyHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessWaitingHolder holder, final int i) {
        // Reset on every bind because recycled holders move between indices, and the click handler
        // reports this value.
        holder.mPosition = i;
        holder.mReasonTv.setText(mDtata.get(i).getBusinessType() + mDtata.get(i).getTimeLong());
        holder.mDurationTv.setText(mDtata.get(i).getStartTime() + mContext.getString(R.string.to) + mDtata.get(i).getEndTime());
        // The audit note sits between the wait and approve2 strings, producing a single
        // pending-approval sentence.
        holder.mResultTv.setText(mContext.getString(R.string.wait) + mDtata.get(i).getAuditNote() + mContext.getString(R.string.approve2));
        holder.mTimeTv.setText(mDtata.get(i).getApplyTime());
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mDtata != null ? mDtata.size() : 0;
    }

    class BusinessWaitingHolder extends RecyclerView.ViewHolder {
        public int mPosition;
        public TextView mResultTv;
        public TextView mReasonTv;
        public TextView mTimeTv;
        public TextView mDurationTv;

        BusinessWaitingHolder(View itemView) {
            super(itemView);
            mResultTv = itemView.findViewById(R.id.item_absent_waiting_result_tv);
            mReasonTv = itemView.findViewById(R.id.item_absent_waiting_reason_tv);
            mTimeTv = itemView.findViewById(R.id.item_absent_waiting_time_tv);
            mDurationTv = itemView.findViewById(R.id.item_absent_waiting_duration_tv);
            // The listener is looked up when the click happens, so clicks before setListener are
            // simply ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
