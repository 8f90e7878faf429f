/*
 * Binds reminder messages to rows that show title, content, formatted remind time and an icon
 * chosen by business code. The adapter reads from the list reference the activity passes in, and
 * upData swaps that reference and redraws every row. Each holder records the position it was last
 * bound to, so its click handler can report that row to the optional RecyclerItemListener.
 */
package com.quanetia.zkbiosecurity.campus.view.message.messageremind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.RemindMessageData;
import com.quanetia.zkbiosecurity.campus.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package: com.quanetia.zkbiosecurity.campus.view.message.messageremind
 * @Description: 消息提醒适配器
 */
public class MessageRemindAdapter extends RecyclerView.Adapter<MessageRemindAdapter.MessageRemindHolder> {

    private Context mContext;
    /**
     * The constructor replaces this with the caller's list reference. Changes the activity makes
     * to that list show up after the next notify.
     */
    private List<RemindMessageData> mData = new ArrayList<>();
    private RecyclerItemListener mListener;

    public MessageRemindAdapter(List<RemindMessageData> data, Context context) {
        mData = data;
        mContext = context;
    }

    public void upData(List<RemindMessageData> data) {
        mData = data;
        // All rows are redrawn, whatever changed.
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @Override
    public MessageRemindHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_message_remind, parent, false);
        return new MessageRemindHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageRemindHolder holder, int position) {
        // The click handler is created once per holder, so the position is refreshed on every bind
        // to keep clicks on recycled rows correct.
        holder.mPosition = position;

        RemindMessageData data = mData.get(position);
        if (data != null) {
            holder.mTitleTv.setText(data.getTitle());
            holder.mContentTv.setText(data.getContent());
            String date = data.getRemindTime();
            // An empty remind time skips formatting and leaves the date text blank.
            String time = "";
            if (!"".equals(date)) {
                time = DateUtils.getDateI18n(date);
            }
            holder.mDateTv.setText(time);
            // Each known business code picks its own icon. Any other code clears the image.
            switch (data.getBusinessCode()) {
                case "OaMettingNotify":       // 与会通知
                    holder.mHeadImg.setImageResource(R.mipmap.ic_message_remind_attend_metting);
                    break;
                case "OaDormResultNotify":    // 宿舍通知
                    holder.mHeadImg.setImageResource(R.mipmap.ic_message_remind_room_reservation);
                    break;
                case "BirthdayNotify":        // 生日祝福
                    holder.mHeadImg.setImageResource(R.mipmap.ic_message_remind_birthday);
                    break;
                case "ParkDelayNotify":       // 车辆停留超时提醒
                    holder.mHeadImg.setImageResource(R.mipmap.ic_message_remind_car_delay);
                    break;
                default:
                    holder.mHeadImg.setImageDrawable(null);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (mData != null) {
            return mData.size();
        } else {
            return 0;
        }
    }

    public class MessageRemindHolder extends RecyclerView.ViewHolder {
        private ImageView mHeadImg;           //头像
        private TextView mTitleTv;            //标题
        private TextView mContentTv;          //内容
        private TextView mDateTv;             //时间

        /**
         * Row position from the most recent onBindViewHolder, read by the click handler.
         */
        private int mPosition;

        public MessageRemindHolder(View v) {
            super(v);

            mHeadImg = (ImageView) v.findViewById(R.id.item_message_remind_head_iv);
            mTitleTv = (TextView) v.findViewById(R.id.item_message_remind_title_tv);
            mContentTv = (TextView) v.findViewById(R.id.item_message_remind_content_tv);
            mDateTv = (TextView) v.findViewById(R.id.item_message_remind_date_tv);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks are ignored until setListener has been called.
                    if (mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });

        }
    }
}
