/*
 * Drives the list of meal-type tabs, drawing each tab with its name and marking the one whose meal
 * type is flagged selected. The adapter does not change the selection itself: a tap only reports
 * the position to the listener set through setItemClickListener. The owner is expected to update
 * the selected flags in the data and call upData or notify to redraw. upData replaces the list by
 * reference.
 */
package com.quanetia.zkbiosecurity.campus.view.home.order.ordermeal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.OrderMealData;

import java.util.ArrayList;
import java.util.List;

public class MealTypeAdapter extends RecyclerView.Adapter<MealTypeAdapter.ViewHolder>{

    /**
     * Starts empty so the adapter can be attached before data arrives.
     */
    private List<OrderMealData> mData=new ArrayList<>();
    private Context mContext;
    /**
     * Receives the tapped position; it must be set before any tab is clicked, since onClick calls
     * it directly.
     */
    private RecyclerItemListener mListener;

    public MealTypeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void upData(List<OrderMealData> mData){
        this.mData=mData;
        notifyDataSetChanged();
    }

    public void setItemClickListener(RecyclerItemListener mListener){
        this.mListener=mListener;
    }

    @Override
    public MealTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meal_type,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MealTypeAdapter.ViewHolder holder, int position) {
        // Both the label and the selected state come from the item's MealType.
        holder.mealTypeTv.setText(mData.get(position).getMealType().getMealTypeName());
        // A selected tab shows its indicator view and a white background, while the others hide
        // the indicator and use the app background colour, so the selection reads as a raised tab.
        if (mData.get(position).getMealType().isSelected()){
            holder.mealTypeView.setVisibility(View.VISIBLE);
            holder.mealTypeTv.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }else {
            holder.mealTypeView.setVisibility(View.GONE);
            holder.mealTypeTv.setBackgroundColor(mContext.getResources().getColor(R.color.app_ui_bg));
        }

        // A new listener is set on each bind, capturing the position at bind time; if rows move
        // without a rebind, the reported position refers to the old order.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty, since upData may be given null.
        return mData==null?0:mData.size();
    }

    /**
     * Holds the selection indicator and the tab label for one row.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        View mealTypeView;
        TextView mealTypeTv;

        public ViewHolder(View itemView) {
            super(itemView);
            mealTypeView=itemView.findViewById(R.id.item_meal_type_view);
            mealTypeTv=itemView.findViewById(R.id.item_meal_type_tv);
        }
    }
}
