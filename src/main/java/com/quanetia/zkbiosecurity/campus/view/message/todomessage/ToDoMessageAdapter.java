/*
 * Binds to-do messages into RecyclerView rows. Each row shows the title, the remind time
 * reformatted with its weekday, a round avatar loaded from the photo path, the person info and two
 * content lines. It keeps the list instance the owning screen passes in, and upData reassigns that
 * list and redraws every row. getItemViewType returns the position itself, so each row has its own
 * view type and a holder is reused only for the same position. Clicks report the position recorded
 * at bind time to the listener given to setListener.
 */
package com.quanetia.zkbiosecurity.campus.view.message.todomessage;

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
import com.quanetia.zkbiosecurity.campus.model.ToDoMessageData;
import com.quanetia.zkbiosecurity.campus.util.DateUtils;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

public class ToDoMessageAdapter extends RecyclerView.Adapter<ToDoMessageAdapter.ToDoMessageHolder> {
    /**
     * The constructor and upData both replace this with the caller's list, so the caller can
     * modify that list and then call upData to redraw it.
     */
    private List<ToDoMessageData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public ToDoMessageAdapter(List<ToDoMessageData> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    public void upData(List<ToDoMessageData> mData){
        this.mData = mData;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener mListener) {
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public ToDoMessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_todo_message, parent, false);
        return new ToDoMessageHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ToDoMessageHolder holder, int position) {

        // Recorded on every bind so the click listener in the holder reports the position this row
        // currently shows.
        holder.mPosition = position;

        ToDoMessageData data = mData.get(position);

        holder.mTitleTv.setText(data.getTitle());

        String date = "";
        String week = "";
        String remidTime = data.getRemindTime();
        // Only an empty remind time skips formatting and leaves date and weekday blank. The time
        // is parsed with seconds and shown without them, so 14:05:59 becomes 14:05.
        if (!"".equals(remidTime)) {
            date = DateUtils.getDateByFormart(remidTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
            week = DateUtils.getWeek(remidTime);
        }

        holder.mDateTv.setText(date);
        holder.mWeekTv.setText(week);
        // The avatar is loaded from the photo path through the shared image loader and drawn with
        // rounded shape into the head image view.
        PicassoImageView.getInstance(mContext).loadImageRound(data.getPhotoPath(), holder.mHeadImg);
        holder.mNameTv.setText(data.getPersonInfo());
        holder.mContent1Tv.setText(data.getTodoContent1());
        holder.mContent2Tv.setText(data.getTodoContent2());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing in size().
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Because every position is its own view type, RecyclerView creates a separate holder for
        // each position rather than sharing holders between rows.
        return position;
    }

    public class ToDoMessageHolder extends RecyclerView.ViewHolder {

        private int mPosition;
        private ImageView mHeadImg;
        private TextView mDateTv;
        private TextView mTitleTv;
        private TextView mNameTv;
        private TextView mWeekTv;
        private TextView mContent1Tv;
        private TextView mContent2Tv;

        public ToDoMessageHolder(@NonNull View itemView) {
            super(itemView);
            mHeadImg = itemView.findViewById(R.id.item_todo_message_head_iv);
            mDateTv = itemView.findViewById(R.id.item_todo_message_date_tv);
            mTitleTv = itemView.findViewById(R.id.item_todo_message_title_tv);
            mNameTv = itemView.findViewById(R.id.item_todo_message_name_tv);
            mWeekTv = itemView.findViewById(R.id.item_todo_message_week_tv);
            mContent1Tv = itemView.findViewById(R.id.item_todo_message_1_tv);
            mContent2Tv = itemView.findViewById(R.id.item_todo_message_2_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks that happen before setListener is called are ignored; otherwise the
                    // recorded position goes to the owning screen.
                    if (mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
