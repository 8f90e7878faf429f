/*
 * Shows each bus as a row with its plate, type name, a PartReactView fed with its time slots, and
 * a text listing those slots. Row taps are reported to a RecyclerItemListener. upData keeps the
 * caller's list reference rather than a copy, so the rows show the caller's list as it stands when
 * they are bound.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.BusDetailData;
import com.quanetia.zkbiosecurity.campus.model.TimeListData;
import com.quanetia.zkbiosecurity.campus.widget.PartReactView;

import java.util.ArrayList;
import java.util.List;

public class BusListAdapter extends RecyclerView.Adapter<BusListAdapter.ViewHolder> {
    private List<BusDetailData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public BusListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the list reference and redraws every row. A null list is accepted and shows no
     * rows, because getItemCount returns 0 for it.
     */
    public void upData(List<BusDetailData> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bus_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.plateTv.setText(mData.get(position).getBusNumber());
        viewHolder.levelTv.setText(mData.get(position).getTypeName());
        List<TimeListData> timeList = mData.get(position).getTimeList();
        String timeStr = "";
        // Each slot is appended as start~end followed by a full-width comma, so the string always
        // ends with one extra comma when there is at least one slot.
        for (int i = 0; i < timeList.size(); i++) {
            timeStr = timeStr + timeList.get(i).getStartDate() + "~" + timeList.get(i).getEndDate() + "，";
        }
        viewHolder.partView.setData(mData.get(position).getTimeList());
        // The trailing comma is cut off, so two slots give "占用 A~B，C~D". A bus with no slots gets
        // empty text instead of the label.
        viewHolder.timeTv.setText("".equals(timeStr) ? "" : "占用 " + timeStr.substring(0, timeStr.length() - 1));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // position is the one captured when the row was bound. Taps do nothing until
                    // setListener has been called.
                    mListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView plateTv;
        TextView levelTv;
        PartReactView partView;
        TextView timeTv;

        public ViewHolder(View itemView) {
            super(itemView);
            plateTv = (TextView) itemView.findViewById(R.id.item_bus_list_plate_tv);
            levelTv = (TextView) itemView.findViewById(R.id.item_bus_list_level_tv);
            partView = (PartReactView) itemView.findViewById(R.id.item_bus_list_progress);
            timeTv = (TextView) itemView.findViewById(R.id.item_bus_list_time_tv);

        }
    }
}
