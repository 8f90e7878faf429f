/*
 * Shows attendance exception records, choosing an icon and a time text from each record's
 * exceptionType and forwarding row taps to one optional listener. The owner fills the list through
 * updateData and registers the listener through setOnAttexceptionAdapterItemClickListener. The
 * listener field is read at click time, so it may be set before or after binding. Types sign,
 * leave, out, trip and overtime get content; any other type gets a blank row that cannot be
 * clicked.
 */
package com.quanetia.zkbiosecurity.campus.view.clock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.model.AttExceptionData;

import java.util.List;

public class AttexceptionAdapter extends RecyclerView.Adapter<AttexceptionAdapter.ViewHolder> {
    private List<AttExceptionData> mData;
    private Context mContext;

    public AttexceptionAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the list reference and redraws every row; a null list shows no rows.
     */
    public void updateData(List<AttExceptionData> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attexception, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener below can capture the record bound to this row.
        final AttExceptionData attExceptionData = mData.get(position);
        // Type matching calls equals on the type itself, so it is exact and case-sensitive, and
        // each record needs a non-null exceptionType.
        if (attExceptionData.getExceptionType().equals("sign")) {
            holder.mIvStatus.setImageResource(R.mipmap.ic_supplementary_signature);
            holder.mTvStatusName.setText(attExceptionData.getExceptionName() + " > ");
            // Sign records show their single signing time rather than a range.
            holder.mTvStatusTime.setText(attExceptionData.getSignTime());
        } else if (attExceptionData.getExceptionType().equals("leave")) {
            holder.mIvStatus.setImageResource(R.mipmap.ic_form_apply_leave_apply);
            holder.mTvStatusName.setText(attExceptionData.getExceptionName() + " > ");
            // Range types show start, "~", end, two spaces, then the duration; for example, start
            // 09:00, end 11:00 and duration 2h give "09:00~11:00  2h".
            holder.mTvStatusTime.setText(attExceptionData.getStartTime() + "~" + attExceptionData.getEndTime() + "  " + attExceptionData.getTimeLong());
        } else if (attExceptionData.getExceptionType().equals("out")) {
            holder.mIvStatus.setImageResource(R.mipmap.ic_form_apply_outgoing_apply);
            holder.mTvStatusName.setText(attExceptionData.getExceptionName() + " > ");
            holder.mTvStatusTime.setText(attExceptionData.getStartTime() + "~" + attExceptionData.getEndTime() + "  " + attExceptionData.getTimeLong());
        } else if (attExceptionData.getExceptionType().equals("trip")) {
            holder.mIvStatus.setImageResource(R.mipmap.ic_form_apply_business_apply);
            holder.mTvStatusName.setText(attExceptionData.getExceptionName() + " > ");
            holder.mTvStatusTime.setText(attExceptionData.getStartTime() + "~" + attExceptionData.getEndTime() + "  " + attExceptionData.getTimeLong());
        } else {
            // Unknown exception types get no content and no click listener
            if (!attExceptionData.getExceptionType().equals("overtime")) {
                // Each view is cleared explicitly, since a recycled holder would otherwise keep
                // the previous record's icon, text and listener.
                holder.mIvStatus.setImageDrawable(null);
                holder.mTvStatusName.setText("");
                holder.mTvStatusTime.setText("");
                holder.llItem.setOnClickListener(null);
                return;
            }
            holder.mIvStatus.setImageResource(R.mipmap.ic_form_apply_overtime_apply1);
            holder.mTvStatusName.setText(attExceptionData.getExceptionName() + " > ");
            holder.mTvStatusTime.setText(attExceptionData.getStartTime() + "~" + attExceptionData.getEndTime() + "  " + attExceptionData.getTimeLong());
        }
        // Reached only by the five handled types; each bind replaces the row's previous listener
        // with one bound to the current record.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered, taps are ignored.
                if (mAttexceptionAdapterItemClickListener != null){
                    mAttexceptionAdapterItemClickListener.itemClick(attExceptionData);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (mData == null || mData.size() == 0) {
            return 0;
        }
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvStatusName;
        TextView mTvStatusTime;
        ImageView mIvStatus;
        LinearLayout llItem;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvStatusName = itemView.findViewById(R.id.tv_status_name);
            mTvStatusTime = itemView.findViewById(R.id.tv_status_time);
            mIvStatus = itemView.findViewById(R.id.iv_status);
            llItem = itemView.findViewById(R.id.ll_item_attexception);
        }
    }

    /**
     * Stays null until set, and is read anew on each click.
     */
    private AttexceptionAdapterItemClickListener mAttexceptionAdapterItemClickListener;

    public void setOnAttexceptionAdapterItemClickListener(AttexceptionAdapterItemClickListener attexceptionAdapterItemClickListener) {
        this.mAttexceptionAdapterItemClickListener = attexceptionAdapterItemClickListener;
    }

    public interface AttexceptionAdapterItemClickListener {
        void itemClick(AttExceptionData attExceptionData);
    }
}
