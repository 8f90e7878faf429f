/*
 * Binds each AttDetailValidCardData to a row that shows the shift start and end times and the
 * matching sign times. The list arrives through updateData, which swaps in the list and redraws
 * all rows; until then the item count is 0. A shift time with no ':' is shown as the leakage-card
 * text in red, and other times are gray. Admin-added rows hide the ll_admin_add layout and show
 * their start time exactly as given.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.retroactivesheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.model.AttDetailValidCardData;

import java.util.List;

public class RetroactiveDetailCardValidAdapter extends RecyclerView.Adapter<RetroactiveDetailCardValidAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Null until updateData is called. It is the caller's list itself, so bind reads whatever that
     * list holds at the time of binding.
     */
    private List<AttDetailValidCardData> mData;

    public RetroactiveDetailCardValidAdapter(Context context) {
        this.mContext = context;
    }

    public void updateData(List<AttDetailValidCardData> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_retroactive_time, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AttDetailValidCardData attValidCardData = mData.get(position);
        // Admin-added rows hide ll_admin_add and other rows show it. Both cases are set on every
        // bind because views are reused.
        if (attValidCardData.isAdminAdd()) {
            holder.llAdminAdd.setVisibility(View.GONE);
        } else {
            holder.llAdminAdd.setVisibility(View.VISIBLE);
        }
        // The status views are disabled on every bind, so they only display the sign times.
        holder.startWorkStatusTv.setEnabled(false);
        holder.endWorkStatusTv.setEnabled(false);
        if (!attValidCardData.isAdminAdd()) {
            // The ':' test tells a real time from a placeholder. "08:00" is shown as is in gray,
            // while "L" becomes the leakage-card text in red.
            holder.startWorkTimeTv.setText(attValidCardData.getStartWorkTime().contains(":") ? attValidCardData.getStartWorkTime() : mContext.getString(R.string.leakage_card));
            holder.startWorkTimeTv.setTextColor(attValidCardData.getStartWorkTime().contains(":") ? mContext.getResources().getColor(R.color.gray) : mContext.getResources().getColor(R.color.red2));
        } else {
            // An admin-added start time is shown in gray exactly as given, even when it has no
            // ':'.
            holder.startWorkTimeTv.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.startWorkTimeTv.setText(attValidCardData.getStartWorkTime());
        }

        // The end time follows the ':' rule in every row, admin-added or not.
        holder.endWorkTimeTv.setText(attValidCardData.getEndWorkTime().contains(":") ? attValidCardData.getEndWorkTime() : mContext.getString(R.string.leakage_card));
        holder.endWorkTimeTv.setTextColor(attValidCardData.getEndWorkTime().contains(":") ? mContext.getResources().getColor(R.color.gray) : mContext.getResources().getColor(R.color.red2));
        holder.startWorkStatusTv.setText(attValidCardData.getStartWorkSignTime());
        holder.endWorkStatusTv.setText(attValidCardData.getEndWorkSignTime());
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 rows, so the view can bind before updateData is first called.
        return (mData == null || mData.size() == 0) ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView startWorkTimeTv, endWorkTimeTv, startWorkStatusTv, endWorkStatusTv;
        LinearLayout llAdminAdd;

        public ViewHolder(View itemView) {
            super(itemView);
            startWorkTimeTv = itemView.findViewById(R.id.item_start_work_time_tv);
            endWorkTimeTv = itemView.findViewById(R.id.item_end_work_time_tv);
            startWorkStatusTv = itemView.findViewById(R.id.item_start_work_time_status_tv);
            endWorkStatusTv = itemView.findViewById(R.id.item_end_work_time_status_tv);
            llAdminAdd = itemView.findViewById(R.id.ll_admin_add);
        }
    }

    interface RetroactiveListener {
        void onClick(String startTime, String endTime);
    }

}
