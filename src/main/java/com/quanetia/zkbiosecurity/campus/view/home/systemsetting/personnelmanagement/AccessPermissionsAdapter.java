/*
 * Binds access levels to item_access_permission rows, showing each item's name and drawing its
 * icon selected when the item's flag is set. upData supplies the list by keeping the caller's
 * reference and redrawing every row. A row tap flips the icon at once and then reports the
 * position to the item listener, which flips the model flag so the icon and the flag agree.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting.personnelmanagement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.AccessPermissionsData;

import java.util.List;

public class AccessPermissionsAdapter extends RecyclerView.Adapter<AccessPermissionsAdapter.ViewHolder> {

    private Context mContext;
    private List<AccessPermissionsData> mData;
    private List<AccessPermissionsData> mCheckedData;
    private RecyclerItemListener mListener;

    public AccessPermissionsAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list object itself, so changes the caller makes to it appear on the next
     * redraw.
     */
    public void upData(List<AccessPermissionsData> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setItemClickListener(RecyclerItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_access_permission, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        viewHolder.permissionTv.setText(mData.get(i).getName());
        viewHolder.permissionIv.setSelected(mData.get(i).isSelect());

        // A click handler is attached only if a listener was set before this row was bound; rows
        // bound earlier get one only when they are bound again.
        if (mListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    //设置是否选中
                    viewHolder.permissionIv.setSelected(!mData.get(i).isSelect());
                    // Reports the position captured at bind time; each bind replaces the handler,
                    // so a reused view reports its latest position.
                    mListener.onItemClick(i);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until upData has supplied a list.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView permissionTv;
        ImageView permissionIv;

        public ViewHolder(View itemView) {
            super(itemView);
            permissionTv = (TextView) itemView.findViewById(R.id.item_access_permission_tv);
            permissionIv = itemView.findViewById(R.id.item_access_permission_iv);

        }
    }
}
