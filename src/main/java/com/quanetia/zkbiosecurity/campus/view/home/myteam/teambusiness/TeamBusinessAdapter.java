/*
 * Renders team business-trip records as list rows: person name, a trip-hours line, apply time,
 * rounded avatar and the trip's start-to-end span. It draws from the list reference passed in by
 * its owner rather than a copy, and upData swaps that reference and redraws every row. Row taps
 * are passed back by position through a RecyclerItemListener set with setListener.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myteam.teambusiness;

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

/**
 * 团队公出适配器
 */

public class TeamBusinessAdapter extends RecyclerView.Adapter<TeamBusinessAdapter.TeamBusinessHolder> {

    /**
     * The empty initial list is replaced in the constructor by the caller's list, which is then
     * shared with it.
     */
    private List<TeamBusinessData> mData = new ArrayList<>();
    private Context mContext;

    private RecyclerItemListener mListener;

    public TeamBusinessAdapter(List<TeamBusinessData> data, Context context) {
        mData = data;
        mContext = context;
    }

    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the reference and redraws every row; there is no per-item change tracking.
     */
    public void upData(List<TeamBusinessData> data){
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public TeamBusinessHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_team_business, parent, false);
        return new TeamBusinessHolder(view);
    }

    @Override
    public void onBindViewHolder(TeamBusinessHolder holder, final int position) {
        holder.mNameTv.setText(mData.get(position).getPersonName());
        String tag = mContext.getString(R.string.trip);
        String hour = mContext.getString(R.string.hour);
        // The content line joins the trip label, the duration value and the hour unit with no
        // separators.
        holder.mContentTv.setText(String.format("%s%s%s",tag,mData.get(position).getTimeLong(),hour));
        holder.mDateTv.setText(mData.get(position).getApplyTime());

        PicassoImageView.getInstance(mContext).loadImageRound(mData.get(position).getAvatarUrl(),holder.mHeadIv);
        // Keeps the first 16 characters, e.g. a "yyyy-MM-dd HH:mm:ss" value loses its seconds; a
        // shorter string throws StringIndexOutOfBoundsException.
        String startTime = mData.get(position).getStartDatetime().substring(0,16);
        String endTime = mData.get(position).getEndDatetime().substring(0,16);
        holder.mDuringTimeTv.setText(startTime + mContext.getString(R.string.to) + endTime);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time; setListener must be called before any
                // row is tapped or this call throws NullPointerException.
                mListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return mData != null ? mData.size() : 0;
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets their
     * content.
     */
    public class TeamBusinessHolder extends RecyclerView.ViewHolder{

        private ImageView mHeadIv;
        private TextView mNameTv;
        private TextView mContentTv;
        private TextView mDateTv;

        private TextView mDuringTimeTv;

        public TeamBusinessHolder(View itemView) {
            super(itemView);
            mHeadIv = itemView.findViewById(R.id.item_team_business_head_iv);
            mNameTv = itemView.findViewById(R.id.item_team_business_name_tv);
            mContentTv = itemView.findViewById(R.id.item_team_business_content_tv);
            mDateTv = itemView.findViewById(R.id.item_team_business_time_tv);

            mDuringTimeTv = itemView.findViewById(R.id.item_team_business_during_tv);
        }
    }
}
