/*
 * Binds a list of CarDetailData into rows of a RecyclerView, showing each entry's type name and
 * reporting row taps by position to an optional RecyclerItemListener. upData swaps in a whole new
 * list and redraws every row. The isCar flag is read only when a holder is built, so setCar has to
 * be called before rows are created for it to hide the phone and icon views.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.carapply;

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
import com.quanetia.zkbiosecurity.campus.model.CarDetailData;

import java.util.ArrayList;
import java.util.List;

public class CarDetailAdapter extends RecyclerView.Adapter<CarDetailAdapter.CarDetailHolder>{

    private List<CarDetailData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;
    /**
     * Read only in the CarDetailHolder constructor; changing it later does not affect holders that
     * already exist.
     */
    private boolean isCar = false;

    public CarDetailAdapter(List<CarDetailData> datas, Context context){
        mData = datas;
        mContext = context;
    }

    public void upData(List<CarDetailData> datas){
        mData = datas;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener){
        mListener = listener;
    }

    @NonNull
    @Override
    public CarDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_car_apply_detail, parent, false);
        return new CarDetailHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CarDetailHolder holder, int position) {
        // The holder keeps its bound position so the click handler, set up once in the
        // constructor, reports the row it currently shows.
        holder.mPosition = position;
        // A position beyond the list leaves the text as it was.
        if (mData.size() > position) {
            holder.mTypeTv.setText(mData.get(position).getTypeName());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return mData != null ? mData.size() : 0;
    }

    public void setCar(boolean isCar){
        this.isCar = isCar;
    }

    public class CarDetailHolder extends RecyclerView.ViewHolder {

        private TextView mTypeTv;
        private TextView mTvPhone;
        private ImageView mIvIcon;
        private int mPosition;

        public CarDetailHolder(@NonNull View itemView) {
            super(itemView);
            mTypeTv = itemView.findViewById(R.id.item_car_detail_type_tv);
            mTvPhone = itemView.findViewById(R.id.item_car_detail_phone);
            mIvIcon = itemView.findViewById(R.id.item_car_detail_type_iv);
            if (isCar){
                mTvPhone.setVisibility(View.GONE);
                mIvIcon.setVisibility(View.GONE);
            }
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
