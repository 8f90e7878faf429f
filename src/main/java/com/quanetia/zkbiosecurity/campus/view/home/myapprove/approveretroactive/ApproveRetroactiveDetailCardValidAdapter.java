/*
 * Binds AttDetailValidCardData rows to item_retroactive_time views, one row per shift segment.
 * updateData swaps in a new list and redraws every row. A work time that contains ":" is shown in
 * gray; any other value is replaced by the missed-card string in red. Sign times are shown as
 * given, in status views that are disabled on every bind.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveretroactive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.model.AttDetailValidCardData;

import java.util.List;

/**
 * 补签详情刷卡情况Adapter
 */
public class ApproveRetroactiveDetailCardValidAdapter extends RecyclerView.Adapter<ApproveRetroactiveDetailCardValidAdapter.ViewHolder> {

    private Context mContext;
    private List<AttDetailValidCardData> mData;

    public ApproveRetroactiveDetailCardValidAdapter(Context context) {
        mContext = context;
    }

    /**
     * 更新数据
     */
    public void updateData(List<AttDetailValidCardData> data) {
        // The list is kept by reference, so later changes by the caller appear after the next
        // notify.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public ApproveRetroactiveDetailCardValidAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_retroactive_time, viewGroup, false);
        return new ApproveRetroactiveDetailCardValidAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ApproveRetroactiveDetailCardValidAdapter.ViewHolder viewHolder, int i) {
        AttDetailValidCardData data = mData.get(i);
        viewHolder.startWorkStatusTv.setEnabled(false);
        viewHolder.endWorkStatusTv.setEnabled(false);
        // For example, "09:00" shows as 09:00 in gray, while "L" has no ":" and shows the
        // leakage_card string in red.
        viewHolder.startWorkTimeTv.setText(data.getStartWorkTime().contains(":") ? data.getStartWorkTime(): mContext.getString(R.string.leakage_card));
        viewHolder.startWorkTimeTv.setTextColor(data.getStartWorkTime().contains(":") ? mContext.getResources().getColor(R.color.gray) : mContext.getResources().getColor(R.color.red2));
        viewHolder.endWorkTimeTv.setText(data.getEndWorkTime().contains(":") ? data.getEndWorkTime(): mContext.getString(R.string.leakage_card));
        viewHolder.endWorkTimeTv.setTextColor(data.getEndWorkTime().contains(":") ? mContext.getResources().getColor(R.color.gray) : mContext.getResources().getColor(R.color.red2));
        viewHolder.startWorkStatusTv.setText(data.getStartWorkSignTime());
        viewHolder.endWorkStatusTv.setText(data.getEndWorkSignTime());
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows, so before updateData is called onBindViewHolder is
        // never reached with a null mData.
        return mData == null || mData.size() == 0 ? 0 : mData.size();
    }

    /**
     * 重置补签时间接口
     */
    interface RetroactiveListener {
        void onClick(String signTime, String type);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView startWorkTimeTv;
        TextView endWorkTimeTv;
        TextView startWorkStatusTv;
        TextView endWorkStatusTv;

        /**
         * The four text views are looked up once per holder and reused each time the holder is
         * bound.
         */
        public ViewHolder(View view) {
            super(view);
            startWorkTimeTv = view.findViewById(R.id.item_start_work_time_tv);
            endWorkTimeTv = view.findViewById(R.id.item_end_work_time_tv);
            startWorkStatusTv = view.findViewById(R.id.item_start_work_time_status_tv);
            endWorkStatusTv = view.findViewById(R.id.item_end_work_time_status_tv);
        }
    }
}
