/*
 * Lets the user tick people into one room, up to the room's capacity. On the first bind it
 * pre-ticks the people whose room code equals this room's code and reads the taken/total counts
 * from the room's status. Each tap toggles a person in or out of the chosen list and updates the
 * taken count. A tick is refused with a toast once taken reaches total. getCheckData returns the
 * chosen list as it stands.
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
import com.quanetia.zkbiosecurity.campus.model.AssignRoomData;
import com.quanetia.zkbiosecurity.campus.model.CheckinPersonData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseRoomAdapter extends RecyclerView.Adapter<ChooseRoomAdapter.ChooseRoomHolder> {

    /**
     * All people offered for the room, in display order.
     */
    private List<CheckinPersonData> mData = new ArrayList<>();

    /**
     * The chosen subset, pre-filled from mData and then changed by taps.
     */
    private List<CheckinPersonData> mNewData = new ArrayList<>();

    private Context mContext;

    private AssignRoomData mRoomData;

    /**
     * Running count of places taken, starting from the first number in roomStatus and moved by one
     * per tap.
     */
    private int selectCount = 0;

    private int allCount = 0;

    /**
     * Makes the pre-tick and count parsing happen once, not on every rebind.
     */
    private boolean mChoiceLoaded = false;

    public ChooseRoomAdapter(Context context, AssignRoomData roomData, List<CheckinPersonData> data) {
        mContext = context;
        mRoomData = roomData;
        mData = data;
    }

    /**
     * Returns the live chosen list, not a snapshot.
     */
    public List<CheckinPersonData> getCheckData() {
        return mNewData;
    }

    @Override
    public ChooseRoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_dialiog_choose_room, parent, false);
        return new ChooseRoomHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChooseRoomHolder holder, int i) {
        final CheckinPersonData data = mData.get(i);

        if (!StringUtils.isEmpty(data.getGender())) {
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
        // This runs inside the first onBindViewHolder call, so getCheckData returns an empty list
        // until a row has been bound.
        if (!mChoiceLoaded) {
            // checkNull guards the equals call. A person whose roomCode matches this room is
            // added to the chosen list once, on the first bind.
            for (CheckinPersonData person : mData) {
                String roomCode = person.getRoomCode();
                if (!StringUtils.checkNull(roomCode) && roomCode.equals(mRoomData.getRoomCode())) {
                    mNewData.add(person);
                }
            }
            // A limit of 2 means only the first "/" separates the parts, so "1/3" gives 1 and 3.
            // Both counters are read from mRoomData once, on the first bind.
            String[] splitStr = mRoomData.getRoomStatus().split("/", 2);
            selectCount = Integer.parseInt(splitStr[0]);
            allCount = Integer.parseInt(splitStr[1]);
            mChoiceLoaded = true;
        }
        // The tick state is taken from mNewData on each bind, so recycled rows show the right
        // state.
        boolean checked = mNewData.contains(data);
        holder.image.setSelected(checked);
        holder.image.setImageDrawable(mContext.getResources().getDrawable(checked ? R.mipmap.ic_choose_1 : R.mipmap.ic_choose_0));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the icon's selected flag, which bind has just set from
                // mNewData, so the two agree.
                if (holder.image.isSelected()) {
                    holder.image.setSelected(false);
                    mNewData.remove(data);
                    holder.image.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_choose_0));
                    // Unticking frees a place. For example with "3/3" and one untick, selectCount
                    // becomes 2 and one new tick is allowed.
                    selectCount -= 1;
                } else {
                    // With "1/3", two more people can be ticked. A third attempt finds selectCount
                    // 3 equal to allCount 3 and only shows the toast.
                    if (selectCount >= allCount) {
                        ToastUtil.showShort(mContext.getString(R.string.this_room_is_fill));
                        return;
                    }
                    holder.image.setSelected(true);
                    mNewData.add(data);
                    selectCount += 1;
                    holder.image.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_choose_1));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null == mData ? 0 : mData.size();
    }

    class ChooseRoomHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView sex;
        private TextView name;

        public ChooseRoomHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_dialog_choose_room_iv);
            sex = itemView.findViewById(R.id.item_dialog_choose_room_sex_tv);
            name = itemView.findViewById(R.id.item_dialog_choose_room_name_tv);
        }
    }
}
