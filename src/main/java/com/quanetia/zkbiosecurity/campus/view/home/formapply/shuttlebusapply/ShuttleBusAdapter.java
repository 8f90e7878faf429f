/*
 * Shows the shuttle trips in a ShuttleBusData list as rows with route, departure time, seat counts
 * and a selection marker. upData swaps in a new list and stores a bus code. While a row is bound,
 * the item whose code equals that stored code has its selector flag switched on, and the row image
 * mirrors the flag. A tap on a row passes its position to the RecyclerItemListener given to
 * setListener.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.shuttlebusapply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.ShuttleBusData;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 穿梭巴士班次列表Adapter
 */


public class ShuttleBusAdapter extends RecyclerView.Adapter<ShuttleBusAdapter.SourceViewHolder> {
    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list, which may be null;
     * getItemCount then reports zero rows.
     */
    private List<ShuttleBusData> mData = new ArrayList<>();
    private RecyclerItemListener mListener;
    /**
     * Code of the trip to mark as chosen. It stays null until upData runs, and equals with null is
     * false, so no item matches before then.
     */
    private String regularBusCode;

    /**
     * description: 构造方法
     */
    public ShuttleBusAdapter(Context context, List<ShuttleBusData> data) {
        this.mContext = context;
        this.mData = data;
    }

    /**
     * @Description: 更新数据
     */
    public void upData(List<ShuttleBusData> data, String regularBusCode) {
        // The caller's list is kept by reference and the whole list is redrawn.
        mData = data;
        this.regularBusCode = regularBusCode;
        notifyDataSetChanged();
    }


    /**
     * @Description: 设置点击事件
     */
    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @Override
    public SourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shuttlebus, parent, false);
        return new SourceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SourceViewHolder holder, final int position) {
        final ShuttleBusData cData = mData.get(position);
        // A matching code switches the flag on. A code that doesn't match leaves the flag as it
        // already was.
        if (cData.getRegularBusCode().equals(regularBusCode)) {
            cData.setSelector(true);
        }

        // Route text, e.g. start "A" and end "B" give "A-B".
        holder.mAddressTv.setText(cData.getStartAddress() + "-" + cData.getEndAddress());
        holder.mDepartTimeTv.setText(cData.getDepartTime());
        // Two labels from string resources, each followed by a count, e.g. 40 seats and 12
        // reserved show as "<seat label>:40 <reserved label>:12".
        holder.mInfoTv.setText(mContext.getString(R.string.shuttle_bus_total_seat) + ":" + cData.getSeating() + " " +
                mContext.getString(R.string.shuttle_bus_reserved) + ":" + cData.getReservatedCount());

        if (cData.isSelector()) {
            holder.mSelectorImg.setSelected(true);
        } else {
            holder.mSelectorImg.setSelected(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound.
                mListener.onItemClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Looks up the four row views once, so rebinding only sets their content.
     */
    class SourceViewHolder extends RecyclerView.ViewHolder {
        private ImageView mSelectorImg;
        private TextView mAddressTv;
        private TextView mDepartTimeTv;
        private TextView mInfoTv;

        SourceViewHolder(View itemView) {
            super(itemView);
            mSelectorImg = itemView.findViewById(R.id.item_selector_img);
            mAddressTv = itemView.findViewById(R.id.item_address_tv);
            mInfoTv = itemView.findViewById(R.id.item_info_tv);
            mDepartTimeTv = itemView.findViewById(R.id.item_departtime_tv);
        }
    }

    /**
     * Description: 班次点击的回调接口
     */
    interface ShuttleBusItemListener {

        void onItemClick(int position, boolean isSelector);
    }

}
