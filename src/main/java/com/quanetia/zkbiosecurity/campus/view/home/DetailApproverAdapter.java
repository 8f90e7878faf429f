/*
 * Lists an application's approvers in order, each row showing avatar, name, audit-result text and
 * color from AuditResultUtil, audit time, a remark and a status icon. The list comes in through
 * the constructor or upData, either of which redraws from a new reference. The last row hides its
 * status connector view, so the chain of rows ends at the final approver.
 */
package com.quanetia.zkbiosecurity.campus.view.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.model.ApproverData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.view.general.AuditResultUtil;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

public class DetailApproverAdapter extends RecyclerView.Adapter<DetailApproverAdapter.DetailApproverHolder> {

    /**
     * The initial empty list is replaced by the constructor argument; null is allowed and yields
     * zero rows, so onBindViewHolder never runs with it.
     */
    private List<ApproverData> mData = new ArrayList<>();

    private Context mContext;

    public DetailApproverAdapter(List<ApproverData> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void upData(List<ApproverData> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public DetailApproverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(mContext).inflate(R.layout.item_detail_approver, parent, false);
        DetailApproverHolder holder = new DetailApproverHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(DetailApproverHolder holder, int position) {
        // Only the last row hides the connector. INVISIBLE keeps its space in the layout, unlike
        // GONE. With three approvers, position 2 hides it and positions 0 and 1 show it.
        if (position == (mData.size()-1)) {
            holder.mStatusV.setVisibility(View.INVISIBLE);
        }else {
            holder.mStatusV.setVisibility(View.VISIBLE);
        }
        ApproverData data = mData.get(position);
        PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), holder.mHeadIv);
        holder.mNameTv.setText(data.getName());
        holder.mStatusTv.setText(AuditResultUtil.getApplyStatus(mContext, data.getAuditResult()));
        holder.mStatusTv.setTextColor(AuditResultUtil.getApplyColor(mContext, data.getAuditResult()));
        holder.mTimeTv.setText(data.getAuditTime());
        String remark = data.getRemark();
        String applyRemark = data.getApplyRemark();
        // When StringUtils.checkNull(remark) is true, applyRemark is shown instead of remark.
        holder.mRemarkTv.setText(StringUtils.checkNull(remark)?applyRemark:remark);
        // Audit result "0" gets icon 1, "1" gets icon 0, and any other value gets icon 2. Calling
        // equals on the literal means a null result takes the last branch without throwing.
        if ("0".equals(data.getAuditResult())) {
            holder.mStatusIv.setImageResource(R.mipmap.ic_in_out_record_1);
        }else if("1".equals(data.getAuditResult())) {
            holder.mStatusIv.setImageResource(R.mipmap.ic_in_out_record_0);
        }else {
            holder.mStatusIv.setImageResource(R.mipmap.ic_in_out_record_2);
        }
    }

    @Override
    public int getItemCount() {
        // Null data gives zero rows.
        return (null != mData) ? mData.size() : 0;
    }

    public class DetailApproverHolder extends RecyclerView.ViewHolder {

        private ImageView mHeadIv;
        private ImageView mStatusIv;
        private TextView mTimeTv;
        private TextView mNameTv;
        private TextView mStatusTv;
        private TextView mRemarkTv;
        private View mStatusV;


        public DetailApproverHolder(View itemView) {
            super(itemView);
            mHeadIv = itemView.findViewById(R.id.item_detail_approver_head_iv);
            mStatusIv = itemView.findViewById(R.id.item_detail_approver_status_iv);
            mStatusV = itemView.findViewById(R.id.item_detail_approver_status_v);
            mNameTv = itemView.findViewById(R.id.item_detail_approver_name_tv);
            mTimeTv = itemView.findViewById(R.id.item_detail_approver_time_tv);
            mStatusTv = itemView.findViewById(R.id.item_detail_approver_status_tv);
            mRemarkTv = itemView.findViewById(R.id.item_detail_approver_remark_tv);
        }
    }
}
