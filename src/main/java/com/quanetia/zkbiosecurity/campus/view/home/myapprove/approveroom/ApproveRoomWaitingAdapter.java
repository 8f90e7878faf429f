/*
 * Adapter for the pending room-approval list. It fills each row from a RoomApplyData entry with
 * the stay length and room type, the check-in to check-out span, the applicant, the creation time,
 * the avatar and a fixed pending label. Each holder stores the position it was last bound to, and
 * its click listener forwards that position once a listener is set. upData swaps in the list
 * reference and redraws every row.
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
import com.quanetia.zkbiosecurity.campus.model.RoomApplyData;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：审批状态待审批的选中
 */
public class ApproveRoomWaitingAdapter extends RecyclerView.Adapter<ApproveRoomWaitingAdapter.ApproveRoomWaitingHolder> {
    /**
     * Replaced by the constructor and upData with the caller's list. A null list yields zero rows.
     */
    private List<RoomApplyData> mDtata = new ArrayList<>();
    private Context mContext;
    /**
     * Public, so it can be assigned directly as well as through setListener. While it is null,
     * taps do nothing.
     */
    public RecyclerItemListener mListener;

    public ApproveRoomWaitingAdapter(List<RoomApplyData> data, Context context) {
        this.mDtata = data;
        this.mContext = context;
    }

    public void upData(List<RoomApplyData> data) {
        this.mDtata = data;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public ApproveRoomWaitingHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates the row without attaching it, because the RecyclerView attaches it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_approve_room_waiting, viewGroup, false);
        final ApproveRoomWaitingHolder holder = new ApproveRoomWaitingHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ApproveRoomWaitingHolder holder, final int position) {
        // Stored so that the holder's click listener reports the row bound most recently.
        holder.mPosition = position;
        // Computes the same day count as the completed list: ':00' is appended to both times, and
        // check-out is passed first to TimeDifferenceUtil.getDay.
        String checkTime = String.format(mContext.getString(R.string.check_time),
                String.valueOf(TimeDifferenceUtil.getDay(mDtata.get(position).getCheckOutTime() + ":00", mDtata.get(position).getCheckInTime() + ":00")));
        holder.mReasonTv.setText(String.format("%s（%s）", checkTime,mDtata.get(position).getRoomTypeName()));
        //事由
        holder.mDurationTv.setText(mDtata.get(position).getCheckInTime() + mContext
                .getString(R.string.to) + mDtata.get(position).getCheckOutTime());
        //时长
        holder.mNameTv.setText(mDtata.get(position).getApplicantName());
        //申请人姓名
        holder.mTimeTv.setText(mDtata.get(position).getCreateTime());
        //创建时间
        PicassoImageView.getInstance(mContext).loadImageRound(mDtata.get(position).getApplicantAvatarUrl(), holder.mPersonImg);
        //头像
        holder.mStatusTv.setText("待审批");
        //申请状态
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDtata != null ? mDtata.size() : 0;
    }

    public class ApproveRoomWaitingHolder extends RecyclerView.ViewHolder {
        public int mPosition;
        public ImageView mPersonImg;
        public TextView mNameTv;
        public TextView mReasonTv;
        public TextView mTimeTv;
        public TextView mDurationTv;
        public TextView mStatusTv;

        public ApproveRoomWaitingHolder(View view) {
            super(view);
            mNameTv = (TextView) view.findViewById(R.id.item_room_waiting_name_tv);
            mReasonTv = (TextView) view.findViewById(R.id.item_room_waiting_reason_tv);
            mTimeTv = (TextView) view.findViewById(R.id.item_room_waiting_time_tv);
            mDurationTv = (TextView) view.findViewById(R.id.item_room_waiting_duration_tv);
            mPersonImg = (ImageView) view.findViewById(R.id.item_room_waiting_profile_img);
            mStatusTv = (TextView) view.findViewById(R.id.item_room_waiting_status_tv);
            // Reads mListener on each click, so a listener set after the row was created still
            // receives taps.
            view.setOnClickListener(new View.OnClickListener() {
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
