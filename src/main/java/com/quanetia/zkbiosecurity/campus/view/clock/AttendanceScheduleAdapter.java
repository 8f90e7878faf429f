/*
 * Lists the valid-card entries of one selected calendar day in a RecyclerView, one row per entry.
 * updateData stores the whole calendar list together with the index of the chosen day, and
 * getItemCount and onBindViewHolder both read only mData.get(mPosition).getAppAttValidCardItems(),
 * so row positions index that inner list. Each row shows the scheduled start and end times, then
 * colours, labels and flags the actual start and end punches from their status codes and time
 * values.
 */
package com.quanetia.zkbiosecurity.campus.view.clock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.model.AppAttValidCardData;
import com.quanetia.zkbiosecurity.campus.model.AttendanceCalendarData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import java.util.List;

public class AttendanceScheduleAdapter extends RecyclerView.Adapter<AttendanceScheduleAdapter.ViewHolder> {
    private Context mContext;
    private List<AttendanceCalendarData> mData;
    /**
     * Index into mData of the day whose entries are shown; it is always set together with mData in
     * updateData.
     */
    private int mPosition;

    public AttendanceScheduleAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces both the list and the selected index, then redraws every row, so passing a new
     * index with the same list switches the displayed day. When data is non-empty, position must
     * be a valid index, because getItemCount calls mData.get(position).
     */
    public void updateData(List<AttendanceCalendarData> data, int position) {
        mData = data;
        mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_attendance_schedule, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes the selected day's inner entry list, not mData; getItemCount limits it
        // to that list's size.
        AppAttValidCardData appAttValidCardData = mData.get(mPosition).getAppAttValidCardItems().get(position);
        holder.shouldStartWorkTimeTv.setText(appAttValidCardData.getShouldStartWorkTime());
        holder.shouldEndWorkTimeTv.setText(appAttValidCardData.getShouldEndWorkTime());

        // Start-punch colour rules: status "1" gives red text and hides the icon. Status "0" gives
        // gray when the time is "W" and the app colour otherwise. Any other status, null included,
        // uses the app colour and shows the icon only when a start time is present. Every branch
        // sets visibility because a recycled row keeps the previous row's state.
        if ("1".equals(appAttValidCardData.getStartWorkStatus())) {
            holder.startWorkTimeTv.setTextColor(mContext.getResources().getColor(R.color.red));
            holder.startWorkStatusIv.setVisibility(View.GONE);
        } else if ("0".equals(appAttValidCardData.getStartWorkStatus())) {
            if ("W".equals(appAttValidCardData.getStartWorkTime())) {
                holder.startWorkTimeTv.setTextColor(mContext.getResources().getColor(R.color.gray));
            } else {
                holder.startWorkTimeTv.setTextColor(mContext.getResources().getColor(R.color.app_style_color));
            }
            holder.startWorkStatusIv.setVisibility(View.GONE);
        } else {
            if (!StringUtils.isEmpty(appAttValidCardData.getStartWorkTime())) {
                holder.startWorkTimeTv.setTextColor(mContext.getResources().getColor(R.color.app_style_color));
                holder.startWorkStatusIv.setVisibility(View.VISIBLE);
            } else {
                holder.startWorkTimeTv.setTextColor(mContext.getResources().getColor(R.color.app_style_color));
                holder.startWorkStatusIv.setVisibility(View.GONE);
            }
        }

        // The same colour and icon rules, applied to the end punch.
        if ("1".equals(appAttValidCardData.getEndWorkStatus())) {
            holder.endWorkTimeTv.setTextColor(mContext.getResources().getColor(R.color.red));
            holder.endWorkStatusIv.setVisibility(View.GONE);
        } else if ("0".equals(appAttValidCardData.getEndWorkStatus())) {
            if ("W".equals(appAttValidCardData.getEndWorkTime())) {
                holder.endWorkTimeTv.setTextColor(mContext.getResources().getColor(R.color.gray));
            } else {
                holder.endWorkTimeTv.setTextColor(mContext.getResources().getColor(R.color.app_style_color));
            }
            holder.endWorkStatusIv.setVisibility(View.GONE);
        } else {
            if (!StringUtils.isEmpty(appAttValidCardData.getEndWorkTime())) {
                holder.endWorkTimeTv.setTextColor(mContext.getResources().getColor(R.color.app_style_color));
                holder.endWorkStatusIv.setVisibility(View.VISIBLE);
            } else {
                holder.endWorkTimeTv.setTextColor(mContext.getResources().getColor(R.color.app_style_color));
                holder.endWorkStatusIv.setVisibility(View.GONE);
            }
        }

        // Text is set after colour: "L" becomes the leakage_card string, "W" a hard-coded label,
        // and anything else the raw time. For example, status "0" with time "W" ends up gray with
        // that label.
        if ("L".equals(appAttValidCardData.getStartWorkTime())) {
            holder.startWorkTimeTv.setText(mContext.getResources().getString(R.string.leakage_card));
        } else if ("W".equals(appAttValidCardData.getStartWorkTime())) {
            holder.startWorkTimeTv.setText("未打卡");
        } else {
            holder.startWorkTimeTv.setText(appAttValidCardData.getStartWorkTime());
        }

        // The same text mapping, applied to the end punch.
        if ("L".equals(appAttValidCardData.getEndWorkTime())) {
            holder.endWorkTimeTv.setText(mContext.getResources().getString(R.string.leakage_card));
        } else if ("W".equals(appAttValidCardData.getEndWorkTime())) {
            holder.endWorkTimeTv.setText("未打卡");
        } else {
            holder.endWorkTimeTv.setText(appAttValidCardData.getEndWorkTime());
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null or empty list, or when the selected day's entry list is null or
        // empty; otherwise it returns that entry count. The checks short-circuit left to right, so
        // mData.get(mPosition) is reached only after mData is known to be non-empty.
        return mData == null || mData.size() == 0 ||
                mData.get(mPosition).getAppAttValidCardItems() == null ||
                mData.get(mPosition).getAppAttValidCardItems().size() == 0 ?
                0 : mData.get(mPosition).getAppAttValidCardItems().size();
    }

    /**
     * Caches the six views of an item_attendance_schedule row once at inflation, so binding does
     * no repeated lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView shouldStartWorkTimeTv;
        TextView shouldEndWorkTimeTv;
        TextView startWorkTimeTv;
        TextView endWorkTimeTv;
        ImageView startWorkStatusIv;
        ImageView endWorkStatusIv;

        public ViewHolder(View itemView) {
            super(itemView);
            shouldStartWorkTimeTv = itemView.findViewById(R.id.should_start_work_time_tv);
            shouldEndWorkTimeTv = itemView.findViewById(R.id.should_end_work_time_tv);
            startWorkTimeTv = itemView.findViewById(R.id.start_work_time_tv);
            endWorkTimeTv = itemView.findViewById(R.id.end_work_time_tv);
            startWorkStatusIv = itemView.findViewById(R.id.start_work_status_iv);
            endWorkStatusIv = itemView.findViewById(R.id.end_work_status_iv);
        }
    }
}
