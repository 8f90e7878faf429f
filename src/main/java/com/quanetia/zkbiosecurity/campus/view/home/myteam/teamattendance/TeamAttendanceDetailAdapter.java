/*
 * Renders each person row of the attendance detail list with a round avatar, name, number,
 * position and shift, and reports row taps by position to an optional listener.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myteam.teamattendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.TeamAttendanceDetailData;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

public class TeamAttendanceDetailAdapter extends RecyclerView.Adapter<TeamAttendanceDetailAdapter.SourceViewHolder>{
    private List<TeamAttendanceDetailData> mData=new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public TeamAttendanceDetailAdapter(Context context, List<TeamAttendanceDetailData> data){
        mContext=context;
        // Keeps the caller's list reference rather than a copy, so changes the caller makes to
        // that list appear at the next notify.
        mData=data;
    }

    /**
     * Swaps in the given list and redraws every row; passing the list already held just forces a
     * full rebind.
     */
    public void upData(List<TeamAttendanceDetailData> data){//数据更新
        mData=data;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener){
        mListener=listener;
    }
    @Override
    public SourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SourceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_team_attendance_detail,parent,false));
    }

    @Override
    public void onBindViewHolder(SourceViewHolder holder, int position) {
        // Remembered on the holder so the click handler reports the position of the row last bound
        // to this recycled view.
        holder.mPosition=position;
        TeamAttendanceDetailData data=mData.get(position);
        if(data.getAvatarUrl()!=null){
            PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(),holder.mHeadIv);
        }else{
            // Cleared when there is no URL, so a reused holder does not keep the previous person's
            // avatar.
            holder.mHeadIv.setImageDrawable(null);
        }
        holder.mNameTv.setText(data.getPersonName());
        holder.mPinTv.setText(data.getPersonPin());
        holder.mPositionNameTv.setText(data.getPositionName());
        holder.mShiftNameTv.setText(data.getShiftName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mData!=null?mData.size():0;
    }

    class SourceViewHolder extends RecyclerView.ViewHolder{
        public int mPosition;
        private ImageView mHeadIv;
        private TextView mNameTv;
        private TextView mPinTv;
        private TextView mPositionNameTv;
        private TextView mShiftNameTv;
        SourceViewHolder(View itemView) {
            super(itemView);
            mHeadIv=(ImageView)itemView.findViewById(R.id.item_head_iv);
            mNameTv=(TextView)itemView.findViewById(R.id.item_name_tv);
            mPinTv=(TextView)itemView.findViewById(R.id.item_pin_tv);
            mPositionNameTv=(TextView)itemView.findViewById(R.id.item_positionname_tv);
            mShiftNameTv=(TextView)itemView.findViewById(R.id.item_shiftname_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until setListener has supplied a listener.
                    if (mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
