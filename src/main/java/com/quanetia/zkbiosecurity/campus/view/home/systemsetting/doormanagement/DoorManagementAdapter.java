/*
 * Binds each DoorData to a row showing its name, area and a status icon, and reports taps through
 * a RecyclerItemListener. The adapter keeps a reference to the activity's own list rather than a
 * copy. The activity edits that list and calls upData, and notifyDataSetChanged then redraws every
 * row.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting.doormanagement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.DoorData;

import java.util.ArrayList;
import java.util.List;

public class DoorManagementAdapter extends RecyclerView.Adapter<DoorManagementAdapter.DoorManagementHolder> {

    private List<DoorData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;
    public DoorManagementAdapter(List<DoorData> mData, Context context) {
        this.mData = mData;
        this.mContext = context;
    }

    /**
     * Replaces the list reference and redraws all rows. Passing the list it already holds only
     * triggers the full redraw.
     */
    public void upData(List<DoorData> data){
        mData = data;
        notifyDataSetChanged();
    }
    public void setListener(RecyclerItemListener listener){
        this.mListener = listener;
    }
    @Override
    public DoorManagementHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_door_management, parent, false);
        return new DoorManagementHolder(view);
    }

    @Override
    public void onBindViewHolder(DoorManagementHolder holder, int position) {
        // The bound position is stored on the holder so the click handler can report which row was
        // tapped.
        holder.mPosition = position;
        DoorData data = mData.get(position);
        holder.mNameTv.setText(data.getName());
        holder.mPositionTv.setText(data.getAreaName());
        // The out indicator is hidden on every row.
        holder.mOutTv.setVisibility(View.GONE);
        // devStatus values "0" and "2" share one icon and "1" uses another. Any other value,
        // including null, sets no image, so a recycled row keeps the icon from its previous
        // binding.
        if ("0".equals(data.getDevStatus())){
            holder.mHeadImg.setImageResource(R.mipmap.ic_door_management_0);
        } else if ("1".equals(data.getDevStatus())){
            holder.mHeadImg.setImageResource(R.mipmap.ic_door_management_1);
        } else if ("2".equals(data.getDevStatus())){
            holder.mHeadImg.setImageResource(R.mipmap.ic_door_management_0);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData != null ? mData.size() : 0;
    }

    public class DoorManagementHolder extends RecyclerView.ViewHolder{

        private int mPosition;
        private ImageView mHeadImg;
        private TextView mNameTv;
        private TextView mPositionTv;
        private TextView mOutTv;

        public DoorManagementHolder(View itemView) {
            super(itemView);

            mHeadImg = itemView.findViewById(R.id.item_door_management_head_iv);
            mNameTv = itemView.findViewById(R.id.item_door_management_name_tv);
            mPositionTv = itemView.findViewById(R.id.item_door_management_position_tv);
            mOutTv = itemView.findViewById(R.id.item_door_management_head_out_iv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks made before setListener has been called are dropped.
                    if (mListener != null){
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
