/*
 * RecyclerView adapter for finished outgoing applications. Each row shows type and length, a
 * start-to-end range, the audit note, the apply time and a status label whose text and colour come
 * from AuditResultUtil. The list is kept by reference, replaced by upData, and each holder
 * remembers the position it was last bound to, so its click handler can report that position to
 * the optional RecyclerItemListener.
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
import com.quanetia.zkbiosecurity.campus.model.AbsentDoneData;
import com.quanetia.zkbiosecurity.campus.view.general.AuditResultUtil;

import java.util.List;

public class OutgoingDoneAdapter extends RecyclerView.Adapter<OutgoingDoneAdapter.OutgoingDoneHolder> {

    private List<AbsentDoneData> mDtata;
    private Context mContext;
    private RecyclerItemListener mListener;

    public OutgoingDoneAdapter(List<AbsentDoneData> dtata, Context context) {
        mDtata = dtata;
        mContext = context;
    }

    /**
     * Swaps the list reference and redraws every row; the caller may pass the same list object
     * after changing it in place.
     */
    public void upData(List<AbsentDoneData> dtata) {
        mDtata = dtata;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public OutgoingDoneHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_absent_done, parent, false);
        OutgoingDoneHolder holder = new OutgoingDoneHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull OutgoingDoneHolder holder, int position) {
        // Saved on every bind because holders are reused; the click handler reads this field, not
        // the holder's adapter position.
        holder.mPosition = position;
        holder.mReasonTv.setText(mDtata.get(position).getBusinessType() + mDtata.get(position).getTimeLong());
        // Start time, the "to" string and end time are concatenated directly, with no spaces added
        // here.
        holder.mDurationTv.setText(mDtata.get(position).getStartTime() + mContext.getString(R.string.to) + mDtata.get(position).getEndTime());
        holder.mResultTv.setText(mDtata.get(position).getAuditNote());
        // Status text and colour are both derived from the same audit status value, so a row's
        // label and its colour always come from one field.
        holder.mStatusTv.setText(AuditResultUtil.getApplyStatus(mContext, mDtata.get(position).getAuditStatus()));
        holder.mStatusTv.setTextColor(AuditResultUtil.getApplyColor(mContext, mDtata.get(position).getAuditStatus()));
        holder.mTimeTv.setText(mDtata.get(position).getApplyTime());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return mDtata != null ? mDtata.size() : 0;
    }

    public class OutgoingDoneHolder extends RecyclerView.ViewHolder {
        public TextView mResultTv, mStatusTv;
        public TextView mReasonTv, mTimeTv, mDurationTv;
        public int mPosition;

        public OutgoingDoneHolder(@NonNull View itemView) {
            super(itemView);
            mResultTv = itemView.findViewById(R.id.item_absent_done_result_tv);
            mStatusTv = itemView.findViewById(R.id.item_absent_done_status_tv);
            mReasonTv = itemView.findViewById(R.id.item_absent_done_reason_tv);
            mTimeTv = itemView.findViewById(R.id.item_absent_done_time_tv);
            mDurationTv = itemView.findViewById(R.id.item_absent_done_duration_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before setListener is called are ignored.
                    if (mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
