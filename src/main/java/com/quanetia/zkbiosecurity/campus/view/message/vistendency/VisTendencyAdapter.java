/*
 * Binds visitor-activity messages to item_vistendency rows and reports row taps through a
 * RecyclerItemListener set with setListener. The list comes from the caller and is held, not
 * copied, so the caller's changes appear once upData or another notify call runs. Each holder
 * keeps the position of its latest bind, and its click handler passes that position to the
 * listener.
 */
package com.quanetia.zkbiosecurity.campus.view.message.vistendency;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.VisTendencyMessageData;
import com.quanetia.zkbiosecurity.campus.util.DateUtils;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

public class VisTendencyAdapter extends RecyclerView.Adapter<VisTendencyAdapter.VisTendencyHolder> {
    private List<VisTendencyMessageData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public VisTendencyAdapter(List<VisTendencyMessageData> data, Context context) {
        mData = data;
        mContext = context;
    }

    /**
     * Swaps in the given list and redraws every row. Passing the list already held just forces a
     * full redraw.
     */
    public void upData(List<VisTendencyMessageData> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @Override
    public VisTendencyAdapter.VisTendencyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent to get its layout params but is not attached,
        // because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vistendency, parent, false);
        VisTendencyHolder holder = new VisTendencyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(VisTendencyAdapter.VisTendencyHolder holder, final int position) {
        // Stored so the holder's click handler reports the position from the most recent bind.
        holder.mPosition = position;
        VisTendencyMessageData data = mData.get(position);
        holder.mTitleTv.setText(data.getTitle());
        String remindTime = data.getRemindTime();

        String date;
        String week;
        // An empty remind time blanks both the date and the weekday. Otherwise the time is cut to
        // minutes, so 08:30:15 shows as 08:30, and the weekday is derived from the full value.
        if (!"".equals(remindTime)) {
            date = DateUtils.getDateByFormart(remindTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
            week = DateUtils.getWeek(remindTime);
        } else {
            date = "";
            week = "";
        }
        // Status "0" shows the unread marker and status "2" hides it.
        if ("0".equals(data.getStatus())) {
            holder.mStatusImg.setVisibility(View.VISIBLE);
        } else if ("2".equals(data.getStatus())) {
            holder.mStatusImg.setVisibility(View.GONE);
        }
        holder.mDateTv.setText(date);
        holder.mWeekTv.setText(week);
        // The visitor photo is loaded as a rounded image into the head view.
        PicassoImageView.getInstance(mContext).loadImageRound(data.getPhotoPath(),holder.mHeadImg);
        holder.mNameTv.setText(data.getVisitorName());
        holder.mPhoneTv.setText(data.getPhone());
        holder.mContent1Tv.setText(data.getVisContent2());
        holder.mContent2Tv.setText(data.getVisContent1());
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return mData != null ? mData.size() : 0;
    }

    /**
     * Looks up the row's views once, when the holder is created, so each bind only sets their
     * contents.
     */
    public class VisTendencyHolder extends RecyclerView.ViewHolder {
        private int mPosition;
        private ImageView mHeadImg;
        private ImageView mStatusImg;
        private TextView mDateTv;
        private TextView mWeekTv;
        private ImageView mDetailImg;
        private TextView mTitleTv;
        private TextView mNameTv;
        private TextView mPhoneTv;
        private TextView mContent1Tv;
        private TextView mContent2Tv;

        public VisTendencyHolder(View itemView) {
            super(itemView);
            mHeadImg = (ImageView) itemView.findViewById(R.id.item_vistendency_head_iv);
            mStatusImg = (ImageView) itemView.findViewById(R.id.item_vistendency_status_iv);
            mDateTv = (TextView) itemView.findViewById(R.id.item_vistendency_date_tv);
            mWeekTv = (TextView) itemView.findViewById(R.id.item_vistendency_week_tv);
            mTitleTv = (TextView) itemView.findViewById(R.id.item_vistendency_title_tv);
            mNameTv = (TextView) itemView.findViewById(R.id.item_vistendency_name_tv);
            mPhoneTv = (TextView) itemView.findViewById(R.id.item_vistendency_phone_tv);
            mContent1Tv = (TextView) itemView.findViewById(R.id.item_vistendency_1_tv);
            mContent2Tv = (TextView) itemView.findViewById(R.id.item_vistendency_2_tv);
            mDetailImg = (ImageView) itemView.findViewById(R.id.item_vistendency_detail_iv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made before setListener is called are ignored.
                    if (mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }

}
