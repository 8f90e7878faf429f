/*
 * Shows sign records as rows of item_retroactive_done, each with a date-prefixed shift name, apply
 * time, sign time, audit note, remark, and an audit status whose text and colour come from
 * AuditResultUtil. The owner passes a list to the constructor and later hands one to upData, which
 * redraws every row. A tap reports the row's bound position to the listener given to setListener,
 * and the owner maps that position back into its own list.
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
import com.quanetia.zkbiosecurity.campus.model.RetroactiveDoneData;
import com.quanetia.zkbiosecurity.campus.util.DateUtils;
import com.quanetia.zkbiosecurity.campus.view.general.AuditResultUtil;

import java.util.ArrayList;
import java.util.List;

public class RetroactiveDoneAdapter extends RecyclerView.Adapter<RetroactiveDoneAdapter.RetroactiveDoneHolder> {

    private List<RetroactiveDoneData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public RetroactiveDoneAdapter(List<RetroactiveDoneData> data, Context context) {
        // Keeps the caller's list reference rather than a copy, so later in-place changes by the
        // owner show up on the next notify.
        this.mData = data;
        this.mContext = context;
    }

    public void upData(List<RetroactiveDoneData> data) {
        this.mData = data;
        // notifyDataSetChanged rebinds all visible rows without per-item animations, which is
        // needed because the owner may have cleared or appended any number of items.
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public RetroactiveDoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_retroactive_done, parent, false);
        return new RetroactiveDoneHolder(view);
    }

    @Override
    public void onBindViewHolder(RetroactiveDoneHolder holder, int position) {
        // The click listener reads this value, so a tap reports the position the row was last
        // bound to.
        holder.mPosition = position;
        RetroactiveDoneData data = mData.get(position);
        if (data != null) {
            String signTime = data.getSignTime();
            String day = "";
            // An empty sign time skips the date conversion and leaves day as "", so a shift "A" is
            // shown as " A" with a leading space.
            if (!"".equals(signTime)) {
                day = DateUtils.getDateI18n(signTime);
            }
            holder.mRemarkTv.setText(mContext.getString(R.string.remark) + data.getRemark());
            holder.mShiftNameTv.setText(day + " " + data.getShiftName());
            holder.mApplyTimeTv.setText(data.getApplyTime());
            holder.mSignTimeTv.setText(mContext.getString(R.string.retroactive_time) + data.getSignTime());
            holder.mAuditNoteTv.setText(data.getAuditNote());
            // Status text and colour are both derived from the same audit status value, so the
            // label and its colour stay in step.
            holder.mAuditStatusTv.setText(AuditResultUtil.getApplyStatus(mContext, data.getAuditStatus()));
            holder.mAuditStatusTv.setTextColor(AuditResultUtil.getApplyColor(mContext, data.getAuditStatus()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows instead of throwing.
        return mData != null ? mData.size() : 0;
    }

    public class RetroactiveDoneHolder extends RecyclerView.ViewHolder {

        public int mPosition;
        public TextView mAuditNoteTv, mAuditStatusTv, mShiftNameTv, mApplyTimeTv, mSignTimeTv, mRemarkTv;

        public RetroactiveDoneHolder(View itemView) {
            super(itemView);
            mAuditNoteTv = itemView.findViewById(R.id.item_retroactive_done_auditnote_tv);
            mAuditStatusTv = itemView.findViewById(R.id.item_retroactive_done_auditstatus_tv);
            mShiftNameTv = itemView.findViewById(R.id.item_retroactive_done_shiftname_tv);
            mApplyTimeTv = itemView.findViewById(R.id.item_retroactive_done_applytime_tv);
            mSignTimeTv = itemView.findViewById(R.id.item_retroactive_done_signtime_tv);
            mRemarkTv = itemView.findViewById(R.id.item_retroactive_done_remark_tv);

            // mListener is read at click time, so a listener set after the holders were created
            // still receives clicks.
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
