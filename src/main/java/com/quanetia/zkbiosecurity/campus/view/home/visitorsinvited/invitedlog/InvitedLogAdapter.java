/*
 * Binds each invitation record to a row: photo, name, phone, visit window, visitor count, reason,
 * car plate, and confirm date with its weekday. Each row also gets a status label and an operation
 * button whose text and colour follow isVisited and, for isVisited 1, auditStatus. The activity
 * passes in its own list, mutates it, and calls upData to redraw. A tap on the operation button
 * only reports the bound position through RecyclerItemListener, and the activity decides whether
 * that means cancel or re-invite.
 */
package com.quanetia.zkbiosecurity.campus.view.home.visitorsinvited.invitedlog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.InvitedLogData;
import com.quanetia.zkbiosecurity.campus.util.DateUtils;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：邀约记录
 */
public class InvitedLogAdapter extends RecyclerView.Adapter<InvitedLogAdapter.InvitedLogHolder> {

    /**
     * This initial list is replaced in the constructor by the activity's list, so both sides share
     * one instance. getItemCount still treats a null list as empty.
     */
    private List<InvitedLogData> mData = new ArrayList<>();

    private Context mContext;
    private RecyclerItemListener mListener;

    public InvitedLogAdapter(List<InvitedLogData> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    /**
     * The activity passes the same list it already shares, so this mainly forces a full rebind,
     * with no diffing of changes.
     */
    public void upData(List<InvitedLogData> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener itemListener) {
        this.mListener = itemListener;
    }

    @Override
    public InvitedLogHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, but the parent's
        // layout params are still applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_invited_log, parent, false);
        return new InvitedLogHolder(view);
    }

