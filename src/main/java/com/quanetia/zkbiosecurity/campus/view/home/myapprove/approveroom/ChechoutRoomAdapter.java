/*
 * Lists checked-in people, each with a gender icon, name and bracketed room name, and a checkout
 * button per row. A button tap passes the row position to the listener. getCheckData exposes the
 * list the adapter currently shows.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.CheckinPersonData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChechoutRoomAdapter extends RecyclerView.Adapter<ChechoutRoomAdapter.CheckoutRoomHolder> {

    private List<CheckinPersonData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public ChechoutRoomAdapter(List<CheckinPersonData> data, Context context) {
        mData = data;
        mContext = context;
    }

    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    /**
     * Returns the list held by the adapter itself, so callers see and change the same rows.
     */
    public List<CheckinPersonData> getCheckData() {
        return mData;
    }

    public void upData(List<CheckinPersonData> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public CheckoutRoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_dialiog_checkout_room, parent,false);
        return new CheckoutRoomHolder(view);
    }

    @Override
    public void onBindViewHolder(CheckoutRoomHolder holder, final int mPosition) {
        final CheckinPersonData data = mData.get(mPosition);
        // Only "F" and "M" show an icon. Any other value, or an empty one, hides the icon with
        // GONE so it takes no space.
        if (!StringUtils.isEmpty(data.getGender())){
            if ("F".equals(data.getGender())) {
                holder.sex.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_woman));
                holder.sex.setVisibility(View.VISIBLE);
            } else if ("M".equals(data.getGender())) {
                holder.sex.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_man));
                holder.sex.setVisibility(View.VISIBLE);
            } else {// 其他值不显示
                holder.sex.setVisibility(View.GONE);
            }
        } else {//字段为空不显示
            holder.sex.setVisibility(View.GONE);
        }

        holder.name.setText(data.getName());
        // For example room "A101" is shown as "(A101)".
        holder.roomName.setText("("+data.getRoomName()+")");
        holder.checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at click time, so a listener set after binding still
                // receives taps.
                if (mListener != null)
                    mListener.onItemClick(mPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == mData ? 0 : mData.size();
    }

    class CheckoutRoomHolder extends RecyclerView.ViewHolder{

         private ImageView sex;
         private TextView name;
         private TextView roomName;
         private TextView checkout;

        public CheckoutRoomHolder(View itemView) {
            super(itemView);
            sex = itemView.findViewById(R.id.item_dialog_choose_person_sex_tv);
            name = itemView.findViewById(R.id.item_dialog_choose_person_name_tv);
            roomName = itemView.findViewById(R.id.item_dialog_choose_room_name_tv);
            checkout = itemView.findViewById(R.id.item_dialog_choose_room_button_tv);
        }
    }
}
