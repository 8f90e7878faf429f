/*
 * Lists bus-use applications still waiting for approval, one row per BusApplyData entry, inflated
 * from item_bus_waiting. Each bind shows the applicant, the reason with its destination in
 * full-width parentheses, the start-to-end time range, and the submit time. It also shows an
 * approval line built from the wait and approve2 strings placed around the audit note. The list is
 * held by reference from the owning fragment. A row tap sends the position saved at bind time to
 * an optional RecyclerItemListener.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.bus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.BusApplyData;

import java.util.List;

/**
 * @Description 出车申请待办
 */
public class BusWaitingAdapter extends RecyclerView.Adapter<BusWaitingAdapter.BusWaitingHolder> {

    private Context mContext;
    /**
     * Read here but never modified; after the owner changes it, upData must be called for the rows
     * to refresh.
     */
    private List<BusApplyData> mDtata;
    private RecyclerItemListener mListener;

    public BusWaitingAdapter(List<BusApplyData> mDtata, Context mContext) {
        this.mDtata = mDtata;
        this.mContext = mContext;
    }

    /**
     * Swaps the reference and redraws all rows. When the same list is passed again, it only forces
     * a full rebind.
     */
    public void upData(List<BusApplyData> mDtata) {
        this.mDtata = mDtata;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public BusWaitingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bus_waiting, parent, false);
        return new BusWaitingHolder(view);
    }

    @Override
    public void onBindViewHolder(BusWaitingHolder holder, int position) {
        // Holders are reused, and each has a single click handler. Recording the position here
        // makes a tap report the row currently bound.
        holder.mPosition = position;
        //申请人
        holder.mNameTv.setText(mDtata.get(position).getApplyPersName());
        //用车原因
        holder.mReasonTv.setText(String.format("%s（%s）", mDtata.get(position).getTypeName(), mDtata.get(position).getDestination()));
        //用车时间
        holder.mDurationTv.setText(mDtata.get(position).getStartTime() + mContext.getString(R.string.to) + mDtata.get(position).getEndTime());
        //审批情况
        holder.mResultTv.setText(mContext.getString(R.string.wait) + mDtata.get(position).getAuditNote() + mContext.getString(R.string.approve2));
        //提交时间
        holder.mTimeTv.setText(mDtata.get(position).getApplyTime());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than a failed size call.
        return mDtata != null ? mDtata.size() : 0;
    }

    /**
     * The holder is inner, not static, so its click handler reads the adapter's mListener when
     * tapped. A listener set after the holders exist still applies.
     */
    class BusWaitingHolder extends RecyclerView.ViewHolder {
        public TextView mNameTv;
        public TextView mResultTv;
        public TextView mReasonTv;
        public TextView mTimeTv;
        public TextView mDurationTv;
        public int mPosition;
        BusWaitingHolder(View itemView) {
            super(itemView);
            mNameTv = itemView.findViewById(R.id.item_bus_waiting_name_tv);//申请人
            mResultTv = itemView.findViewById(R.id.item_bus_waiting_result_tv);//审批情况
            mReasonTv = itemView.findViewById(R.id.item_bus_waiting_reason_tv);//申请理由
            mTimeTv = itemView.findViewById(R.id.item_bus_waiting_time_tv);//申请时间
            mDurationTv = itemView.findViewById(R.id.item_bus_waiting_duration_tv);//申请时长
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps do nothing until setListener has been called.
                    if (mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
