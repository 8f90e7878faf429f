/*
 * Binds a list of strings to centred text rows and paints the row at the selected index gray and
 * every other row white. The dialog calls upData with the tapped index and then reads it back
 * through getSelectPosition. Row taps reach one RecyclerItemListener as the position from the
 * holder's last bind. The list is held by reference, so it is the same list the dialog reorders.
 */
package com.quanetia.zkbiosecurity.campus.widget.listdialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;

import java.util.ArrayList;

public class BottomSureDialogAdapter extends RecyclerView.Adapter<BottomSureDialogAdapter.ViewHolder> {
    private Context context;
    private ArrayList<String> itemList;
    private RecyclerItemListener mListener;

    /**
     * It starts at 0, so the first row is highlighted before any tap. It stores an index, not an
     * item, and dragging rows does not change it.
     */
    private int mSelect = 0;    // 保存当前选中的下标位置

    public BottomSureDialogAdapter(Context context, ArrayList<String> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    /**
     * Rebinds every row because the old highlight must be cleared and its index is not kept. The
     * index is not range-checked.
     */
    public void upData(int index) {
        mSelect = index;
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return mSelect;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Saved so that the click listener, which is created once per view, reports the index of
        // the item currently bound.
        holder.position = position;
        holder.groupItem.setGravity(Gravity.CENTER);
        holder.groupItem.setText(itemList.get(position));

        // Both branches set a colour, because a recycled view would otherwise keep the highlight
        // from the item it showed before.
        if (position == mSelect) {
            holder.groupItem.setBackgroundColor(context.getResources().getColor(R.color.gray3));
        } else {
            holder.groupItem.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_sure, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public View mRootView;
        public TextView groupItem;
        public int position;

        /**
         * The listener is set once per view and reads mListener when tapped, so it can be
         * registered at any time.
         */
        public ViewHolder(View view) {
            super(view);
            mRootView = view;
            groupItem = (TextView) view.findViewById(R.id.tv_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * If this is never called, or is passed null, taps do nothing.
     */
    public void setOnItemClickListener(RecyclerItemListener listener) {
        mListener = listener;
    }
}
