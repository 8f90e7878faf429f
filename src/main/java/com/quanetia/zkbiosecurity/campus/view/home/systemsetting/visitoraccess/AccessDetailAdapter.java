/*
 * Binds each AccessDetailData row to a layout that shows the name, the pin in parentheses and the
 * card number. Taps are reported to the RecyclerItemListener with the position the row was last
 * bound to. The list is the caller's own instance. upData swaps in a new reference and redraws
 * every row.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting.visitoraccess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.AccessDetailData;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看权限详情列表
 */
public class AccessDetailAdapter extends RecyclerView.Adapter<AccessDetailAdapter.AccessDetailHolder> {
    private List<AccessDetailData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public AccessDetailAdapter(List<AccessDetailData> mData, Context mContext) {
        // Stores the caller's list reference rather than a copy, so changes the activity makes to
        // that list appear after the next notify.
        this.mData = mData;
        this.mContext = mContext;
    }

    public void upData(List<AccessDetailData> data){
        this.mData = data;
        // Rebinds every row. There is no per-item change tracking.
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public AccessDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_access_detail,parent,false);
        return new AccessDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(AccessDetailHolder holder, int position) {
        // Records the bound position on the holder so the click listener set in the constructor
        // reports the row this view currently shows.
        holder.mPosition = position;
        // Positions beyond the list are skipped, and the view keeps whatever text it had before.
        if(mData.size()>position){
            holder.mNameTv.setText(mData.get(position).getName());
            // For example, a pin of 1001 is shown as "(1001)".
            holder.mNumberTv.setText(String.format("(%s)",mData.get(position).getPin()));
            holder.mCardNumberTv.setText(mData.get(position).getCardNo());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData!=null?mData.size():0;
    }

    public class AccessDetailHolder extends RecyclerView.ViewHolder{
        private TextView mNameTv,mNumberTv,mCardNumberTv;
        private int mPosition;

        public AccessDetailHolder(final View itemView) {
            super(itemView);
            mNameTv = (TextView) itemView.findViewById(R.id.item_access_detail_name_tv);
            mNumberTv = (TextView) itemView.findViewById(R.id.item_access_detail_number_tv);
            mCardNumberTv = (TextView) itemView.findViewById(R.id.item_access_detail_card_number_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored until setListener has been called.
                    if(mListener!=null){
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
