/*
 * Shows each overtime application in a row of item_apply_detail, with the avatar, the name, the
 * type followed by the hours, a shortened apply time and the overtime start and end. The adapter
 * keeps the same list object it is handed rather than a copy, so a caller that changes that list
 * and then calls upData redraws every row. Each holder stores the position it was last bound to,
 * and its click handler passes that index to whatever RecyclerItemListener is set when the click
 * happens.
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
import com.quanetia.zkbiosecurity.campus.model.TeamOvertimeListData;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

public class ApplyDetailAdapter extends RecyclerView.Adapter<ApplyDetailAdapter.ApplyDetailHolder> {

    /**
     * The empty list is replaced by the constructor's argument; getItemCount also copes with a
     * null list.
     */
    private List<TeamOvertimeListData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public ApplyDetailAdapter(List<TeamOvertimeListData> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    /**
     * Rebinds every row, so this also serves when the same list that was edited in place is passed
     * back.
     */
    public void upData(List<TeamOvertimeListData> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public ApplyDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_apply_detail, parent, false);
        return new ApplyDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(ApplyDetailHolder holder, int position) {
        holder.mPosition = position;
        TeamOvertimeListData data = mData.get(position);
        PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), holder.mHeadIv);
        holder.mNameTv.setText(data.getPersonName());
        // The three parts are joined with no separator: type name, then the hour value, then the
        // localized hour unit.
        holder.mContentTv.setText(data.getOverTimeTypeName() + data.getOverTimeLong() + mContext.getString(R.string.hour));
        try {
            String applyTime = data.getApplyTime();
            // For a value laid out as yyyy-MM-dd HH:mm:ss, characters 5 to 15 give MM-dd HH:mm. A
            // shorter string throws, and the catch then shows the raw value.
            applyTime = applyTime.substring(5, 16);
            holder.mApplyTimeTv.setText(applyTime);
        } catch (Exception e) {
            holder.mApplyTimeTv.setText(data.getApplyTime());
        }
        // Expects both timestamps in one string: the start at characters 0–15, one separator at
        // 16, and the end at 17–32, so at least 33 characters are needed.
        String startTime = data.getOverTime().substring(0, 16);
        String endTime = data.getOverTime().substring(17, 33);
        holder.mDuringTv.setText(startTime + mContext.getString(R.string.to) + endTime);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ApplyDetailHolder extends RecyclerView.ViewHolder {

        /**
         * Written on every bind and read by the click handler, so a recycled holder reports its
         * current row, not an earlier one.
         */
        private int mPosition;
        private ImageView mHeadIv;
        private TextView mNameTv;
        private TextView mContentTv;
        private TextView mApplyTimeTv;
        private TextView mDuringTv;

        public ApplyDetailHolder(View itemView) {
            super(itemView);
            mHeadIv = itemView.findViewById(R.id.item_apply_detail_head_iv);
            mNameTv = itemView.findViewById(R.id.item_apply_detail_name_tv);
            mContentTv = itemView.findViewById(R.id.item_apply_detail_content_tv);
            mApplyTimeTv = itemView.findViewById(R.id.item_apply_detail_time_tv);
            mDuringTv = itemView.findViewById(R.id.item_apply_detail_during_tv);
            // mListener is read at click time, so a listener set after holders exist still
            // receives clicks.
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
