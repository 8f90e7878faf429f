/*
 * Shows room types as labels, drawing selected ones with shape13 and the rest with shape1, and
 * reports taps by position to the listener.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.RoomTypeData;

import java.util.List;

public class ApproveRoomSearchAdapter extends RecyclerView.Adapter<ApproveRoomSearchAdapter.ViewHolder> {
    /**
     * Null until upData is first called, and getItemCount counts that as zero rows.
     */
    private List<RoomTypeData> mDatas;
    protected Context mContext;
    private RecyclerItemListener mMRecyclerItemListener;

    public ApproveRoomSearchAdapter(Context context) {
        this.mContext = context;
    }

    public void upData(List<RoomTypeData> mData) {
        this.mDatas = mData;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        this.mMRecyclerItemListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_room_search, viewGroup, false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.textView.setText(mDatas.get(position).getTypeName());
        // Both branches set the background so that a recycled view loses the previous row's look.
        if (mDatas.get(position).isSelect()) {
            holder.textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape13));
        } else {
            holder.textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape1));
        }
        // Re-attached on every bind so that the captured position matches the current row.
        // setListener must be called before the first tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMRecyclerItemListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.item_message_search_txt);
        }
    }
}
