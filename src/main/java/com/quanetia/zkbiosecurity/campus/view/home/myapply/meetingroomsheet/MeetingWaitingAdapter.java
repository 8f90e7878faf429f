/*
 * Renders pending meeting reservations as RecyclerView rows, one per MeetingData item, and reports
 * taps through a RecyclerItemListener. Each holder keeps the position it was last bound to, and
 * its click handler passes that position to whatever listener setListener installed. upData swaps
 * the list reference and asks for a full rebind.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.meetingroomsheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.MeetingData;

import java.util.ArrayList;
import java.util.List;

public class MeetingWaitingAdapter extends RecyclerView.Adapter<MeetingWaitingAdapter.MeetingWaitingHolder> {

    /**
     * Holds the caller's list reference rather than a copy, so in-place changes by the owner show
     * up on the next rebind.
     */
    private List<MeetingData> mDtata = new ArrayList<>();
    private Context mContext = null;
    private RecyclerItemListener mListener = null;

    public MeetingWaitingAdapter(List<MeetingData> dtata, Context context) {
        mDtata = dtata;
        mContext = context;
    }

    /**
     * Replaces the reference and rebinds every row; when the caller passes back the same list it
     * handed in, this only refreshes the display.
     */
    public void upData(List<MeetingData> list) {
        mDtata = list;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public MeetingWaitingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent's layout params apply while RecyclerView does the
        // attaching itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_meeting_waiting, parent, false);
        MeetingWaitingHolder waitingHolder = new MeetingWaitingHolder(view);
        return waitingHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MeetingWaitingHolder holder, int position) {
        // Saved so the click handler built in the constructor can report which row was tapped.
        holder.mPosition = position;
        // Subject followed by the room name in parentheses, for example subject "Weekly" and room
        // "A1" give "Weekly(A1)".
        holder.mReasonTv.setText(String.format("%s(%s)", mDtata.get(position).getSubject(), mDtata.get(position).getMeetingRoomName()));
        holder.mTimeTv.setText(mDtata.get(position).getApplyDate());
        holder.mResultTv.setText(mDtata.get(position).getAuditNote());
        // The localized "to" string is placed between start and end with no spaces added.
        holder.mDurationTv.setText(mDtata.get(position).getStartTime() + mContext.getString(R.string.to) + mDtata.get(position).getEndTime());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return mDtata != null ? mDtata.size() : 0;
    }

    /**
     * Non-static inner class so the click handler can read the adapter's mListener.
     */
    public class MeetingWaitingHolder extends RecyclerView.ViewHolder {

        public int mPosition = 0;
        public TextView mResultTv = null;
        public TextView mReasonTv = null;
        public TextView mTimeTv = null;
        public TextView mDurationTv = null;

        public MeetingWaitingHolder(@NonNull View itemView) {
            super(itemView);
            mResultTv = itemView.findViewById(R.id.item_meeting_waiting_result_tv);
            mReasonTv = itemView.findViewById(R.id.item_meeting_waiting_reason_tv);
            mTimeTv = itemView.findViewById(R.id.item_meeting_waiting_time_tv);
            mDurationTv = itemView.findViewById(R.id.item_meeting_waiting_duration_tv);
            // mListener is read at click time, so a listener set after holders exist still
            // receives clicks, and taps before any is set are dropped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
