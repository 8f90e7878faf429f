/*
 * Binds VisitorsAccessData rows, showing a name and a time segment name, with a check mark on
 * selected rows. The selection is a list of position strings that upSelectList toggles and
 * onBindViewHolder reads to show or hide the mark. Selection is kept by position rather than by
 * row object. getSelectList hands the live list to the activity, which maps each entry back to a
 * row.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting.visitoraccess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.VisitorsAccessData;

import java.util.ArrayList;
import java.util.List;

/**
 * 访客进场权限
 */
public class AddEntranceAccessAdapter extends RecyclerView.Adapter<AddEntranceAccessAdapter.AddEntranceAccessHolder> {
    private List<VisitorsAccessData> mData = new ArrayList<>();
    /**
     * Holds each selected position as a string, and each position appears at most once. For
     * example, toggling 3 twice gives ["3"] and then [].
     */
    private List<String> mSelectList = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public AddEntranceAccessAdapter(List<VisitorsAccessData> mData, Context mContext) {
        // Keeps the caller's list reference, not a copy.
        this.mData = mData;
        this.mContext = mContext;
    }

    public void upData(List<VisitorsAccessData> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void upSelectList(int position) {
        String strPosition = String.valueOf(position);
        if (mSelectList.contains(strPosition)) {
            // Because the argument is a String, this removes the matching element by value, not
            // the element at an index.
            mSelectList.remove(strPosition);
        } else {
            mSelectList.add(strPosition);
        }
        // A full redraw is used so the tapped row's check mark changes state.
        notifyDataSetChanged();
    }

    public List<String> getSelectList() {
        // Returns the field itself, so the caller sees later toggles and any change it makes
        // affects this adapter.
        return mSelectList;
    }

    public void setListener(RecyclerItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public AddEntranceAccessHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_add_entrance_access, parent, false);
        return new AddEntranceAccessHolder(view);
    }

    @Override
    public void onBindViewHolder(AddEntranceAccessHolder holder, int position) {
        holder.mPosition = position;
        if (mSelectList.contains(String.valueOf(position))) {
            holder.mSelectIv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the mark but keeps its space, so the row layout does not shift when
            // the row is selected.
            holder.mSelectIv.setVisibility(View.INVISIBLE);
        }

        // Positions beyond the list leave the text from the last bind in place.
        if (mData.size() > position) {
            holder.mNameTv.setText(mData.get(position).getName());
            holder.mTimeTv.setText(mData.get(position).getTimeSegName());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData != null ? mData.size() : 0;
    }

    public class AddEntranceAccessHolder extends RecyclerView.ViewHolder {
        private TextView mNameTv, mTimeTv;
        private ImageView mSelectIv;
        private int mPosition;

        public AddEntranceAccessHolder(View itemView) {
            super(itemView);
            mNameTv = (TextView) itemView.findViewById(R.id.item_add_access_name_tv);
            mTimeTv = (TextView) itemView.findViewById(R.id.item_add_access_time_tv);
            mSelectIv = (ImageView) itemView.findViewById(R.id.item_add_access_sure_iv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps do nothing until setListener has been called, so no selection is made
                    // before then.
                    if (mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
