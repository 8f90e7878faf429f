/*
 * Binds handled bus applications to RecyclerView rows. Each row shows the type and destination,
 * the travel period, the applicant's name, photo and audit time, and a coloured audit status. Rows
 * whose apply status code is above 4 also show a badge saying whether the vehicle was returned.
 * The owning fragment supplies the list and replaces it through upData, and row taps are forwarded
 * by position to an optional RecyclerItemListener.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.BusApplyData;
import com.quanetia.zkbiosecurity.campus.view.general.BusApplyStatusUtil;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

public class ApproveBusDoneAdapter extends RecyclerView.Adapter<ApproveBusDoneAdapter.ApproveBusDoneHolder> {

    /**
     * Holds whatever list the caller passes in. The fragment passes its own list, so both refer to
     * the same instance, and edits to it appear once a notify runs.
     */
    private List<BusApplyData> mDtata = new ArrayList<>();

    private Context mContext;

    private RecyclerItemListener mListener;

    ApproveBusDoneAdapter(List<BusApplyData> data, Context context) {
        this.mDtata = data;
        this.mContext = context;
    }

    /**
     * Swaps in the given list and redraws every row. Calling it with the list already held is how
     * the fragment refreshes after editing that list in place.
     */
    public void upData(List<BusApplyData> data) {
        this.mDtata = data;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public ApproveBusDoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_approve_bus_done, parent, false);
        return new ApproveBusDoneHolder(view);
    }

    @Override
    public void onBindViewHolder(ApproveBusDoneHolder holder, int position) {
        holder.mPosition = position;
        // Builds text such as Trip（Airport） from the type name and destination, using full-width
        // parentheses.
        holder.mReasonTv.setText(String.format("%s（%s）", mDtata.get(position).getTypeName(), mDtata.get(position).getDestination()));
        // Joins the start time, the localized "to" string and the end time with no separator
        // added, so any spacing must come from that string.
        holder.mDurationTv.setText(mDtata.get(position).getStartTime() + mContext.getString(R.string.to) + mDtata.get(position).getEndTime());
        holder.mNameTv.setText(mDtata.get(position).getApplyPersName());
        holder.mTimeTv.setText(mDtata.get(position).getAuditTime());
        PicassoImageView.getInstance(mContext).loadImageRound(mDtata.get(position).getApplicantAvatarUrl(), holder.mPersonImg);
        String auditStatus = BusApplyStatusUtil.getAuditStatus(mContext, mDtata.get(position).getAuditStatus());
        holder.mStatusTv.setText(auditStatus);
        holder.mStatusTv.setTextColor(BusApplyStatusUtil.getApplyColor(mContext, mDtata.get(position).getAuditStatus()));
        // getApplyStatus must be a numeric string, since Integer.parseInt throws
        // NumberFormatException on null or non-digits. For values above 4 the return badge is
        // shown; otherwise it is hidden, which also resets recycled rows.
        if (Integer.parseInt(mDtata.get(position).getApplyStatus()) > 4) {
            holder.mReturnStatus.setVisibility(View.VISIBLE);
            // Only the exact string true counts as returned. Null, false or any other value gets
            // the not-returned text and colour.
            if ("true".equals(mDtata.get(position).getReturnCar())) {
                holder.mReturnStatus.setText(mContext.getResources().getString(R.string.return_bus_yes));
                holder.mReturnStatus.setBackgroundColor(mContext.getResources().getColor(R.color.blue_middle));
            } else {
                holder.mReturnStatus.setText(mContext.getResources().getString(R.string.return_bus_no));
                holder.mReturnStatus.setBackgroundColor(mContext.getResources().getColor(R.color.origin2));
            }
        } else {
            holder.mReturnStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return mDtata != null ? mDtata.size() : 0;
    }

    public class ApproveBusDoneHolder extends RecyclerView.ViewHolder {

        /**
         * Set on every bind, so the click listener reports the adapter position this row last
         * displayed. The listener itself is read at click time, so one set later still receives
         * clicks.
         */
        public int mPosition;

        public ImageView mPersonImg;

        public TextView mStatusTv, mReasonTv, mNameTv, mTimeTv, mDurationTv, mReturnStatus;

        public ApproveBusDoneHolder(View itemView) {
            super(itemView);
            mPersonImg = (ImageView) itemView.findViewById(R.id.item_bus_done_person_img);
            mReasonTv = (TextView) itemView.findViewById(R.id.item_bus_done_reason_tv);
            mNameTv = (TextView) itemView.findViewById(R.id.item_bus_done_name_tv);
            mTimeTv = (TextView) itemView.findViewById(R.id.item_bus_done_time_tv);
            mDurationTv = (TextView) itemView.findViewById(R.id.item_bus_done_duration_tv);
            mStatusTv = (TextView) itemView.findViewById(R.id.item_approve_bus_done_status_tv);
            mReturnStatus = (TextView) itemView.findViewById(R.id.item_bus_return_status_name_tv);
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
