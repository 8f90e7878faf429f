/*
 * Shows one row per PersonnelManagementData with avatar, name, department and a button whose label
 * and background show whether the person is chosen (isHave). The adapter keeps the very list
 * passed to updateData, so the activity changes rows in that list and calls updateData to redraw.
 * A button tap reads isHave at that moment and reports the position as a delete when chosen or an
 * add when not; the listener decides what changes.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.mettingroomapply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.model.PersonnelManagementData;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议通知添加人员适配器
 */
public class AddMeetingPersonAdapter extends RecyclerView.Adapter<AddMeetingPersonAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Starts empty so getItemCount is 0 before the first update; later replaced by reference.
     */
    private List<PersonnelManagementData> mData = new ArrayList<>();
    private AddMeetingPersonListener mListener;

    public AddMeetingPersonAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 更新数据
     *
     * @param data
     */
    public void updateData(List<PersonnelManagementData> data) {
        // Stores the caller's list itself, not a copy, and redraws every row.
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Must be set before any row button is tapped, since the click handler calls it without a null
     * check.
     */
    public void setItemClickListener(AddMeetingPersonListener listener) {
        mListener = listener;
    }

    @Override
    public AddMeetingPersonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_employees_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddMeetingPersonAdapter.ViewHolder holder, final int position) {
        holder.nameTv.setText(mData.get(position).getName());
        holder.departmentTv.setText(mData.get(position).getDeptName());
        PicassoImageView.getInstance(mContext).loadImage(mData.get(position).getAvatarUrl(), holder.iconIv);
        // Chosen rows show the delete label and icon, all others the add ones.
        if (mData.get(position).isHave()) {
            holder.operationTv.setText(mContext.getResources().getString(R.string.delete1));
            holder.operationTv.setBackgroundResource(R.mipmap.ic_inform_person_delete);
        } else {
            holder.operationTv.setText(mContext.getResources().getString(R.string.add1));
            holder.operationTv.setBackgroundResource(R.mipmap.ic_inform_person_add);
        }
        holder.operationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State is read on click rather than at bind time, so a row changed since binding
                // still reports the matching action.
                if (mData.get(position).isHave()) {
                    mListener.onDeleteClick(position);

                } else {
                    mListener.onAddClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list passed to updateData shows no rows.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconIv;
        TextView nameTv;
        TextView departmentTv;
        TextView operationTv;

        public ViewHolder(View itemView) {
            super(itemView);
            iconIv = (ImageView) itemView.findViewById(R.id.item_employees_list_head_iv);
            nameTv = (TextView) itemView.findViewById(R.id.item_employees_list_name_tv);
            departmentTv = (TextView) itemView.findViewById(R.id.item_employees_list_position_tv);
            operationTv = (TextView) itemView.findViewById(R.id.item_employees_list_add_tv);
        }
    }

    /**
     * Implemented by AddMeetingPersonActivity, which flips isHave at the given position and calls
     * updateData.
     */
    interface AddMeetingPersonListener {
        void onAddClick(int position);

        void onDeleteClick(int position);
    }
}
