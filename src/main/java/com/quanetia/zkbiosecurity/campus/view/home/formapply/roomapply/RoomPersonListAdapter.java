/*
 * Binds person rows for RoomPersonListActivity, each showing a name, department, avatar and one
 * button whose text and background follow the row's isHave flag. Tapping the button does not
 * change the row itself. It calls onDeleteClick for a flagged row and onAddClick otherwise, and
 * the activity updates its lists and calls updateData to redraw.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.roomapply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.model.PersonnelManagementData;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

public class RoomPersonListAdapter extends RecyclerView.Adapter<RoomPersonListAdapter.ViewHolder> {

    /**
     * updateData replaces this by reference, so it is the activity's own list, and later changes
     * to it show once notified.
     */
    private List<PersonnelManagementData> mData = new ArrayList<>();
    private Context mContext;
    private RoomPersonListListener mListener;

    public RoomPersonListAdapter(Context mContext){
        this.mContext = mContext;
    }

    /**
     * Keeps the given list itself rather than a copy, then redraws every row.
     */
    public void updateData(List<PersonnelManagementData> informPersonData){
        mData = informPersonData;
        notifyDataSetChanged();
    }
    public void setItemClickListener(RoomPersonListListener mListener){
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_employees_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.nameTv.setText(mData.get(position).getName());
        holder.departmentTv.setText(mData.get(position).getDeptName());
        // Image loading goes through PicassoImageView using the adapter's context, not the parent
        // view's.
        PicassoImageView.getInstance(mContext).loadImage(mData.get(position).getAvatarUrl(),holder.iconIv);
        if(mData.get(position).isHave()){
            holder.operationTv.setText(mContext.getResources().getString(R.string.delete1));
            holder.operationTv.setBackgroundResource(R.mipmap.ic_inform_person_delete);
        }else{
            holder.operationTv.setText(mContext.getResources().getString(R.string.add1));
            holder.operationTv.setBackgroundResource(R.mipmap.ic_inform_person_add);
        }
        // A new listener is set on each bind and captures this bind's position. isHave is read at
        // click time, so the chosen callback matches the current flag. mListener must be set
        // before any tap.
        holder.operationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mData.get(position).isHave()){
                    mListener.onDeleteClick(position);
                }else{
                    mListener.onAddClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list passed to updateData shows zero rows.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        ImageView iconIv;
        TextView nameTv;
        TextView departmentTv;
        TextView operationTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.item_employees_list_head_iv);
            nameTv = itemView.findViewById(R.id.item_employees_list_name_tv);
            departmentTv = itemView.findViewById(R.id.item_employees_list_position_tv);
            operationTv = itemView.findViewById(R.id.item_employees_list_add_tv);
        }
    }

    /**
     * Implemented by the activity; both methods receive the adapter position of the tapped row.
     */
    interface RoomPersonListListener{
        void onAddClick(int position);
        void onDeleteClick(int position);
    }
}
