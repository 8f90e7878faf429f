/*
 * Lays out the cart as a two-level list. Each group is an OrderSettlementData headed by its use
 * time, and each child is one meal type in that group, with its products in a nested RecyclerView.
 * Quantity taps in the nested list come back through a ShoppingCartListener. They are passed on to
 * a ShoppingCartPopListener with the group index, child index, meal type id and use time, so the
 * owner can tell which date and meal the change belongs to.
 */
package com.quanetia.zkbiosecurity.campus.view.home.order.ordermeal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.ShoppingCartListener;
import com.quanetia.zkbiosecurity.campus.model.OrderMealData;
import com.quanetia.zkbiosecurity.campus.model.OrderSettlementData;
import com.quanetia.zkbiosecurity.campus.model.ProductData;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单结算 购物车 适配器
 */
public class ShoppingCartAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<OrderSettlementData> mData = new ArrayList<>();
    private ShoppingCartPopListener mListener;

    public ShoppingCartAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the list reference; getGroupCount calls size() on it directly, so it must not be null.
     */
    public void upData(List<OrderSettlementData> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ShoppingCartPopListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return mData.get(i).getOrderMealData().size();
    }

    @Override
    public Object getGroup(int i) {
        return mData.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return mData.get(i).getOrderMealData().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Group and child ids are just their positions.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int i, boolean b, View view, ViewGroup viewGroup) {
        GroupViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_just_text, viewGroup, false);
            holder = new GroupViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.item_tv);

            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        holder.textView.setBackgroundColor(mContext.getResources().getColor(R.color.record_data_bk));
        holder.textView.setText(mData.get(i).getUseTime());
        return view;
    }

    @Override
    public View getChildView(final int i, final int i1, boolean b, View view, ViewGroup viewGroup) {
        ChildViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_child_confirm_order, viewGroup, false);
            holder = new ChildViewHolder();
            holder.view = view.findViewById(R.id.item_child_confirm_view);
            // Captures the layout's own background once at inflation, before any stripe color is
            // applied, so a recycled row can go back to it for a meal type outside the three known
            // names.
            holder.defaultBackground = holder.view.getBackground() == null ? null : holder.view.getBackground().getConstantState();
            holder.mealTv = (TextView) view.findViewById(R.id.item_child_confirm_meal_tv);
            holder.recyclerView = (RecyclerView) view.findViewById(R.id.item_child_confirm_rv);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }
        holder.mealTv.setText(mData.get(i).getOrderMealData().get(i1).getMealType().getMealTypeName());
        // Chooses the stripe color by exact match of the meal type name against the localized
        // breakfast, lunch and dinner strings. Any other name restores the layout's default
        // background.
        if (mContext.getString(R.string.breakfast).equals(mData.get(i).getOrderMealData().get(i1).getMealType().getMealTypeName())) {
            holder.view.setBackgroundColor(mContext.getResources().getColor(R.color.blue2));
        } else if (mContext.getString(R.string.lunch).equals(mData.get(i).getOrderMealData().get(i1).getMealType().getMealTypeName())) {
            holder.view.setBackgroundColor(mContext.getResources().getColor(R.color.result_points));
        } else if (mContext.getString(R.string.dinner).equals(mData.get(i).getOrderMealData().get(i1).getMealType().getMealTypeName())) {
            holder.view.setBackgroundColor(mContext.getResources().getColor(R.color.yellow));
        } else {
            // newDrawable builds a fresh drawable from the saved state instead of reusing one
            // already attached to another view.
            holder.view.setBackground(holder.defaultBackground == null ? null : holder.defaultBackground.newDrawable());
        }
        // Builds a new nested adapter on every child bind, giving it this meal's product list and
        // getMaxTypeNumber as its distinct-product limit.
        ShoppingCartDetailsAdapter adapter = new ShoppingCartDetailsAdapter(mContext);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        holder.recyclerView.setAdapter(adapter);
        adapter.upData(mData.get(i).getOrderMealData().get(i1).getProductList(),mData.get(i).getOrderMealData().get(i1).getMaxTypeNumber());
        // i and i1 are this bind's group and child positions, captured so the callback can say
        // where the product sits. mListener must be set before any quantity tap.
        adapter.setItemClickListener(new ShoppingCartListener() {
            @Override
            public void onEditCartClick(int position, boolean isAdd, ProductData data) {
                mListener.onEditCartClick(i, i1, position, isAdd, data,
                        mData.get(i).getOrderMealData().get(i1).getMealType().getMealTypeId(),
                        mData.get(i).getUseTime());
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    private static class GroupViewHolder {
        TextView textView;
    }

    private static class ChildViewHolder {
        View view;
        Drawable.ConstantState defaultBackground;
        TextView mealTv;
        RecyclerView recyclerView;
    }

    /**
     * position is the product's index inside the nested list, mealType receives the meal type id,
     * and takemealDate receives the group's use time.
     */
    interface ShoppingCartPopListener {
        void onEditCartClick(int groupPosition, int childPosition, int position,
                             boolean isAdd, ProductData data, String mealType, String takemealDate);
    }
}
