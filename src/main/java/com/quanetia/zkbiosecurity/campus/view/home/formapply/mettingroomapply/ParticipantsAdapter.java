/*
 * Lists participants with avatar, name and department. A long press asks the user to confirm
 * deleting that person. On confirm, the row's position goes to the listener's onItemLongClick, and
 * the listener does the actual deletion and reload. Short taps are never reported.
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
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.PersonData;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

public class ParticipantsAdapter extends RecyclerView.Adapter<ParticipantsAdapter.PersonDataHolder> {
    private List<PersonData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mLister;

    /**
     * Stores the given list reference. A null list shows as zero rows.
     */
    public ParticipantsAdapter(Context mContext, List<PersonData> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public void setClickListener(RecyclerItemListener lister) {
        mLister = lister;
    }

    public void upData(List<PersonData> personData){
        this.mData = personData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ParticipantsAdapter.PersonDataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_set_up_participants, parent, false);
        return new ParticipantsAdapter.PersonDataHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PersonDataHolder holder, int position) {
        PersonData data = mData.get(position);
        // The listener is checked at bind time. Rows bound before setClickListener get no
        // long-press handler until they are bound again.
        if (mLister != null) {
            // A new handler is set on every bind, replacing the one left from this view's earlier
            // use.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    AlertDialogView.getInstance().showNoteDialog(mContext, mContext.getString(R.string.del_this_count),
                            new AlertDialogView.AlertNoteListener() {
                                @Override
                                public void onClick() {
                                    // Reports the position this row was bound with, and only after
                                    // the user confirms the dialog. Cancelling does nothing.
                                    mLister.onItemLongClick(position);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                    return false;
                }
            });
        }
        PicassoImageView.getInstance(mContext).loadImage(data.getAvatarUrl(), holder.mHeadIv);
        holder.mNameTv.setText(data.getName());
        holder.mDeptTv.setText(data.getDept());
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, for example when no "person_data" extra was passed to the
        // screen.
        return mData == null ? 0 : mData.size();
    }

    class PersonDataHolder extends RecyclerView.ViewHolder {
        private ImageView mHeadIv;
        private TextView mNameTv;
        private TextView mDeptTv;

        public PersonDataHolder(@NonNull View itemView) {
            super(itemView);
            mHeadIv = itemView.findViewById(R.id.item_participants_icon_img);
            mNameTv = itemView.findViewById(R.id.item_participants_name_tv);
            mDeptTv = itemView.findViewById(R.id.item_participants_department_tv);

        }
    }
}
