/*
 * Turns each TeamBusinessData into a row showing the name, the outgoing duration, the apply time,
 * the start-to-end period and a rounded avatar. The adapter keeps the list it is given rather than
 * a copy, so changes the activity makes appear once upData calls notifyDataSetChanged. Row taps go
 * to the RecyclerItemListener by position.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myteam.teamoutgoing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.TeamBusinessData;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

public class TeamOutgoingAdapter extends RecyclerView.Adapter<TeamOutgoingAdapter.TeamOutgoingHolder> {

    private List<TeamBusinessData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public TeamOutgoingAdapter(List<TeamBusinessData> data, Context context) {
        mData = data;
        mContext = context;
    }

    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    public void upData(List<TeamBusinessData> list) {
        // Replaces the held list and redraws every row.
        mData = list;
        notifyDataSetChanged();
    }

    @Override
    public TeamOutgoingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_team_business, parent, false);
        return new TeamOutgoingHolder(view);
    }

    @Override
    public void onBindViewHolder(final TeamOutgoingHolder holder, final int position) {
        holder.mNameTv.setText(mData.get(position).getPersonName());
        String out = mContext.getString(R.string.out);
        String hour = mContext.getString(R.string.hour);
        holder.mContentTv.setText(String.format("%s%s%s", out, mData.get(position).getTimeLong(), hour));//外出6小时
        holder.mDateTv.setText(mData.get(position).getApplyTime());
        // Keeps the first 16 characters of each datetime; a 19-character value with seconds loses
        // its last 3. A shorter string makes substring throw StringIndexOutOfBoundsException.
        String start = mData.get(position).getStartDatetime().substring(0, 16);
        String end = mData.get(position).getEndDatetime().substring(0, 16);
        holder.mDuringTimeTv.setText(start + mContext.getString(R.string.to) + end);

        //加载头像
        PicassoImageView.getInstance(mContext).loadImageRound(mData.get(position).getAvatarUrl(), holder.mHeadIv);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time; the activity uses it as an index
                // into its own list.
                mListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null.
        return mData != null ? mData.size() : 0;
    }

    public class TeamOutgoingHolder extends RecyclerView.ViewHolder {

        private TextView mNameTv, mContentTv, mDateTv, mDuringTimeTv;
        private ImageView mHeadIv;

        /**
         * Looks up the five row views once for each inflated row, so binding does not search the
         * layout again.
         */
        public TeamOutgoingHolder(View itemView) {
            super(itemView);
            mHeadIv = itemView.findViewById(R.id.item_team_business_head_iv);
            mNameTv = itemView.findViewById(R.id.item_team_business_name_tv);
            mContentTv = itemView.findViewById(R.id.item_team_business_content_tv);
            mDateTv = itemView.findViewById(R.id.item_team_business_time_tv);
            mDuringTimeTv = itemView.findViewById(R.id.item_team_business_during_tv);
        }
    }
}
