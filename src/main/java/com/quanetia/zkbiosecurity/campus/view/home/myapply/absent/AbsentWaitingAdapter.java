/*
 * Shows a list of pending leave requests in a RecyclerView, one row per AbsentWaitingData, and
 * reports row taps by index to a RecyclerItemListener. The owner passes the list in the
 * constructor and swaps it with upData, which redraws every row. Each holder records the index it
 * was last bound to, so its click handler can pass that index on. A null list shows as zero rows.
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
import com.quanetia.zkbiosecurity.campus.model.AbsentWaitingData;

import java.util.List;

public class AbsentWaitingAdapter extends RecyclerView.Adapter<AbsentWaitingAdapter.AbsentWaitingHolder> {
    private Context mContext;
    /**
     * Held by reference, not copied; the fragment passes in its own list, so the fragment's
     * in-place edits and the adapter work on the same entries.
     */
    private List<AbsentWaitingData> mDtata;
    private RecyclerItemListener mListener;

    public AbsentWaitingAdapter(List<AbsentWaitingData> data, Context context) {
        this.mDtata = data;
        this.mContext = context;
    }

    /**
     * Replaces the list and calls notifyDataSetChanged, so every visible row is rebound, not only
     * the changed ones.
     */
    public void upData(List<AbsentWaitingData> data) {
        this.mDtata = data;
        notifyDataSetChanged();
    }

    /**
     * May stay null; taps are then ignored.
     */
    public void setListener(RecyclerItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public AbsentWaitingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_absent_waiting, parent, false);
        return new AbsentWaitingHolder(view);
    }

    @Override
    public void onBindViewHolder(AbsentWaitingHolder holder, int position) {
        // Saved for the click handler built in the holder constructor, which has no other way to
        // know which row it belongs to.
        holder.mPosition = position;
        // Business type and time length are joined with no separator.
        holder.mReasonTv.setText(mDtata.get(position).getBusinessType() + mDtata.get(position).getTimeLong());
        holder.mDurationTv.setText(mDtata.get(position).getStartTime() + mContext.getString(R.string.to)+ mDtata.get(position).getEndTime());
        // The audit note is placed between the "wait" and "approve2" string resources.
        holder.mResultTv.setText(mContext.getString(R.string.wait) + mDtata.get(position).getAuditNote() + mContext.getString(R.string.approve2));
        holder.mTimeTv.setText(mDtata.get(position).getApplyTime());
    }

    @Override
    public int getItemCount() {
        // Guards against a null list passed to the constructor or to upData.
        return mDtata != null ? mDtata.size() : 0;
    }

    class AbsentWaitingHolder extends RecyclerView.ViewHolder {
        public TextView mReasonTv;
        public TextView mDurationTv;
        public TextView mTimeTv;
        public TextView mResultTv;
        public int mPosition;

        AbsentWaitingHolder(View view) {
            super(view);
            mResultTv = (TextView) view.findViewById(R.id.item_absent_waiting_result_tv);
            mReasonTv = (TextView) view.findViewById(R.id.item_absent_waiting_reason_tv);
            mTimeTv = (TextView) view.findViewById(R.id.item_absent_waiting_time_tv);
            mDurationTv = (TextView) view.findViewById(R.id.item_absent_waiting_duration_tv);
            view.setOnClickListener(new View.OnClickListener() {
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
