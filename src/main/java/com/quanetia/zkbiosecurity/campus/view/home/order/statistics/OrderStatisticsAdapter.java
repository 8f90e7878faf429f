/*
 * Feeds the order statistics ExpandableListView. Each OrderStatisticsData is a group labelled with
 * its meal type name, and its dining hall list supplies child rows that show the hall name and
 * reservation count. upData swaps in the caller's list reference and notifies the view. A tap on a
 * group's details text reports that group position to the listener, and the activity uses it to
 * index its own list.
 */
package com.quanetia.zkbiosecurity.campus.view.home.order.statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.DiningHallData;
import com.quanetia.zkbiosecurity.campus.model.OrderStatisticsData;

import java.util.ArrayList;
import java.util.List;

/**
 * the adapter of OrderStatisticsActivity
 */

public class OrderStatisticsAdapter extends BaseExpandableListAdapter {
    /**
     * The list starts empty, so all counts are 0 until the first upData.
     */
    private List<OrderStatisticsData> mData = new ArrayList<>();
    private Context mContext;
    /**
     * This must be set before any details text is tapped, because the click handler calls it
     * directly.
     */
    private RecyclerItemListener mListener;

    public OrderStatisticsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void upData(List<OrderStatisticsData> mData) {
        // This keeps the caller's list rather than a copy, so later changes the caller makes to
        // that list show here after the next notify.
        this.mData = mData;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        //return the size of group
        return mData.get(groupPosition).getDiningHallList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is the meal type, not the whole statistics entry.
        return mData.get(groupPosition).getMealType();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getDiningHallList().get(childPosition);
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
        // Rows are inflated once and then recycled. Their TextViews are kept in the holder stored
        // as the view's tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_order_statistics, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.orderTv = (TextView) convertView.findViewById(R.id.item_group_statistics_order_tv);
            groupViewHolder.detailsTv = (TextView) convertView.findViewById(R.id.item_group_statistics_details_tv);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.orderTv.setText(mData.get(groupPosition).getMealType().getMealTypeName());
        // A fresh listener is attached on every bind, so after recycling the captured
        // groupPosition matches the group the row now shows.
        groupViewHolder.detailsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//open the details of this group
                mListener.onItemClick(groupPosition);
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_child_order_statistics, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.diningNameTv = (TextView) convertView.findViewById(R.id.item_child_statistics_dining_name_tv);
            childViewHolder.diningSalesTv = (TextView) convertView.findViewById(R.id.item_child_statistics_dining_sales_tv);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Elements of the dining hall list are cast to DiningHallData, and any other element type
        // throws ClassCastException here.
        childViewHolder.diningNameTv.setText(((DiningHallData) mData.get(groupPosition).getDiningHallList().get(childPosition)).getHallingName());
        // A hall with count 12 shows the reservation_number text followed by " = 12".
        childViewHolder.diningSalesTv.setText(mContext.getResources().getString(R.string.reservation_number) + " = " + ((DiningHallData) mData.get(groupPosition).getDiningHallList().get(childPosition)).getCount());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class GroupViewHolder {
        TextView orderTv;
        TextView detailsTv;
    }

    private static class ChildViewHolder {
        TextView diningNameTv;
        TextView diningSalesTv;
    }
}
