/*
 * Binds a list of pending meeting-approval records to RecyclerView rows, one inflated item layout
 * per record, showing subject with room, applicant name, formatted apply date, start-to-end span
 * and a rounded avatar. The list reference is held as given and replaced through upData, which
 * redraws every row. Row taps go to an optional RecyclerItemListener, reporting the position
 * recorded at the holder's latest bind.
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
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.List;

/**
 * @describe: 待审核会议适配器
 */
public class ApproveMeetingWaitingAdapter extends RecyclerView.Adapter<ApproveMeetingWaitingAdapter.ApproveMeetingWaitingHolder> {
    private Context mContext;
    private RecyclerItemListener mListener;
    /**
     * Held by reference, so a caller may pass the same list it later mutates and hands back via
     * upData; null is allowed and counts as an empty list.
     */
    private List<ApproveMeetingListData> mDtata;

    public ApproveMeetingWaitingAdapter(List<ApproveMeetingListData> data, Context context) {
        this.mDtata = data;
        this.mContext = context;
    }

    /**
     * Replaces the reference and calls notifyDataSetChanged, so every visible row rebinds; no
     * per-item change is computed.
     */
    public void upData(List<ApproveMeetingListData> data) {
        this.mDtata = data;
        notifyDataSetChanged();

    }

    public void setListener(RecyclerItemListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public ApproveMeetingWaitingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_approve_meeting_waiting, parent, false);
        return new ApproveMeetingWaitingHolder(view);
    }

    @Override
    public void onBindViewHolder(ApproveMeetingWaitingHolder holder, int position) {
        // Saved on each bind so the click handler, created once per holder, reports the row this
        // view currently shows; a recycled view would otherwise report a stale position.
        holder.mPosition = position;
        ApproveMeetingListData data = mDtata.get(position);
        // For example, subject "Budget" and room "Hall 2" display as "Budget (Hall 2)".
        holder.mReasonTv.setText(data.getSubject() + " (" + data.getMeetingRoomName() + ")");
        holder.mNameTv.setText(data.getApplyName());
        holder.mTimeTv.setText(TimeDifferenceUtil.changeTime(data.getApplyDate()));
        // The separator between start and end comes from the R.string.to resource, so it follows
        // the app's string resources.
        holder.mDurationTv.setText(data.getStartTime() + mContext.getString(R.string.to) + data.getEndTime());
        PicassoImageView.getInstance(mContext).loadImageRound(mDtata.get(position).getApplyAvatarUrl(), holder.mPersonImg);
    }

    @Override
    public int getItemCount() {
        return mDtata != null ? mDtata.size() : 0;
    }

    /**
     * Non-static inner class so the click handler reads the adapter's mListener at click time; a
     * listener set after holders exist still receives taps.
     */
    public class ApproveMeetingWaitingHolder extends RecyclerView.ViewHolder {
        public TextView mReasonTv, mNameTv, mTimeTv, mDurationTv;
        public ImageView mPersonImg;
        public int mPosition;

        public ApproveMeetingWaitingHolder(View itemView) {
            super(itemView);
            mPersonImg = itemView.findViewById(R.id.item_meeting_waiting_profile_img);
            mNameTv = itemView.findViewById(R.id.item_meeting_waiting_name_tv);
            mReasonTv = itemView.findViewById(R.id.item_meeting_waiting_reason_tv);
            mTimeTv = itemView.findViewById(R.id.item_meeting_waiting_time_tv);
            mDurationTv = itemView.findViewById(R.id.item_meeting_waiting_duration_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until setListener has supplied a listener.
                    if (mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
