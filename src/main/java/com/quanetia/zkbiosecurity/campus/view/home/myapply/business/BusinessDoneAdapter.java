/*
 * Shows handled business-trip applications as rows of the item_absent_done layout, one row per
 * AbsentDoneData entry. Rows display the type with duration, the date range, the audit note, the
 * applied time, and an audit status whose text and colour both come from AuditResultUtil. Each
 * holder remembers the index it was last bound to, and a row click reports that index to the
 * RecyclerItemListener. The adapter keeps the caller's list reference rather than a copy, so the
 * list's owner changes it in place and then calls upData to redraw.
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
import com.quanetia.zkbiosecurity.campus.model.AbsentDoneData;
import com.quanetia.zkbiosecurity.campus.view.general.AuditResultUtil;

import java.util.List;

/**
 *
 * 已处理的出差申请记录
 */

public class BusinessDoneAdapter extends RecyclerView.Adapter<BusinessDoneAdapter.BusinessDoneHolder> {

    /**
     * Holds the reference passed in, not a copy. The fragment passes its own mData here, so
     * clearing or appending to that list shows up once notifyDataSetChanged runs.
     */
    private List<AbsentDoneData> mDtata;
    private Context mContext;
    private RecyclerItemListener mListener;

    public BusinessDoneAdapter(List<AbsentDoneData> dtata, Context context) {
        mDtata = dtata;
        mContext = context;
    }

    /**
     * Swaps the reference and rebinds every row. There is no item-level diffing, so a full redraw
     * happens even when only one page was appended.
     */
    public void upData(List<AbsentDoneData> data){
        mDtata = data;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public BusinessDoneHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_absent_done, parent, false);
        BusinessDoneHolder myApplyHolder = new BusinessDoneHolder(view);
        return myApplyHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessDoneHolder holder, final int i) {
        // Set on every bind because holders are recycled: a holder first bound at index 2 and
        // later reused for index 7 must report 7 when clicked.
        holder.mPosition = i;
        // The two values are concatenated with no separator, so any spacing must already be in the
        // model strings.
        holder.mReasonTv.setText(mDtata.get(i).getBusinessType() + mDtata.get(i).getTimeLong());
        holder.mDurationTv.setText(mDtata.get(i).getStartTime() + mContext.getString(R.string.to) + mDtata.get(i).getEndTime());
        holder.mResultTv.setText(mDtata.get(i).getAuditNote());
        // Text and colour are derived from the same audit status, so the label and its colour stay
        // consistent.
        holder.mStatusTv.setText(AuditResultUtil.getApplyStatus(mContext, mDtata.get(i).getAuditStatus()));
        holder.mStatusTv.setTextColor(AuditResultUtil.getApplyColor(mContext, mDtata.get(i).getAuditStatus()));
        holder.mTimeTv.setText(mDtata.get(i).getApplyTime());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing, which lets upData(null) empty the
        // view.
        return mDtata != null ? mDtata.size() : 0;
    }

    public class BusinessDoneHolder extends RecyclerView.ViewHolder {
        public int mPosition;
        public TextView mResultTv;
        public TextView mStatusTv;
        public TextView mReasonTv;
        public TextView mTimeTv;
        public TextView mDurationTv;

        public BusinessDoneHolder(View itemView) {
            super(itemView);
            mResultTv = itemView.findViewById(R.id.item_absent_done_result_tv);
            mStatusTv = itemView.findViewById(R.id.item_absent_done_status_tv);
            mReasonTv = itemView.findViewById(R.id.item_absent_done_reason_tv);
            mTimeTv = itemView.findViewById(R.id.item_absent_done_time_tv);
            mDurationTv = itemView.findViewById(R.id.item_absent_done_duration_tv);
            // The listener field is read at click time, so a listener set after holders already
            // exist still receives clicks. No listener means clicks are ignored.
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
