/*
 * Draws one row per meeting room with its name, capacity, a bar of booked time entries and an
 * occupied or free label. Row taps are reported by position to a RecyclerItemListener. Each holder
 * keeps the position it was last bound to. Its click listener, set once in the holder's
 * constructor, reports that stored position.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.mettingroomapply;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.MettingRoomData;
import com.quanetia.zkbiosecurity.campus.widget.PartReactView;

import java.util.ArrayList;
import java.util.List;

public class MettingRoomAdapter extends RecyclerView.Adapter<MettingRoomAdapter.MettingRoomHolder> {
    private List<MettingRoomData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public MettingRoomAdapter(List<MettingRoomData> data, Context context) {
        // Keeps the caller's list reference rather than a copy, so changes the activity makes to
        // that list show after a notify.
        mData = data;
        mContext = context;
    }

    /**
     * Swaps the list and redraws every row; there are no finer-grained change notifications.
     */
    public void upData(List<MettingRoomData> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public MettingRoomAdapter.MettingRoomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_metting_room, parent, false);
        return new MettingRoomAdapter.MettingRoomHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MettingRoomAdapter.MettingRoomHolder holder, int position) {
        // Stored so the click listener created once per holder reports the row this view currently
        // shows, not the one it was first created for.
        holder.mPosition = position;
        holder.plateTv.setText(mData.get(position).getRoomName());
        // The room's capacity followed by the character 人 (people).
        holder.levelTv.setText(mData.get(position).getCapacity() + "人");
        // Draws the room's time entries, which the activity already clipped to the selected day.
        holder.partView.setData(mData.get(position).getTimeList());
        // The null check comes after equals. A null timeSlot makes both checks fail, so the row
        // shows "未占用" (unoccupied). A non-empty timeSlot shows "占用 " (occupied) followed by the
        // raw slot string.
        holder.timeTv.setText(!"".equals(mData.get(position).getTimeSlot()) && mData.get(position).getTimeSlot() != null ? "占用 " + mData.get(position).getTimeSlot() : "未占用");
    }

    @Override
    public int getItemCount() {
        // A null list is drawn as zero rows instead of throwing.
        return mData != null ? mData.size() : 0;
    }

    public class MettingRoomHolder extends RecyclerView.ViewHolder {
        TextView plateTv;
        TextView levelTv;
        PartReactView partView;
        TextView timeTv;
        private int mPosition;

        public MettingRoomHolder(@NonNull View itemView) {
            super(itemView);
            plateTv = itemView.findViewById(R.id.meeting_room_plate_tv);
            levelTv = itemView.findViewById(R.id.meeting_room_level_tv);
            partView = itemView.findViewById(R.id.meeting_room_progress);
            timeTv = itemView.findViewById(R.id.meeting_room_time_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before a listener is set are ignored.
                    if (mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
