/*
 * Renders pending approval rows from a list of ApproveWaitingData into item_approve_absent_waiting
 * cards. upData swaps the whole list and redraws everything. Each holder stores the position it
 * was last bound to. The click listener, set once when the holder is created, reports that stored
 * position to mListener.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebusiness;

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

/**
 * 我的审批适配器
 */
public class ApproveBusinessWaitingAdapter extends RecyclerView.Adapter<ApproveBusinessWaitingAdapter.ApproveBusinessWaitingHolder> {

    /***数据****/
    private List<ApproveWaitingData> mDtata = new ArrayList<>();

    /***上下文****/
    private Context mContext;
    /**
     * May be null. Taps made before setListener is called are ignored.
     */
    public RecyclerItemListener mListener;

    /**
     * 全参构造
     *
     * @param list_data
     * @param context
     */
    public ApproveBusinessWaitingAdapter(List<ApproveWaitingData> list_data, Context context) {
        // Keeps the caller's list reference rather than a copy, so the caller's later changes show
        // after the next notify.
        this.mDtata = list_data;
        mContext = context;
    }

    /**
     * 更新数据
     *
     * @param list_data
     */
    public void upData(List<ApproveWaitingData> list_data) {
        // Replaces the reference and rebinds every row. A null list gives zero rows through
        // getItemCount.
        this.mDtata = list_data;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public ApproveBusinessWaitingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_approve_absent_waiting, parent, false);
        ApproveBusinessWaitingHolder holder = new ApproveBusinessWaitingHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ApproveBusinessWaitingHolder holder, int position) {
        // Holders are recycled, so the position is refreshed on every bind. This makes a click
        // report the row now shown, not the one the holder was first made for.
        holder.mPosition = position;

        // Business type and time length are joined with no separator.
        holder.mReasonTv.setText(mDtata.get(position).getBusinessType() + mDtata.get(position).getTimeLong());
        // Builds "start + to string + end" from the row's times.
        holder.mDurationTv.setText(mDtata.get(position).getStartTime() + mContext.getString(R.string.to) + mDtata.get(position).getEndTime());
        holder.mNameTv.setText(mDtata.get(position).getName());
        holder.mTimeTv.setText(mDtata.get(position).getApplyTime());
        PicassoImageView.getInstance(mContext).loadImageRound(mDtata.get(position).getAvatarUrl(), holder.mPersonImg);
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty, so upData(null) shows nothing instead of throwing.
        return mDtata != null ? mDtata.size() : 0;
    }

    /**
     * 出差审批holder
     */
    public class ApproveBusinessWaitingHolder extends RecyclerView.ViewHolder {
        /***名称****/
        public TextView mNameTv;
        /***原因****/
        public TextView mReasonTv;
        /***时间****/
        public TextView mTimeTv;
        /***时间区间****/
        public TextView mDurationTv;
        /***头像****/
        public ImageView mPersonImg;

        /**
         * Set in onBindViewHolder and read by the click listener.
         */
        public int mPosition;

        public ApproveBusinessWaitingHolder(View itemView) {
            super(itemView);
            mNameTv = itemView.findViewById(R.id.item_absent_waiting_name_tv);
            mReasonTv = itemView.findViewById(R.id.item_absent_waiting_reason_tv);
            mTimeTv = itemView.findViewById(R.id.item_absent_waiting_time_tv);
            mDurationTv = itemView.findViewById(R.id.item_absent_waiting_duration_tv);
            mPersonImg = itemView.findViewById(R.id.item_absent_waiting_profile_img);

            // One listener per holder. It reads mListener at click time, so a listener set after
            // rows exist still receives clicks.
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
