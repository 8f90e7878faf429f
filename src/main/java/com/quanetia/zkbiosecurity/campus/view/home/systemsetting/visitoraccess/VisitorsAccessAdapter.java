/*
 * Draws each visitor access group as a row showing its name, a label for its access module and its
 * person count. Row taps are reported through the RecyclerItemListener set by setListener. The
 * adapter keeps the caller's list reference rather than a copy, so the owner can change that list
 * and then call upData to redraw.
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
import com.quanetia.zkbiosecurity.campus.model.VisitorsAccessGroupData;

import java.util.ArrayList;
import java.util.List;

/**
 * 访客权限组适配器
 * */
public class VisitorsAccessAdapter extends RecyclerView.Adapter<VisitorsAccessAdapter.VisitorAccessHolder> {
    private Context mContext;
    /**
     * The empty list here is replaced by the constructor's argument. If null is later passed to
     * upData, getItemCount returns 0.
     */
    private List<VisitorsAccessGroupData> mData = new ArrayList<>();
    private RecyclerItemListener mListener;
    /**
     * These match the public constants in VisitorAccessActivity. levelModule is compared against
     * them to choose between the access_acc and access_ele texts.
     */
    private static final String ACCESS_ACC = "acc";
    private static final String ACCESS_ELE = "ele";

    public VisitorsAccessAdapter(List<VisitorsAccessGroupData> datas, Context context){
        this.mData = datas;
        this.mContext = context;
    }

    public void upData(List<VisitorsAccessGroupData> data){
        this.mData = data;
        // notifyDataSetChanged redraws every row, since the adapter is not told which rows
        // changed.
        this.notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @Override
    public VisitorAccessHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_visitor_access,parent,false);
        return new VisitorAccessHolder(view);
    }

    @Override
    public void onBindViewHolder(VisitorAccessHolder holder, int position) {
        // Saved so that the click listener set in the holder's constructor can report this row's
        // index. It is overwritten each time the holder is reused for another row.
        holder.mPosition = position;
        if(mData.size() > position){
            VisitorsAccessGroupData data = mData.get(position);
            holder.mGroupName.setText(data.getName());
            if(ACCESS_ACC.equals(data.getLevelModule())){
                holder.mEntranceTv.setText(mContext.getString(R.string.access_acc));
            }else if(ACCESS_ELE.equals(data.getLevelModule())){
                holder.mEntranceTv.setText(mContext.getString(R.string.access_ele));
            }
            // Appends the 人 unit to the count, so a count of 5 shows as 5人.
            holder.mNumberTv.setText(data.getPersonCount() + "人");
        }
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public class VisitorAccessHolder extends RecyclerView.ViewHolder{
        private TextView mGroupName;
        private TextView mEntranceTv;
        private TextView mNumberTv;
        private int mPosition;

        public VisitorAccessHolder(View itemView) {
            super(itemView);
            mGroupName = (TextView) itemView.findViewById(R.id.item_visitor_group_name_tv);
            mEntranceTv = (TextView) itemView.findViewById(R.id.item_visitor_access_entrance_tv);
            mNumberTv = (TextView) itemView.findViewById(R.id.item_visitor_access_number_tv);
            // 点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }

    }

}
