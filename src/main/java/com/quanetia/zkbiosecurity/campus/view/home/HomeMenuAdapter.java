/*
 * Renders each permission code in the caller's list as a grid cell with an icon and a label, and
 * reports taps by position through RecyclerItemListener. The caller keeps the same list and maps
 * the reported position back to a code. Codes are matched the way HomeFragment's click handler
 * matches them, so labels and destinations line up by position.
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
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.HomeMenuHolder> {

    /**
     * The caller's list held by reference; the initial ArrayList is replaced in the constructor,
     * and null gives zero cells.
     */
    private List<String> mMenuMap = new ArrayList<>();

    private RecyclerItemListener mListener;

    private Context mContext;

    public HomeMenuAdapter(Context mContext, List<String> mMenuMap) {
        this.mContext = mContext;
        this.mMenuMap = mMenuMap;
    }

    public void setListener(RecyclerItemListener mListener) {
        // Read at click time inside the holder, so setting it after the views are built still
        // takes effect.
        this.mListener = mListener;
    }

    @Override
    public HomeMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_menu, parent, false);
        HomeMenuHolder holder = new HomeMenuHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeMenuHolder holder, int position) {
        // The click listener is attached once when the holder is built, so the current position is
        // stored here on every bind. A reused holder then reports its new position.
        holder.mPosition = position;
        // A branch matches when the stored code is a substring of the literal; the team entry uses
        // equals. A code that matches none of the branches leaves the cell's text and image as
        // they were.
        if ("app:att:apply".contains(mMenuMap.get(position))) {//表单申请
            holder.mMenuTv.setText(R.string.form_apply);
            holder.mMenuImg.setImageResource(R.mipmap.ic_form_apply);
        } else if ("app:att:myApply".contains(mMenuMap.get(position))) {//我的申请
            holder.mMenuTv.setText(R.string.my_apply);
            holder.mMenuImg.setImageResource(R.mipmap.ic_my_apply);
        } else if ("app:att:myApprove".contains(mMenuMap.get(position))) {//我的审批
            holder.mMenuTv.setText(R.string.my_approve);
            holder.mMenuImg.setImageResource(R.mipmap.ic_my_approve);
        } else if ("app:attTeam:manager".equals(mMenuMap.get(position))) {//我的团队
            holder.mMenuTv.setText(R.string.my_team);
            holder.mMenuImg.setImageResource(R.mipmap.ic_my_team);
        } else if ("app:vis:invitationManager".contains(mMenuMap.get(position))) {//访客管理
            holder.mMenuTv.setText(R.string.visitors_invited);
            holder.mMenuImg.setImageResource(R.mipmap.ic_visitors_invited);
        } else if ("app:park:manager".contains(mMenuMap.get(position))) {//车辆管理
            holder.mMenuTv.setText(R.string.car_management);
            holder.mMenuImg.setImageResource(R.mipmap.ic_car_management);
        } else if ("app:pos:orderMealManager".contains(mMenuMap.get(position))) {//点餐系统
            holder.mMenuTv.setText(R.string.order_management);
            holder.mMenuImg.setImageResource(R.mipmap.ic_order_management);
        } else if ("app:oa:busData".contains(mMenuMap.get(position))) {//报销数据
            holder.mMenuTv.setText(R.string.bus_data);
            holder.mMenuImg.setImageResource(R.mipmap.ic_bus_data);
        } else if ("app:business:manager".contains(mMenuMap.get(position))) {//系统设置
            holder.mMenuTv.setText(R.string.system_setting);
            holder.mMenuImg.setImageResource(R.mipmap.ic_system_setting);
        } else if ("app:device:manager".contains(mMenuMap.get(position))) {//设备管理
            holder.mMenuTv.setText(R.string.device_management);
            holder.mMenuImg.setImageResource(R.mipmap.ic_device_management);
        } else if ("app:attLeave:laveHoliday".contains(mMenuMap.get(position))) {//假期余额
            holder.mMenuTv.setText(R.string.vacation_balance);
            holder.mMenuImg.setImageResource(R.mipmap.ic_holiday_balance);
        }

    }

    @Override
    public int getItemCount() {
        // Null list gives zero cells.
        return (null == mMenuMap) ? 0 : mMenuMap.size();
    }

    /**
     * Caches the icon and label views of item_home_menu plus the last bound position.
     */
    public class HomeMenuHolder extends RecyclerView.ViewHolder {

        private ImageView mMenuImg;
        private TextView mMenuTv;
        private int mPosition;


        public HomeMenuHolder(View itemView) {
            super(itemView);
            mMenuImg = itemView.findViewById(R.id.item_home_menu_iv);
            mMenuTv = itemView.findViewById(R.id.item_home_menu_tv);
            // One listener per holder for the whole item view. It forwards mPosition, which is
            // only meaningful once onBindViewHolder has run, and does nothing while no listener is
            // set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
