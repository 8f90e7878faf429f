/*
 * Lists the products of one meal entry in a RecyclerView, showing name, price with a currency
 * sign, cart count and image. ConfirmOrderAdapter creates one of these for each child row and
 * calls upData with that entry's product list. Images are loaded through the app's
 * PicassoImageView helper.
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
import com.quanetia.zkbiosecurity.campus.model.ProductData;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.List;

/**
 * meal detail adapter
 */
class MealDetailAdapter extends RecyclerView.Adapter<MealDetailAdapter.ViewHolder>{

    private Context mContext;
    /**
     * Null until upData is called; getItemCount guards against that case.
     */
    private List<ProductData> mData;

    public MealDetailAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Stores the list by reference and redraws every row.
     */
    public void upData(List<ProductData> mData){
        this.mData=mData;
        notifyDataSetChanged();
    }

    @Override
    public MealDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_meal_detail,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MealDetailAdapter.ViewHolder holder, int position) {
        holder.mNameTv.setText(mData.get(position).getName());
        // The price is shown as received, prefixed with the yuan sign, without reformatting.
        holder.mPriceTv.setText("¥"+mData.get(position).getPrice());
        holder.mNumberTv.setText(String.valueOf(mData.get(position).getShopCartNumber()));

        //load img
        PicassoImageView.getInstance(mContext).loadImage(mData.get(position).getImg(),holder.mMealImg);
    }

    @Override
    public int getItemCount() {
        // Reports zero rows before upData has supplied a list.
        return mData!=null?mData.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView mNameTv,mNumberTv,mPriceTv;
        private ImageView mMealImg;

        public ViewHolder(View itemView) {
            super(itemView);
            mNameTv=itemView.findViewById(R.id.item_meal_detail_name_tv);
            mNumberTv=itemView.findViewById(R.id.item_meal_detail_number_tv);
            mPriceTv=itemView.findViewById(R.id.item_meal_detail_money_tv);
            mMealImg=itemView.findViewById(R.id.item_meal_detail_img);
        }
    }
}
