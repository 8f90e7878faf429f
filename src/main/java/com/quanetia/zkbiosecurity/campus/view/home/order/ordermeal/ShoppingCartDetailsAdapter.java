/*
 * Backs the cart-details list, where each row shows one ProductData's name, price and cart count
 * with add and reduce buttons. upData supplies the list and the cap on distinct dishes, and
 * binding paints the icons through checkAddMaxNumber. Each click goes through selectReduceOrAdd,
 * which checks the per-dish limit and the distinct-dish cap, then changes the count and the
 * in-cart flag on the shared ProductData objects. A successful change is reported to the
 * ShoppingCartListener, and the whole list is redrawn so every row's add icon reflects the new
 * distinct count.
 */
package com.quanetia.zkbiosecurity.campus.view.home.order.ordermeal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.ShoppingCartListener;
import com.quanetia.zkbiosecurity.campus.model.ProductData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;

import java.util.List;

/**
 * description：购物车详情查看适配器
 */
public class ShoppingCartDetailsAdapter extends RecyclerView.Adapter<ShoppingCartDetailsAdapter.ViewHolder> {
    private Context mContext;
    private List<ProductData> mData;
    private ShoppingCartListener mListener;
    /**
     * Cap on how many different dishes may be flagged in the cart at once; it is compared against
     * the number of rows whose isInShopCart is true.
     */
    private int mMaxShopNumber;//最大可点菜品种类数

    public ShoppingCartDetailsAdapter(Context context) {
        mContext = context;
    }

    /**
     * 更新数据
     */
    public void upData(List<ProductData> data, int maxShopNumber) {
        // The list is kept by reference, so count and flag changes made by clicks land on the
        // caller's ProductData objects.
        this.mData = data;
        mMaxShopNumber = maxShopNumber;
        notifyDataSetChanged();
    }

