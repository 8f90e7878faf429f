/*
 * Displays finished bus-use applications in a RecyclerView, one row per BusApplyData entry,
 * inflated from item_bus_done. Each bind fills in the applicant, the reason with its destination,
 * the start-to-end time range, the submit time, and the audit status text and color. A return-car
 * badge appears only when the audit status string is "0". The list reference comes from the owning
 * fragment through the constructor and upData. A row tap sends the position saved at bind time to
 * an optional RecyclerItemListener.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.bus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.BusApplyData;
import com.quanetia.zkbiosecurity.campus.view.general.BusApplyStatusUtil;

import java.util.List;

public class BusDoneAdapter extends RecyclerView.Adapter<BusDoneAdapter.BusDoneHolder> {

    private Context mContext;
    /**
     * Read here but never modified, so whoever owns the list must call upData after changing it
     * for the rows to redraw.
     */
    private List<BusApplyData> mDtata;
    /**
     * Optional tap callback; while it is null, taps on rows do nothing.
     */
    private RecyclerItemListener mListener;

    public BusDoneAdapter(List<BusApplyData> mDtata, Context mContext) {
        this.mDtata = mDtata;
        this.mContext = mContext;
    }

    /**
     * Replaces the reference and redraws every row. BusDoneFragment passes the same list it gave
     * the constructor, so in that case this only forces a full rebind.
     */
    public void upData(List<BusApplyData> mDtata) {
        this.mDtata = mDtata;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public BusDoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bus_done, parent, false);
        return new BusDoneHolder(view);
    }

    @Override
    public void onBindViewHolder(BusDoneHolder holder, int position) {
        // The click handler is created once per holder, and holders are reused for different
        // positions. Saving the position here makes a tap report the row the holder currently
        // shows.
        holder.mPosition = position;
        //用车原因
        holder.mReasonTv.setText(String.format("%s（%s）", mDtata.get(position).getTypeName(), mDtata.get(position).getDestination()));
        //用车时间
        holder.mDurationTv.setText(mDtata.get(position).getStartTime() + mContext.getString(R.string.to) + mDtata.get(position).getEndTime());
        //审批状态
        String s = BusApplyStatusUtil.getAuditStatus(mContext, mDtata.get(position).getAuditStatus());

        //申请人
        holder.mNameTv.setText(mDtata.get(position).getApplyPersName());
        // Text and color both come from BusApplyStatusUtil, keyed by the same audit status string,
        // so a row's label and color always match.
        holder.mStatusTv.setText(s);
        holder.mStatusTv.setTextColor(BusApplyStatusUtil.getApplyColor(mContext, mDtata.get(position).getAuditStatus()));
        //是否还车
        String auditStatus = mDtata.get(position).getAuditStatus();
        // The constant is compared first, so a null audit status takes the else branch and hides
        // the badge instead of throwing.
        if ("0".equals(auditStatus)) {
            // Visibility is set in both branches because a recycled holder may still carry the
            // visibility left by an earlier row.
            holder.mReturnStatus.setVisibility(View.VISIBLE);
            // Only the exact string "true" counts as returned. A null, "false" or any other value
            // shows the not-returned text on a red background.
            if ("true".equals(mDtata.get(position).getReturnCar())) {
                //已还车
                holder.mReturnStatus.setText(mContext.getResources().getString(R.string.return_bus_yes));
                holder.mReturnStatus.setBackgroundColor(mContext.getResources().getColor(R.color.blue_middle));
            } else {
                //未还车
                holder.mReturnStatus.setText(mContext.getResources().getString(R.string.return_bus_no));
                holder.mReturnStatus.setBackgroundColor(mContext.getResources().getColor(R.color.red2));
            }
        } else {
            //其他状态不显示还车状态
            holder.mReturnStatus.setVisibility(View.GONE);
        }
        //提交时间
        holder.mTimeTv.setText(mDtata.get(position).getApplyTime());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built or updated with null.
        return mDtata != null ? mDtata.size() : 0;
    }

    /**
     * The holder is a non-static inner class, so the click handler reads the adapter's mListener
     * at tap time. A listener set after the holders exist still takes effect.
     */
    public class BusDoneHolder extends RecyclerView.ViewHolder {
        public TextView mNameTv;
        public TextView mStatusTv;
        public TextView mReasonTv;
        public TextView mTimeTv;
        public TextView mDurationTv;
        public TextView mReturnStatus;
        public int mPosition;

        public BusDoneHolder(View itemView) {
            super(itemView);
            mNameTv = itemView.findViewById(R.id.item_bus_done_name_tv);//申请人
            mStatusTv = itemView.findViewById(R.id.item_bus_done_status_tv);//申请状态
            mReasonTv = itemView.findViewById(R.id.item_bus_done_reason_tv);//申请理由
            mTimeTv = itemView.findViewById(R.id.item_bus_done_time_tv);//申请时间
            mDurationTv = itemView.findViewById(R.id.item_bus_done_duration_tv);//申请时长
            mReturnStatus = itemView.findViewById(R.id.item_bus_done_return_status_tv);//还车状态
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The position passed is the one stored at the last bind, not looked up at
                        // click time.
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
