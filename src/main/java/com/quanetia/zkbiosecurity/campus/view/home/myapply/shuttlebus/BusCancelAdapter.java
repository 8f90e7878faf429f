/*
 * Binds reservation rows for the cancel screen, each showing the route, apply time, formatted
 * appointment time and a selectable image, and reports selection changes through SelectedListener.
 * Rows with status "1" are drawn in gray and cannot be selected. Rows whose reservation date plus
 * departure time is at or before the current time show a toast instead of toggling. The adapter
 * keeps whatever list upData is given, so it works on the activity's own list object.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.shuttlebus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.model.ShuttleBusReservationData;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BusCancelAdapter extends RecyclerView.Adapter<BusCancelAdapter.ViewHolder> {

    private List<ShuttleBusReservationData> mData = new ArrayList<>();
    private Context mContext;
    private SelectedListener mListener;

    public BusCancelAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the reference as given and redraws every row.
     */
    public void upData(List<ShuttleBusReservationData> mDatas) {
        mData = mDatas;
        notifyDataSetChanged();
    }

    public void setListener(SelectedListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bus_cancel, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ShuttleBusReservationData data = mData.get(position);
        holder.addressTxt.setText(data.getStartAddress() + "-" + data.getEndAddress());
        holder.applyTimeTxt.setText(data.getApplyTime());
        // Joins the reservation date and departure time with a space, and
        // TimeDifferenceUtil.changeTime formats the result for display.
        String appointmentTime = TimeDifferenceUtil.changeTime(data.getReservationTime() + " " + data.getDepartTime());
        holder.appointmentTimeTxt.setText(appointmentTime);
        // Restores the mark from the model because holders are recycled; without this, a reused
        // view could show another row's selection.
        holder.addImg.setSelected(data.isSelected());
        // Status "1" rows use gray2 for all three texts. Other rows use black, with the
        // appointment time in gray.
        if ("1".equals(data.getStatus())) {
            holder.addressTxt.setTextColor(mContext.getResources().getColor(R.color.gray2));
            holder.applyTimeTxt.setTextColor(mContext.getResources().getColor(R.color.gray2));
            holder.appointmentTimeTxt.setTextColor(mContext.getResources().getColor(R.color.gray2));
        } else {
            holder.addressTxt.setTextColor(mContext.getResources().getColor(R.color.text_black));
            holder.applyTimeTxt.setTextColor(mContext.getResources().getColor(R.color.text_black));
            holder.appointmentTimeTxt.setTextColor(mContext.getResources().getColor(R.color.gray));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: status "1" only clears the mark, a departure time
                // that has passed only shows a toast, and any other row toggles. For example, a
                // departure at 08:00 today tapped at 09:00 yields a time no later than
                // currentTimeMillis, so nothing is selected.
                if ("1".equals(data.getStatus()))
                    holder.addImg.setSelected(false);
                else if(TimeDifferenceUtil.getLongTimeToAllTime(data.getReservationTime() + " " + data.getDepartTime()) <= System.currentTimeMillis())
                    ToastUtil.show(mContext.getString(R.string.no_data_go_back), 0);
                else if (holder.addImg.isSelected()) {
                    // The image and the model are updated together, so the view and mDatas in the
                    // activity stay in agreement.
                    holder.addImg.setSelected(false);
                    mListener.onItemClick(position, false);
                } else {
                    holder.addImg.setSelected(true);
                    mListener.onItemClick(position, true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as having zero rows.
        return mData != null ? mData.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView addImg;
        TextView addressTxt, applyTimeTxt, appointmentTimeTxt;

        ViewHolder(View itemView) {
            super(itemView);
            addImg = (ImageView) itemView.findViewById(R.id.add_group_iv);
            addressTxt = (TextView) itemView.findViewById(R.id.address_tv);
            applyTimeTxt = (TextView) itemView.findViewById(R.id.apply_time_tv);
            appointmentTimeTxt = (TextView) itemView.findViewById(R.id.appointment_time_tv);
        }
    }

    /**
     * Called with the tapped row's position and its new selection state.
     */
    interface SelectedListener {
        void onItemClick(int position, boolean isSelected);
    }
}
