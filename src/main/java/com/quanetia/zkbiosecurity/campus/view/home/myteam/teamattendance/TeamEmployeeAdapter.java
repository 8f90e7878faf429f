/*
 * Draws each team member row for the team attendance home screen: avatar, name, number, position,
 * shift, up to six punch times and a colored result badge. onBindViewHolder resets every optional
 * view before filling it, because holders are recycled, then reads the row's card times and result
 * code from TeamEmployeeData. Row taps are reported by stored position to an optional listener,
 * which TeamEmployeeFragment uses to open a member's detail screen.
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
import com.quanetia.zkbiosecurity.campus.model.TeamEmployeeData;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:团队考勤首页员工界面适配器
*/
public class TeamEmployeeAdapter extends RecyclerView.Adapter<TeamEmployeeAdapter.TeamEmployeeHolder>{

    private List<TeamEmployeeData> mData=new ArrayList<>();
    private Context mContext;

    private RecyclerItemListener mListener;

    public TeamEmployeeAdapter(List<TeamEmployeeData> data, Context context){
        // Holds the caller's list by reference; TeamEmployeeFragment passes its own mEmployeeData,
        // so both sides see the same rows.
        mData=data;
        mContext=context;
    }

    /**
     * Replaces the held list and redraws every row; with the same list instance it simply forces a
     * full rebind.
     */
    public void upData(List<TeamEmployeeData> data){
        mData=data;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener){
        mListener=listener;
    }

