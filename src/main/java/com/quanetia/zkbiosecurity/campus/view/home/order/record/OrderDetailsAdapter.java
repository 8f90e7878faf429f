/*
 * Read-only list of the ordered items on the order-details screen. Each row shows the item name, a
 * quantity prefixed with "×" and a price prefixed with "¥", with fallbacks for missing values.
 */
package com.quanetia.zkbiosecurity.campus.view.home.order.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.model.ProductData;

import java.util.List;

/**
 * 订单详情适配器
 */

public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.CheckOrderHolder> {
    private Context mContext;
    private List<ProductData> mData;


    public OrderDetailsAdapter(Context context) {
        mContext = context;
    }

    /**
     * 更新数据
     */
    public void upData(List<ProductData> data) {
        // Keeps the caller's list by reference, so OrderDetailsActivity can clear and refill that
        // list before calling this again.
        mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CheckOrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_details, parent, false);
        return new CheckOrderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CheckOrderHolder holder, final int position) {
        holder.speciesTv.setText(mData.get(position).getName() == null ? "" : mData.get(position).getName());
        // A null product count shows as "×1".
        holder.numberTv.setText("×" + (mData.get(position).getProductCount() == null ? "1" : mData.get(position).getProductCount()));//数量默认为1
        // A null price shows as "¥0", just as a null name above shows as empty text.
        holder.moneyTv.setText("¥" + (mData.get(position).getPrice() == null ? "0" : mData.get(position).getPrice()));
    }

    @Override
    public int getItemCount() {
        // No rows until upData supplies a list.
        return mData != null ? mData.size() : 0;
    }


    class CheckOrderHolder extends RecyclerView.ViewHolder {
        TextView speciesTv;
        TextView numberTv;
        TextView moneyTv;

        CheckOrderHolder(View view) {
            super(view);
            speciesTv = view.findViewById(R.id.item_order_details_species_tv);
            numberTv = view.findViewById(R.id.item_order_details_number_tv);
            moneyTv = view.findViewById(R.id.item_order_details_money_tv);
        }
    }


}
