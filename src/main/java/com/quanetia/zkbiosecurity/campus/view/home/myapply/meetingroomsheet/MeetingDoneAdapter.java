/*
 * Binds meeting reservation records to item_meeting_done rows. Each row shows subject with room,
 * apply date, audit note, a state label in its colour and the start-to-end span. The list is held
 * by reference: the caller's list is used directly, and upData swaps in a list and redraws every
 * row. Row taps report the bound position to the RecyclerItemListener given through setListener,
 * if one is set.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.meetingroomsheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.MeetingData;
import com.quanetia.zkbiosecurity.campus.view.general.MeetingApplyStatusUtil;

import java.util.ArrayList;
import java.util.List;

public class MeetingDoneAdapter extends RecyclerView.Adapter<MeetingDoneAdapter.MeetingDoneHolder> {
    /**
     * Holds the caller's list itself, so changes the caller makes to it appear once upData or
     * another notify runs.
     */
    private List<MeetingData> mDtata = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public MeetingDoneAdapter(List<MeetingData> data, Context context) {
        mDtata = data;
        mContext = context;
    }

    /**
     * Replaces the reference and redraws all rows; passing the same list again, as
     * MeetingDoneFragment does, simply refreshes it.
     */
    public void upData(List<MeetingData> data) {
        mDtata = data;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @Override
    public MeetingDoneHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_meeting_done, viewGroup, false);
        return new MeetingDoneHolder(view);
    }

    @Override
    public void onBindViewHolder(MeetingDoneHolder meetingDoneHolder, int i) {
        // Stored on each bind because holders are reused; the click listener reads it, so a tap
        // reports the row currently shown.
        meetingDoneHolder.mPosition = i;
        meetingDoneHolder.mReasonTv.setText(String.format("%s(%s)",mDtata.get(i).getSubject(),mDtata.get(i).getMeetingRoomName()));
        meetingDoneHolder.mTimeTv.setText(mDtata.get(i).getApplyDate());
        meetingDoneHolder.mResultTv.setText(mDtata.get(i).getAuditNote());
        // Label text and colour both come from MeetingApplyStatusUtil keyed by the same state, so
        // they always match each other.
        meetingDoneHolder.mState.setText(MeetingApplyStatusUtil.getApplyStatus(mContext,mDtata.get(i).getState()));
        meetingDoneHolder.mState.setTextColor(MeetingApplyStatusUtil.getApplyColor(mContext,mDtata.get(i).getState()));
        meetingDoneHolder.mDurationTv.setText(mDtata.get(i).getStartTime()+mContext.getString(R.string.to)+mDtata.get(i).getEndTime());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return mDtata != null ? mDtata.size() : 0;
    }

    public class MeetingDoneHolder extends RecyclerView.ViewHolder {
        public TextView mResultTv;
        public TextView mReasonTv;
        public TextView mTimeTv;
        public TextView mState;
        public TextView mDurationTv;
        public int mPosition;

        public MeetingDoneHolder(final View itemView) {
            super(itemView);
            mResultTv = (TextView) itemView.findViewById(R.id.item_meeting_done_result_tv);
            mReasonTv = (TextView) itemView.findViewById(R.id.item_meeting_done_reason_tv);
            mTimeTv = (TextView) itemView.findViewById(R.id.item_meeting_done_time_tv);
            mDurationTv = (TextView) itemView.findViewById(R.id.item_meeting_done_duration_tv);
            mState = (TextView) itemView.findViewById(R.id.item_meeting_done_state_tv);
            // The listener field is read at tap time, so calling setListener after holders exist
            // still takes effect.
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
