/*
 * Shows approvers in a RecyclerView, one row per ApproverData with its name and a rounded avatar.
 * updateData takes the caller's list by reference and redraws every row, so later changes to that
 * list show up on the next bind. The first row hides two of its views, and every other row shows
 * them.
 */
package com.quanetia.zkbiosecurity.campus.view.general;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.model.ApproverData;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 审核人
 */
public class ApproverAdapter extends RecyclerView.Adapter<ApproverAdapter.ApproverHolder> {

    /**
     * Starts empty so getItemCount returns 0 before updateData is called; updateData may later set
     * it to null, which getItemCount also treats as 0.
     */
    private List<ApproverData> mData = new ArrayList<>();
    private Context mContext;

    public ApproverAdapter(Context context) {
        this.mContext = context;
    }

    public void updateData(List<ApproverData> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    @Override
    public ApproverHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_approver, viewGroup, false);
        return new ApproverHolder(view);
    }

    @Override
    public void onBindViewHolder(ApproverHolder viewHolder, int position) {
        // Both branches set visibility because holders are recycled; without the else, a holder
        // first bound at row 0 would keep both views hidden at any later position.
        if (position == 0) {
            viewHolder.view1.setVisibility(View.GONE);
            viewHolder.view2.setVisibility(View.GONE);
        } else {
            viewHolder.view1.setVisibility(View.VISIBLE);
            viewHolder.view2.setVisibility(View.VISIBLE);
        }
        viewHolder.nameTv.setText(mData.get(position).getName());
        String avatarUrl = mData.get(position).getAvatarUrl();
        Uri avatarUri = mData.get(position).getAvatarUri();
        // A non-empty URL takes precedence; otherwise a local Uri is loaded. With neither, the
        // drawable is cleared so a recycled holder does not keep the previous person's avatar.
        if ("".equals(avatarUrl) || avatarUrl == null) {
            if (avatarUri != null) {
                PicassoImageView.getInstance(mContext).loadLocalImageRound(avatarUri, viewHolder.iconImg);
            } else {
                viewHolder.iconImg.setImageDrawable(null);
            }
        } else {
            PicassoImageView.getInstance(mContext).loadImageRound(avatarUrl, viewHolder.iconImg);
        }
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    public class ApproverHolder extends RecyclerView.ViewHolder {
        ImageView iconImg;
        TextView nameTv;
        View view1, view2;

        public ApproverHolder(View view) {
            super(view);
            iconImg = (ImageView) view.findViewById(R.id.item_approver_icon_img);
            nameTv = (TextView) view.findViewById(R.id.item_approver_name_tv);
            view1 = (View) view.findViewById(R.id.item_approver_view_1);
            view2 = (View) view.findViewById(R.id.item_approver_view_2);
        }
    }
}
