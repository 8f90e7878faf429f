/*
 * Shows rooms as a list, colouring each by its occupancy and marking the rooms whose code is in
 * the chosen set. Occupancy comes from each room's roomStatus string of the form taken/total. A
 * tap on a room that is not full is passed to the listener by position. A tap on a full room shows
 * a toast instead.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.AssignRoomData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AssignRoomAdapter extends RecyclerView.Adapter<AssignRoomAdapter.AssignRoomHolder> {
    private Context mContext;
    private List<AssignRoomData> mData = new ArrayList<>();
    /**
     * Room codes to mark as chosen. upChoosedData replaces this list with the caller's list.
     */
    private List<String> mChoosedCode = new ArrayList<>();// 已选择编码
    private RecyclerItemListener mListener;

    public AssignRoomAdapter(Context context, List<AssignRoomData> data) {
        mContext = context;
        // Keeps the caller's list, not a copy, so changes made by the caller show after
        // notifyDataSetChanged.
        mData = data;
    }

    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    public void upData(List<AssignRoomData> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void upChoosedData(List<String> data) {
        mChoosedCode = data;
        notifyDataSetChanged();
    }

    @Override
    public AssignRoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_assign_room, parent, false);
        return new AssignRoomHolder(view);
    }

    @Override
    public void onBindViewHolder(AssignRoomHolder holder, final int position) {
        final AssignRoomData data = mData.get(position);
        holder.textView.setText(data.getRoomName());
        // roomStatus must look like "2/4", two integers around a slash. Missing parts or
        // non-numbers throw from split indexing or Integer.valueOf.
        String[] split = data.getRoomStatus().split("/");
        int choosedNum = Integer.valueOf(split[0]);
        int allNum = Integer.valueOf(split[1]);
        // "2/4" gives the not-full background and "4/4" the full one. When taken exceeds total,
        // neither branch sets a background.
        if (choosedNum < allNum) {
            holder.linearLayout.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_assign_room_1));
        } else if (choosedNum == allNum) {
            holder.linearLayout.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_assign_room_0));
        }

        // Matching is by room code, so the same code on two rows marks both.
        if (mChoosedCode.contains(data.getRoomCode())) {
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.INVISIBLE);
        }

        // The listener is checked when the row is bound, so rows bound before setListener get no
        // click handler until they are bound again.
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The status is parsed again on click, giving the same result as at bind time.
                    // A full room, for example "4/4", stops here with a toast.
                    String[] split = data.getRoomStatus().split("/");
                    int choosedNum = Integer.valueOf(split[0]);
                    int allNum = Integer.valueOf(split[1]);
                    if (choosedNum == allNum) {
                        ToastUtil.showShort(mContext.getString(R.string.this_room_is_fill));
                        return;
                    }
                    mListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null == mData ? 0 : mData.size();
    }

    public class AssignRoomHolder extends RecyclerView.ViewHolder {

        private LinearLayout linearLayout;
        private TextView textView;
        private ImageView imageView;

        public AssignRoomHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.item_assign_room_ll);
            textView = itemView.findViewById(R.id.item_assign_room_tv);
            imageView = itemView.findViewById(R.id.item_assign_room_iv);
        }
    }
}
