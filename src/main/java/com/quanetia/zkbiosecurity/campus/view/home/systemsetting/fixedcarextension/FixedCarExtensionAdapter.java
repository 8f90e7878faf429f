/*
 * Shows fixed-car extension records in a RecyclerView, one row per record, with name, plate
 * number, car type, parking area and a warning-days line filled into the item_fixed_car_extension
 * layout. The list is given at construction and can be swapped later through upData, which redraws
 * every row. Each holder remembers the position it was last bound to. A tap on a row passes that
 * position to the listener set with setListener, if one is set.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting.fixedcarextension;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.FixedCarExtensionData;

import java.util.ArrayList;
import java.util.List;

public class FixedCarExtensionAdapter extends RecyclerView.Adapter<FixedCarExtensionAdapter.FixedCarExtensionHolder> {

    private Context mContext;
    /**
     * Called from the holder click handlers; while it is null, taps do nothing.
     */
    private RecyclerItemListener mListener;
    private List<FixedCarExtensionData> mData = new ArrayList<>();

    /**
     * Replaces the backing list reference and redraws all rows; getItemCount accepts a null list
     * and then reports zero rows.
     */
    public void upData(List<FixedCarExtensionData> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public FixedCarExtensionAdapter(List<FixedCarExtensionData> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    public class FixedCarExtensionHolder extends RecyclerView.ViewHolder {

        private TextView mAreaTv;
        private TextView mCarNumberTv;
        private TextView mCarTypeTv;
        private TextView mNameTv;
        private TextView mDayTv;

        /**
         * Written in onBindViewHolder on every bind, because holders are reused for different
         * positions and the click handler must report the row the view shows now.
         */
        private int mPosition;

        private TextView mTvTitle;

        public FixedCarExtensionHolder(View view) {
            super(view);
            mAreaTv = view.findViewById(R.id.item_fixed_car_extension_head_tv);
            mCarNumberTv = view.findViewById(R.id.item_fixed_car_extension_car_number_tv);
            mCarTypeTv = view.findViewById(R.id.item_fixed_car_extension_car_type_tv);
            mNameTv = view.findViewById(R.id.item_fixed_car_extension_name_tv);
            mDayTv = view.findViewById(R.id.item_fixed_car_extension_day_tv);
            mTvTitle = view.findViewById(R.id.tv_fixed_car_extension);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }

    public void setListener(RecyclerItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public FixedCarExtensionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, because RecyclerView adds the view
        // itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_fixed_car_extension, parent, false);
        return new FixedCarExtensionHolder(view);
    }

    @Override
    public void onBindViewHolder(FixedCarExtensionHolder holder, int position) {
        holder.mPosition = position;
        FixedCarExtensionData data = mData.get(position);
        holder.mNameTv.setText(data.getPersName());
        // Wraps the plate number in parentheses; for example, plate ABC123 appears as (ABC123).
        holder.mCarNumberTv.setText("(" + data.getCarNumber() + ")");
        holder.mCarTypeTv.setText(data.getCarTypeName());
        // A warning-days value of exactly "0" shows the expired label ("已过期") and blanks the day
        // count. Any other string, such as "5", shows the warning-days label followed by 5.
        if (data.getWarnDays().equals("0")) {
            holder.mTvTitle.setText("已过期");
            holder.mDayTv.setText("");
        } else {
            holder.mTvTitle.setText("预警天数：");

            holder.mDayTv.setText(data.getWarnDays());
        }

        holder.mAreaTv.setText(data.getParkCarArea());
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty so the RecyclerView draws nothing.
        return mData != null ? mData.size() : 0;
    }
}
