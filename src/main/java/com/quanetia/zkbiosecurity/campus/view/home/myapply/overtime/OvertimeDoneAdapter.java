/*
 * Binds handled overtime applications into item_overtime_done rows. Each row shows type plus
 * duration, the start-to-end span, the audit note, the apply time and a status whose text and
 * colour both come from AuditResultUtil. A row tap reports the row's bound position to the
 * listener set through setListener. The adapter keeps the list reference it is given, not a copy.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.overtime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.OvertimeDoneData;
import com.quanetia.zkbiosecurity.campus.view.general.AuditResultUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：加班申请已处理适配器
 */
public class OvertimeDoneAdapter extends RecyclerView.Adapter<OvertimeDoneAdapter.OvertimeDoneHolder> {
    /**
     * Holds the caller's list itself; getItemCount treats null as zero rows.
     */
    private List<OvertimeDoneData> mDtata = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public OvertimeDoneAdapter(List<OvertimeDoneData> datas, Context context){
        mDtata = datas;
        mContext = context;
    }

    /**
     * Replaces the held list and redraws every row. OvertimeDoneFragment passes the list already
     * held, so the call only forces a full refresh.
     */
    public void upData(List<OvertimeDoneData> datas) {
        mDtata = datas;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public OvertimeDoneHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_overtime_done,parent,false);
        return new OvertimeDoneHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OvertimeDoneHolder holder, int position) {
        // Stored so the holder's click listener can report which row was tapped; each bind
        // overwrites it.
        holder.mPosition = position;
        holder.mReasonTv.setText(mDtata.get(position).getBusinessType()+mDtata.get(position).getTimeLong());
        // Start and end are joined by the localized "to" string with no spaces around it, unlike
        // the detail page, which adds them.
        holder.mDurationTv.setText(mDtata.get(position).getStartTime()+mContext.getString(R.string.to)+mDtata.get(position).getEndTime());
        holder.mResultTv.setText(mDtata.get(position).getAuditNote());
        holder.mStatusTv.setText(AuditResultUtil.getApplyStatus(mContext,mDtata.get(position).getAuditStatus()));
        holder.mStatusTv.setTextColor(AuditResultUtil.getApplyColor(mContext,mDtata.get(position).getAuditStatus()));
        holder.mTimeTv.setText(mDtata.get(position).getApplyTime());
    }

    @Override
    public int getItemCount() {
        return mDtata != null ? mDtata.size() : 0;
    }

    public class OvertimeDoneHolder extends RecyclerView.ViewHolder {
        public TextView mResultTv;
        public TextView mReasonTv;
        public TextView mDurationTv;
        public TextView mStatusTv;
        public TextView mTimeTv;
        /**
         * Adapter position of the last bind; onBindViewHolder sets it and the click handler reads
         * it.
         */
        public int mPosition;

        public OvertimeDoneHolder(View itemView) {
            super(itemView);
            mResultTv = itemView.findViewById(R.id.item_overtime_done_result_tv);
            mReasonTv = itemView.findViewById(R.id.item_overtime_done_reason_tv);
            mStatusTv = itemView.findViewById(R.id.item_overtime_done_state_tv);
            mTimeTv = itemView.findViewById(R.id.item_overtime_done_time_tv);
            mDurationTv = itemView.findViewById(R.id.item_overtime_done_duration_tv);
            // 点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until setListener has been called.
                    if (mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
