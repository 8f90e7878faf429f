/*
 * Turns a list of ApproveDoneData into rows for the handled-overtime list. Each row shows an
 * avatar, the type joined to the time length, the start–end period, the name and the audit time.
 * It also shows a status label whose text and colour both come from AuditResultUtil, using the
 * item's audit status. The adapter holds the caller's list by reference, and upData swaps the
 * reference and redraws every row. A tap on a row passes the position saved at bind time to the
 * registered RecyclerItemListener.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveovertime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.ApproveDoneData;
import com.quanetia.zkbiosecurity.campus.view.general.AuditResultUtil;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

public class ApproveOvertimeDoneAdapter extends RecyclerView.Adapter<ApproveOvertimeDoneAdapter.ApproveOvertimeDoneHolder> {
    /**
     * The initial ArrayList is replaced by the constructor argument. The fragment passes its own
     * mData here, so both classes work on one list instance.
     */
    private List<ApproveDoneData> mDtata = new ArrayList<>();
    private Context mContext;
    /**
     * Null until setListener is called; taps are ignored while it is null.
     */
    private RecyclerItemListener mListener;

    public ApproveOvertimeDoneAdapter(List<ApproveDoneData> mDtata, Context mContext) {
        this.mDtata = mDtata;
        this.mContext = mContext;
    }

    /**
     * Replaces the list reference and rebinds all rows. This refreshes each holder's saved
     * position as well.
     */
    public void upData(List<ApproveDoneData> mDtata) {
        this.mDtata = mDtata;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public ApproveOvertimeDoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_approve_overtime_done, parent, false);
        return new ApproveOvertimeDoneHolder(v);
    }

    @Override
    public void onBindViewHolder(ApproveOvertimeDoneHolder holder, int position) {
        // Saved so the click listener, created once per holder, can report the row it is currently
        // bound to.
        holder.mPosition = position;
        // Business type and time length are concatenated directly, with no separator.
        holder.mReasonTv.setText(mDtata.get(position).getBusinessType() + mDtata.get(position).getTimeLong());
        holder.mDurationTv.setText(mDtata.get(position).getStartTime() + mContext.getString(R.string.to) + mDtata.get(position).getEndTime());
        holder.mNameTv.setText(mDtata.get(position).getName());
        holder.mTimeTv.setText(mDtata.get(position).getAuditTime());
        PicassoImageView.getInstance(mContext).loadImageRound(mDtata.get(position).getAvatarUrl(), holder.mPersonImg);
        // The same audit status code selects both the label text and its colour, so the two always
        // correspond.
        holder.mStatusTv.setText(AuditResultUtil.getApplyStatus(mContext, mDtata.get(position).getAuditStatus()));
        holder.mStatusTv.setTextColor(AuditResultUtil.getApplyColor(mContext, mDtata.get(position).getAuditStatus()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return mDtata != null ? mDtata.size() : 0;
    }


    public class ApproveOvertimeDoneHolder extends RecyclerView.ViewHolder {
        public ImageView mPersonImg;
        public TextView mReasonTv;
        public TextView mNameTv;
        public TextView mTimeTv;
        public TextView mDurationTv;
        public TextView mStatusTv;
        /**
         * Position from the latest bind; onBindViewHolder overwrites it each time the holder is
         * reused.
         */
        public int mPosition;

        public ApproveOvertimeDoneHolder(View itemView) {
            super(itemView);
            mPersonImg = (ImageView) itemView.findViewById(R.id.item_overtime_done_person_img);
            mReasonTv = (TextView) itemView.findViewById(R.id.item_overtime_done_reason_tv);
            mNameTv = (TextView) itemView.findViewById(R.id.item_overtime_done_name_tv);
            mTimeTv = (TextView) itemView.findViewById(R.id.item_overtime_done_time_tv);
            mDurationTv = (TextView) itemView.findViewById(R.id.item_overtime_done_duration_tv);
            mStatusTv = (TextView) itemView.findViewById(R.id.item_approve_overtime_done_status);

            // mListener is read at tap time, so a listener set after holders exist still receives
            // clicks.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }

}
