/*
 * Binds a list of notification messages into RecyclerView rows. Each row shows the title, the
 * remind time reformatted with its weekday, a status marker, the person info after a fixed label,
 * and two content lines. The list comes in through the constructor or through upData, which
 * redraws every row; a null list counts as zero rows. Each holder records the position it was last
 * bound to, so a row click can report that position to the listener given to setListener.
 */
package com.quanetia.zkbiosecurity.campus.view.message.notificationmessage;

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
import com.quanetia.zkbiosecurity.campus.model.NotificationMessageData;
import com.quanetia.zkbiosecurity.campus.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationMessageAdapter extends RecyclerView.Adapter<NotificationMessageAdapter.NotificationMessageHolder> {
    /**
     * The constructor and upData both replace this with the caller's list instance, so the adapter
     * reads whatever list it was handed last.
     */
    private List<NotificationMessageData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public NotificationMessageAdapter(List<NotificationMessageData> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    /**
     * Reassigns the list and calls notifyDataSetChanged, so every visible row is rebound from the
     * new contents.
     */
    public void upData(List<NotificationMessageData> mData){
        this.mData = mData;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener mListener) {
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public NotificationMessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_notification_message, parent, false);
        return new NotificationMessageHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationMessageHolder holder, int position) {

        // Recorded on every bind so the click listener in the holder reports the position this row
        // currently shows.
        holder.mPosition = position;

        NotificationMessageData data = mData.get(position);

        holder.mTitleTv.setText(data.getTitle());

        String date = "";
        String week = "";
        String remidTime = data.getRemindTime();
        // Only an empty remind time skips formatting and leaves date and weekday blank. The time
        // is parsed with seconds and shown without them, so 08:30:15 becomes 08:30.
        if (!"".equals(remidTime)) {
            date = DateUtils.getDateByFormart(remidTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
            week = DateUtils.getWeek(remidTime);
        }

        // status "0" shows the status marker, "2" hides it
        if ("0".equals(data.getStatus())) {
            holder.mStatusImg.setVisibility(View.VISIBLE);
        } else if ("2".equals(data.getStatus())) {
            holder.mStatusImg.setVisibility(View.GONE);
        }

        holder.mDateTv.setText(date);
        holder.mWeekTv.setText(week);
        holder.mNameTv.setText("申请人：" + data.getPersonInfo());
        holder.mContent1Tv.setText(data.getNotifyContent1());
        holder.mContent2Tv.setText(data.getNotifyContent2());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing in size().
        return mData == null ? 0 : mData.size();
    }

    public class NotificationMessageHolder extends RecyclerView.ViewHolder {

        private int mPosition;
        private ImageView mStatusImg;
        private TextView mDateTv;
        private TextView mWeekTv;
        private TextView mTitleTv;
        private TextView mNameTv;
        private TextView mContent1Tv;
        private TextView mContent2Tv;
        public NotificationMessageHolder(@NonNull View itemView) {
            super(itemView);
            mStatusImg = itemView.findViewById(R.id.item_notification_message_status_iv);
            mDateTv = itemView.findViewById(R.id.item_notification_message_date_tv);
            mWeekTv = itemView.findViewById(R.id.item_notification_message_week_tv);
            mTitleTv = itemView.findViewById(R.id.item_notification_message_title_tv);
            mNameTv = itemView.findViewById(R.id.item_notification_message_name_tv);
            mContent1Tv = itemView.findViewById(R.id.item_notification_message_1_tv);
            mContent2Tv = itemView.findViewById(R.id.item_notification_message_2_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks that happen before setListener is called are ignored.
                    if (mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
