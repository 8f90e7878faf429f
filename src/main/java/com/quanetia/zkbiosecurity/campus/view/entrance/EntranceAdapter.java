/*
 * Shows door history records in a RecyclerView, one row per DoorHistoryData with its event name,
 * event time and a fixed blue circle icon. The caller passes the list at construction and can swap
 * it through updateData, which redraws every row. Each row is inflated from item_entrance, and its
 * views are looked up once in ViewHolder so that binding only sets text and an image.
 */
package com.quanetia.zkbiosecurity.campus.view.entrance;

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

public class EntranceAdapter extends RecyclerView.Adapter<EntranceAdapter.ViewHolder> {

    private RecyclerItemListener mListener;
    /**
     * The constructor replaces this empty list with the caller's own list object, so later changes
     * the caller makes to that list appear after a notify.
     */
    private List<DoorHistoryData> mData = new ArrayList<>();
    private Context mContext;

    public EntranceAdapter(List<DoorHistoryData> data, Context context) {
        mContext = context;
        mData = data;
    }

    /**
     * notifyDataSetChanged makes RecyclerView rebind every visible row. Callers that pass the list
     * the adapter already holds use this only to trigger a redraw.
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
        // The parent is passed so the row's XML layout params apply. attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_entrance, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // RecyclerView asks only for positions below getItemCount, so i is always a valid index
        // into mData.
        DoorHistoryData data = mData.get(i);
        viewHolder.stateTv.setText(data.getEventName());
        viewHolder.mTimeTv.setText(data.getEventTime());
        // Every row gets the same icon whatever the event is.
        viewHolder.img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_circle_blue));
    }

    @Override
    public int getItemCount() {
        // A null list from the constructor or updateData shows zero rows instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Caches the three row views so that binding does no view lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView stateTv;
        private TextView mTimeTv;
        private ImageView img;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            stateTv = itemView.findViewById(R.id.item_record_state_tv);
            mTimeTv = itemView.findViewById(R.id.item_record_time_tv);
            img = itemView.findViewById(R.id.item_record_state_img);
        }
    }
}
