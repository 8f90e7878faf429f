/*
 * Renders team retroactive rows: each row shows the name, the number, a count with the times
 * suffix and a round avatar loaded through PicassoImageView. The adapter keeps the caller's list
 * reference rather than copying it, so changes the caller makes show up after upData. Each holder
 * records its bound position so that a tap can report it to the optional RecyclerItemListener.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myteam.teamretroactive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.TeamRetroactiveData;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

public class TeamRetroactiveAdapter extends RecyclerView.Adapter<TeamRetroactiveAdapter.TeamRetroactiveHolder> {

    private Context mContext;
    private List<TeamRetroactiveData> mData = new ArrayList<>();
    private RecyclerItemListener mListener;

    public TeamRetroactiveAdapter(List<TeamRetroactiveData> data, Context context) {
        // Assigns the caller's list directly, replacing the empty default list, so both sides
        // share one instance.
        this.mData = data;
        this.mContext = context;
    }

    public void upData(List<TeamRetroactiveData> data) {
        this.mData = data;
        // Swaps the reference and redraws every row; no per-item change notifications are sent.
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public TeamRetroactiveHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_team_retroactive, parent, false);
        return new TeamRetroactiveHolder(view);
    }

    @Override
    public void onBindViewHolder(TeamRetroactiveHolder holder, int position) {
        // The position is captured at bind time for the click handler and stays valid until the
        // holder is bound again.
        holder.mPosition = position;
        TeamRetroactiveData data = mData.get(position);
        holder.mNameTv.setText(data.getPersonName());
        holder.mNumberTv.setText(data.getPersonPin());
        holder.mCountTv.setText(data.getCount() + mContext.getString(R.string.times));
        PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), holder.mIcon);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return mData != null ? mData.size() : 0;
    }

    public class TeamRetroactiveHolder extends RecyclerView.ViewHolder {

        /**
         * Written on each bind and read when the item view is tapped.
         */
        private int mPosition;
        private TextView mNameTv;
        private TextView mNumberTv;
        private TextView mCountTv;
        private TextView mTime;
        private ImageView mIcon;

        public TeamRetroactiveHolder(View itemView) {
            super(itemView);
            mNameTv = itemView.findViewById(R.id.item_team_retroactive_name_tv);
            mNumberTv = itemView.findViewById(R.id.item_team_retroactive_number_tv);
            mCountTv = itemView.findViewById(R.id.item_team_retroactive_count_tv);
            mTime = itemView.findViewById(R.id.item_apply_detail_time_tv);
            mIcon = itemView.findViewById(R.id.item_apply_detail_head_iv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored until setListener has supplied a listener.
                    if (mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
