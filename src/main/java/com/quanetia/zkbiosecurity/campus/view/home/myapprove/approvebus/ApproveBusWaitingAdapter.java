/*
 * Binds pending bus applications to RecyclerView rows showing type and destination, the travel
 * period, the applicant's name, photo and application time, and the audit status text. The owning
 * fragment supplies and replaces the list through upData. Taps on a row are forwarded by its bound
 * position to an optional RecyclerItemListener.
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

public class ApproveBusWaitingAdapter extends RecyclerView.Adapter<ApproveBusWaitingAdapter.ApproveBusWaitingHolder> {

    private List<BusApplyData> mDtata = new ArrayList<>();

    private Context mContext;

    /**
     * Public as well as settable through setListener. The holder reads it at click time, so a
     * listener set after rows exist still receives clicks.
     */
    public RecyclerItemListener mListener;

    public ApproveBusWaitingAdapter(List<BusApplyData> data, Context context) {
        this.mDtata = data;
        this.mContext = context;
    }

    /**
     * Replaces the held list and redraws all rows. Passing the list already held simply forces a
     * redraw after in-place edits.
     */
    public void upData(List<BusApplyData> data) {
        this.mDtata = data;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public ApproveBusWaitingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_approve_bus_waiting, parent, false);
        return new ApproveBusWaitingHolder(view);
    }

    @Override
    public void onBindViewHolder(ApproveBusWaitingHolder holder, int position) {
        holder.mPosition = position;
        // Produces text like Trip（Airport）, with full-width parentheses around the destination.
        holder.mReasonTv.setText(String.format("%s（%s）", mDtata.get(position).getTypeName(), mDtata.get(position).getDestination()));
        holder.mDurationTv.setText(mDtata.get(position).getStartTime() + mContext.getString(R.string.to) + mDtata.get(position).getEndTime());
        holder.mNameTv.setText(mDtata.get(position).getApplyPersName());
        // Shows when the application was submitted, where the handled list shows the audit time
        // instead.
        holder.mTimeTv.setText(mDtata.get(position).getApplyTime());
        PicassoImageView.getInstance(mContext).loadImageRound(mDtata.get(position).getApplicantAvatarUrl(), holder.mPersonImg);
        String auditStatus = BusApplyStatusUtil.getAuditStatus(mContext, mDtata.get(position).getAuditStatus());
        // Only the text is set here. No colour is applied, so rows keep the text colour from the
        // item layout.
        holder.mStatusTv.setText(auditStatus);
    }

    @Override
    public int getItemCount() {
        // Returns zero rather than failing when the list is null.
        return mDtata != null ? mDtata.size() : 0;
    }

    public class ApproveBusWaitingHolder extends RecyclerView.ViewHolder {

        /**
         * Refreshed on every bind, so the click handler reports the position this row last
         * displayed.
         */
        public int mPosition;

        public TextView mReasonTv, mNameTv, mTimeTv, mDurationTv, mStatusTv;

        public ImageView mPersonImg;

        public ApproveBusWaitingHolder(View itemView) {
            super(itemView);
            mNameTv = (TextView) itemView.findViewById(R.id.item_bus_waiting_name_tv);
            mReasonTv = (TextView) itemView.findViewById(R.id.item_bus_waiting_reason_tv);
            mTimeTv = (TextView) itemView.findViewById(R.id.item_bus_waiting_time_tv);
            mDurationTv = (TextView) itemView.findViewById(R.id.item_bus_waiting_duration_tv);
            mPersonImg = (ImageView) itemView.findViewById(R.id.item_bus_waiting_profile_img);
            mStatusTv = (TextView) itemView.findViewById(R.id.item_bus_waiting_status_tv);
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
