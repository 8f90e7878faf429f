/*
 * Shows one row per dish with its name, price, remark, image and cart quantity, and lets the user
 * change that quantity with add and reduce icons. Two limits apply: getMaxNumber caps each
 * product's own quantity, and mMaxShopNumber caps how many distinct products may be flagged as in
 * the cart. A tap goes through selectReduceOrAdd, which asks checkAddMaxNumber about the
 * distinct-product limit and changes the ProductData, then reports the change to the
 * ShoppingCartListener. Every tap ends with a full rebind so all rows redraw their icons against
 * the new cart contents.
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
import com.quanetia.zkbiosecurity.campus.listener.ShoppingCartListener;
import com.quanetia.zkbiosecurity.campus.model.ProductData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜品点餐 适配器
 */
public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.ViewHolder> {

    private static final String TAG = "OrderDetailsAdapter";
    private Context mContext;
    private List<ProductData> mData = new ArrayList<>();
    private ShoppingCartListener mListener;
    /**
     * Compared against the number of products with isInShopCart set. It stays 0 until upData is
     * called, and at 0 any product not already in the cart is refused.
     */
    private int mMaxShopNumber;
    private int productLimit;

    public OrderDetailsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Stores the caller's list reference, so quantity and cart-flag changes made here land on the
     * caller's ProductData objects.
     */
    public void upData(List<ProductData> mData, int mMaxShopNumber) {
        this.mData = mData;
        this.mMaxShopNumber = mMaxShopNumber;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ShoppingCartListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_meal, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.categoryTv.setText(mData.get(position).getName());
        holder.numberTv.setText(String.valueOf(mData.get(position).getShopCartNumber()));
        holder.moneyTv.setText("¥" + mData.get(position).getPrice());
        holder.tipTv.setText(mData.get(position).getRemark());
        PicassoImageView.getInstance(mContext).loadImage(mData.get(position).getImg(), holder.iconIv);

        // Later blocks here overwrite what earlier ones set. The reduce icon ends blue for a
        // quantity of 1 or more and gray at 0. The add icon ends gray at the product's max and
        // blue below it or at 0, before checkAddMaxNumber may change it.
        if (mData.get(position).getShopCartNumber() >= mData.get(position).getMaxNumber()) {
            holder.addIv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_add_gray));
            holder.reductionIv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_reduction_gray));
        }else if (mData.get(position).getShopCartNumber() == mData.get(position).getMaxNumber()){
            holder.addIv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_add_blue));
        }

        if (mData.get(position).getShopCartNumber() >= 1) {
            holder.reductionIv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_reduction_blue));
        } else {
            holder.reductionIv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_reduction_gray));
        }

        if (mData.get(position).getShopCartNumber() == mData.get(position).getMaxNumber()){
            holder.addIv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_add_gray));
        }else {
            holder.addIv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_add_blue));
        }

        if (mData.get(position).getShopCartNumber() == 0){
            holder.addIv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_add_blue));
            holder.reductionIv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_reduction_gray));
        }

        // For a product not in the cart, these calls gray the add icon once the cart holds
        // mMaxShopNumber distinct products and blue it otherwise. Their return values are ignored
        // here.
        checkAddMaxNumber(true, holder, position);
        checkAddMaxNumber(false, holder, position);
        holder.addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Results 0 and 2 both mean the quantity rose by one. The new count is copied into
                // productCount before the listener sees the product, and setItemClickListener must
                // have been called first.
                int result = selectReduceOrAdd(true, holder, position);
                if (result == 0) {
                    mData.get(position).setProductCount(String.valueOf(mData.get(position).getShopCartNumber()));
                    holder.numberTv.setText(String.valueOf(mData.get(position).getShopCartNumber()));
                    mListener.onEditCartClick(position, true, mData.get(position));
                } else if (result == 2) {
                    mData.get(position).setProductCount(String.valueOf(mData.get(position).getShopCartNumber()));
                    holder.numberTv.setText(String.valueOf(mData.get(position).getShopCartNumber()));
                    mListener.onEditCartClick(position, true, mData.get(position));
                }
                // Rebinds every row, because flagging a new product changes the distinct count
                // that decides other rows' add icons.
                notifyDataSetChanged();
            }
        });

        holder.reductionIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only result 0 means the quantity dropped; a refused reduce reports nothing to
                // the listener.
                int result = selectReduceOrAdd(false, holder, position);
                if (result == 0) {
                    mData.get(position).setProductCount(String.valueOf(mData.get(position).getShopCartNumber()));
                    holder.numberTv.setText(String.valueOf(mData.get(position).getShopCartNumber()));
                    mListener.onEditCartClick(position, false, mData.get(position));
                }
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconIv;
        ImageView addIv;
        ImageView reductionIv;
        TextView categoryTv;
        TextView tipTv;
        TextView moneyTv;
        TextView numberTv;

        public ViewHolder(View itemView) {
            super(itemView);
            iconIv = (ImageView) itemView.findViewById(R.id.item_order_meal_icon_iv);
            addIv = (ImageView) itemView.findViewById(R.id.item_order_meal_add_iv);
            reductionIv = (ImageView) itemView.findViewById(R.id.item_order_meal_reduction_iv);
            categoryTv = (TextView) itemView.findViewById(R.id.item_order_meal_category_tv);
            tipTv = (TextView) itemView.findViewById(R.id.item_order_meal_tip_tv);
            moneyTv = (TextView) itemView.findViewById(R.id.item_order_meal_money_tv);
            numberTv = (TextView) itemView.findViewById(R.id.item_order_meal_num_tv);
        }
    }

    /**
     * 对数量进行加减的操作
     *
     * @param isAdd true 加，false 减
     */
    private int selectReduceOrAdd(boolean isAdd, ViewHolder holder, int position) {
        // Returns 1 when the change is refused with a toast, 2 when an add brings the quantity to
        // exactly getMaxNumber, and 0 for any other accepted change. For example, with max 3:
        // quantity 3 returns 1, quantity 2 becomes 3 and returns 2, and quantity 1 becomes 2 and
        // returns 0.
        ProductData data = mData.get(position);
        if (isAdd) {
            if (data.getShopCartNumber() == data.getMaxNumber()) {
                ToastUtil.showShort(mContext.getString(R.string.more_than_current_number_dishes));
                return 1;
            } else if (data.getShopCartNumber() == data.getMaxNumber() - 1 && checkAddMaxNumber(isAdd, holder, position)) {
                data.setInShopCart(true);
                data.setShopCartNumber(data.getShopCartNumber() + 1);
                return 2;
            }else if (checkAddMaxNumber(isAdd, holder, position)) {
                data.setInShopCart(true);
                data.setShopCartNumber(data.getShopCartNumber() + 1);
                return 0;
            } else {
                ToastUtil.showShort(mContext.getString(R.string.beyond_current_menu));
                return 1;
            }
        } else {
            if (data.getShopCartNumber() <= 0) {
                data.setInShopCart(false);
                ToastUtil.showShort(mContext.getString(R.string.current_number_dishes_less_than_0));
                return 1;
            } else {
                // On a reduce, only a product already flagged in the cart passes, since for an
                // unflagged one checkAddMaxNumber returns false or isAdd, which is false. For
                // example, quantity 1 drops to 0 and clears the flag, freeing one distinct-product
                // slot.
                if (checkAddMaxNumber(isAdd, holder, position)) {
                    data.setShopCartNumber(data.getShopCartNumber() - 1);
                    if (data.getShopCartNumber() == 0) {
                        data.setInShopCart(false);
                    }else {
                        data.setInShopCart(true);
                    }
                    return 0;
                } else {
                    ToastUtil.showShort(mContext.getString(R.string.beyond_current_menu));
                    return 1;
                }
            }
        }
    }

    /**
     * 限制最大可点菜品数目
     *
     * @param isAdd true 加，false 减
     */
    private boolean checkAddMaxNumber(boolean isAdd, ViewHolder holder, int position) {
        // Counts flagged products across the whole list, then lets any change through for a
        // product already flagged, since its quantity does not affect the distinct count. For an
        // unflagged product it grays the add icon and returns false once the count reaches
        // mMaxShopNumber, or shows the blue icon and returns isAdd. For example, with cap 3, two
        // flagged products give 2, so an add is allowed; after a third is flagged, a fourth sees 3
        // and is refused.
        ProductData data = mData.get(position);

        int number = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isInShopCart()) {
                number++;
            }
        }
        //说明是在当前已保存在购物车对象中，增减后，不会影响该菜品与购物车中菜品种类数之间的关系
        if (data.isInShopCart()) {
            return true;
        }

        if (number > mMaxShopNumber) {
            holder.addIv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_add_gray));
            return false;
        } else {
            if (number == mMaxShopNumber) {//当前已点的菜品种类刚好等于最大可点种类，使添加按钮变成灰色
                holder.addIv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_add_gray));
                return false;
            } else {
                holder.addIv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_add_blue));
                return isAdd;
            }
        }
    }

}
