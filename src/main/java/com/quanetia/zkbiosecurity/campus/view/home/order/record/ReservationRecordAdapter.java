/*
 * Binds reservation records to rows showing meal type, dining hall and an order status drawn as
 * text, colour and icon. The activity supplies its own list through updateData and a click
 * listener through setItemClickListener. A row's details text forwards the row position to that
 * listener unless the row shows the not-ordered label.
 */
package com.quanetia.zkbiosecurity.campus.view.home.order.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.ReservationRecordData;

import java.util.ArrayList;
import java.util.List;

public class ReservationRecordAdapter extends RecyclerView.Adapter<ReservationRecordAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount is 0 before any data arrives, and is replaced by the caller's
     * list in updateData.
     */
    private List<ReservationRecordData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public ReservationRecordAdapter(Context context) {
        mContext = context;
    }

    public void updateData(List<ReservationRecordData> recyclerList) {
        // Keeps a reference to the caller's list rather than a copy, so later changes to that list
        // appear after the next notify.
        this.mData = recyclerList;
        notifyDataSetChanged();
    }

    public void setItemClickListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mealTv, restaurantTv, stateTv, detailsTv;
        ImageView stateIv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mealTv = itemView.findViewById(R.id.item_record_meal_tv);
            detailsTv = itemView.findViewById(R.id.item_record_details_tv);
            restaurantTv = itemView.findViewById(R.id.item_record_restaurant_tv);
            stateTv = itemView.findViewById(R.id.item_record_state_tv);
            stateIv = itemView.findViewById(R.id.item_record_state_iv);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_reservation_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mealTv.setText(mData.get(position).getMealTypeName());
        holder.restaurantTv.setText(mData.get(position).getDiningHallName());
        // Status codes "0" to "5" each set a label, colour and icon. Any other code sets none of
        // them, leaving whatever the recycled holder last showed.
        if ("0".equals(mData.get(position).getOrderStatus())) {  // 未预定
            holder.stateTv.setText(R.string.not_order_meal);
            holder.stateTv.setTextColor(mContext.getResources().getColor(R.color.gray2));
            holder.stateIv.setImageResource(R.mipmap.ic_not_order_meal);
        } else if ("1".equals(mData.get(position).getOrderStatus())) {  // 已预订
            holder.stateTv.setText(R.string.have_order);
            holder.stateTv.setTextColor(mContext.getResources().getColor(R.color.result_points));
            holder.stateIv.setImageResource(R.mipmap.ic_have_order);
        } else if ("2".equals(mData.get(position).getOrderStatus())) {  // 已取消
            holder.stateTv.setText(R.string.cancelled);
            holder.stateTv.setTextColor(mContext.getResources().getColor(R.color.orange));
            holder.stateIv.setImageResource(R.mipmap.ic_cancelled);
        } else if ("3".equals(mData.get(position).getOrderStatus())) {  // 未进食
            holder.stateTv.setText(R.string.not_eating);
            holder.stateTv.setTextColor(mContext.getResources().getColor(R.color.red2));
            holder.stateIv.setImageResource(R.mipmap.ic_not_eating);
        } else if ("4".equals(mData.get(position).getOrderStatus())) {  // 就餐
            holder.stateTv.setText(R.string.have_dinner);
            holder.stateTv.setTextColor(mContext.getResources().getColor(R.color.app_style_color));
            holder.stateIv.setImageResource(R.mipmap.ic_have_dinner);
        } else if ("5".equals(mData.get(position).getOrderStatus())) {  // 评价
            holder.stateTv.setText(R.string.have_evaluation);
            holder.stateTv.setTextColor(mContext.getResources().getColor(R.color.green2));
            holder.stateIv.setImageResource(R.mipmap.ic_have_evaluation);
        }
        // A new listener is set on every bind, and it captures this bind's position.
        holder.detailsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decision is made from the displayed label, not the status code: a row whose
                // trimmed state text equals the not-ordered string gets no action. mListener must
                // already be set through setItemClickListener when a permitted tap arrives.
                if (!mContext.getResources().getString(R.string.not_order_meal).equals(holder.stateTv.getText().toString().trim())) {
                    mListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list passed to updateData counts as empty.
        return mData == null ? 0 : mData.size();
    }

}
