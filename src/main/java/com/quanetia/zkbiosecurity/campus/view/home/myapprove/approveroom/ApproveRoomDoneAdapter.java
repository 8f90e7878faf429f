/*
 * Adapter that fills each row of the completed room-approval list from a RoomApplyData entry.
 * onBindViewHolder writes the stay length and room type, the check-in to check-out span, the
 * applicant, the creation time and the avatar. It then picks the status colour and the return
 * badge from the apply status, audit status and checkout flag. Each holder remembers the position
 * it was last bound to, and its click listener hands that position to the listener given through
 * setListener. upData keeps the list reference it is given rather than a copy.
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
import com.quanetia.zkbiosecurity.campus.view.general.RoomApplyStatusUtil;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：审批状态已完成的选中
 */
public class ApproveRoomDoneAdapter extends RecyclerView.Adapter<ApproveRoomDoneAdapter.ApproveRoomDoneHolder> {
    /**
     * Rows to show. The constructor and upData replace this with the caller's list, so in the
     * fragment this field and its mData are the same object.
     */
    private List<RoomApplyData> mDtata = new ArrayList<>();
    private Context mContext;
    /**
     * Receives row clicks. It stays null until setListener is called, and until then the holder
     * ignores clicks.
     */
    private RecyclerItemListener mListener;

    /**
     * Package-private, so only classes in this package can build it. The context inflates rows and
     * resolves strings, colours and images.
     */
    ApproveRoomDoneAdapter(List<RoomApplyData> data, Context context) {
        this.mDtata = data;
        this.mContext = context;
    }

    /**
     * Swaps in the given list and redraws every row, even when it is the list already held.
     */
    public void upData(List<RoomApplyData> data) {
        this.mDtata = data;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public ApproveRoomDoneHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates the row without attaching it, because the RecyclerView attaches it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_approve_room_done, viewGroup, false);
        final ApproveRoomDoneHolder holder = new ApproveRoomDoneHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ApproveRoomDoneHolder holder, final int position) {
        // Saved so that the holder's click listener reports the row bound most recently, not the
        // one the holder was created for.
        holder.mPosition = position;
        // Appends ':00' seconds to both times and passes check-out first to
        // TimeDifferenceUtil.getDay. The resulting day count fills the check_time format string.
        String checkTime = String.format(mContext.getString(R.string.check_time),
                String.valueOf(TimeDifferenceUtil.getDay(mDtata.get(position).getCheckOutTime() + ":00", mDtata.get(position).getCheckInTime() + ":00")));
        // Shows the stay-length text followed by the room type in full-width parentheses.
        holder.mReasonTv.setText(String.format("%s（%s）", checkTime, mDtata.get(position).getRoomTypeName()));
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
        String status = RoomApplyStatusUtil.getApplyStatus(mContext, mDtata.get(position).getApplyStatus());
        holder.mStatusTv.setText(status);//申请状态
        // Only status "5" or "0" gets blue text, and only "5" keeps the return badge; every other
        // status hides the badge and uses red. Both branches set visibility and color because a recycled holder
        // keeps what the previous row set.
        if ("5".equals(mDtata.get(position).getApplyStatus()) || "0".equals(mDtata.get(position).getApplyStatus())) {
            holder.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.blue));
            holder.mReturnStatus.setVisibility(View.VISIBLE);
            //判断申请状态>=5，并且审核状态为0、4、5
            if (Integer.parseInt(mDtata.get(position).getApplyStatus()) > 4) {
                // When every room is checked out, the badge reads room_return_y on blue_middle;
                // when none is, it reads room_return_n on red2. Both cases require audit status 0,
                // 4 or 5.
                if ("true".equals(mDtata.get(position).getAllCheckout()) && (mDtata.get(position).getAuditStatus().equals("0") ||
                        mDtata.get(position).getAuditStatus().equals("4") || mDtata.get(position).getAuditStatus().equals("5"))) {
                    holder.mReturnStatus.setText(mContext.getResources().getString(R.string.room_return_y));
                    holder.mReturnStatus.setBackgroundColor(mContext.getResources().getColor(R.color.blue_middle));
                } else if ("false".equals(mDtata.get(position).getAllCheckout()) && (mDtata.get(position).getAuditStatus().equals("0") ||
                        mDtata.get(position).getAuditStatus().equals("4") || mDtata.get(position).getAuditStatus().equals("5"))) {
                    //归还状态(true:归还，false未归还)
                    holder.mReturnStatus.setText(mContext.getResources().getString(R.string.room_return_n));
                    holder.mReturnStatus.setBackgroundColor(mContext.getResources().getColor(R.color.red2));
                }
            } else {
                holder.mReturnStatus.setVisibility(View.GONE);
            }
        } else {
            holder.mReturnStatus.setVisibility(View.GONE);
            holder.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.red2));
        }
    }

    @Override
    public int getItemCount() {
        // A null list, which upData can install, counts as zero rows.
        return mDtata != null ? mDtata.size() : 0;
    }

    /**
     * Caches one row's views when the row is inflated and turns clicks into positions through
     * mPosition.
     */
    public class ApproveRoomDoneHolder extends RecyclerView.ViewHolder {
        public int mPosition;
        public ImageView mPersonImg;
        public TextView mNameTv;
        public TextView mReasonTv;
        public TextView mTimeTv;
        public TextView mDurationTv;
        public TextView mStatusTv;
        public TextView mReturnStatus;

        public ApproveRoomDoneHolder(View view) {
            super(view);
            mPersonImg = (ImageView) view.findViewById(R.id.item_room_done_person_img);
            mReasonTv = (TextView) view.findViewById(R.id.item_room_done_reason_tv);
            mNameTv = (TextView) view.findViewById(R.id.item_room_done_name_tv);
            mTimeTv = (TextView) view.findViewById(R.id.item_room_done_time_tv);
            mDurationTv = (TextView) view.findViewById(R.id.item_room_done_duration_tv);
            mStatusTv = (TextView) view.findViewById(R.id.item_approve_room_done_status_tv);
            mReturnStatus = (TextView) view.findViewById(R.id.item_room_return_status_tv);
            // Set once at creation. The listener reads the adapter's mListener on each click, so a
            // listener set later still takes effect.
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
