/*
 * Binds each team leave record to a row showing avatar, name, leave type with hours, apply time
 * and the start-to-end range, and forwards row taps to a RecyclerItemListener. It holds the
 * activity's own list, so row count and content follow that list, and upData just redraws.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myteam.teamvacation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.TeamLeaveListData;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 请假列表适配器
 */
public class TeamVacationAdapter extends RecyclerView.Adapter<TeamVacationAdapter.TeamVacationHolder> {
    private List<TeamLeaveListData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public TeamVacationAdapter(List<TeamLeaveListData> data,Context context) {
        // Keeps the caller's list itself rather than copying it, so later changes to it appear on
        // the next notify.
        mData = data;
        mContext = context;
    }

    public void upData(List<TeamLeaveListData> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @Override
    public TeamVacationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_team_vacation,parent,false);
        TeamVacationHolder holder = new TeamVacationHolder(rootView);
        return holder;
    }

    @Override
    public void onBindViewHolder(TeamVacationHolder holder, int position) {
        // The position is stored at bind time so the click handler can report which row was
        // tapped.
        holder.mPosition = position;
        TeamLeaveListData data = mData.get(position);
        PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(),holder.mHeadIv);
        holder.mNameTv.setText(data.getPersonName());
        // Leave type name and hours are joined with no separator, followed by the hour unit
        // string.
        holder.mContentTv.setText(data.getLeaveTypeName()+data.getLeaveLong()+mContext.getString(R.string.hour));
        holder.mApplyTimeTv.setText(data.getApplyTime());
        holder.mDuringTv.setText(data.getStartDatetime()+mContext.getString(R.string.to)+data.getEndDatetime());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData != null ? mData.size() : 0;
    }

    public class TeamVacationHolder extends RecyclerView.ViewHolder {
        private ImageView mHeadIv;
        private TextView mNameTv;
        private TextView mContentTv;
        private TextView mApplyTimeTv;
        private TextView mDuringTv;
        private int mPosition;

        public TeamVacationHolder(View itemView) {
            super(itemView);

            mHeadIv = (ImageView) itemView.findViewById(R.id.item_team_vacation_head_iv);
            mNameTv = (TextView)itemView.findViewById(R.id.item_team_vacation_name_tv);
            mContentTv = (TextView)itemView.findViewById(R.id.item_team_vacation_content_tv);
            mApplyTimeTv = (TextView)itemView.findViewById(R.id.item_team_apply_time_tv);
            mDuringTv = (TextView)itemView.findViewById(R.id.item_team_vacation_during_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before setListener is called are ignored.
                    if(mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
