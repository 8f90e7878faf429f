/*
 * Binds each retroactive sign task that is still waiting for approval into a row of
 * item_approve_retroactive_waiting. Each row shows a round avatar, the name, the apply time, the
 * sign date with the shift name, the remark and the hour and minute of the sign time. The adapter
 * keeps the list reference it is given, so the owning fragment can change that list in place and
 * call upData to redraw it. A row click passes the holder's last bound position to the listener,
 * if one is set.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveretroactive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.ApproveRetroactiveWaitingData;
import com.quanetia.zkbiosecurity.campus.util.DateUtils;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

public class ApproveRetroactiveWaitingAdapter extends RecyclerView.Adapter<ApproveRetroactiveWaitingAdapter.ApproveRetroactiveHolder> {
    /**
     * Holds the caller's list object itself; this initial empty list is replaced in the
     * constructor and again in upData.
     */
    private List<ApproveRetroactiveWaitingData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public ApproveRetroactiveWaitingAdapter(List<ApproveRetroactiveWaitingData> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    /**
     * Replaces the held list and redraws every row; passing the list already held just refreshes
     * after it was changed in place.
     */
    public void upData(List<ApproveRetroactiveWaitingData> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @Override
    public ApproveRetroactiveHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_approve_retroactive_waiting, parent, false);
        ApproveRetroactiveHolder holder = new ApproveRetroactiveHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ApproveRetroactiveHolder holder, int position) {
        // Refreshed on every bind because holders are reused for other positions, and the click
        // handler reports this value.
        holder.mPosition = position;
        ApproveRetroactiveWaitingData itemData = mData.get(position);

        //显示圆形图片
        PicassoImageView.getInstance(mContext).loadImageRound(itemData.getAvatarUrl(), holder.mPersonImg);

        holder.mNameTv.setText(itemData.getName());

        String signTime = itemData.getSignTime();
        String signDate = "";
        String signHourMin = "";

        // An empty sign time skips date formatting, leaving a blank date before the shift name.
        if (!"".equals(signTime)) {
            signDate = DateUtils.getDateI18n(signTime);
            signHourMin = DateUtils.getHourMin(signTime);
        }
        holder.mTimeTv.setText(itemData.getApplyTime());
        holder.mShiftNameTv.setText(signDate + ' ' + itemData.getShiftName());
        holder.mRemarkTv.setText(mContext.getString(R.string.remark) + itemData.getRemark());

        signTime = itemData.getSignTime();
        // 取 "yyyy-MM-dd HH:mm" 中的时分部分
        signHourMin = signTime.length() >= 16 ? signTime.substring(11, 16) : "";

        // Characters 11 to 15 of a yyyy-MM-dd HH:mm:ss value are HH:mm; a sign time shorter than
        // 16 characters leaves only the label.
        holder.mCountTv.setText("补签时间：" + signHourMin);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are requested.
        return mData != null ? mData.size() : 0;//数据数量
    }

    /**
     * Finds each child view once per inflated row; its click listener reads mListener and
     * mPosition only when clicked, so later binds and setListener calls take effect.
     */
    public class ApproveRetroactiveHolder extends RecyclerView.ViewHolder {
        //对应的RecyclerView的位置索引
        public int mPosition;
        public TextView mNameTv, mTimeTv, mRemarkTv, mShiftNameTv, mCountTv;
        public ImageView mPersonImg;

        public ApproveRetroactiveHolder(View itemView) {
            super(itemView);
            mNameTv = (TextView) itemView.findViewById(R.id.item_retroactive_waiting_name_tv);
            mRemarkTv = (TextView) itemView.findViewById(R.id.item_retroactive_waiting_remark_tv);
            mTimeTv = (TextView) itemView.findViewById(R.id.item_retroactive_waiting_time_tv);
            mShiftNameTv = (TextView) itemView.findViewById(R.id.item_retroactive_waiting_shiftname_tv);
            mPersonImg = (ImageView) itemView.findViewById(R.id.item_retroactive_waiting_img);
            mCountTv = (TextView) itemView.findViewById(R.id.item_retroactive_waiting_count_tv);

            // 点击时如果设置了回调，则通知回调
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
