/*
 * Shows each BusDailyData day of a trip as a grid cell that can be toggled. upData supplies the
 * list and the seat capacity. A day can be selected only when it is not already reserved, its
 * departure is still ahead and its reserved count is below capacity; any other day is grayed and
 * disabled. A tap on a selectable cell flips the view state and reports the new state through
 * BusApplyItemListener. The adapter never writes the item's selector flag itself, so the state
 * restored on rebind depends on the listener storing it.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.shuttlebusapply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.model.BusDailyData;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import java.util.List;

/**
 * Description: 穿梭巴士预约日期Adapter
 */


public class ShuttleBusApplyAdapter extends RecyclerView.Adapter<ShuttleBusApplyAdapter.ViewHolder> {

    /**
     * Null until upData runs; getItemCount then returns 0.
     */
    private List<BusDailyData> mDatas; // 列表数据
    protected Context mContext;
    private BusApplyItemListener mListener;
    /**
     * Zero before upData, so a count of 0 fails the "0 < 0" check and every day shows as
     * unavailable.
     */
    private int seating;

    public ShuttleBusApplyAdapter(Context context) {
        this.mContext = context;
    }

    public void upData(List<BusDailyData> data, int seating) {
        mDatas = data;
        this.seating = seating;
        notifyDataSetChanged();
    }

    public void setListener(BusApplyItemListener listener) {
        mListener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_shuttlebus_apply, parent, false);
        return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        BusDailyData busDailyData = mDatas.get(position);
        // The reservation time must hold the date plus the departure time for this parse and the
        // future check below.
        Long datetime = TimeDifferenceUtil.getLongTimeToAllTime(busDailyData.getReservationTime());
        holder.textView.setText(TimeDifferenceUtil.changeTimeDay(busDailyData.getReservationTime()));
        // With seating 40, a reserved count of "40" fails 40 < 40 and the cell is grayed, while
        // "39" can be selected if the day is also unreserved and still in the future. A
        // non-numeric count throws NumberFormatException.
        if (!busDailyData.isReserved() && System.currentTimeMillis() < datetime
                && Integer.parseInt(busDailyData.getReservedCount()) < seating) {
            holder.textView.setEnabled(true);
            // Restores selection from the item's flag, so recycled cells show the stored choice
            // rather than a previous row's.
            holder.textView.setSelected(busDailyData.isSelector());
            if (holder.textView.isSelected()) {
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_blue1));
            } else {
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape1));
            }

        } else {
            // Disabled cells are also deselected, and the click handler ignores them.
            holder.textView.setEnabled(false);
            holder.textView.setSelected(false);
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_gray));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.textView.isEnabled()) {
                    // The selection state is kept on the item and shown on the view. The new
                    // state is passed on so the activity's item matches it.
                    if (holder.textView.isSelected()) {
                        holder.textView.setSelected(false);
                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.black));
                        holder.textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape1));
                        mListener.onItemClick(position, false);
                    } else {
                        holder.textView.setSelected(true);
                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.white));
                        holder.textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_blue1));
                        mListener.onItemClick(position, true);
                    }

                }
            }
        });
    }


    @Override
    public int getItemCount() {
        if (mDatas != null) {
            return mDatas.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_bus_apply_txt);
        }
    }

    /**
     * Description: 日期选中状态变化的回调接口
     */
    interface BusApplyItemListener {
        /**
         * Receives the tapped position and its new selected state.
         */
        void onItemClick(int position, boolean isSelector);
    }


}
