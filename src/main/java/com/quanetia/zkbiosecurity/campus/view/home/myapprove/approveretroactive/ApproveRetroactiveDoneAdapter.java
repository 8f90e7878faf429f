/*
 * Binds each finished retroactive sign task into a row of item_approve_retroactive_done. Each row
 * shows the name, the audit time, the sign date with the shift name, the remark, the hour and
 * minute of the sign time, a status text and colour, and a round avatar. The adapter keeps the
 * list reference it is given rather than copying it, so a caller that changes that list in place
 * and then calls upData sees the change. A row click reports the position stored in its holder at
 * the last bind, and only if a listener has been set.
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
import com.quanetia.zkbiosecurity.campus.model.ApproveRetroactiveDoneData;
import com.quanetia.zkbiosecurity.campus.util.DateUtils;
import com.quanetia.zkbiosecurity.campus.view.general.AuditResultUtil;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

public class ApproveRetroactiveDoneAdapter  extends RecyclerView.Adapter<ApproveRetroactiveDoneAdapter.ApproveRetroactiveDoneHolder> {
    /**
     * Holds the caller's list object itself; this initial empty list is replaced in the
     * constructor and again in upData.
     */
    private List<ApproveRetroactiveDoneData> mData = new ArrayList<>();
    private Context mContext;
    /**
     * Null until setListener is called, so row clicks before then do nothing.
     */
    private RecyclerItemListener mListener;

    public ApproveRetroactiveDoneAdapter(List<ApproveRetroactiveDoneData> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    /**
     * Swaps in the given list and redraws every row; passing the list already held, as the
     * fragment does, simply refreshes after that list was changed in place.
     */
    public void upData(List<ApproveRetroactiveDoneData> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @Override
    public ApproveRetroactiveDoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_approve_retroactive_done, parent, false);
        ApproveRetroactiveDoneHolder holder = new ApproveRetroactiveDoneHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ApproveRetroactiveDoneHolder holder, int position) {
        // Stored so the holder's click handler can report which item it shows; it must be
        // refreshed on every bind because holders are recycled across positions.
        holder.mPosition = position;
        ApproveRetroactiveDoneData itemData = mData.get(position);

        holder.mNameTv.setText(itemData.getName());

        holder.mTimeTv.setText(itemData.getAuditTime());
        String signTime = itemData.getSignTime();
        String signDate = "";
        String signHourMin = "";

        // Date formatting runs only for a non-empty sign time; an empty one leaves the date blank,
        // so the shift label then starts with a space.
        if (!"".equals(signTime)) {
            signDate = DateUtils.getDateI18n(signTime);
            signHourMin = DateUtils.getHourMin(signTime);
        }

        holder.mShiftNameTv.setText(signDate + ' ' + itemData.getShiftName());
        holder.mRemarkTv.setText(mContext.getString(R.string.remark) + itemData.getRemark());

        signTime = itemData.getSignTime();
        // 取 "yyyy-MM-dd HH:mm" 中的时分部分
        signHourMin = signTime.length() >= 16 ? signTime.substring(11, 16) : "";

        // For a sign time of the form yyyy-MM-dd HH:mm:ss, characters 11 to 15 are HH:mm; a value
        // shorter than 16 characters shows the label with no time.
        holder.mCountTv.setText("补签时间：" + signHourMin);

        // Text and colour are both derived from the same audit status value, so they always match
        // each other.
        holder.mStatusTv.setText(AuditResultUtil.getApplyStatus(mContext, itemData.getAuditStatus()));
        holder.mStatusTv.setTextColor(AuditResultUtil.getApplyColor(mContext, itemData.getAuditStatus()));
        //显示圆形图片
        PicassoImageView.getInstance(mContext).loadImageRound(itemData.getAvatarUrl(), holder.mPersonImg);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no rows.
        return mData != null ? mData.size() : 0;//数据数量
    }

    /**
     * Looks up each child view once per inflated row and installs one click listener per row,
     * which reads the adapter's current mListener and the holder's current mPosition only when
     * clicked.
     */
    public class ApproveRetroactiveDoneHolder extends RecyclerView.ViewHolder {

        //对应的RecyclerView的位置索引
        public int mPosition;
        public TextView mNameTv, mTimeTv, mRemarkTv, mShiftNameTv, mStatusTv, mCountTv;
        public ImageView mPersonImg;

        public ApproveRetroactiveDoneHolder(View itemView) {
            super(itemView);
            mNameTv = (TextView) itemView.findViewById(R.id.item_retroactive_done_name_tv);
            mStatusTv = (TextView) itemView.findViewById(R.id.item_retroactive_done_status_tv);
            mRemarkTv = (TextView) itemView.findViewById(R.id.item_retroactive_done_remark_tv);
            mTimeTv = (TextView) itemView.findViewById(R.id.item_retroactive_done_time_tv);
            mShiftNameTv = (TextView) itemView.findViewById(R.id.item_retroactive_done_shiftname_tv);
            mPersonImg = (ImageView) itemView.findViewById(R.id.item_retroactive_done_img);
            mCountTv = (TextView) itemView.findViewById(R.id.item_retroactive_done_count_tv);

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
