/*
 * Binds pending outgoing requests to list rows. Each row shows the applicant name, the apply time,
 * the type with its length, the time span and a rounded avatar. The list is held by reference and
 * replaced through upData, which redraws every row. Each holder remembers the position it was last
 * bound to and reports clicks through the listener.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveoutgoing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.ApproveWaitingData;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

public class ApproveOutgoingWaitingAdapter extends RecyclerView.Adapter<ApproveOutgoingWaitingAdapter.ApproveOutgoingWaitingHolder> {

    private Context mContext;
    /**
     * The empty initial list is replaced by the constructor argument. That argument may be null,
     * in which case getItemCount returns 0. The fragment passes its own mData, so both classes
     * share one list.
     */
    private List<ApproveWaitingData> mDtata = new ArrayList<>();
    public RecyclerItemListener mListener;

    public ApproveOutgoingWaitingAdapter(List<ApproveWaitingData> data, Context context) {
        mDtata = data;
        mContext = context;
    }

    /**
     * Replaces the reference and redraws every row. Passing the same list after changing it in
     * place also works, which is how the fragment uses it.
     */
    public void upData(List<ApproveWaitingData> data) {
        mDtata = data;
        notifyDataSetChanged();
    }

    /**
     * The listener may stay null, in which case row clicks are ignored.
     */
    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @Override
    public ApproveOutgoingWaitingAdapter.ApproveOutgoingWaitingHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_approve_absent_waiting, viewGroup, false);
        return new ApproveOutgoingWaitingHolder(view);
    }

    @Override
    public void onBindViewHolder(ApproveOutgoingWaitingAdapter.ApproveOutgoingWaitingHolder holder, int position) {
        // The bound position is stored on the holder so the click listener reports the row this
        // holder currently shows.
        holder.mPosition = position;
        // Business type and time length are joined with no separator; the duration line is the
        // start time, the "to" string, then the end time.
        holder.mReasonTv.setText(mDtata.get(position).getBusinessType() + mDtata.get(position).getTimeLong());
        holder.mDurationTv.setText(mDtata.get(position).getStartTime()+mContext.getString(R.string.to) + mDtata.get(position).getEndTime());
        holder.mNameTv.setText(mDtata.get(position).getName());
        holder.mTimeTv.setText(mDtata.get(position).getApplyTime());
        PicassoImageView.getInstance(mContext).loadImageRound(mDtata.get(position).getAvatarUrl(), holder.mPersonImg);
    }

    @Override
    public int getItemCount() {
        if (mDtata != null) {
            return mDtata.size();
        }
        return 0;
    }

    public class ApproveOutgoingWaitingHolder extends RecyclerView.ViewHolder {

        public int mPosition;
        public TextView mNameTv, mTimeTv, mReasonTv,mDurationTv;
        public ImageView mPersonImg;

        public ApproveOutgoingWaitingHolder(View view) {
            super(view);
            mNameTv = view.findViewById(R.id.item_absent_waiting_name_tv);
            mReasonTv = view.findViewById(R.id.item_absent_waiting_reason_tv);
            mTimeTv = view.findViewById(R.id.item_absent_waiting_time_tv);
            mDurationTv= view.findViewById(R.id.item_absent_waiting_duration_tv);
            mPersonImg =  view.findViewById(R.id.item_absent_waiting_profile_img);
            // One click listener is set per holder when it is created. It reads mPosition at click
            // time, so a recycled holder reports the row it was most recently bound to.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
