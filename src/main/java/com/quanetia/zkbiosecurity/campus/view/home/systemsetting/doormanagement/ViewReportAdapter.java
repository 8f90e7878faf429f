/*
 * Binds access-record rows for ViewReportActivity. Each row shows the event name, area, time,
 * door, person pin and name, plus an icon chosen from the event level code. The adapter keeps a
 * reference to the caller's list rather than a copy, and upData redraws everything. Each holder
 * remembers the position it was last bound to, so a row tap reports that position to the listener.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting.doormanagement;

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

import java.util.ArrayList;
import java.util.List;

public class ViewReportAdapter extends RecyclerView.Adapter<ViewReportAdapter.ViewReportHolder> {
    /**
     * The constructor replaces this initial list with the caller's own list object.
     */
    private List<ViewReportData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    /**
     * These are the same level codes that ReportDetailActivity switches on, and they map to the
     * same three icons.
     */
    private static final String LEVEL_NORMAL = "0";
    private static final String LEVEL_WARN = "1";
    private static final String LEVEL_ALARM = "2";

    public ViewReportAdapter(List<ViewReportData> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    /**
     * Swaps the reference and redraws every row. ViewReportActivity passes the list it already
     * shares, so this mainly triggers the redraw.
     */
    public void upData(List<ViewReportData> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener){
        this.mListener = listener;
    }

    @Override
    public ViewReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(
                R.layout.item_view_report, parent, false);
        return new ViewReportHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewReportHolder holder, int position) {
        // The click listener reads this field, so each rebind updates which record a tap refers
        // to.
        holder.mPosition = position;
        ViewReportData reportData = mData.get(position);
        holder.mTypeTv.setText(reportData.getEventName());
        holder.mAreaTv.setText(reportData.getAreaName());
        holder.mTimeTv.setText(reportData.getEventTime());
        holder.mDoorTv.setText(reportData.getDoorName());
        holder.mNumberTv.setText(reportData.getPersonPin());
        holder.mNameTv.setText(reportData.getPersonName());

        // The constant is on the left of equals, so a null level matches nothing instead of
        // throwing. Any other value leaves the ImageView untouched.
        if (LEVEL_NORMAL.equals(reportData.getEventLevel())){
            holder.mStatusIv.setImageResource(R.mipmap.ic_view_report_ture);
        } else if (LEVEL_WARN.equals(reportData.getEventLevel())){
            holder.mStatusIv.setImageResource(R.mipmap.ic_view_report_q);
        } else if (LEVEL_ALARM.equals(reportData.getEventLevel())){
            holder.mStatusIv.setImageResource(R.mipmap.ic_view_report_error);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData != null ? mData.size() : 0;
    }

    /**
     * The holder is non-static so its click handler can read the adapter's mListener.
     */
    public class ViewReportHolder extends RecyclerView.ViewHolder {
        private ImageView mStatusIv;
        private TextView mTypeTv;
        private TextView mAreaTv;
        private TextView mTimeTv;
        private TextView mDoorTv;
        private TextView mNumberTv;
        private TextView mNameTv;

        private int mPosition;

        public ViewReportHolder(View view) {
            super(view);
            mStatusIv = (ImageView) view.findViewById(R.id.item_view_report_status_iv);
            mTypeTv = (TextView) view.findViewById(R.id.item_view_report_type_tv);
            mAreaTv = (TextView) view.findViewById(R.id.item_view_report_area_tv);
            mDoorTv = (TextView) view.findViewById(R.id.item_view_report_door_tv);
            mNumberTv = (TextView) view.findViewById(R.id.item_view_report_number_tv);
            mTimeTv = (TextView) view.findViewById(R.id.item_view_report_time_tv);
            mNameTv = (TextView) view.findViewById(R.id.item_view_report_name_tv);

            // mListener is checked on each click, so a listener set after the holders were created
            // still receives taps.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null){
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
