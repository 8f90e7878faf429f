/*
 * Binds handled attendance applications into item_absent_done rows. Each row shows the business
 * type followed by the duration, the start-to-end span, the audit note, and the apply time, with
 * status text and color taken from AuditResultUtil for the audit status. The inner holder attaches
 * one click listener per row view and reports the position recorded at its latest bind to whatever
 * listener setListener last stored.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.absent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.AbsentDoneData;
import com.quanetia.zkbiosecurity.campus.view.general.AuditResultUtil;

import java.util.List;

public class AbsentDoneAdapter extends RecyclerView.Adapter<AbsentDoneAdapter.AbsentDoneHolder> {
        private List<AbsentDoneData> mDtata;
        private Context mContext;
        private RecyclerItemListener mListener;

        public AbsentDoneAdapter(List<AbsentDoneData> data, Context ct) {
            mDtata = data;
            mContext = ct;
        }

        /**
         * Swaps the backing reference and redraws every row; callers passing the same list still
         * trigger a full rebind.
         */
        public void upData(List<AbsentDoneData> data) {
            mDtata = data;
            notifyDataSetChanged();
        }

        public void setListener(RecyclerItemListener listener) {
            mListener = listener;
        }

        @Override
        public AbsentDoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_absent_done, parent, false);
            return new AbsentDoneHolder(view);
        }

        @Override
        public void onBindViewHolder(AbsentDoneHolder holder, int position) {
            // Recorded on every bind because holders are recycled across positions, and the click
            // handler reports this value.
            holder.mPosition = position;
            holder.mReasonTv.setText(mDtata.get(position).getBusinessType()+mDtata.get(position).getTimeLong());
            // Unlike the detail screen, no spaces are added, so start "A" and end "B" read "A" +
            // to + "B" directly joined.
            holder.mDurationTv.setText(mDtata.get(position).getStartTime() + mContext.getString(R.string.to) + mDtata.get(position).getEndTime());
            holder.mResultTv.setText(mDtata.get(position).getAuditNote());
            holder.mStatusTv.setText(AuditResultUtil.getApplyStatus(mContext, mDtata.get(position).getAuditStatus()));
            holder.mStatusTv.setTextColor(AuditResultUtil.getApplyColor(mContext, mDtata.get(position).getAuditStatus()));
            holder.mTimeTv.setText(mDtata.get(position).getApplyTime());
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty, so the adapter shows no rows instead of failing.
            return mDtata != null ? mDtata.size() : 0;
        }

/**
 * Non-static inner class, so the click handler reads the adapter's current mListener at tap time;
 * a listener set after the holders were created still receives clicks.
 */
public class AbsentDoneHolder extends RecyclerView.ViewHolder {
    public int mPosition;
    public TextView mResultTv, mReasonTv, mTimeTv, mDurationTv, mStatusTv;

    public AbsentDoneHolder(View itemView) {
        super(itemView);
        mResultTv = (TextView) itemView.findViewById(R.id.item_absent_done_result_tv);
        mReasonTv = (TextView) itemView.findViewById(R.id.item_absent_done_reason_tv);
        mTimeTv = (TextView) itemView.findViewById(R.id.item_absent_done_time_tv);
        mDurationTv = (TextView) itemView.findViewById(R.id.item_absent_done_duration_tv);
        mStatusTv = (TextView) itemView.findViewById(R.id.item_absent_done_status_tv);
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
