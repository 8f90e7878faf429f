/*
 * Adapts a list of PowerData into grid cells showing a switch's name, its area and an on/off
 * state. The owning activity swaps the list in through upData, which triggers a redraw. getView
 * recycles cells through a ViewHolder kept as the view tag. Tapping the switch icon of an enabled
 * cell reports the item's id and current status to the GridViewItemListener, while a disabled cell
 * only shows an offline toast.
 */
package com.quanetia.zkbiosecurity.campus.view.home.devicemanagement.power;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.model.PowerData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 until the first upData call.
     */
    private List<PowerData> mData = new ArrayList<>();
    private Activity mMainActivity;
    /**
     * Stays null until setListener is called, and enabled switch taps do nothing until then.
     */
    private GridViewItemListener mListener;

    public GridViewAdapter(Activity mainActivity) {
        mMainActivity = mainActivity;
    }

    public void setListener(GridViewItemListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later edits to that list
     * appear on the next redraw.
     */
    public void upData(List<PowerData> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not follow an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // Only a freshly inflated cell looks up its child views; a recycled cell reads them back
        // from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mMainActivity).inflate(R.layout.item_power_list, null);
            holder.mHeadIv = view.findViewById(R.id.item_power_head_iv);
            holder.mSwitch = view.findViewById(R.id.item_power_switch_tv);
            holder.mDisabled = view.findViewById(R.id.item_power_disabled_tv);
            holder.mAreaTv = view.findViewById(R.id.item_power_area_name_tv);
            holder.mLocationTv = view.findViewById(R.id.item_power_area_location_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PowerData data = mData.get(position);
        holder.mAreaTv.setText(data.getSwitchName());
        holder.mLocationTv.setText(data.getAreaName());
        // When isOut_of_date() is true, the disabled marker is hidden and the toggle works. When
        // it is false, the cell is marked disabled and forced to the off icon.
        if (data.isOut_of_date()) {
            holder.mDisabled.setVisibility(View.GONE);
            // Status 0 shows the off icon with an unselected switch, and status 1 shows the on
            // icon with a selected switch.
            if (data.getStatus() == 0) {
                holder.mHeadIv.setImageResource(R.mipmap.ic_power_off);
                holder.mSwitch.setSelected(false);
            } else if (data.getStatus() == 1) {
                holder.mHeadIv.setImageResource(R.mipmap.ic_power_on);
                holder.mSwitch.setSelected(true);
            }
            // The listener is set again on every bind, so a recycled cell reports the data at its
            // current position. For example, a switch that is on reports its id with status 1.
            holder.mSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(data.getId(), data.getStatus());
                    }
                }
            });
        } else {
            holder.mDisabled.setVisibility(View.VISIBLE);
            holder.mHeadIv.setImageResource(R.mipmap.ic_power_off);
            holder.mSwitch.setSelected(false);
            // Replaces any toggle listener left over from an earlier binding, so a tap here never
            // reaches mListener.
            holder.mSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showShort(mMainActivity.getString(R.string.off_line));
                }
            });
        }
        return view;
    }

    /**
     * Caches the five child views of item_power_list so they are looked up only once per cell.
     */
    class ViewHolder {
        public ImageView mHeadIv;
        public ImageView mSwitch;
        public ImageView mDisabled;
        public TextView mAreaTv;
        public TextView mLocationTv;
    }
}
