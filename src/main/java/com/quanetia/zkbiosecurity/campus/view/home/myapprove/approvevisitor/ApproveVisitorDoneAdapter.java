/*
 * Binds decided visitor reservations to list rows, showing the visitor photo, name, confirm date
 * with weekday, phone, visit range, head count, reason, car plate and a colored status. The
 * adapter keeps the list passed to the constructor or to upData by reference, and upData redraws
 * every row. Each holder remembers the position it was last bound to, so its click handler can
 * report that index to the listener given by setListener.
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
import com.quanetia.zkbiosecurity.campus.model.ApproveVisitorDoneData;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

public class ApproveVisitorDoneAdapter extends RecyclerView.Adapter<ApproveVisitorDoneAdapter.ApproveVisitorDoneHolderr> {

    private Context mContext;
    private RecyclerItemListener mListener;
    /**
     * Row data; it may be null after construction or upData, and getItemCount then reports zero
     * rows.
     */
    private List<ApproveVisitorDoneData> mDtata = new ArrayList<>();

    public ApproveVisitorDoneAdapter(List<ApproveVisitorDoneData> mDtata, Context mContext) {
        this.mDtata = mDtata;
        this.mContext = mContext;
    }

    public void upData(List<ApproveVisitorDoneData> mDtata) {
        this.mDtata = mDtata;
        // A full refresh is issued because the new list can differ from the old one in any row.
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public ApproveVisitorDoneHolderr onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_visitor_done, parent, false);
        return new ApproveVisitorDoneHolderr(view);
    }

    @Override
    public void onBindViewHolder(ApproveVisitorDoneHolderr holderr, int mPosition) {
        // Stored so the row's click handler reports the position of the data it currently shows,
        // since holders are reused for other rows.
        holderr.mPosition = mPosition;

        ApproveVisitorDoneData data = mDtata.get(mPosition);
        PicassoImageView.getInstance(mContext).loadImageRound(data.getPhotoUrl(), holderr.mPersonImg);
        holderr.mNameTv.setText(data.getVisitorName());

        // The confirm date is followed by a space and the weekday that TimeDifferenceUtil.getWeek
        // derives from the same date string.
        holderr.mTimeTv.setText(data.getConfirmDate() + " " + TimeDifferenceUtil.getWeek(data.getConfirmDate()));
        holderr.mPhoneTv.setText("(" + data.getPhone() + ")");

        holderr.mStartTimeTv.setText(data.getVisitDate());
        holderr.mFinishTimeTv.setText(data.getVisitEndDate());

        // The head count is shown with a unit suffix appended directly after the number.
        holderr.mVisitorNumberTv.setText(data.getVisitorCount() + "人");
        holderr.mReasonTv.setText(data.getVisitReason());

        holderr.mCarNumber.setText(data.getCarPlate());

        // Status codes: 0 pending in blue, 1 approved in blue, 2 rejected in red.
        if ("0".equals(mDtata.get(mPosition).getAuditStatus())) {
            //待审批
            holderr.mStatusTv.setText(mContext.getResources().getString(R.string.notapprove));
            holderr.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.blue_middle));
        } else if ("1".equals(mDtata.get(mPosition).getAuditStatus())) {
            //已同意
            holderr.mStatusTv.setText(mContext.getResources().getString(R.string.approvepass));
            holderr.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.blue_middle));

        } else if ("2".equals(mDtata.get(mPosition).getAuditStatus())) {
            //已拒绝
            holderr.mStatusTv.setText(mContext.getResources().getString(R.string.approverefuse));
            holderr.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.red2));
        }

    }

    @Override
    public int getItemCount() {
        return mDtata != null ? mDtata.size() : 0;
    }

    public class ApproveVisitorDoneHolderr extends RecyclerView.ViewHolder {

        /**
         * Adapter position written in onBindViewHolder and read by the click handler below.
         */
        public int mPosition;

        public ImageView mPersonImg;
        public TextView mNameTv, mTimeTv, mPhoneTv, mStartTimeTv, mFinishTimeTv,
                mVisitorNumberTv, mReasonTv, mCarNumber, mStatusTv;

        public ApproveVisitorDoneHolderr(View itemView) {
            super(itemView);
            mNameTv = (TextView) itemView.findViewById(R.id.item_visitor_done_name_tv);
            mStartTimeTv = (TextView) itemView.findViewById(R.id.item_visitor_done_begin_tv);
            mReasonTv = (TextView) itemView.findViewById(R.id.item_visitor_done_reason_tv);
            mTimeTv = (TextView) itemView.findViewById(R.id.item_visitor_done_time_tv);
            mFinishTimeTv = (TextView) itemView.findViewById(R.id.item_visitor_done_finish_tv);

            mPersonImg = (ImageView) itemView.findViewById(R.id.item_visitor_done_person_img);

            mVisitorNumberTv = (TextView) itemView.findViewById(R.id.item_visitor_done_number_tv);
            mPhoneTv = (TextView) itemView.findViewById(R.id.item_visitor_done_phone_tv);
            mStatusTv = (TextView) itemView.findViewById(R.id.item_visitor_done_status_tv);

            mCarNumber = (TextView) itemView.findViewById(R.id.item_visitor_waiting_car_tv);
            // The listener is read at click time, so one set after rows exist still gets clicks;
            // with no listener set, clicks are ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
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
