/*
 * Binds room applications to the cards of the handled-applications list and reports taps by
 * position to a listener. The activity hands in a list through the constructor or upData,
 * onBindViewHolder writes one card from that list, and each holder keeps the last bound position
 * so its click handler can report it. Status codes pick the status colour and whether the return
 * badge appears.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.room;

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
import com.quanetia.zkbiosecurity.campus.model.RoomApplyData;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;
import com.quanetia.zkbiosecurity.campus.view.general.RoomApplyStatusUtil;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

public class RoomDoneAdapter extends RecyclerView.Adapter<RoomDoneAdapter.RoomDoneHolder> {
    /**
     * Holds the caller's list itself, as both the constructor and upData assign the reference;
     * upData then redraws every row.
     */
    private List<RoomApplyData> mDtata = new ArrayList<>();
    private Context mContext;

    RoomDoneAdapter(List<RoomApplyData> data, Context context) {
        mDtata = data;
        mContext = context;
    }

    public void upData(List<RoomApplyData> data) {
        mDtata = data;
        notifyDataSetChanged();
    }

    private RecyclerItemListener mListener;

    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @Override
    public RoomDoneHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(mContext).inflate(R.layout.item_room_done, parent, false);
        return new RoomDoneHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull RoomDoneHolder holder, int position) {
        // Saved on the holder so the click handler, created once per holder, reports the row most
        // recently bound to it.
        holder.mPosition = position;
        // The stay length comes from the check-out and check-in times, each with ":00" appended,
        // and is shown with the room type in full-width brackets.
        String checkDate = String.format(mContext.getString(R.string.check_time), String.valueOf(TimeDifferenceUtil.getDay(mDtata.get(position).getCheckOutTime() + ":00", mDtata.get(position).getCheckInTime() + ":00")));
        holder.mReasonTv.setText(String.format("%s（%s）", checkDate, mDtata.get(position).getRoomTypeName()));
        // Check-in, the "to" text and check-out are joined with no spaces between them.
        holder.mDurationTv.setText(mDtata.get(position).getCheckInTime() + mContext.getString(R.string.to) + mDtata.get(position).getCheckOutTime());
        holder.mNameTv.setText(mDtata.get(position).getApplicantName());
        // The applicant name is set but the view is always hidden.
        holder.mNameTv.setVisibility(View.GONE);
        holder.mTimeTv.setText(mDtata.get(position).getCreateTime());
        PicassoImageView.getInstance(mContext).loadImageRound(mDtata.get(position).getApplicantAvatarUrl(), holder.mPersonImg);
        String statusName = RoomApplyStatusUtil.getApplyStatus(mContext, mDtata.get(position).getApplyStatus());
        holder.mStatusTv.setText(statusName);
        // Statuses "0", "1" and "5" are coloured blue_middle; every other status, including null,
        // is coloured red2.
        if ("1".equals(mDtata.get(position).getApplyStatus()) || "0".equals(mDtata.get(position).getApplyStatus()) || "5".equals(mDtata.get(position).getApplyStatus())) {
            holder.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.blue_middle));
        } else {
            holder.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.red2));
        }
        // The return badge appears only for statuses "5" and "0"; it reads returned only when
        // allCheckout is the exact string "true", otherwise not returned in red.
        if ("5".equals(mDtata.get(position).getApplyStatus()) || "0".equals(mDtata.get(position).getApplyStatus())) {
            holder.mReturnStatus.setVisibility(View.VISIBLE);
            if ("true".equals(mDtata.get(position).getAllCheckout())) {
                holder.mReturnStatus.setText(mContext.getResources().getString(R.string.room_return_y));
                holder.mReturnStatus.setBackgroundColor(mContext.getResources().getColor(R.color.blue_middle));
            } else {
                holder.mReturnStatus.setText(mContext.getResources().getString(R.string.room_return_n));
                holder.mReturnStatus.setBackgroundColor(mContext.getResources().getColor(R.color.red2));
            }
        } else {
            holder.mReturnStatus.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of failing.
        return mDtata != null ? mDtata.size() : 0;
    }

    public class RoomDoneHolder extends RecyclerView.ViewHolder {
        public int mPosition;
        public ImageView mPersonImg;
        public TextView mReasonTv;
        public TextView mNameTv;
        public TextView mTimeTv;
        public TextView mDurationTv;
        public TextView mStatusTv;
        public TextView mReturnStatus;

        public RoomDoneHolder(View itemView) {
            super(itemView);
            mPersonImg = (ImageView) itemView.findViewById(R.id.item_room_done_person_img);
            mReasonTv = (TextView) itemView.findViewById(R.id.item_room_done_reason_tv);
            mNameTv = (TextView) itemView.findViewById(R.id.item_room_done_name_tv);
            mTimeTv = (TextView) itemView.findViewById(R.id.item_room_done_time_tv);
            mDurationTv = (TextView) itemView.findViewById(R.id.item_room_done_duration_tv);
            mStatusTv = (TextView) itemView.findViewById(R.id.item_approve_room_done_status_tv);
            mReturnStatus = (TextView) itemView.findViewById(R.id.item_room_return_status_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No listener set means taps are ignored.
                    if (mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