    @Override
    public TeamEmployeeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so RecyclerView adds the view itself
        // while the row still gets layout params from the parent.
        return new TeamEmployeeHolder(LayoutInflater.from(mContext).inflate(R.layout.item_team_employee,parent,false));
    }

    @Override
    public void onBindViewHolder(TeamEmployeeHolder holder, int position) {
        // Stored so the holder's click handler reports the position of the row last bound to it.
        holder.mPosition=position;
        TeamEmployeeData data=mData.get(position);
        // A null URL clears the image instead, so a recycled holder does not keep the previous
        // person's photo.
        if(data.getAvatarUrl()!=null){
            PicassoImageView.getInstance(mContext).loadImage(data.getAvatarUrl(),holder.mHeadIv);
        }else{
            holder.mHeadIv.setImageDrawable(null);
        }
        // These four texts are set on every bind, so each rebind overwrites the previous row's
        // values.
        holder.mNameTv.setText(data.getPersonName());
        holder.mNumberTv.setText(data.getPersonPin());
        holder.mPositionTv.setText(data.getPositionName());
        holder.mShiftNameTv.setText(data.getShiftName());
        // All six time slots are hidden first, so a holder that showed six times for one person
        // shows none left over for a person with fewer.
        holder.mTime1Tv.setVisibility(View.GONE);
        holder.mTime2Tv.setVisibility(View.GONE);
        holder.mTime3Tv.setVisibility(View.GONE);
        holder.mTime4Tv.setVisibility(View.GONE);
        holder.mTime5Tv.setVisibility(View.GONE);
        holder.mTime6Tv.setVisibility(View.GONE);
        String[] timeData=data.getCardTimeData();
        // Each non-null entry at index 0 to 5 reveals the slot with the matching number; null
        // entries stay hidden and indexes past 5 are skipped. For example, {"08:58", null,
        // "18:02"} shows slots 1 and 3 and leaves slot 2 hidden.
        for(int i=0;i<timeData.length;i++){
            if(timeData[i]!=null){
                if(i==0){
                    holder.mTime1Tv.setVisibility(View.VISIBLE);
                    holder.mTime1Tv.setText(timeData[i]);
                }else if(i==1){
                    holder.mTime2Tv.setVisibility(View.VISIBLE);
                    holder.mTime2Tv.setText(timeData[i]);
                }else if(i==2){
                    holder.mTime3Tv.setVisibility(View.VISIBLE);
                    holder.mTime3Tv.setText(timeData[i]);
                }else if(i==3){
                    holder.mTime4Tv.setVisibility(View.VISIBLE);
                    holder.mTime4Tv.setText(timeData[i]);
                }else if(i==4){
                    holder.mTime5Tv.setVisibility(View.VISIBLE);
                    holder.mTime5Tv.setText(timeData[i]);
                }else if(i==5){
                    holder.mTime6Tv.setVisibility(View.VISIBLE);
                    holder.mTime6Tv.setText(timeData[i]);
                }
            }
        }
        // The result type is a string code from "0" to "9", and each code picks its own label and
        // background drawable. Comparing against the literal first means a null type matches no
        // code without throwing, and an unmatched type clears the label.
        String type=data.getAttResultType();
        // Every branch, the final else included, sets both text and background, so a recycled
        // badge never keeps the previous row's label or color.
        if("0".equals(type)){
            holder.mTypeTv.setText(mContext.getString(R.string.normal));
            holder.mTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.team_employe_color1));
        }else if("1".equals(type)){
            holder.mTypeTv.setText(mContext.getString(R.string.late));
            holder.mTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.team_employe_color2));
        }else if("2".equals(type)){
            holder.mTypeTv.setText(mContext.getString(R.string.leave_early2));
            holder.mTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.team_employe_color3));
        }else if("3".equals(type)){
            holder.mTypeTv.setText(mContext.getString(R.string.absenteeism));
            holder.mTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.team_employe_color4));
        }else if("4".equals(type)){
            holder.mTypeTv.setText(mContext.getString(R.string.vacation));
            holder.mTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.team_employe_color5));
        }else if("5".equals(type)){
            holder.mTypeTv.setText(mContext.getString(R.string.overtime));
            holder.mTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.team_employe_color6));
        }else if("6".equals(type)){
            holder.mTypeTv.setText(mContext.getString(R.string.trip));
            holder.mTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.team_employe_color7));
        }else if("7".equals(type)){
            holder.mTypeTv.setText(mContext.getString(R.string.out));
            holder.mTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.team_employe_color8));
        }else if("8".equals(type)){
            holder.mTypeTv.setText(mContext.getString(R.string.no_word));
            holder.mTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.team_employe_color9));
        }else if("9".equals(type)){
            holder.mTypeTv.setText(mContext.getString(R.string.rest));
            holder.mTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.team_employe_color10));
        }else{
            holder.mTypeTv.setText("");
            holder.mTypeTv.setBackground(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mData!=null?mData.size():0;
    }
    /**
     * Looks up the row's views once per inflation and keeps the last bound position for the click
     * handler.
     */
    public class TeamEmployeeHolder extends RecyclerView.ViewHolder{
        private int mPosition;
        private ImageView mHeadIv;
        private TextView mNameTv;
        private TextView mNumberTv;
        private TextView mPositionTv;
        private TextView mShiftNameTv;
        private TextView mTime1Tv;
        private TextView mTime2Tv;
        private TextView mTime3Tv;
        private TextView mTime4Tv;
        private TextView mTime5Tv;
        private TextView mTime6Tv;
        private TextView mTypeTv;
        public TeamEmployeeHolder(View itemView) {
            super(itemView);
            mHeadIv=(ImageView) itemView.findViewById(R.id.item_team_employee_head_iv);
            mNameTv=(TextView)itemView.findViewById(R.id.item_team_employee_name_tv);
            mNumberTv=(TextView)itemView.findViewById(R.id.item_team_employee_number_tv);
            mPositionTv=(TextView)itemView.findViewById(R.id.item_team_employee_position_tv);
            mShiftNameTv=(TextView)itemView.findViewById(R.id.item_team_employee_shiftname_tv);
            mTime1Tv=(TextView)itemView.findViewById(R.id.item_team_employee_time_1_tv);
            mTime2Tv=(TextView)itemView.findViewById(R.id.item_team_employee_time_2_tv);
            mTime3Tv=(TextView)itemView.findViewById(R.id.item_team_employee_time_3_tv);
            mTime4Tv=(TextView)itemView.findViewById(R.id.item_team_employee_time_4_tv);
            mTime5Tv=(TextView)itemView.findViewById(R.id.item_team_employee_time_5_tv);
            mTime6Tv=(TextView)itemView.findViewById(R.id.item_team_employee_time_6_tv);
            mTypeTv=(TextView)itemView.findViewById(R.id.item_team_employee_type_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing until setListener has been called.
                    if(mListener!=null){
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
