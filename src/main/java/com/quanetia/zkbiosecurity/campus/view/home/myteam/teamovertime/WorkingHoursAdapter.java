/*
 * Shows each team member's overtime hours in a row of item_working_hours, with the avatar, the
 * name, the overtime type, the count and the length. Like ApplyDetailAdapter, it keeps the list
 * object it is handed, and upData redraws all rows. Each holder records its bound position, and
 * its click handler passes that index to the listener if one is set. Nothing in this package sets
 * a listener on this adapter.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myteam.teamovertime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.TeamOvertimeHourListData;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

public class WorkingHoursAdapter extends RecyclerView.Adapter<WorkingHoursAdapter.WorkingHoursHolder> {

    /**
     * Replaced by the constructor's argument; a null list is handled by getItemCount, which then
     * reports zero rows.
     */
    private List<TeamOvertimeHourListData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public WorkingHoursAdapter(List<TeamOvertimeHourListData> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    /**
     * Redraws every row; the fragment passes back the same list after changing it in place.
     */
    public void upData(List<TeamOvertimeHourListData> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public WorkingHoursHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_working_hours, parent, false);
        return new WorkingHoursHolder(view);
    }

    @Override
    public void onBindViewHolder(WorkingHoursHolder holder, int position) {
        holder.mPosition = position;
        TeamOvertimeHourListData data = mData.get(position);
        String avatarUrl = data.getAvatarUrl();
        // The image is loaded only for a non-empty URL. Otherwise the view is cleared, so a recycled
        // holder does not keep the previous row's image.
        if (avatarUrl != null && !"".equals(avatarUrl)) {
            PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), holder.mHeadIv);
        } else {
            holder.mHeadIv.setImageDrawable(null);
        }
        holder.mNameTv.setText(data.getPersonName());
        holder.mTypeTv.setText(data.getOverTimeTypeName());
        holder.mCountTv.setText(data.getOverTimeCount());
        holder.mLongTv.setText(data.getOverTimeLong());
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so the RecyclerView shows no rows.
        return mData == null ? 0 : mData.size();
    }

    public class WorkingHoursHolder extends RecyclerView.ViewHolder {

        /**
         * Updated on every bind so clicks report the row the holder currently shows, not one it
         * showed before being recycled.
         */
        private int mPosition;
        private ImageView mHeadIv;
        private TextView mNameTv;
        private TextView mTypeTv;
        private TextView mCountTv;
        private TextView mLongTv;

        public WorkingHoursHolder(View itemView) {
            super(itemView);
            mHeadIv = itemView.findViewById(R.id.item_working_hours_head_iv);
            mNameTv = itemView.findViewById(R.id.item_working_hours_name_tv);
            mTypeTv = itemView.findViewById(R.id.item_working_hours_type_tv);
            mCountTv = itemView.findViewById(R.id.item_working_hours_count_tv);
            mLongTv = itemView.findViewById(R.id.item_working_hours_long_tv);
            // The listener is looked up at click time, so one set after holders are created is
            // still called.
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
