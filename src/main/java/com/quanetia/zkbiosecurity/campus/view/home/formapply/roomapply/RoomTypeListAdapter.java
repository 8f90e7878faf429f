/*
 * Lists room type names for RoomTypeListActivity and reports taps through a RecyclerItemListener.
 * Each holder stores the position it was last bound to, and its click handler passes that position
 * on.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.roomapply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.RoomTypeData;

import java.util.ArrayList;
import java.util.List;

public class RoomTypeListAdapter extends RecyclerView.Adapter<RoomTypeListAdapter.RoomTypeListHolder> {

    private List<RoomTypeData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;
    public RoomTypeListAdapter(List<RoomTypeData> data,Context context){
        // Keeps the caller's list itself, not a copy.
        mData = data;
        mContext = context;
    }
    //更新数据
    public void upData(List<RoomTypeData> data){
        // Takes the list by reference; a null list shows zero rows through getItemCount.
        mData = data;
        notifyDataSetChanged();
    }
    //监听器
    public void setListener(RecyclerItemListener listener){
        mListener = listener;
    }

    @Override
    public RoomTypeListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_car_apply_detail,parent,false);
        RoomTypeListHolder holder = new RoomTypeListHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RoomTypeListHolder holder, int position) {
        // Stored on every bind, so a recycled holder reports its current row and not the one it
        // was first created for.
        holder.mPosition = position;
        // If position is past the end of the list, the text is not set and the holder keeps what
        // it showed before.
        if(mData.size()>position){
            holder.mTypeTv.setText(mData.get(position).getTypeName());
        }
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public class RoomTypeListHolder extends RecyclerView.ViewHolder{
        private TextView mTypeTv;//分类名称
        /**
         * Last bound adapter position, read by the click handler.
         */
        private int mPosition;
        public RoomTypeListHolder(View itemView) {
            super(itemView);

            mTypeTv = itemView.findViewById(R.id.item_car_detail_type_tv);
            // The listener is attached once per holder. A tap before setListener is ignored
            // because of the null check.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
