/*
 * Binds door entries to rows built from item_entrance2 through BaseRecyclerViewAdapter, which
 * supplies the view holder and view lookup. Each row shows the door name, a status icon and an
 * open-door button style based on the device status, and a pin or unpin label based on the top
 * flag. The open-door, pin and check buttons each forward the row position to one
 * OnEntranceClickLister, which Entrance2Fragment implements.
 */
package com.quanetia.zkbiosecurity.campus.view.entrance;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.model.DoorData;
import com.quanetia.zkbiosecurity.campus.widget.slide.BaseRecyclerViewAdapter;
import com.quanetia.zkbiosecurity.campus.widget.slide.RecyclerViewHolder;

import java.util.List;

public class Entrance2Adapter extends BaseRecyclerViewAdapter<DoorData> {

    private Context mContext;
    private Entrance2Adapter.OnEntranceClickLister mListener;

    public Entrance2Adapter(Context context,List<DoorData> list){
        super(context,list,R.layout.item_entrance2);
        mContext = context;
    }

    public void setOnClickListener(Entrance2Adapter.OnEntranceClickLister listener){
        mListener = listener;
    }

    @Override
    protected void onBindData(RecyclerViewHolder viewHolder, DoorData item, final int position) {
        ImageView doorImg = (ImageView) viewHolder.getView(R.id.item_entrance2_door_img);
        TextView nameTxt = (TextView) viewHolder.getView(R.id.item_entrance2_name_txt);
        TextView openDoorTxt = (TextView) viewHolder.getView(R.id.item_entrance2_open_door_txt);
        TextView topTxt = (TextView) viewHolder.getView(R.id.item_entrance2_top);
        TextView checkTxt = (TextView) viewHolder.getView(R.id.item_entrance2_check);
        nameTxt.setText(item.getName());
        // Device status "1" gives the green icon and the app-style button; every other value,
        // including null, gives the grey pair.
        if("1".equals(item.getDevStatus())){
            doorImg.setImageResource(R.mipmap.ic_entrance_green);
            openDoorTxt.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_app_style_btn));
        }else{
            doorImg.setImageResource(R.mipmap.ic_entrance_grey);
            openDoorTxt.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_grey_btn));
        }
        // Top flag "1" marks a pinned door, so the label offers cancel_top; any other value offers
        // placed_top.
        if("1".equals(item.getTopDoor())){
            topTxt.setText(mContext.getResources().getString(R.string.cancel_top));
        }else{
            topTxt.setText(mContext.getResources().getString(R.string.placed_top));
        }
        // Each bind replaces all three click handlers, and each handler captures the position
        // bound at that time.
        openDoorTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onOpenDoorClick(position);//点击开门
            }
        });
        topTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onTopClick(position);
            }
        });
        checkTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCheckClick(position);
            }
        });
    }

    /**
     * Callbacks receive only the adapter position; the receiver looks the door up in its own list.
     */
    public interface OnEntranceClickLister{
        void onOpenDoorClick(int position);//点击开门
        void onTopClick(int position);//置顶或者取消置顶
        void onCheckClick(int position);//查看门
    }
}
