/*
 * Binds driver entries into item_car_apply_detail rows, showing the name, the telephone and a
 * round avatar, and reports row taps by position through a RecyclerItemListener. The list is kept
 * by reference, not copied, so the activity's in-place changes appear after upData redraws the
 * rows.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approvebus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.DriverDetailData;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;

import java.util.ArrayList;
import java.util.List;

public class DriverDetailAdapter extends RecyclerView.Adapter<DriverDetailAdapter.DriverDetailHolder> {
    private List<DriverDetailData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;


    public DriverDetailAdapter(List<DriverDetailData> mData, Context context) {
        this.mData = mData;
        this.mContext = context;
    }

    /**
     * Swaps the reference and redraws every row with notifyDataSetChanged, without computing any
     * diff.
     */
    public void upData(List<DriverDetailData> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public DriverDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_car_apply_detail, parent, false);
        return new DriverDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(DriverDetailHolder holder, int position) {
        // Storing the position lets the click listener, created once per holder, report the row
        // currently bound rather than the one the holder was first made for.
        holder.mPosition = position;
        // A position beyond the list is skipped, which leaves a recycled row's previous text and
        // image in place.
        if (mData.size() > position) {
            holder.mTypeTv.setText(mData.get(position).getName());
            holder.mTvPhone.setText(mData.get(position).getTelephone());
            PicassoImageView.getInstance(mContext).loadImageRound(mData.get(position).getAvatarUrl(), holder.mIvIcon);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData != null ? mData.size() : 0;
    }

    public class DriverDetailHolder extends RecyclerView.ViewHolder {
        private TextView mTypeTv;
        private TextView mTvPhone;
        private ImageView mIvIcon;
        private int mPosition;

        public DriverDetailHolder(View itemView) {
            super(itemView);
            mTypeTv = itemView.findViewById(R.id.item_car_detail_type_tv);
            mTvPhone = itemView.findViewById(R.id.item_car_detail_phone);
            mIvIcon = itemView.findViewById(R.id.item_car_detail_type_iv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before setListener is called do nothing.
                    if (null != mListener) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}
