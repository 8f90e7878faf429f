/*
 * Shows the notifier list as one cell per NotifierData entry (name and round avatar) followed by
 * one extra "add" cell at the end. Taps on a cell's icon go to the ApproverNotitierListener:
 * onItemClick(position) for an entry, onLastItemClick for the trailing add cell. updateData swaps
 * in a new list and redraws every cell, and a null list leaves only the add cell.
 */
package com.quanetia.zkbiosecurity.campus.view.general;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.ApproverNotitierListener;
import com.quanetia.zkbiosecurity.campus.model.NotifierData;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

/**
 *  抄送人
 */
public class NotifierAdapter extends RecyclerView.Adapter<NotifierAdapter.NotifierHolder> {

    /**
     * Holds the caller's list by reference. updateData may set it to null, and both getItemCount
     * and onBindViewHolder treat null as an empty list.
     */
    private List<NotifierData> mData = new ArrayList<>();

    private ApproverNotitierListener mListener;

    private Context mContext;

    public NotifierAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void updateData(List<NotifierData> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public void setListener(ApproverNotitierListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public NotifierHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_approver,
                parent, false);
        NotifierHolder holder = new NotifierHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final NotifierHolder holder, final int position) {
        // The first cell hides both connector views and every later cell shows them; both branches
        // are needed because a holder can be rebound.
        if (position == 0) {
            holder.view1.setVisibility(View.GONE);
            holder.view2.setVisibility(View.GONE);
        } else {
            holder.view1.setVisibility(View.VISIBLE);
            holder.view2.setVisibility(View.VISIBLE);
        }
        // The position equal to the list size is the extra add cell. With two entries, positions 0
        // and 1 show people and position 2 shows the add icon; with null data only position 0
        // exists and it is the add cell.
        if (null == mData || position == mData.size()) {
            holder.iconImg.setImageResource(R.mipmap.ic_add_round);
            holder.mNameLl.setVisibility(View.GONE);
        } else {
            NotifierData data = mData.get(position);
            holder.nameTv.setText(data.getName());
            holder.mNameLl.setVisibility(View.VISIBLE);
            PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), holder.iconImg);
        }
        // mListener is read when the click happens, so a listener set after binding still gets it;
        // position is fixed at bind time.
        holder.iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    if (null == mData || position == mData.size()) {
                        mListener.onLastItemClick();
                    } else {
                        mListener.onItemClick(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list size plus one for the trailing add cell, so null data still gives one cell.
        return (null != mData) ? mData.size() + 1 : 1;
    }

    /**
     * Each position is its own view type, so a holder is only reused for the same position index.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class NotifierHolder extends RecyclerView.ViewHolder {
        ImageView iconImg;
        TextView nameTv;
        View view1;
        View view2;
        private LinearLayout mNameLl;

        public NotifierHolder(View view) {
            super(view);
            iconImg = (ImageView) view
                    .findViewById(R.id.item_approver_icon_img);
            nameTv = (TextView) view
                    .findViewById(R.id.item_approver_name_tv);
            view1 = (View) view.findViewById(R.id.item_approver_view_1);
            view2 = (View) view.findViewById(R.id.item_approver_view_2);
            mNameLl = view.findViewById(R.id.item_approver_name_ll);
        }
    }
}
