/*
 * Binds monthly bill records to rows showing dining hall, meal type, eating time and price. After
 * each response the activity passes its own list to updateData, and the adapter redraws every row
 * from it.
 */
package com.quanetia.zkbiosecurity.campus.view.home.order.statement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.OrderRecordData;

import java.util.ArrayList;
import java.util.List;

public class StatementAdapter extends RecyclerView.Adapter<StatementAdapter.ViewHolder> {

    private List<OrderRecordData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public StatementAdapter(Context context) {
        mContext = context;
    }

    public void updateData(List<OrderRecordData> recyclerList) {
        // Holds the caller's list itself, so the activity's clear and refill appear after this
        // notify.
        this.mData = recyclerList;
        notifyDataSetChanged();
    }

    public void setItemClickListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView diningName, mealType, eatTime, money;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            diningName = itemView.findViewById(R.id.item_statement_dining_name_tv);
            mealType = itemView.findViewById(R.id.item_statement_meal_type_tv);
            eatTime = itemView.findViewById(R.id.item_statement_eat_time_tv);
            money = itemView.findViewById(R.id.item_statement_money_tv);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_statement, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null hall name or meal name is shown as empty text. The eating time is set as the
        // record returns it.
        holder.diningName.setText(mData.get(position).getDiningHallName() == null?"":mData.get(position).getDiningHallName());
        holder.mealType.setText(mData.get(position).getMealTypeName()==null?"":mData.get(position).getMealTypeName());
        holder.eatTime.setText(mData.get(position).getEatTime());
        // The price gets a ¥ prefix with no number formatting, so it appears exactly as the record
        // gives it.
        holder.money.setText("¥" + mData.get(position).getTotalPrice());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

}
