/*
 * Row order and count come from the menu code list. Each code picks a title, an icon and one
 * category getter of MessageStatisticData. upData swaps in a whole new statistics object and
 * rebinds every row. Before the first statistics arrive, each row shows the no-content text, an
 * empty date and no badge. Taps report the row position to the RecyclerItemListener.
 */
package com.quanetia.zkbiosecurity.campus.view.message;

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
import com.quanetia.zkbiosecurity.campus.model.LoginData;
import com.quanetia.zkbiosecurity.campus.model.MessageStatisticData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import java.util.List;

/**
 * Message centre rows: title and icon chosen by the category's menu code, count badge, last
 * content and date from the latest statistics (blank until they arrive).
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {
    /**
     * Read by reference and never changed here. A row's position indexes this list.
     */
    private List<String> mMenuCodes;
    /**
     * Null until the first upData. Every category lookup checks for null before calling a getter.
     */
    private MessageStatisticData mStatistic;
    private Context mContext;
    private RecyclerItemListener mListener;

    public MessageAdapter(Context context, List<String> menuCodes) {
        this.mContext = context;
        this.mMenuCodes = menuCodes;
    }

    /**
     * One object covers all categories, so any update redraws every row.
     */
    public void upData(MessageStatisticData statistic) {
        this.mStatistic = statistic;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false);
        return new MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
        holder.mPosition = position;
        // A code that matches no branch sets no title or icon here. Its statistic stays null, so
        // the row shows the no-content text, no date and no badge.
        String code = mMenuCodes.get(position);
        MessageStatisticData.Statistic statistic = null;
        // Each branch pairs one menu code with its title, its icon and the matching statistic
        // getter. A new category needs its own branch.
        if (LoginData.APP_MESSAGE_TODO_MSG.equals(code)) {
            holder.mTitleTv.setText(R.string.pending_messages);
            holder.mIconImg.setImageResource(R.mipmap.ic_my_approve);
            statistic = mStatistic != null ? mStatistic.getTodoMsg() : null;
        } else if (LoginData.APP_MESSAGE_NOTIFY_MSG.equals(code)) {
            holder.mTitleTv.setText(R.string.notification_message);
            holder.mIconImg.setImageResource(R.mipmap.ic_message_1);
            statistic = mStatistic != null ? mStatistic.getNotifyMsg() : null;
        } else if (LoginData.APP_MESSAGE_VIS_TENDENCY.equals(code)) {
            holder.mTitleTv.setText(R.string.vistendency);
            holder.mIconImg.setImageResource(R.mipmap.ic_visitors_invited);
            statistic = mStatistic != null ? mStatistic.getVisTendency() : null;
        } else if (LoginData.APP_MESSAGE_WARN_MSG.equals(code)) {
            holder.mTitleTv.setText(R.string.alarm_remind);
            holder.mIconImg.setImageResource(R.mipmap.ic_alarm_remind_door_timeout);
            statistic = mStatistic != null ? mStatistic.getWarnMsg() : null;
        } else if (LoginData.APP_MESSAGE_REMIND_MSG.equals(code)) {
            holder.mTitleTv.setText(R.string.message_remind);
            holder.mIconImg.setImageResource(R.mipmap.ic_message_remind_attend_metting);
            statistic = mStatistic != null ? mStatistic.getRemindMsg() : null;
        } else if (LoginData.APP_MESSAGE_BULLETIN_BOARD.equals(code)) {
            holder.mTitleTv.setText(R.string.message_tab_bulletin_board);
            holder.mIconImg.setImageResource(R.mipmap.ic_announcements);
            statistic = mStatistic != null ? mStatistic.getBulletinBoard() : null;
        } else if (LoginData.APP_MESSAGE_SYSTEM_MSG.equals(code)) {
            holder.mTitleTv.setText(R.string.message_tab_system);
            holder.mIconImg.setImageResource(R.mipmap.ic_system_setting);
            statistic = mStatistic != null ? mStatistic.getSystemMsg() : null;
        }

        // With no statistic the content is "", which isEmpty turns into the no-content text.
        // isEmpty also treats a "null" string from JSON as empty.
        String content = statistic != null ? statistic.getLastContent() : "";
        holder.mContentTv.setText(StringUtils.isEmpty(content) ? mContext.getString(R.string.message_tab_no_content) : content);
        // Set to "" when there is no statistic, so a recycled row does not keep another category's
        // date.
        holder.mDateTv.setText(statistic != null ? statistic.getLastDate() : "");

        // Same badge rule as MainActivity: hidden at 0 or below, "99+" above 99.
        int count = 0;
        try {
            // The count arrives as text. A non-numeric value or null makes parseInt throw
            // NumberFormatException, which is caught and treated as 0.
            count = statistic != null ? Integer.parseInt(statistic.getCount()) : 0;
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count > 0) {
            holder.mCountTv.setVisibility(View.VISIBLE);
            // Example: "5" shows 5, "120" shows 99+, and "0" or "-3" hides the badge.
            holder.mCountTv.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            holder.mCountTv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null code list shows no rows.
        return mMenuCodes != null ? mMenuCodes.size() : 0;
    }

    public class MessageHolder extends RecyclerView.ViewHolder {
        private int mPosition;
        private ImageView mIconImg;
        private TextView mTitleTv;
        private TextView mCountTv;
        private TextView mContentTv;
        private TextView mDateTv;

        public MessageHolder(@NonNull View itemView) {
            super(itemView);
            mIconImg = itemView.findViewById(R.id.item_message_iv);
            mTitleTv = itemView.findViewById(R.id.item_message_title_tv);
            mCountTv = itemView.findViewById(R.id.item_message_count_tv);
            mContentTv = itemView.findViewById(R.id.item_message_content_tv);
            mDateTv = itemView.findViewById(R.id.item_message_date_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The position indexes mMenuCodes, so the listener can look up the tapped
                        // category's code.
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
