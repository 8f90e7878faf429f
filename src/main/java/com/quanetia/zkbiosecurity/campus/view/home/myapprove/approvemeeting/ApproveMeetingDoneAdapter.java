/*
 * RecyclerView adapter for the list of meeting-room requests the user has already approved or
 * rejected. Each row shows the subject and room, the applicant, the audit time, the meeting span,
 * a coloured status and a round avatar. The holder keeps the position it was last bound to. A tap
 * reports that position to the RecyclerItemListener set by the owner.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvemeeting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.ApproveMeetingListData;
import com.quanetia.zkbiosecurity.campus.view.general.MeetingApplyStatusUtil;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

public class ApproveMeetingDoneAdapter extends RecyclerView.Adapter<ApproveMeetingDoneAdapter.ApproveMeetingDoneHolder> {

    /**
     * The constructor replaces this initial empty list with its argument, which may be null.
     * getItemCount then reports zero rows.
     */
    private List<ApproveMeetingListData> mData = new ArrayList<>();//数据
    private RecyclerItemListener mListener;
    private Context mContext;

    public ApproveMeetingDoneAdapter(List<ApproveMeetingListData> data, Context context) {
        this.mData = data;
        mContext = context;
    }

    /**
     * Swaps the list reference and redraws every row. No per-item change events are sent.
     */
    public void upData(List<ApproveMeetingListData> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        this.mListener = listener;
    }


    @Override
    public ApproveMeetingDoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_approve_meeting_done, parent, false);
        return new ApproveMeetingDoneHolder(view);
    }

    @Override
    public void onBindViewHolder(ApproveMeetingDoneHolder holder, int position) {
        // The position is stored on the holder at bind time so the click handler can report it
        // later.
        holder.mPosition = position;
        ApproveMeetingListData data = mData.get(position);
        // Unlike the detail screen, this row puts a space before the bracket: "subject (room)".
        holder.mReasonTv.setText(data.getSubject() + " (" + data.getMeetingRoomName() + ")");
        holder.mNameTv.setText(data.getApplyName());
        holder.mTimeTv.setText(data.getAuditTime());
        holder.mDurationTv.setText(data.getStartTime() + mContext.getString(R.string.to) + data.getEndTime());
        // Status text and colour both come from the same state value, so they always stay in step.
        holder.mStatusTv.setText(MeetingApplyStatusUtil.getApplyStatus(mContext, data.getState()));
        holder.mStatusTv.setTextColor(MeetingApplyStatusUtil.getApplyColor(mContext, data.getState()));
        PicassoImageView.getInstance(mContext).loadImageRound(mData.get(position).getApplyAvatarUrl(), holder.mPersonImg);
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public class ApproveMeetingDoneHolder extends RecyclerView.ViewHolder {

        /**
         * Adapter position from the last onBindViewHolder call, read when the row is clicked.
         */
        public int mPosition;
        public TextView mNameTv;
        public TextView mReasonTv;
        public TextView mTimeTv;
        public TextView mDurationTv;
        public ImageView mPersonImg;
        public TextView mStatusTv;

        public ApproveMeetingDoneHolder(View itemView) {
            super(itemView);
            mNameTv = itemView.findViewById(R.id.item_meeting_done_name_tv);
            mReasonTv = itemView.findViewById(R.id.item_meeting_done_reason_tv);
            mTimeTv = itemView.findViewById(R.id.item_meeting_done_time_tv);
            mDurationTv = itemView.findViewById(R.id.item_meeting_done_duration_tv);
            mPersonImg = itemView.findViewById(R.id.item_meeting_done_person_img);
            mStatusTv = itemView.findViewById(R.id.item_meeting_done_state_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks are ignored until setListener has been called.
                    if (mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
