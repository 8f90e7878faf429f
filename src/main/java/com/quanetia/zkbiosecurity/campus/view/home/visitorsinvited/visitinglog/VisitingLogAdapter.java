/*
 * Binds visit records to RecyclerView rows. Each row shows a round photo, name and phone, the
 * visit period, head count, reason and plate, the update time with its weekday, and a coloured
 * sign-out status. The list is the activity's own mData, passed in through the constructor and
 * again through upData, and the adapter only reads from it. Each holder remembers the position it
 * was last bound to. Its click listener passes that position to whatever listener setListener
 * installed.
 */
package com.quanetia.zkbiosecurity.campus.view.home.visitorsinvited.visitinglog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.VisitingLogData;
import com.quanetia.zkbiosecurity.campus.util.DateUtils;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:  入校记录
 */
public class VisitingLogAdapter extends RecyclerView.Adapter<VisitingLogAdapter.VisitingLogHolder> {

    /**
     * This initial empty list is always replaced by the constructor's argument.
     */
    private List<VisitingLogData> mData = new ArrayList<>();
    private RecyclerItemListener mListener;
    private Context mContext;

    public VisitingLogAdapter(List<VisitingLogData> data, Context mContext) {
        this.mData = data;
        this.mContext = mContext;
    }

    /**
     * Replaces the reference and rebinds every row; when it is given the same list the activity
     * already shares, the effect is simply a full redraw.
     */
    public void upData(List<VisitingLogData> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Can be set after construction; until then, clicks are ignored because the holder checks for
     * null.
     */
    public void setListener(RecyclerItemListener mListener) {
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public VisitingLogHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_visiting_log, parent, false);
        return new VisitingLogHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VisitingLogHolder holder, int position) {
        // Stored so the click listener, which was created once in the holder constructor, reports
        // the row this holder currently shows; binding again after recycling updates it.
        holder.mPosition = position;
        VisitingLogData data = mData.get(position);

        // 载入头像
        PicassoImageView.getInstance(mContext).loadImageRound(data.getPhotoUrl(), holder.mHeadIv);

        // 名字
        holder.mNameTv.setText(data.getVisitorName());

        // 手机号码
        holder.mPhoneTv.setText("(" + data.getPhone() + ")");

        // 来访时间
        holder.mStartTimeTv.setText(data.getVisitDate());

        // 将要离开时间
        holder.mEndTimeTv.setText(data.getVisitEndDate());

        // 来访人数
        holder.mCountTv.setText(data.getVisitorCount());

        // 来访事由
        holder.mReasonTv.setText(data.getVisitReason());

        // 车牌号
        holder.mCarNumberTv.setText(data.getCarPlate());

        // The update time arrives as a numeric string; when it is empty both parts stay "", and
        // the row shows just a single space.
        String updateTime = data.getUpdateTime();
        String timeStr = "";
        String dateStr = "";
        if (!"".equals(updateTime)) {
            // A non-empty value is parsed twice: once to format it as yyyy-MM-dd HH:mm and once to
            // get the weekday that follows it.
            timeStr = DateUtils.getDateI18nByFormat(Long.parseLong(updateTime), "yyyy-MM-dd HH:mm");
            dateStr = DateUtils.getWeek(Long.valueOf(Long.parseLong(updateTime)));
        }
        // 更新时间及星期
        holder.mDateTv.setText(timeStr + " " + dateStr);

        // 签离状态
        String status = data.getIsVisited();
        // "0" gives the orange not-signed-out text and "1" the grey signed-out text; any other
        // value leaves the text and colour as the layout or an earlier binding set them.
        if ("0".equals(status)) {
            holder.mStatusTv.setText(R.string.invite_not_sign_leave);
            holder.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.orange));
        } else if ("1".equals(status)) {
            holder.mStatusTv.setText(R.string.invite_sign_leave);
            holder.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.gray));
        }

    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return mData != null ? mData.size() : 0;
    }

    public class VisitingLogHolder extends RecyclerView.ViewHolder {
        private int mPosition;

        private ImageView mHeadIv;
        private TextView mDateTv;
        private TextView mNameTv;

        private TextView mPhoneTv;

        private TextView mStartTimeTv;
        private TextView mEndTimeTv;
        private TextView mCountTv;

        private TextView mReasonTv;

        private TextView mStatusTv;

        private TextView mCarNumberTv;

        public VisitingLogHolder(View itemView) {
            super(itemView);
            mHeadIv = itemView.findViewById(R.id.visiting_log_head_iv);
            mDateTv = itemView.findViewById(R.id.visiting_log_date_tv);
            mNameTv = itemView.findViewById(R.id.visiting_log_name_tv);
            mPhoneTv = itemView.findViewById(R.id.visiting_log_phone_tv);
            mStartTimeTv = itemView.findViewById(R.id.visiting_log_start_time_tv);
            mEndTimeTv = itemView.findViewById(R.id.visiting_log_end_time_tv);
            mCountTv = itemView.findViewById(R.id.visiting_log_count_tv);
            mReasonTv = itemView.findViewById(R.id.visiting_log_reason_tv);
            mStatusTv = itemView.findViewById(R.id.visiting_log_status_tv);
            mCarNumberTv = itemView.findViewById(R.id.visiting_car_number_tv);

            // Looks up the listener at click time, so a listener set after the holder was created
            // still receives clicks.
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
