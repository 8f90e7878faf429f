/*
 * Lists candidate people with a gender icon, name and room name, and passes a row tap to the
 * listener by position. The list starts empty and is replaced by upData.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.CheckinPersonData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChoosePersonAdapter extends RecyclerView.Adapter<ChoosePersonAdapter.ChoosePersonHolder> {
    private List<CheckinPersonData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public ChoosePersonAdapter(Context context) {
        mContext = context;
        mData = mData;
    }

    /**
     * Keeps the caller's list rather than a copy. A null list shows no rows.
     */
    public void upData(List<CheckinPersonData> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @Override
    public ChoosePersonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_person, parent, false);
        return new ChoosePersonHolder(view);
    }

    @Override
    public int getItemCount() {
        return null == mData ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(ChoosePersonHolder holder, final int position) {
        CheckinPersonData data = mData.get(position);
        // "F" and "M" pick the icons. Other or empty values hide the icon entirely.
        if (!StringUtils.isEmpty(data.getGender())) {
            if ("F".equals(data.getGender())) {
                holder.sex.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_woman));
                holder.sex.setVisibility(View.VISIBLE);
            } else if ("M".equals(data.getGender())) {
                holder.sex.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_man));
                holder.sex.setVisibility(View.VISIBLE);
            } else {// 其他值不显示
                holder.sex.setVisibility(View.GONE);
            }
        } else {//字段为空不显示
            holder.sex.setVisibility(View.GONE);
        }

        holder.name.setText(data.getName());
        holder.room.setText(data.getRoomName());
        // The listener is captured at bind time, so setListener must be called before the rows are
        // bound for taps to work.
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onItemClick(position);
                }
            });
        }
    }

    public class ChoosePersonHolder extends RecyclerView.ViewHolder {

        private TextView room;
        private TextView name;
        private ImageView sex;

        public ChoosePersonHolder(View itemView) {
            super(itemView);
            room = itemView.findViewById(R.id.item_choose_person_code_tv);
            name = itemView.findViewById(R.id.item_choose_person_name_tv);
            sex = itemView.findViewById(R.id.item_choose_person_sex_iv);
        }
    }
}
