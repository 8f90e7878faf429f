/*
 * Displays entry records in a RecyclerView, one item_in_record row per InOutRecordData, showing
 * check-in time, channel name and car number. The constructor keeps the caller's list by
 * reference. A fragment that changes that same list must call upData, which reassigns the list and
 * calls notifyDataSetChanged, before the rows show the change. A tap on a row reaches an optional
 * RecyclerItemListener as that row's bound position.
 */
package com.quanetia.zkbiosecurity.campus.view.home.carmanagement.inoutrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.InOutRecordData;

import java.util.ArrayList;
import java.util.List;

public class InRecordAdapter extends RecyclerView.Adapter<InRecordAdapter.InRecordHolder> {

    /**
     * The constructor replaces this initial list with its argument.
     */
    private List<InOutRecordData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public InRecordAdapter(List<InOutRecordData> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    /**
     * Passing the list object the adapter already holds still forces a full redraw, which is how
     * the fragments call it after clearing or appending.
     */
    public void upData(List<InOutRecordData> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @Override
    public InRecordHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_in_record, viewGroup, false);
        return new InRecordHolder(view);
    }

    @Override
    public void onBindViewHolder(InRecordHolder viewHolder, int i) {
        // Stored so that the click listener, created once per holder, reports the position this
        // recycled view currently shows. A view first bound at 0 and later rebound at 12 reports
        // 12.
        viewHolder.mPosition = i;

        InOutRecordData data = mData.get(i);

        viewHolder.mTimeTv.setText(data.getCheckInTime());
        viewHolder.mChannelNameTv.setText(data.getChannelName());
        viewHolder.mNumberTv.setText(data.getCarNumber());
    }

    @Override
    public int getItemCount() {
        // A null list passed to upData shows zero rows instead of failing.
        return mData != null ? mData.size() : 0;
    }

    /**
     * Inner, non-static class, so a click reads the adapter's mListener at tap time. A listener
     * set after rows exist still receives the taps.
     */
    public class InRecordHolder extends RecyclerView.ViewHolder {

        private ImageView mStatusIv;
        private TextView mTimeTv;
        private TextView mNumberTv;
        private TextView mChannelNameTv;
        private int mPosition;

        public InRecordHolder(View itemView) {
            super(itemView);

            mStatusIv = (ImageView) itemView.findViewById(R.id.in_record_status_iv);
            mTimeTv = (TextView) itemView.findViewById(R.id.in_record_time_tv);
            mNumberTv = (TextView) itemView.findViewById(R.id.in_record_number_tv);
            mChannelNameTv = (TextView) itemView.findViewById(R.id.in_record_channel_name_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener, taps are ignored.
                    if (mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
