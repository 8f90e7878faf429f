/*
 * RecyclerView adapter for outgoing applications still awaiting approval. Each row shows type and
 * length, a start-to-end range, the apply time and a pending line that puts the audit note between
 * the "wait" and "approve2" strings. Like the handled-list adapter, it keeps the list by
 * reference, replaces it through upData, and stores the bound position in each holder for the
 * optional click listener.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.outgoing;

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

public class OutgoingWaitingAdapter extends RecyclerView.Adapter<OutgoingWaitingAdapter.OutgoingWaitingHolder> {

    private List<AbsentWaitingData> mDtata;
    private Context mContext;
    private RecyclerItemListener mListener;

    public OutgoingWaitingAdapter(List<AbsentWaitingData> dtata, Context context) {
        mDtata = dtata;
        mContext = context;
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void upData(List<AbsentWaitingData> dtata) {
        mDtata = dtata;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public OutgoingWaitingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_absent_waiting, parent, false);
        OutgoingWaitingHolder holder = new OutgoingWaitingHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull OutgoingWaitingHolder holder, int position) {
        // Stored per bind because holders are recycled; the click handler reports this value.
        holder.mPosition = position;
        holder.mReasonTv.setText(mDtata.get(position).getBusinessType() + mDtata.get(position).getTimeLong());
        holder.mDurationTv.setText(mDtata.get(position).getStartTime() + mContext.getString(R.string.to) + mDtata.get(position).getEndTime());
        // For example, a note of X gives the wait string, then X, then the approve2 string, joined
        // with no separators.
        holder.mResultTv.setText(mContext.getString(R.string.wait) + mDtata.get(position).getAuditNote() + mContext.getString(R.string.approve2));
        holder.mTimeTv.setText(mDtata.get(position).getApplyTime());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mDtata != null ? mDtata.size() : 0;
    }

    /**
     * The holder is an inner class so its click handler can read the adapter's mListener.
     */
    class OutgoingWaitingHolder extends RecyclerView.ViewHolder {
        public TextView mResultTv;
        public TextView mReasonTv, mTimeTv, mDurationTv;
        public int mPosition;

        OutgoingWaitingHolder(@NonNull View itemView) {
            super(itemView);
            mResultTv = itemView.findViewById(R.id.item_absent_waiting_result_tv);
            mReasonTv = itemView.findViewById(R.id.item_absent_waiting_reason_tv);
            mTimeTv = itemView.findViewById(R.id.item_absent_waiting_time_tv);
            mDurationTv = itemView.findViewById(R.id.item_absent_waiting_duration_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before a listener is set do nothing.
                    if (mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
