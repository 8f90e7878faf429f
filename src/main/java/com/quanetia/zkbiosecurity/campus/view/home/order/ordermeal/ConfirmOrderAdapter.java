/*
 * Feeds the confirm-order ExpandableListView with a two-level view of the cart. Groups are
 * settlement entries headed by their use time. Children are the meal entries inside each group,
 * each showing the meal type name, a colour band and a nested RecyclerView of products. upData
 * swaps in the list by reference and refreshes. Both levels reuse rows through the view-holder
 * pattern, and the product list under each child is given a fresh MealDetailAdapter on every bind.
 */
package com.quanetia.zkbiosecurity.campus.view.home.order.ordermeal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.model.OrderMealData;
import com.quanetia.zkbiosecurity.campus.model.OrderSettlementData;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderAdapter extends BaseExpandableListAdapter {

    /**
     * Starts empty so the counts below return zero before upData is called; afterwards it is the
     * caller's own list, not a copy.
     */
    private List<OrderSettlementData> mData=new ArrayList<>();
    private Context mContext;

    public ConfirmOrderAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the given list by reference, so changes the activity makes to it show up on the next
     * refresh.
     */
    public void upData(List<OrderSettlementData> mData){
        this.mData=mData;
        notifyDataSetChanged();
    }

    /**
     * group count
     */
    @Override
    public int getGroupCount() {
        return mData.size();
    }

    /**
     * child count
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's children are its meal entries, so a group with two meal types yields two child
        // rows.
        return mData.get(groupPosition).getOrderMealData().size();
    }

    /**
     * get group single data
     */
    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    /**
     * get child single data
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getOrderMealData().get(childPosition);
    }

    /**
     * get group id
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; hasStableIds reports them as stable, which holds only while the
        // list is not reordered.
        return groupPosition;
    }

    /**
     * get child id
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * groupId and ChildId are steady?
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * get group view
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Inflates a new row only when there is no view to reuse; a reused row gets its holder
        // back from the tag, avoiding repeated findViewById calls.
        if (convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_just_text,parent,false);
            holder=new GroupViewHolder();
            holder.textView=convertView.findViewById(R.id.item_tv);
            convertView.setTag(holder);
        }else {
            holder= (GroupViewHolder) convertView.getTag();
        }
        // The background is set on every bind so that recycled rows always get the same header
        // colour.
        holder.textView.setBackgroundColor(mContext.getResources().getColor(R.color.record_data_bk));
        holder.textView.setText(mData.get(groupPosition).getUseTime());
        return convertView;
    }

    /**
     * get child view
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView==null){
            convertView=LayoutInflater.from(mContext).inflate(R.layout.item_child_confirm_order,parent,false);
            holder=new ChildViewHolder();
            holder.view=convertView.findViewById(R.id.item_child_confirm_view);
            holder.mealTv=convertView.findViewById(R.id.item_child_confirm_meal_tv);
            holder.recyclerView=convertView.findViewById(R.id.item_child_confirm_rv);
            convertView.setTag(holder);
        }else {
            holder= (ChildViewHolder) convertView.getTag();
        }

        holder.mealTv.setText(mData.get(groupPosition).getOrderMealData().get(childPosition).getMealType().getMealTypeName());
        // Meal types are told apart by comparing their name with the localized breakfast, lunch
        // and dinner strings; only these three names set a colour on the band view.
        if (mContext.getString(R.string.breakfast).equals(mData.get(groupPosition).getOrderMealData().get(childPosition)
                .getMealType().getMealTypeName())){
            holder.view.setBackgroundColor(mContext.getResources().getColor(R.color.blue2));
        }else if (mContext.getString(R.string.lunch).equals(mData.get(groupPosition).getOrderMealData().get(childPosition)
                .getMealType().getMealTypeName())){
            holder.view.setBackgroundColor(mContext.getResources().getColor(R.color.result_points));
        }else if (mContext.getString(R.string.dinner).equals(mData.get(groupPosition).getOrderMealData().get(childPosition)
                .getMealType().getMealTypeName())){
            holder.view.setBackgroundColor(mContext.getResources().getColor(R.color.yellow));
        }

        // A new product adapter is created on each bind, so a recycled child row never keeps the
        // products of the row it previously showed.
        MealDetailAdapter adapter=new MealDetailAdapter(mContext);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        holder.recyclerView.setAdapter(adapter);
        adapter.upData(mData.get(groupPosition).getOrderMealData().get(childPosition).getProductList());
        return convertView;
    }

    /**
     * child select
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the header TextView on the row's tag.
     */
    private static class GroupViewHolder{
        private TextView textView;
    }

    /**
     * Caches the colour band, meal name and nested product list of a child row.
     */
    private static class ChildViewHolder{
        private View view;
        private TextView mealTv;
        private RecyclerView recyclerView;
    }
}
