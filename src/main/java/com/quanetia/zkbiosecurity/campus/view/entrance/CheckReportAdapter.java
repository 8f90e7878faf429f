/*
 * Binds personnel access records to rows showing event name, time, area, door, person pin and
 * person name, plus an icon chosen by event level. The data comes from upData, which keeps the
 * caller's list reference rather than copying it and then redraws every row. Row taps are passed
 * to the RecyclerItemListener as the row position; long clicks are never forwarded.
 */
package com.quanetia.zkbiosecurity.campus.view.entrance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.ViewReportData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckReportAdapter extends RecyclerView.Adapter<CheckReportAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Fixed at construction: 1 selects item_check_report, and any other value selects
     * item_check_report2.
     */
    private int viewType = 0;
    private List<ViewReportData> mData = new ArrayList<>();
    private RecyclerItemListener mListener;

    public CheckReportAdapter(Context context,int type) {
        mContext = context;
        viewType = type;
    }

    public void upData(List<ViewReportData> data){
        // Keeps the reference, so later changes to the caller's list appear on the next notify.
        mData = data;
        notifyDataSetChanged();
    }

    public void setItemClickListener(RecyclerItemListener listener){
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view;
        if(viewType==1){
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_check_report, parent, false);
        }else{
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_check_report2, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ViewReportData data = mData.get(position);
        holder.typeTxt.setText(data.getEventName());
        holder.timeTxt.setText(data.getEventTime());
        holder.areaTxt.setText(data.getAreaName());
        holder.doorNameTxt.setText(data.getDoorName());
        // A missing pin or name is shown as the un_register_title text instead of a blank.
        if(StringUtils.isEmpty(data.getPersonPin())){
            holder.personIdTxt.setText(mContext.getString(R.string.un_register_title));
        }else{
            holder.personIdTxt.setText(data.getPersonPin());
        }
        if(StringUtils.isEmpty(data.getPersonName())){
            holder.personNameTxt.setText(mContext.getString(R.string.un_register_title));
        }else{
            holder.personNameTxt.setText(data.getPersonName());
        }
        // Level codes are compared as strings: 0 gives the tick icon, 1 the question icon and 2
        // the error icon. Any other value leaves the image untouched, so a reused row keeps its
        // previous icon.
        if(LEVEL_NORMAL.equals(data.getEventLevel())){
            holder.typeImg.setImageResource(R.mipmap.ic_view_report_ture);
        }else if(LEVEL_WARN.equals(data.getEventLevel())){
            holder.typeImg.setImageResource(R.mipmap.ic_view_report_q);
        }else if(LEVEL_ALARM.equals(data.getEventLevel())){
            holder.typeImg.setImageResource(R.mipmap.ic_view_report_error);
        }
        // A new listener is set on each bind, capturing the position bound at that time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView typeImg;
        TextView typeTxt,timeTxt,areaTxt,doorNameTxt,personIdTxt,personNameTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            typeImg = itemView.findViewById(R.id.item_report_type_img);
            typeTxt = itemView.findViewById(R.id.item_report_type_txt);
            timeTxt = itemView.findViewById(R.id.item_report_time_txt);
            areaTxt = itemView.findViewById(R.id.item_report_area_txt);
            doorNameTxt = itemView.findViewById(R.id.item_report_door_name_txt);
            personIdTxt = itemView.findViewById(R.id.item_report_person_id_txt);
            personNameTxt = itemView.findViewById(R.id.item_report_person_name_txt);
        }
    }

    private static final String LEVEL_NORMAL = "0";//正常

    private static final String LEVEL_WARN = "1";//警告

    private static final String LEVEL_ALARM = "2";//告警
}
