/*
 * Lists the stored person groups, each row showing the group name, its members' names read from
 * the local database by group id, the member count, and a chosen or unchosen icon from isSelect.
 * Taps on the edit and choose icons pass the row position to an AddPersonListener, which decides
 * what to do. The list is held by reference, and upData swaps it and redraws every row.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.mettingroomapply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.db.DatabaseManager;
import com.quanetia.zkbiosecurity.campus.model.PersonData;
import com.quanetia.zkbiosecurity.campus.model.PersonGroupData;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议管理添加人员Adapter
 */
public class MeetingPersonAdapter extends RecyclerView.Adapter<MeetingPersonAdapter.MeetingPersonHolder>{

    private Context mContext;
    /**
     * Replaced by the constructor's list; when that is null no rows show.
     */
    private List<PersonGroupData> mData = new ArrayList<>();
    private AddPersonListener mListener;

    /**
     * Keeps the given list itself rather than a copy.
     */
    public MeetingPersonAdapter(List<PersonGroupData> mData,Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    public void upData(List<PersonGroupData> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * Click handlers are attached only when a row is bound with a listener already set, so call
     * this before the rows are first drawn, or call upData afterwards.
     */
    public void setListener(AddPersonListener listener){
        mListener = listener;
    }

    @NonNull
    @Override
    public MeetingPersonAdapter.MeetingPersonHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_meeting_group,viewGroup,false);
        return new MeetingPersonHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MeetingPersonAdapter.MeetingPersonHolder roomViewHolder, final int i) {
        PersonGroupData data = mData.get(i);
        roomViewHolder.mGroupNameTv.setText(data.getName());
        // Queries the database each time a row is bound, so the member text reflects what is
        // stored at that moment.
        List<PersonData> mGroupData = DatabaseManager.getInstance(mContext).getPersonByGroupId(data.getGroupId());
        StringBuilder stringBuilder = new StringBuilder("");
        // Names are joined with a full-width comma and the last one gets none; e.g. members A and
        // B give "A，B".
        for (int j = 0; j < mGroupData.size(); j++) {
            if (j == mGroupData.size()-1){
                stringBuilder.append(mGroupData.get(j).getName());
            }else {
                stringBuilder.append(mGroupData.get(j).getName() + "，");
            }

        }
        // Count and person label go in brackets; e.g. "A，B(2" plus the label and ")", and a group
        // with no members shows only "(0" plus the label and ")".
        stringBuilder.append("(")
                .append(mGroupData.size())
                .append(mContext.getString(R.string.person))
                .append(")");
        roomViewHolder.mPersonTv.setText(stringBuilder);

        // isSelect is what dealData in AddMeetingPersonActivity sets for the group being saved.
        if (data.isSelect()){
            roomViewHolder.mChooseIv.setImageResource(R.mipmap.ic_choose_1);
        }else {
            roomViewHolder.mChooseIv.setImageResource(R.mipmap.ic_choose_0);
        }


        // With no listener set, the icons get no click handlers at this bind.
        if (mListener != null){
            roomViewHolder.mEditIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // i is the position captured at bind; the rebind after upData refreshes it.
                    mListener.onClickEdit(i);
                }
            });

            roomViewHolder.mChooseIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onClickChoose(i);
                }
            });
        }



    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return mData != null ? mData.size() : 0;
    }

    public class MeetingPersonHolder extends RecyclerView.ViewHolder {
        private ImageView mChooseIv, mEditIv;
        private TextView mGroupNameTv,mPersonTv;

        public MeetingPersonHolder(@NonNull View itemView) {
            super(itemView);
            mChooseIv = (ImageView) itemView.findViewById(R.id.item_group_choose_iv);
            mEditIv = (ImageView) itemView.findViewById(R.id.item_group_edit_iv);
            mGroupNameTv = (TextView) itemView.findViewById(R.id.item_group_name_tv);
            mPersonTv = (TextView) itemView.findViewById(R.id.item_group_person_name_tv);
        }
    }

    /**
     * Receivers get the adapter position; the adapter itself changes nothing on a tap.
     */
    public interface AddPersonListener {
        void onClickEdit(int position);

        void onClickChoose(int position);
    }
}
