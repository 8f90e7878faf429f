/*
 * Binds each restaurant entry to a row showing its name, sales count, remark and image, and
 * forwards row taps by position to a RecyclerItemListener.
 */
package com.quanetia.zkbiosecurity.campus.view.home.order.ordermeal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.RestaurantListData;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 餐厅点餐列表 适配器
 */
public class RestaurantListAdapter extends RecyclerView.Adapter<RestaurantListAdapter.ViewHolder> {

    private Context mContext;
    private List<RestaurantListData> mData = new ArrayList<>();
    private RecyclerItemListener mListener;

    public RestaurantListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Stores the given list without copying. RestaurantListActivity passes its own mData, so that
     * list's contents are what the rows show after each notify.
     */
    public void updateData(List<RestaurantListData> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public void setItemClickListener(RecyclerItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_restaurant_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.nameTv.setText(mData.get(position).getName());
        // Joins the month_sales string, the count and the part string with nothing between them; a
        // count of 12 appears as "12" between the two labels.
        holder.salesTv.setText(mContext.getResources().getString(R.string.month_sales)
                + mData.get(position).getCount() + mContext.getResources().getString(R.string.part));
        holder.evaluationTv.setText(mData.get(position).getRemark());
        PicassoImageView.getInstance(mContext).loadImage(mData.get(position).getImg(), holder.mIconImg);
        // The tap reports the position captured at bind time. mListener is used without a null
        // check, so setItemClickListener must be called before any tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIconImg;
        TextView nameTv;
        TextView salesTv;
        TextView evaluationTv;

        public ViewHolder(View itemView) {
            super(itemView);
            mIconImg = (ImageView) itemView.findViewById(R.id.restaurant_list_icon_img);
            nameTv = (TextView) itemView.findViewById(R.id.restaurant_list_name_tv);
            salesTv = (TextView) itemView.findViewById(R.id.restaurant_list_sales_tv);
            evaluationTv = (TextView) itemView.findViewById(R.id.restaurant_list_evaluation_tv);
        }
    }
}
