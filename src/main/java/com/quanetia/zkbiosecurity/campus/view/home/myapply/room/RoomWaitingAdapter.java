/*
 * Renders room applications as rows showing the applicant's avatar and name, the creation time,
 * the stay period, a day count with the room type, and an audit status line. Row taps are
 * forwarded to a RecyclerItemListener. The owning fragment supplies the list through the
 * constructor and upData, which swap the reference and redraw every row; the adapter itself never
 * adds or removes entries. Each holder records the position it was last bound to, and its click
 * handler reports that position.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.room;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.RoomApplyData;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

public class RoomWaitingAdapter extends RecyclerView.Adapter<RoomWaitingAdapter.RoomWaitingHolder> {
    private Context                              mContext;
    /**
     * Holds whichever list was last passed in; the constructor argument replaces the initial empty
     * list.
     */
    private List<RoomApplyData> mDtata  = new ArrayList<>();
    /**
     * May stay null, and clicks are then ignored.
     */
    public RecyclerItemListener                  mListener;

    public RoomWaitingAdapter(List<RoomApplyData> data, Context mContext) {
        this.mDtata = data;
        this.mContext = mContext;
    }

    /**
     * Replaces the reference rather than copying it. notifyDataSetChanged rebinds every visible
     * row, since no finer change events are computed.
     */
    public void upData(List<RoomApplyData> mDtata) {
        this.mDtata = mDtata;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @Override
    public RoomWaitingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_room_waiting, parent, false);
        return new RoomWaitingHolder(view);
    }

    @Override
    public void onBindViewHolder(RoomWaitingHolder holder, int position) {
        // Stored so the click handler created in the holder constructor reports the row currently
        // shown, not the one the holder was first made for.
        holder.mPosition = position;

        String roomView = mContext.getString(R.string.check_time);
        holder.mNameTv.setText(mDtata.get(position).getApplicantName());
        // ":00" is appended to both the check-out and check-in times before
        // TimeDifferenceUtil.getDay compares them. The resulting day count fills the check_time
        // string, which is used as a format pattern.
        roomView = String.format(roomView, String.valueOf(TimeDifferenceUtil.getDay(mDtata.get(position).getCheckOutTime() + ":00", mDtata.get(position).getCheckInTime() + ":00")));
        // Full-width parentheses wrap the room type name after the day text.
        holder.mReasonTv.setText(String.format("%s（%s）", roomView, mDtata.get(position).getRoomTypeName()));
        holder.mDurationTv.setText(mDtata.get(position).getCheckInTime() + mContext.getString(R.string.to)+ mDtata.get(position).getCheckOutTime() + "");
        holder.mTimeTv.setText(mDtata.get(position).getCreateTime());
        PicassoImageView.getInstance(mContext).loadImageRound(mDtata.get(position).getApplicantAvatarUrl(),
                holder.mPersonImg);
        // The audit note sits between the wait and approve2 strings, with no separator added.
        holder.mStatusTv.setText(mContext.getString(R.string.wait)+mDtata.get(position).getAuditNote()+mContext.getString(R.string.approve2));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to read from it.
        int count = 0;
        if (mDtata != null) {
            count = mDtata.size();
        }
        return count;
    }

    public class RoomWaitingHolder extends RecyclerView.ViewHolder {
        public ImageView mPersonImg;
        public TextView  mReasonTv;
        public TextView  mDurationTv;
        public TextView  mStatusTv;
        public TextView  mNameTv;
        public TextView  mTimeTv;
        public int       mPosition;

        public RoomWaitingHolder(View itemView) {
            super(itemView);
            mNameTv = (TextView) itemView.findViewById(R.id.item_room_waiting_name_tv);
            mReasonTv = (TextView) itemView.findViewById(R.id.item_room_waiting_reason_tv);
            mTimeTv = (TextView) itemView.findViewById(R.id.item_room_waiting_time_tv);
            mDurationTv = (TextView) itemView.findViewById(R.id.item_room_waiting_duration_tv);
            mPersonImg = (ImageView) itemView.findViewById(R.id.item_room_waiting_profile_img);
            mStatusTv = (TextView) itemView.findViewById(R.id.item_room_waiting_status_tv);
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
