/*
 * Binds visitor reservation records to rows of item_visitor_waiting and reports row taps through a
 * RecyclerItemListener. The list reference is supplied by the owning fragment, at construction and
 * again through upData, which swaps the reference and redraws every row. Each holder wires its
 * click handler once when created. onBindViewHolder then records the holder's current position in
 * mPosition, which the handler reads on each tap, so a recycled row reports the item it is bound
 * to at that moment. A row's status label and color depend on the record's audit status string.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvevisitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.ApproveVisitorWaitingData;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

public class ApproveVisitorWaitingAdapter extends RecyclerView.Adapter<ApproveVisitorWaitingAdapter.ApproveVisitorHolder> {

    private Context mContext;
    /**
     * Holds whatever list the caller passes in. The initial empty list is replaced in the
     * constructor.
     */
    private List<ApproveVisitorWaitingData> mDtata = new ArrayList<>();
    private RecyclerItemListener mListener;

    public ApproveVisitorWaitingAdapter(List<ApproveVisitorWaitingData> data, Context context) {
        this.mDtata = data;
        this.mContext = context;
    }

    public void upData(List<ApproveVisitorWaitingData> data) {
        // Replaces the reference rather than copying. When the fragment passes its own mData, the
        // adapter simply keeps the same list and only redraws.
        this.mDtata = data;
        notifyDataSetChanged();
    }

    //点击事件
    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @Override
    public ApproveVisitorHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_visitor_waiting, parent, false);
        return new ApproveVisitorHolder(mView);
    }

    @Override
    public void onBindViewHolder(ApproveVisitorHolder holder, int position) {
        // The click handler reads this field, so it must be refreshed on every bind. Otherwise a
        // reused holder would report the position of an earlier item.
        holder.mPosition = position;
        ApproveVisitorWaitingData mApproveVisitorWaitingData = mDtata.get(position);
        //加载头像
        PicassoImageView.getInstance(mContext).loadImageRound(mApproveVisitorWaitingData.getPhotoUrl(), holder.mPersonImg);
        holder.mNameTv.setText(mApproveVisitorWaitingData.getVisitorName());
        // The phone is shown wrapped in parentheses; for example, a phone of 123 becomes "(123)".
        holder.mPhoneTv.setText("(" + mApproveVisitorWaitingData.getPhone() + ")");
        holder.mStartTimeTv.setText(mApproveVisitorWaitingData.getVisitDate());
        holder.mFinishTimeTv.setText(mApproveVisitorWaitingData.getVisitEndDate());
        // Shows the confirm date followed by a space and whatever TimeDifferenceUtil.getWeek
        // returns for that same date string.
        holder.mTimeTv.setText(mApproveVisitorWaitingData.getConfirmDate() + " " + TimeDifferenceUtil.getWeek(mApproveVisitorWaitingData.getConfirmDate()));
        // The count is concatenated with the suffix "人"; for example, a count of 3 shows as "3人".
        holder.mVisitorNumberTv.setText(mApproveVisitorWaitingData.getVisitorCount() + "人");
        holder.mReasonTv.setText(mApproveVisitorWaitingData.getVisitReason());
        holder.mCarNumber.setText(mApproveVisitorWaitingData.getCarPlate());

        String auditStatus = mApproveVisitorWaitingData.getAuditStatus();
       // Only "0", "1" and "2" change the status view, each setting its own string and color. Any
       // other value leaves the text and color the view already had.
       if ("0".equals(auditStatus)) {
           holder.mStatusTv.setText(R.string.wait_permission);
           holder.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.black));
        } else if ("1".equals(auditStatus)) {
           holder.mStatusTv.setText(R.string.was_approval);
           holder.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.app_style_color));
        } else if ("2".equals(auditStatus)) {
           holder.mStatusTv.setText(R.string.been_rejected);
           holder.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.red2));
        }
    }

    @Override
    public int getItemCount() {
        // An adapter given a null list reports zero rows instead of throwing.
        return mDtata != null ? mDtata.size() : 0;
    }

    public class ApproveVisitorHolder extends RecyclerView.ViewHolder {
        public int mPosition;
        public TextView mNameTv;
        public TextView mPhoneTv;
        public TextView mStartTimeTv;
        public TextView mFinishTimeTv;
        public TextView mTimeTv;
        public TextView mVisitorNumberTv;
        public TextView mReasonTv;
        public TextView mCarNumber;
        public ImageView mPersonImg;
        public TextView mStatusTv;

        /**
         * The listener is looked up when a tap happens, not when the holder is created. A listener
         * set after rows exist is still used, and taps before setListener are ignored.
         */
        public ApproveVisitorHolder(View itemView) {
            super(itemView);
            mNameTv = (TextView) itemView.findViewById(R.id.item_visitor_waiting_name_tv);
            mStartTimeTv = (TextView) itemView.findViewById(R.id.item_visitor_waiting_begin_tv);
            mReasonTv = (TextView) itemView.findViewById(R.id.item_visitor_waiting_reason_tv);
            mTimeTv = (TextView) itemView.findViewById(R.id.item_visitor_waiting_time_tv);
            mFinishTimeTv = (TextView) itemView.findViewById(R.id.item_visitor_waiting_finish_tv);
            mPersonImg = (ImageView) itemView.findViewById(R.id.item_visitor_waiting_person_img);
            mVisitorNumberTv = (TextView) itemView.findViewById(R.id.item_visitor_waiting_number_tv);
            mPhoneTv = (TextView) itemView.findViewById(R.id.item_visitor_waiting_phone_tv);
            mStatusTv = (TextView) itemView.findViewById(R.id.item_visitor_waiting_status_tv);
            mCarNumber = (TextView) itemView.findViewById(R.id.item_visitor_waiting_car_tv);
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