    /**
     * 设置监听器
     */
    public void setItemClickListener(ShoppingCartListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shopping_cart, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        ProductData productData = mData.get(position);
        holder.categoryTv.setText(productData.getName());
        holder.moneyTv.setText("¥" + productData.getPrice());
        holder.numberTv.setText(String.valueOf(mData.get(position).getShopCartNumber()));
        // The reduce icon is blue only while the count is above zero; the add icon is reset to
        // blue and may then be turned gray below.
        holder.delImg.setImageDrawable(mContext.getResources().getDrawable(productData.getShopCartNumber() > 0 ? R.mipmap.ic_reduction_blue : R.mipmap.ic_reduction_gray));
        holder.addImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_add_blue));
        // Only the add icon changes here: it turns gray when this dish is not yet in the cart and
        // the flagged-dish count has reached mMaxShopNumber, e.g. cap 3 with 3 other dishes
        // already in the cart.
        checkAddMaxNumber(true ,holder, position);//判断加号显示的图标
        checkAddMaxNumber(false ,holder, position);//判断减号显示的图标
        holder.addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectReduceOrAdd has already raised the count when it returns true, so the text
                // set below shows the new value.
                if (selectReduceOrAdd(true, holder, position)) {//判断是否为加的效果
                    holder.numberTv.setText(String.valueOf(mData.get(position).getShopCartNumber()));
                    holder.delImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_reduction_blue));
                    // The listener is called without a null check, so setItemClickListener must
                    // run before a click can succeed.
                    mListener.onEditCartClick(position, true, mData.get(position));
                }
                // Redraws every row even when the add is refused, since a dish entering the cart
                // changes the distinct count that decides other rows' add icons.
                notifyDataSetChanged();
            }
        });
        holder.delImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This succeeds only when the count is above zero and the dish is flagged in the
                // cart; by then the count has already been lowered.
                if (selectReduceOrAdd(false, holder, position)) {//判断是否为减的效果
                    //数量为0时减号置灰
                    if (mData.get(position).getShopCartNumber() == 0) {
                        holder.delImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_reduction_gray));
                    }
                    holder.addImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_add_blue));
                    holder.numberTv.setText(String.valueOf(mData.get(position).getShopCartNumber()));
                    mListener.onEditCartClick(position, false, mData.get(position));
                }
                notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        // Zero rows until upData has supplied a list.
        return mData != null ? mData.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView categoryTv;
        TextView moneyTv;
        TextView numberTv;
        ImageView addImg;
        ImageView delImg;

        public ViewHolder(View view) {
            super(view);
            categoryTv = view.findViewById(R.id.item_shopping_cart_name_tv);
            moneyTv = view.findViewById(R.id.item_shopping_cart_money_tv);
            numberTv = view.findViewById(R.id.item_shopping_cart_num_tv);
            addImg = view.findViewById(R.id.item_shopping_cart_add_iv);
            delImg = view.findViewById(R.id.item_shopping_cart_del_iv);
        }
    }

    /**
     * 选择添加或减少
     */
    private boolean selectReduceOrAdd(boolean b, ViewHolder holder, int position) {
        // Returns whether the count was changed; on false a toast explains why and the count stays
        // as it was.
        boolean flag = true;
        ProductData productData = mData.get(position);
        if (b) {
            //当前菜品在购物车中数量与最多可点数量对比
            if (productData.getShopCartNumber() >= productData.getMaxNumber()) {
                ToastUtil.showShort(mContext.getString(R.string.more_than_current_number_dishes));
                flag = false;
            } else {
                // For a dish not yet in the cart this is true only while fewer than mMaxShopNumber
                // dishes are flagged, so the first unit of a new dish is what takes a slot.
                if (checkAddMaxNumber(b,holder, position)) {
                    mData.get(position).setInShopCart(true);
                    mData.get(position).setShopCartNumber(mData.get(position).getShopCartNumber() + 1);
                    flag = true;
                } else {
                    ToastUtil.showShort(mContext.getString(R.string.beyond_current_menu));
                    flag = false;//超过当前菜单
                }

            }
        } else {
            if (productData.getShopCartNumber() <= 0) {
                mData.get(position).setInShopCart(false);
                ToastUtil.showShort(mContext.getString(R.string.current_number_dishes_less_than_0));
                flag = false;
            } else {
                // Called with isAdd false, this returns true only when the dish is already
                // flagged; an unflagged dish with a positive count is refused with the beyond-menu
                // toast.
                if (checkAddMaxNumber(b, holder, position)) {
                    mData.get(position).setShopCartNumber(mData.get(position).getShopCartNumber() - 1);
                    // Dropping to zero clears the flag and frees the dish's slot under the
                    // distinct-dish cap.
                    if (mData.get(position).getShopCartNumber() == 0)
                        mData.get(position).setInShopCart(false);
                    else
                        mData.get(position).setInShopCart(true);
                    flag = true;
                } else {
                    ToastUtil.showShort(mContext.getString(R.string.beyond_current_menu));
                    flag = false;
                }
            }
        }
        return flag;
    }

    /**
     * 检查当前最大可点的份数
     * 如果当前展示菜品已在购物车中，可以直接添加
     * 如果当前展示菜品未在购物车中，则需要检测最大可点份数
     */
    private boolean checkAddMaxNumber(boolean isAdd ,ViewHolder holder, int position) {
        // Counts flagged rows across the whole list on every call: twice per bind and at most once
        // per click.
        boolean flag = false;
        ProductData productData = mData.get(position);
        int count = 0;//购物车中不同菜品种类总数
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isInShopCart()) {
                count = count + 1;
            }
        }
        // A dish already in the cart adds nothing to the distinct count, so it is allowed and its
        // add icon is left as the caller set it.
        if (productData.isInShopCart()) {//当前菜品已在购物车中
            flag = true;
        } else {
            // A count above or equal to the cap refuses and grays the add icon; e.g. cap 2 with 2
            // flagged dishes gives false.
            if (count > mMaxShopNumber) {
                flag = false;
                holder.addImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_add_gray));
            } else if (count == mMaxShopNumber){
                flag = false;
                holder.addImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_add_gray));
            }else {
                // Below the cap the result follows isAdd: true lets an add go ahead, false makes a
                // reduce of an unflagged dish fail.
                flag = isAdd;
                holder.addImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_add_blue));
            }

        }
        return flag;
    }
}