    @Override
    public void onBindViewHolder(InvitedLogHolder holder, int position) {
        // The position is saved on the holder because the click listener is created once in the
        // constructor and must know which row is currently bound.
        holder.mPosition = position;
        InvitedLogData data = mData.get(position);
        PicassoImageView.getInstance(mContext).loadImageRound(data.getPhotoUrl(), holder.mHeadIv);
        holder.mNameTv.setText(data.getVisitorName());
        holder.mPhoneTv.setText(data.getPhone());
        holder.mStartTimeTv.setText(data.getVisitDate());
        holder.mEndTimeTv.setText(data.getVisitEndDate());
        // An empty visitor count is shown as 1.
        if (StringUtils.isEmpty(data.getVisitorCount())) {
            holder.mCountTv.setText("1");
        } else {
            holder.mCountTv.setText(data.getVisitorCount());
        }
        //访问事由
        holder.mReasonTv.setText(data.getVisitReason());
        //车牌号
        holder.mCarNumberTv.setText(data.getCarPlate());
        //确认时间及星期
        String time = "";
        String currentDate = data.getConfirmDate();
        // A non-empty confirm date is reformatted to drop the seconds, and the weekday is computed
        // from the unformatted value. An empty date leaves the text as a single space.
        if (!"".equals(currentDate)) {
            currentDate = DateUtils.getDateByFormart(currentDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
            time = DateUtils.getWeek(data.getConfirmDate());
        }
        holder.mDateTv.setText(currentDate + " " + time);

        //状态
        String isVisited = data.getIsVisited();
        //审批状态
        String auditStatus = data.getAuditStatus();
        //已到访
        if ("0".equals(isVisited)) {
            // Gray status with the re-invite button marks finished records (0, 2, 3, 5, 7, 8, and
            // 1 with audit 2). Orange status with the red cancel button marks open ones (1 with
            // audit 0 or 1, 4, 6), matching the cases the activity sends to its cancel dialog.
            holder.mStatusTv.setText(R.string.invite_arrived);
            holder.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.mOperationTv.setText(R.string.invited_again);
            holder.mOperationTv.setTextColor(mContext.getResources().getColor(R.color.app_style_color));
        } else if ("1".equals(isVisited)) {
            // An auditStatus other than 0, 1 or 2 sets nothing, and neither does an isVisited
            // outside 0 to 8. A recycled row in those cases keeps the previous item's status text,
            // colours and button.
            if ("0".equals(auditStatus)) {
                holder.mStatusTv.setText(R.string.invite_confirm_invited);
                holder.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.orange));
                holder.mOperationTv.setText(R.string.invite_cancel_invited);
                holder.mOperationTv.setTextColor(mContext.getResources().getColor(R.color.red2));
            } else if ("1".equals(auditStatus)) {
                //未到访
                holder.mStatusTv.setText(R.string.invite_not_arrived);
                holder.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.orange));
                holder.mOperationTv.setText(R.string.invite_cancel_invited);
                holder.mOperationTv.setTextColor(mContext.getResources().getColor(R.color.red2));
            } else if ("2".equals(auditStatus)) {
                //已过期
                holder.mStatusTv.setText(R.string.invite_expired);
                holder.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.mOperationTv.setText(R.string.invited_again);
                holder.mOperationTv.setTextColor(mContext.getResources().getColor(R.color.app_style_color));
            }
        } else if ("2".equals(isVisited)) {
            //已过期
            holder.mStatusTv.setText(R.string.invite_expired);
            holder.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.mOperationTv.setText(R.string.invited_again);
            holder.mOperationTv.setTextColor(mContext.getResources().getColor(R.color.app_style_color));
        } else if ("3".equals(isVisited)) {
            //已取消
            holder.mStatusTv.setText(R.string.invite_cancel_invited2);
            holder.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.mOperationTv.setText(R.string.invited_again);
            holder.mOperationTv.setTextColor(mContext.getResources().getColor(R.color.app_style_color));
        } else if ("4".equals(isVisited)) {
            // isVisited 4 and 6 share the same label and colours, and the activity treats both as
            // cancellable.
            holder.mStatusTv.setText(R.string.invite_invited);
            holder.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.orange));
            holder.mOperationTv.setText(R.string.invite_cancel_invited);
            holder.mOperationTv.setTextColor(mContext.getResources().getColor(R.color.red2));
        } else if ("5".equals(isVisited)) {
            //已过期
            holder.mStatusTv.setText(R.string.invite_expired);
            holder.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.mOperationTv.setText(R.string.invited_again);
            holder.mOperationTv.setTextColor(mContext.getResources().getColor(R.color.app_style_color));
        } else if ("6".equals(isVisited)) {
            holder.mStatusTv.setText(R.string.invite_invited);
            holder.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.orange));
            holder.mOperationTv.setText(R.string.invite_cancel_invited);
            holder.mOperationTv.setTextColor(mContext.getResources().getColor(R.color.red2));
        } else if ("7".equals(isVisited)) {
            // isVisited 7 reuses the confirm-invited label from isVisited 1 with audit 0, but in
            // gray with the re-invite button, so the activity sends it down the re-invite path.
            holder.mStatusTv.setText(R.string.invite_confirm_invited);
            holder.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.mOperationTv.setText(R.string.invited_again);
            holder.mOperationTv.setTextColor(mContext.getResources().getColor(R.color.app_style_color));
        } else if ("8".equals(isVisited)) {
            // isVisited 8 has its own cancelled label, separate from the one for 3, and also gets
            // the re-invite button.
            holder.mStatusTv.setText(R.string.invite_cancel_invited3);
            holder.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.mOperationTv.setText(R.string.invited_again);
            holder.mOperationTv.setTextColor(mContext.getResources().getColor(R.color.app_style_color));
        }
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public class InvitedLogHolder extends RecyclerView.ViewHolder {
        private ImageView mHeadIv;
        private TextView mDateTv;
        private TextView mNameTv;
        private TextView mPhoneTv;
        private TextView mStartTimeTv;
        private TextView mEndTimeTv;
        private TextView mCountTv;
        private TextView mReasonTv;
        private TextView mStatusTv;
        private TextView mOperationTv;
        private TextView mCarNumberTv;

        /**
         * This position is written in onBindViewHolder and read by the operation-button click.
         */
        private int mPosition;

        public InvitedLogHolder(View itemView) {
            super(itemView);
            mHeadIv = (ImageView) itemView.findViewById(R.id.invited_log_head_iv);
            mDateTv = (TextView) itemView.findViewById(R.id.invited_log_date_tv);
            mNameTv = (TextView) itemView.findViewById(R.id.invited_log_name_tv);
            mPhoneTv = (TextView) itemView.findViewById(R.id.invited_log_phone_tv);
            mStartTimeTv = (TextView) itemView.findViewById(R.id.invited_log_start_time_tv);
            mEndTimeTv = (TextView) itemView.findViewById(R.id.invited_log_end_time_tv);
            mCountTv = (TextView) itemView.findViewById(R.id.invited_log_count_tv);
            mReasonTv = (TextView) itemView.findViewById(R.id.invited_log_reason_tv);
            mStatusTv = (TextView) itemView.findViewById(R.id.invited_log_status_tv);
            mOperationTv = (TextView) itemView.findViewById(R.id.invited_log_operation_tv);
            mCarNumberTv = (TextView) itemView.findViewById(R.id.invited_car_number_tv);

            // Only the operation text is clickable, not the whole row. The null check covers taps
            // made before setListener has been called.
            mOperationTv.setOnClickListener(new View.OnClickListener() {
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
