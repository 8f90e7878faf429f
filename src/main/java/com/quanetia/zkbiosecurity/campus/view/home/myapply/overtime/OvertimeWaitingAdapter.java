/*
 * Binds overtime applications that are still awaiting approval into item_overtime_waiting rows.
 * Each row shows type plus duration, the start-to-end span, the apply time and a line saying who
 * the application is waiting for. A tap reports the row's bound position to the listener given
 * through setListener. Unlike the handled list, there is no status text or colour.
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
import com.quanetia.zkbiosecurity.campus.model.OvertimeWaitingData;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：加班申请待审批适配器
 */
public class OvertimeWaitingAdapter extends RecyclerView.Adapter<OvertimeWaitingAdapter.OvertimgWaitingHolder> {
    /**
     * Keeps the caller's list reference; a null list gives zero rows.
     */
    private List<OvertimeWaitingData> mDtata = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public OvertimeWaitingAdapter(List<OvertimeWaitingData> datas, Context context){
        mDtata = datas;
        mContext = context;
    }

    /**
     * Replaces the held list and redraws every row; passing the same list again only forces a full
     * refresh.
     */
    public void upData(List<OvertimeWaitingData> datas) {
        mDtata = datas;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public OvertimgWaitingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_overtime_waiting,parent,false);
        return new OvertimgWaitingHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OvertimgWaitingHolder holder, int position) {
        // Recorded so the click listener can report the tapped row; each bind overwrites it.
        holder.mPosition = position;
        holder.mReasonTv.setText(mDtata.get(position).getBusinessType()+mDtata.get(position).getTimeLong());
        holder.mDurationTv.setText(mDtata.get(position).getStartTime()+mContext.getString(R.string.to)+mDtata.get(position).getEndTime());
        // The audit note is wrapped between the localized "wait" and "approve2" strings with no
        // spaces added, so the note text alone fills the middle.
        holder.mResultTv.setText(mContext.getString(R.string.wait)+ mDtata.get(position).getAuditNote()+mContext.getString(R.string.approve2));
        holder.mTimeTv.setText(mDtata.get(position).getApplyTime());
    }

    @Override
    public int getItemCount() {
        return mDtata != null ? mDtata.size() : 0;
    }

    public class OvertimgWaitingHolder extends RecyclerView.ViewHolder {
        public TextView mResultTv;
        public TextView mReasonTv;
        public TextView mDurationTv;
        public TextView mTimeTv;
        /**
         * Position from the last bind, read by the item click handler.
         */
        public int mPosition;

        public OvertimgWaitingHolder(View itemView) {
            super(itemView);
            mResultTv = itemView.findViewById(R.id.item_overtime_waiting_result_tv);
            mReasonTv = itemView.findViewById(R.id.item_overtime_waiting_reason_tv);
            mTimeTv = itemView.findViewById(R.id.item_overtime_waiting_time_tv);
            mDurationTv = itemView.findViewById(R.id.item_overtime_waiting_duration_tv);
            // 点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until a listener is set.
                    if (mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
