/*
 * Binds shuttle-bus reservation rows showing the route, a formatted appointment time, the apply
 * time and a status label. The status label is visible only when the status is "1". The adapter
 * keeps the list reference given by the constructor or by upData. Row taps go to a
 * RecyclerItemListener, using the position stored on each holder when it was last bound.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.shuttlebus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.ShuttleBusReservationData;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class ShuttleBusListAdapter extends RecyclerView.Adapter<ShuttleBusListAdapter.SourceViewHolder> {

    private List<ShuttleBusReservationData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public ShuttleBusListAdapter(Context context, List<ShuttleBusReservationData> data) {
        mContext = context;
        // Keeps the caller's list object rather than a copy, so changes made by the activity show
        // up after notifyDataSetChanged.
        mData = data;
    }

    public void upData(List<ShuttleBusReservationData> datas) {
        mData = datas;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @Override
    public ShuttleBusListAdapter.SourceViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shuttlebus_list, parent, false);
        return new ShuttleBusListAdapter.SourceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShuttleBusListAdapter.SourceViewHolder holder, final int position) {
        // The position is saved on the holder because its click listener is created only once, in
        // the constructor; this field lets it report the row the holder currently shows.
        holder.mPosition = position;
        final ShuttleBusReservationData data = mData.get(position);

        holder.mAddressTv.setText(data.getStartAddress() + "-" + data.getEndAddress());
        // The reservation date plus departure time is formatted into mApplyTimeTv, while
        // getApplyTime goes to mShuttleTimeTv.
        String applyTime = TimeDifferenceUtil.changeTime(data.getReservationTime() + " " + data.getDepartTime());
        holder.mApplyTimeTv.setText(applyTime);
        holder.mShuttleTimeTv.setText(data.getApplyTime());
        // The label must be set in both branches because holders are reused. GONE also removes the
        // label's space from the layout.
        if ("1".equals(data.getStatus()))
            holder.mStatusTv.setVisibility(View.VISIBLE);
        else
            holder.mStatusTv.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as having zero rows.
        return mData != null ? mData.size() : 0;
    }

    class SourceViewHolder extends RecyclerView.ViewHolder {
        private TextView mAddressTv, mApplyTimeTv, mShuttleTimeTv, mStatusTv;
        public int mPosition;

        SourceViewHolder(View itemView) {
            super(itemView);
            mAddressTv = (TextView) itemView.findViewById(R.id.item_address_tv);
            mApplyTimeTv = (TextView) itemView.findViewById(R.id.item_applytime_tv);
            mStatusTv = (TextView) itemView.findViewById(R.id.item_status_tv);
            mShuttleTimeTv = (TextView) itemView.findViewById(R.id.item_shuttletime_tv);
            // Attached once per holder rather than on every bind. The null check ignores taps made
            // before setListener has been called.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onItemClick(mPosition);
                }
            });
        }
    }
}
