/*
 * Binds shuttle bus runs to list rows. Each row shows the start and end addresses joined by a
 * hyphen, the reservation count, the seat count and the departure time. The rows come from the
 * list passed to upData, which replaces the held list and redraws every row.
 */
package com.quanetia.zkbiosecurity.campus.view.home.busdata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.model.BusData;

import java.util.ArrayList;
import java.util.List;

public class BusDataAdapter extends RecyclerView.Adapter<BusDataAdapter.BusDataHolder> {
    private Context mContext;
    private List<BusData> mDatas = new ArrayList<>();// 列表数据
    public BusDataAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so whatever the caller later adds or
     * clears is what the next redraw shows.
     */
    public void upData(List<BusData> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public BusDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bus_data, parent, false);
        return new BusDataHolder(view);
    }

    @Override
    public void onBindViewHolder(BusDataHolder holder, int position) {
        // position comes from getItemCount, so it always falls inside the current list.
        BusData busData = mDatas.get(position);
        holder.mPositionTv.setText(busData.getStartAddress() + "-" + busData.getEndAddress());
        holder.mAppointmentTv.setText(busData.getReservatedCount());
        holder.mTotalTv.setText(busData.getSeating());
        holder.mTimeTv.setText(busData.getDepartTime());
    }

    @Override
    public int getItemCount() {
        // A null list, which upData(null) would store, counts as zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    public class BusDataHolder extends RecyclerView.ViewHolder {
        private TextView mPositionTv;// 地址
        private TextView mAppointmentTv;// 预约人数
        private TextView mTotalTv;// 总数
        private TextView mTimeTv;// 时间

        public BusDataHolder(View itemView) {
            super(itemView);
            // Each row view is looked up once when the holder is created, so binding only sets
            // text.
            mPositionTv = itemView.findViewById(R.id.item_bus_data_position);
            mTotalTv = itemView.findViewById(R.id.item_bus_data_total);
            mAppointmentTv = itemView.findViewById(R.id.item_bus_data_appointment);
            mTimeTv = itemView.findViewById(R.id.item_bus_data_time);
        }
    }
}
