/*
 * Draws one row per PersonnelManagementData from a list it holds by reference. The avatar loads as
 * a rounded image through PicassoImageView, and the text fields come straight from the model.
 * upData swaps the list reference and redraws every row. A row tap passes the holder's bound
 * position to the RecyclerItemListener, and the caller uses that position as an index into its own
 * list.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting.personnelmanagement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.PersonnelManagementData;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.List;

/**
 * Person rows: avatar, name, pin, department and mobile; a tap reports the row position.
 */
public class PersonnelManagementAdapter extends RecyclerView.Adapter<PersonnelManagementAdapter.PersonnelHolder> {
    /**
     * Held by reference, not copied. Changes the activity makes to its list appear once upData or
     * notifyDataSetChanged runs.
     */
    private List<PersonnelManagementData> mData;
    private Context mContext;
    private RecyclerItemListener mListener;

    public PersonnelManagementAdapter(List<PersonnelManagementData> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    /**
     * Replaces the reference and redraws all rows. Passing the list it already holds just forces a
     * full rebind.
     */
    public void upData(List<PersonnelManagementData> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public PersonnelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_personnel_management, parent, false);
        return new PersonnelHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PersonnelHolder holder, int position) {
        // Stored for the click listener set once in the holder's constructor. Each rebind
        // refreshes it, so a recycled row reports its current position.
        holder.mPosition = position;
        PersonnelManagementData data = mData.get(position);
        PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), holder.mHeadImg);
        // All four text fields are set on every bind, so a recycled row never keeps another
        // person's text.
        holder.mNameTv.setText(data.getName());
        holder.mPinTv.setText(data.getPin());
        holder.mDeptTv.setText(data.getDeptName());
        holder.mPhoneTv.setText(data.getMobile());
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return mData != null ? mData.size() : 0;
    }

    public class PersonnelHolder extends RecyclerView.ViewHolder {
        private int mPosition;
        private ImageView mHeadImg;
        private TextView mNameTv;
        private TextView mPinTv;
        private TextView mDeptTv;
        private TextView mPhoneTv;

        public PersonnelHolder(@NonNull View itemView) {
            super(itemView);
            mHeadImg = itemView.findViewById(R.id.item_personnel_management_head_iv);
            mNameTv = itemView.findViewById(R.id.item_personnel_management_name_tv);
            mPinTv = itemView.findViewById(R.id.item_personnel_management_pin_tv);
            mDeptTv = itemView.findViewById(R.id.item_personnel_management_dept_tv);
            mPhoneTv = itemView.findViewById(R.id.item_personnel_management_phone_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
