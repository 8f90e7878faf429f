/*
 * Lists punch records, showing each record's time, place and mark in an item_clock row and
 * reporting taps, by adapter position, to an optional RecyclerItemListener. updateData swaps the
 * list and redraws all rows. The listener can be set at any time, because it is read when a tap
 * happens.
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
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.ClockData;

import java.util.ArrayList;
import java.util.List;

public class ClockAdapter extends RecyclerView.Adapter<ClockAdapter.ViewHolder> {
    /**
     * Starts as an empty list, but updateData may store null, which getItemCount treats as zero
     * rows.
     */
    private List<ClockData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public ClockAdapter(Context context) {
        mContext = context;
    }

    public void updateData(List<ClockData> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setItemClickListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_clock, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.TimeTv.setText(mData.get(position).getTime());
        holder.locationTv.setText(mData.get(position).getAttPlace());
        holder.stateTv.setText(mData.get(position).getMark());
        // Each bind replaces the row's listener with one that reports the position captured at
        // this bind; if mListener is null at click time, the tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Holds a row's views, each looked up once when the row is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView stateTv;
        TextView locationTv;
        TextView TimeTv;
        ImageView stateImg;
        public ViewHolder(View itemView) {
            super(itemView);
            TimeTv = itemView.findViewById(R.id.item_clock_time_tv);
            stateTv = itemView.findViewById(R.id.item_clock_state_tv);
            locationTv = itemView.findViewById(R.id.item_clock_location_tv);
            stateImg = itemView.findViewById(R.id.item_clock_state_img);
        }
    }
}
