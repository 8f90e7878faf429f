/*
 * Feeds a RecyclerView with one item_approver row per NotifierData entry, each showing a name and
 * a round avatar. updateData replaces the backing list, turning null into an empty list, and
 * redraws every row. setListener registers the callback that receives avatar taps.
 * onBindViewHolder sets the two extra views by position and passes icon taps to the listener.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.ApproverNotitierListener;
import com.quanetia.zkbiosecurity.campus.model.NotifierData;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Notifier adapter.
 *
 */
public class NotifierAdapter extends RecyclerView.Adapter<NotifierAdapter.NotifierHolder> {
    private Context mContext;
    /**
     * Starts empty, so getItemCount and binding work before the first updateData call.
     */
    private List<NotifierData> mData = new ArrayList<>();
    private ApproverNotitierListener mListener;

    public NotifierAdapter(Context context) {
        mContext = context;
    }

    public void updateData(List<NotifierData> notifierDataList) {
        // Keeps the caller's list by reference; later edits to that list appear only after another
        // notify call.
        mData = notifierDataList == null ? new ArrayList<NotifierData>() : notifierDataList;
        notifyDataSetChanged();
    }

    public void setListener(ApproverNotitierListener listener) {
        mListener = listener;
    }

    @Override
    public NotifierHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()). inflate(R.layout.item_approver, parent, false);
        return new NotifierHolder(v);
    }

    @Override
    public void onBindViewHolder(NotifierHolder holder, final int position) {
        // Only the first row hides view1 and view2. With three items, positions 1 and 2 show them.
        if (position == 0) {
            holder.view1.setVisibility(View.GONE);
            holder.view2.setVisibility(View.GONE);
        } else {
            holder.view1.setVisibility(View.VISIBLE);
            holder.view2.setVisibility(View.VISIBLE);
        }
        // A position equal to the list size is treated as a trailing slot: its name area is hidden
        // and its tap goes to onLastItemClick instead of onItemClick.
        if (position == mData.size()) {
            holder.view1.setVisibility(View.GONE);
            holder.view2.setVisibility(View.GONE);
            holder.mNameLl.setVisibility(View.GONE);
        } else {
            NotifierData data = mData.get(position);
            holder.nameTv.setText(data.getName());
            holder.mNameLl.setVisibility(View.VISIBLE);
            // Loads the avatar as a round image through the PicassoImageView instance for the
            // adapter's context.
            PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), holder.iconImg);
        }
        // The listener is read at tap time, so a listener set after binding still receives taps,
        // and a null listener ignores them; position is the value captured at bind time.
        holder.iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (position == mData.size()) {
                        mListener.onLastItemClick();
                    } else {
                        mListener.onItemClick(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 1 : mData.size();
    }

    /**
     * Notifier holder.
     */
    public class NotifierHolder extends RecyclerView.ViewHolder {
        /**
         * Two views that onBindViewHolder shows or hides by position.
         */
        View view1;
        View view2;
        ImageView iconImg;
        TextView nameTv;
        private LinearLayout mNameLl;

        public NotifierHolder(View itemView) {
            super(itemView);
            iconImg = itemView.findViewById(R.id.item_approver_icon_img);
            nameTv = itemView.findViewById(R.id.item_approver_name_tv);
            view1 = itemView.findViewById(R.id.item_approver_view_1);
            view2 = itemView.findViewById(R.id.item_approver_view_2);
            mNameLl = itemView.findViewById(R.id.item_approver_name_ll);
        }
    }
}
