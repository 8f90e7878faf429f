/*
 * Binds PersonnelManagementData rows (name, department, avatar and an add or delete button) to a
 * RecyclerView and forwards button taps to an EmployeesListListener. The row's isHave flag picks
 * the button: true shows delete and calls onDeleteClick, and false shows add and calls onAddClick.
 * The adapter never changes the flag itself; the listener has to change it and call updateData to
 * redraw.
 */
package com.quanetia.zkbiosecurity.campus.view.general;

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
 * @Description: 人员列表
 */
public class EmployeesListAdapter extends RecyclerView.Adapter<EmployeesListAdapter.ViewHolder> {

    private List<PersonnelManagementData> mData = new ArrayList<>();
    private Context mContext;
    private EmployeesListListener mListener;

    public EmployeesListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the passed list by reference rather than copying it, then redraws every row.
     */
    public void updateData(List<PersonnelManagementData> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public void setItemClickListener(EmployeesListListener listener) {
        this.mListener = listener;
    }

    @Override
    public EmployeesListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_employees_list, viewGroup, false);

        return new EmployeesListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.nameTv.setText(mData.get(position).getName());
        viewHolder.departmentTv.setText(mData.get(position).getDeptName());
        PicassoImageView.getInstance(mContext)
                .loadImage(mData.get(position).getAvatarUrl(), viewHolder.iconIv);
        // Both branches set the text and the background so a recycled holder never keeps the other
        // state's button.
        if (mData.get(position).isHave()) {
            viewHolder.operationTv.setText(mContext.getResources().getString(R.string.delete1));
            viewHolder.operationTv.setBackgroundResource(R.mipmap.ic_inform_person_delete);
        } else {
            viewHolder.operationTv.setText(mContext.getResources().getString(R.string.add1));
            viewHolder.operationTv.setBackgroundResource(R.mipmap.ic_inform_person_add);
        }
        // A new listener is attached on every bind. It reads isHave at tap time, so the branch
        // follows the current flag, but the position is the one captured at bind. mListener has to
        // be set before the first tap, because setItemClickListener is the only place that assigns
        // it.
        viewHolder.operationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        return mData == null ? 0 : mData.size();
    }


    /**
     * Callbacks receive the position of the tapped row, which indexes the same list that was
     * passed to updateData.
     */
    interface EmployeesListListener {
        void onAddClick(int position);

        void onDeleteClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconIv;
        TextView nameTv;
        TextView departmentTv;
        TextView operationTv;

        public ViewHolder(View view) {
            super(view);
            iconIv = (ImageView) view.findViewById(R.id.item_employees_list_head_iv);
            nameTv = (TextView) view.findViewById(R.id.item_employees_list_name_tv);
            departmentTv = (TextView) view.findViewById(R.id.item_employees_list_position_tv);
            operationTv = (TextView) view.findViewById(R.id.item_employees_list_add_tv);
        }
    }
}
