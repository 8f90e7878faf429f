/*
 * Binds FieldCarData records to grid cells that show a photo, plate number, check-in time and
 * event type, and passes cell taps to a RecyclerItemListener as positions. It holds the caller's
 * own list object, so the caller's changes appear on screen after upData triggers
 * notifyDataSetChanged.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting.fieldcar;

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
import com.quanetia.zkbiosecurity.campus.model.FieldCarData;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 车场 车辆适配器
 */
public class FieldCarAdapter extends RecyclerView.Adapter<FieldCarAdapter.FieldCarHolder> {
    private List<FieldCarData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public FieldCarAdapter(List<FieldCarData> list, Context context) {
        this.mData = list;
        this.mContext = context;
    }

    /**
     * Takes the given list and redraws every cell. FieldCarActivity passes its own mData here, so
     * the reference it holds does not change.
     */
    public void upData(List<FieldCarData> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public FieldCarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_field_car, parent, false);
        return new FieldCarHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FieldCarAdapter.FieldCarHolder holder, int position) {
        // The position is saved at bind time so that the click handler built in the holder's
        // constructor can report which row was tapped.
        holder.mPosition = position;
        FieldCarData data = mData.get(position);
        PicassoImageView.getInstance(mContext).loadImage(StringUtils.toBrowserCode(data.getPhotoUrl()), holder.mCarIv);
        holder.mNumberTv.setText(data.getCarNumber());
        holder.mDateTv.setText(data.getCheckInTime());
        holder.mContentTv.setText(data.getEventType());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData != null ? mData.size() : 0;
    }

    public class FieldCarHolder extends RecyclerView.ViewHolder {
        private ImageView mCarIv;
        private TextView mNumberTv, mContentTv, mDateTv;
        private int mPosition;

        public FieldCarHolder(@NonNull View itemView) {
            super(itemView);
            mCarIv = itemView.findViewById(R.id.item_field_car_iv);
            mNumberTv = itemView.findViewById(R.id.item_field_car_number_tv);
            mContentTv = itemView.findViewById(R.id.item_field_car_content_tv);
            mDateTv = itemView.findViewById(R.id.item_field_car_time_tv);
            // Each holder gets one click listener, created once. It reads mPosition at click time,
            // so it follows the holder as it is rebound to other rows. Taps are dropped while no
            // listener is set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
