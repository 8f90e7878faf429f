/*
 * Backs the statistics detail list. Each StatisticsDetailsData becomes a group headed by the date
 * string with its meal type name and dining hall name, and its product list supplies child rows
 * with the product name, count and price. upData replaces both the list reference and the date
 * string before notifying. Only the last child of each group shows the group's total price, and
 * every other child hides that view.
 */
package com.quanetia.zkbiosecurity.campus.view.home.order.statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.model.ProductData;
import com.quanetia.zkbiosecurity.campus.model.StatisticsDetailsData;

import java.util.ArrayList;
import java.util.List;

/**
 * the adapter of StatisticsDetailsActivity
 */

public class StatisticsDetailsAdapter extends BaseExpandableListAdapter {
    /**
     * The list starts empty, so nothing is rendered before the first upData.
     */
    private List<StatisticsDetailsData> mData = new ArrayList<>();
    private Context mContext;
    /**
     * This is read only in getGroupView, which runs only for existing groups. With the initial
     * empty list it is therefore never read before upData sets it.
     */
    private String time;

    public StatisticsDetailsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void upData(List<StatisticsDetailsData> mData, String time) {
        // This keeps the caller's list itself, so the caller's later changes to it show here after
        // the next notify.
        this.mData = mData;
        this.time = time;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        //return the size of group
        return mData.get(groupPosition).getProductList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Unlike the order statistics adapter, the group object is the whole entry.
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getProductList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // Rows are recycled, and their holders are kept in the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_statistics_details, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.mealTypeTv = (TextView) convertView.findViewById(R.id.item_details_meal_type_tv);
            groupViewHolder.diningNameTv = (TextView) convertView.findViewById(R.id.item_details_dining_name_tv);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Two spaces separate the date prefix from the meal type name.
        groupViewHolder.mealTypeTv.setText(time + "  " + mData.get(groupPosition).getMealTypeName());
        groupViewHolder.diningNameTv.setText(mData.get(groupPosition).getDiningHallName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_child_statistics_details, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.speciesTv = (TextView) convertView.findViewById(R.id.item_details_species_tv);
            childViewHolder.numberTv = (TextView) convertView.findViewById(R.id.item_details_number_tv);
            childViewHolder.moneyTv = (TextView) convertView.findViewById(R.id.item_details_money_tv);
            childViewHolder.combinedTv = (TextView) convertView.findViewById(R.id.item_details_combined_tv);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Each product element is cast to ProductData, and any other element type throws
        // ClassCastException here.
        childViewHolder.speciesTv.setText(((ProductData) mData.get(groupPosition).getProductList().get(childPosition)).getName());
        childViewHolder.numberTv.setText(((ProductData) mData.get(groupPosition).getProductList().get(childPosition)).getProductCount());
        childViewHolder.moneyTv.setText(((ProductData) mData.get(groupPosition).getProductList().get(childPosition)).getPrice());
        // only the last product of a group shows the total
        if (childPosition == (mData.get(groupPosition).getProductList().size() - 1)) {
            // For a group of three products, positions 0 and 1 take the GONE branch and position 2
            // shows the total label, a full-width colon and getTotalPrice.
            childViewHolder.combinedTv.setVisibility(View.VISIBLE);
            childViewHolder.combinedTv.setText(mContext.getResources().getString(R.string.total) + "：" + mData.get(groupPosition).getTotalPrice());
        } else {
            // Rows are recycled, so this reset stops a view that was last used as a group's last
            // child from still showing a total.
            childViewHolder.combinedTv.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class GroupViewHolder {
        TextView mealTypeTv;
        TextView diningNameTv;
    }

    private static class ChildViewHolder {
        TextView speciesTv;
        TextView numberTv;
        TextView moneyTv;
        TextView combinedTv;
    }
}
