/*
 * Shows sign records as rows of item_retroactive_waiting, with audit note, remark, shift name,
 * apply time and sign time. There is no audit status view and no date prefix before the shift
 * name. The owner supplies the list to the constructor or to upData, and a tap reports the row's
 * bound position to the listener given to setListener.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.retroactivesheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.RetroactiveWaitingData;

import java.util.ArrayList;
import java.util.List;

public class RetroactiveWaitingAdapter extends RecyclerView.Adapter<RetroactiveWaitingAdapter.RetroactiveWaitingHolder> {

    private List<RetroactiveWaitingData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public RetroactiveWaitingAdapter(List<RetroactiveWaitingData> data, Context context) {
        // Stores the caller's list reference, so the owner's in-place edits appear once it
        // notifies.
        this.mData = data;
        this.mContext = context;
    }

    public void upData(List<RetroactiveWaitingData> data) {
        this.mData = data;
        // Rebinds every row, which covers both a cleared list and an appended page.
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public RetroactiveWaitingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_retroactive_waiting, parent, false);
        return new RetroactiveWaitingHolder(view);
    }

    @Override
    public void onBindViewHolder(RetroactiveWaitingHolder holder, int position) {
        // Saved so the click listener can report which row was tapped.
        holder.mPosition = position;
        RetroactiveWaitingData data = mData.get(position);
        if (data != null) {
            data.getSignTime();
            holder.mAuditNoteTv.setText(data.getAuditNote());
            holder.mRemarkTv.setText(mContext.getString(R.string.remark) + data.getRemark());
            // The leading space keeps the same layout as rows that have a date prefix, so a shift
            // "A" is shown as " A".
            holder.mShiftNameTv.setText(" " + data.getShiftName());
            holder.mApplyTimeTv.setText(data.getApplyTime());
            holder.mSignTimeTv.setText(mContext.getString(R.string.retroactive_time) + data.getSignTime());
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mData != null ? mData.size() : 0;
    }

    public class RetroactiveWaitingHolder extends RecyclerView.ViewHolder {

        public int mPosition;
        public TextView mAuditNoteTv, mShiftNameTv, mApplyTimeTv, mSignTimeTv, mRemarkTv;

        public RetroactiveWaitingHolder(View itemView) {
            super(itemView);
            mAuditNoteTv = itemView.findViewById(R.id.item_retroactive_waiting_auditnote_tv);
            mShiftNameTv = itemView.findViewById(R.id.item_retroactive_waiting_shiftname_tv);
            mApplyTimeTv = itemView.findViewById(R.id.item_retroactive_waiting_applytime_tv);
            mSignTimeTv = itemView.findViewById(R.id.item_retroactive_waiting_signtime_tv);
            mRemarkTv = itemView.findViewById(R.id.item_retroactive_waiting_remark_tv);

            // The listener is looked up on each click, so one set after holder creation still
            // works.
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
