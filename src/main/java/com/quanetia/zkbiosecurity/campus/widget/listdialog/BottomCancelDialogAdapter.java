/*
 * Binds a list of strings to centred text rows for the cancel-style bottom dialogs, and passes
 * each row tap to one RecyclerItemListener as a position. It keeps a reference to the list it is
 * given rather than a copy, so reorders the dialog makes appear once the adapter is notified. Each
 * holder stores the position from its last bind and reports it on click.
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

public class BottomCancelDialogAdapter extends RecyclerView.Adapter<BottomCancelDialogAdapter.ViewHolder> {
    private Context context;
    private ArrayList<String> itemList;
    private RecyclerItemListener mListener;

    public BottomCancelDialogAdapter(Context context, ArrayList<String> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so it changes if the list passed in changes.
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Saved on the holder so that its click listener, which is created once per view, reports
        // the position of the item most recently bound to it.
        holder.position = position;
        holder.groupItem.setGravity(Gravity.CENTER);
        holder.groupItem.setText(itemList.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_cancel, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public View mRootView;
        public TextView groupItem;
        public int position;

        /**
         * The click handler is attached once per view and reads mListener at tap time, so
         * setOnItemClickListener can be called before or after holders exist.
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
     * If this is never called, or is passed null, taps are ignored.
     */
    public void setOnItemClickListener(RecyclerItemListener listener) {
        mListener = listener;
    }
}
