/*
 * Binds alarm message records to rows of the item_alarm_remind layout in a RecyclerView. Each row
 * shows a title, two content lines and an optional person line, picks an icon from the record's
 * warn type code and shows or hides a status marker. upData replaces the list wholesale and
 * redraws every row; AlarmRemindActivity passes in the same list instance it appends pages to.
 */
package com.quanetia.zkbiosecurity.campus.view.message.alarmremind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.AlarmMessageData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AlarmRemindAdapter extends RecyclerView.Adapter<AlarmRemindAdapter.AlarmRemindHolder> {
    /**
     * The empty list is replaced by the constructor argument; getItemCount treats a null list as
     * zero rows.
     */
    private List<AlarmMessageData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public AlarmRemindAdapter(List<AlarmMessageData> date, Context context) {
        mData = date;
        mContext = context;
    }

    /**
     * Swaps the list reference and redraws every row with no per-item change events; passing the
     * same instance still refreshes the view.
     */
    public void upData(List<AlarmMessageData> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @Override
    public AlarmRemindHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_alarm_remind, parent, false);
        return new AlarmRemindHolder(view);
    }


    @Override
    public void onBindViewHolder(AlarmRemindHolder holder, final int position) {
        // The holder records the adapter position of the item it now shows.
        holder.mPosition = position;
        AlarmMessageData data = mData.get(position);
        holder.mTitleTv.setText(data.getTitle());
        holder.mContent1Tv.setText(data.getWarnContent1());
        holder.mContent2Tv.setText(data.getWarnContent2());
        holder.mPersonInfoTv.setText(data.getPersonInfo());
        // An empty person line is collapsed so it takes no space; both branches set visibility
        // because holders are reused for other items.
        if (StringUtils.isEmpty(data.getPersonInfo())){
            holder.mPersonInfoTv.setVisibility(View.GONE);
        }else {
            holder.mPersonInfoTv.setVisibility(View.VISIBLE);
        }
        // icon by warning type code
        String warnType = data.getWarnType();
        // Codes are compared as exact strings, so a type such as "028" or null falls through to
        // the announcement icon; every branch sets an image, so a reused row never keeps a stale
        // icon.
        if ("28".equals(warnType)){
            holder.mWarnTypeImg.setImageResource(R.mipmap.ic_alarm_remind_door_timeout);
        }else if ("100".equals(warnType)){
            holder.mWarnTypeImg.setImageResource(R.mipmap.ic_alarm_remind_tamper);
        }else if ("101".equals(warnType)){
            holder.mWarnTypeImg.setImageResource(R.mipmap.ic_alarm_remind_forced_door);
        }else if ("102".equals(warnType)){
            holder.mWarnTypeImg.setImageResource(R.mipmap.ic_alarm_remind_accidentally_opened);
        }else if ("700".equals(warnType)){
            holder.mWarnTypeImg.setImageResource(R.mipmap.ic_alarm_remind_disconnect);
        }else if ("1000".equals(warnType)){
            holder.mWarnTypeImg.setImageResource(R.mipmap.ic_alarm_remind_car_timeout);
        }else {
            holder.mWarnTypeImg.setImageResource(R.mipmap.ic_announcements);
        }

        // Only status "0" shows the marker. Any other value hides it, so a recycled holder
        // never keeps the visibility it last had.
        String status = data.getStatus();
        if ("0".equals(status)){
            holder.mStatusImg.setVisibility(View.VISIBLE);
        }else {
            holder.mStatusImg.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return mData != null ? mData.size() : 0;
    }

    /**
     * Holds one row's views, looked up once when the row is inflated so that binding does no view
     * searches.
     */
    public class AlarmRemindHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private TextView mTitleTv, mContent1Tv, mContent2Tv,mPersonInfoTv;
        private ImageView mWarnTypeImg, mStatusImg;
        private int mPosition;

        public AlarmRemindHolder(View itemView) {
            super(itemView);
            mWarnTypeImg = (ImageView) itemView.findViewById(R.id.item_alarm_warn_type_iv);
            mStatusImg = (ImageView) itemView.findViewById(R.id.item_alarm_status_iv);
            mTitleTv = (TextView) itemView.findViewById(R.id.item_alarm_title_tv);
            mContent1Tv = (TextView) itemView.findViewById(R.id.item_alarm_remind_1_tv);
            mContent2Tv = (TextView) itemView.findViewById(R.id.item_alarm_remind_2_tv);
            mPersonInfoTv = (TextView) itemView.findViewById(R.id.item_alarm_remind_personinfo_tv);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item_alarm_remind);
        }
    }
}
