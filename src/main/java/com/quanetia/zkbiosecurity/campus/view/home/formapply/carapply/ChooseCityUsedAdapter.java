/*
 * Shows the recently chosen cities as a grid of names and reports taps by position to a
 * RecyclerItemListener. The activity replaces the whole list through upData after each change,
 * which rebinds every cell.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.carapply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.UsedCityData;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityUsedAdapter extends RecyclerView.Adapter<ChooseCityUsedAdapter.ChooseCityUsedHolder>{

    private Context mContext;
    private List<UsedCityData> mData = new ArrayList<>();
    private RecyclerItemListener mListener;

    public ChooseCityUsedAdapter(Context context, List<UsedCityData> datas){
        mContext = context;
        mData = datas;
    }

    public void setListener(RecyclerItemListener listener){
        mListener = listener;
    }

    public void upData(List<UsedCityData> datas){
        mData = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ChooseCityUsedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_city_used, parent, false);
        return new ChooseCityUsedHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseCityUsedHolder holder, final int position) {
        // Expects position to be within mData; getItemCount keeps this true for the list currently
        // held.
        holder.mName.setText(mData.get(position).getName());
        // The click handler is attached only if a listener is already set when the cell binds. A
        // listener set later takes effect from the next rebind, such as the one upData triggers.
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured at bind time; list changes made through upData
                    // rebind every cell, which refreshes it.
                    mListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0: mData.size();
    }

    public class ChooseCityUsedHolder extends RecyclerView.ViewHolder {
        private TextView mName;

        public ChooseCityUsedHolder(@NonNull View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.item_choose_city_used_name_tv);
        }
    }
}
