/*
 * RecyclerView adapter that shows each string of a list in one row and reports taps on a row to a
 * RecyclerItemListener by position.
 */
package com.quanetia.zkbiosecurity.campus.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;

import java.util.ArrayList;
import java.util.List;

public class DeviceAreaAdapter extends RecyclerView.Adapter<DeviceAreaAdapter.SourceViewHolder> {
    private List<String> mData = new ArrayList<>();
    private RecyclerItemListener mListener;

    public DeviceAreaAdapter(List<String> mData) {
        this.mData = mData;
    }

    /**
     * Keeps the given list reference instead of copying it, then redraws every row. A null list
     * shows no rows because getItemCount returns 0.
     */
    public void upData(List<String> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public SourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device_area_list, parent, false);

        return new SourceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SourceViewHolder holder, int position) {
        // The position is stored so that the click listener, built once per holder, reports the
        // row that the holder currently shows.
        holder.mPosition = position;
        String mAreaName = mData.get(position);

        holder.mAreaNameTv.setText(mAreaName);
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    class SourceViewHolder extends RecyclerView.ViewHolder {
        private TextView mAreaNameTv;
        public int mPosition;

        SourceViewHolder(View itemView) {
            super(itemView);
            mAreaNameTv = itemView.findViewById(R.id.item_power_area_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are dropped when no listener has been set.
                    if (mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
