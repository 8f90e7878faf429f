/*
 * Binds vehicle authorisations to list rows. Each row shows a rounded avatar, the person's name
 * with the plate number in brackets, the parking space, the end time, and a status label whose
 * text and colour depend on the status code. The list is given at construction and can be swapped
 * through upData, which redraws every row. The adapter keeps the caller's list rather than a copy.
 */
package com.quanetia.zkbiosecurity.campus.view.home.carmanagement.carlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.CarData;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆列表适配器
 */
public class CarListAdapter extends RecyclerView.Adapter<CarListAdapter.CarListHolder> {
    private Context mContext;
    private List<CarData> mData = new ArrayList<>();// 数据
    private RecyclerItemListener mListener;

    public CarListAdapter(Context context, List<CarData> data) {
        this.mContext = context;
        this.mData = data;
    }

    /**
     * Replaces the held list reference and redraws all rows; passing the same list again simply
     * redraws after the caller has changed it.
     */
    public void upData(List<CarData> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null or empty list, and the list size otherwise.
        return mData == null || mData.size() <= 0 ? 0 : mData.size();
    }

    @Override
    public CarListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_car, parent, false);
        return new CarListHolder(view);
    }

    @Override
    public void onBindViewHolder(CarListHolder holder, int position) {
        holder.mPosition = position;
        // position comes from getItemCount, so it always falls inside the current list.
        CarData data = mData.get(position);

        // 设置数据
        PicassoImageView.getInstance(mContext).loadImageRound(data.getAvatarUrl(), holder.mHeadImg);
        // For a name "A" and plate "B1", the row reads "A(B1)".
        holder.mCarNumberTv.setText(data.getPersName() + "(" + data.getCarNumber() + ")");
        holder.mCarParkingLotTv.setText(data.getParkingLot());// 车位
        holder.mCarEndtimeTv.setText(data.getEndTime());

        // 0:正常1:预警2:过期3:非法
        String status = data.getStatus();
        // The default colour is set on every bind because holders are reused; without this, a row
        // that once showed a red status would stay red after being rebound to a normal vehicle.
        // Only the normal case keeps this colour.
        holder.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.app_style_color));
        // Comparing from the literal side means a null status matches no branch and falls through
        // to the last case instead of throwing.
        if ("0".equals(status)) {
            holder.mStatusTv.setText(mContext.getResources().getString(R.string.normal));
        } else if ("1".equals(status)) {
            holder.mStatusTv.setText(mContext.getResources().getString(R.string.alert));
            holder.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.yellow));
        } else if ("2".equals(status)) {
            holder.mStatusTv.setText(mContext.getResources().getString(R.string.expired));
            holder.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.red));
        } else if ("3".equals(status)) {
            holder.mStatusTv.setText(mContext.getResources().getString(R.string.unauthorized));
            holder.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            // Any code other than the four listed, including null, shows the abnormal label in
            // red.
            holder.mStatusTv.setText(mContext.getResources().getString(R.string.abnormal));
            holder.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.red));
        }
    }

    /**
     * 列表项
     */
    public class CarListHolder extends RecyclerView.ViewHolder {
        private ImageView mHeadImg;
        private TextView mCarNumberTv;
        private TextView mCarParkingLotTv;
        private TextView mCarEndtimeTv;
        private TextView mStatusTv;
        private int mPosition;

        /**
         * The five views are looked up once per holder, so each bind only sets their content.
         */
        public CarListHolder(View itemView) {
            super(itemView);

            mHeadImg = itemView.findViewById(R.id.item_car_head_iv);
            mCarNumberTv = itemView.findViewById(R.id.item_car_number_tv);
            mCarParkingLotTv = itemView.findViewById(R.id.item_car_parking_lot_tv);
            mCarEndtimeTv = itemView.findViewById(R.id.item_car_endtime_tv);
            mStatusTv = itemView.findViewById(R.id.item_car_status_tv);
        }
    }
}
