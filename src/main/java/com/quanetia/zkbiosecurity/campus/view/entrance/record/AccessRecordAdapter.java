/*
 * Shows paged access records in a RecyclerView, one row per DoorHistoryData with its event name,
 * event time and the same blue circle icon on every row. The activity passes its shared history
 * list at construction and calls updateData after each page loads, which redraws all rows. Rows
 * are inflated from item_access_record, and ViewHolder looks up their three views once so that
 * binding only sets values.
 */
package com.quanetia.zkbiosecurity.campus.view.entrance.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.DoorHistoryData;

import java.util.ArrayList;
import java.util.List;

public class AccessRecordAdapter extends RecyclerView.Adapter<AccessRecordAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty list with the activity's own list object, so pages
     * appended there are shown after updateData notifies.
     */
    private List<DoorHistoryData> mData = new ArrayList<>();
    private RecyclerItemListener mListener;
    private Context mContext;

    public AccessRecordAdapter(List<DoorHistoryData> data, Context context) {
        mData = data;
        mContext = context;
    }

    /**
     * notifyDataSetChanged rebinds every row, even when a load-more only added rows at the end.
     */
    public void updateData(List<DoorHistoryData> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setItemClickListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the layout params apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_access_record, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // RecyclerView binds only positions below getItemCount, so i always indexes an existing
        // record.
        DoorHistoryData data = mData.get(i);
        viewHolder.stateTv.setText(data.getEventName());
        viewHolder.timeTv.setText(data.getEventTime());
        viewHolder.stateImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_circle_blue));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    /**
     * The fields are package-visible so onBindViewHolder can set them directly, and each is looked
     * up once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView stateTv;
        TextView timeTv;
        ImageView stateImg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            timeTv = itemView.findViewById(R.id.item_record_time_tv);
            stateTv = itemView.findViewById(R.id.item_record_state_tv);
            stateImg = itemView.findViewById(R.id.item_record_state_img);
        }
    }
}
