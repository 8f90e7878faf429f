/*
 * Shows a full-width bottom list of strings over a dimmed background, with a cancel text, reusing
 * BottomCancelDialogAdapter and the dialog_bottom_cancel layout. The array is copied into
 * mArrayList, which the adapter shares. A row tap closes the dialog, then reports that row's
 * string and index to the listener. When isMove is true, mHelper allows long-press dragging, which
 * moves an entry by removing it and reinserting it rather than swapping.
 */
package com.quanetia.zkbiosecurity.campus.widget.listdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.BottomDialogListener;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;

import java.util.ArrayList;

/**
 * @Desc 底部列表对话框，带取消按钮
 */
public class PhotoDialog extends Dialog {

    /**
     * This dialog's own copy of the array. Drags reorder it, and taps read from it by index.
     */
    private ArrayList<String> mArrayList = new ArrayList<>();

    private BottomCancelDialogAdapter mAdapter;
    /**
     * While this is null, tapping a row only closes the dialog.
     */
    private BottomDialogListener mSelectListener = null;

    public void setOnItemSelectedListener(BottomDialogListener listener) {
        this.mSelectListener = listener;
    }

    /**
     * Dragging is off in this form.
     */
    public PhotoDialog(Context context, String[] list) {
        this(context,list,false);
    }

    public PhotoDialog(Context context, String[] list,boolean isMove) {
        super(context, R.style.BottomDialogStyle);
        Window dialogWindow = this.getWindow();

        // Zero decor padding lets the MATCH_PARENT width reach both screen edges.
        View decorView = dialogWindow.getDecorView();
        decorView.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.CENTER | Gravity.BOTTOM;
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setAttributes(p);

        // Inflated with no parent, so the window attributes set above control size and position.
        ViewGroup contenView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_bottom_cancel, null);

        RecyclerView mRecycleView = (RecyclerView) contenView.findViewById(R.id.list_data);
        TextView mCancel = (TextView) contenView.findViewById(R.id.text_cancel);

        this.setContentView(contenView);

        // A null array throws here. An empty one gives an empty list with only the cancel text to
        // tap.
        for (String item : list) {
            mArrayList.add(item);
        }

        mRecycleView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new BottomCancelDialogAdapter(context, mArrayList);
        mAdapter.setOnItemClickListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                // The dialog is dismissed before the listener is called with the row's string and
                // its index from the last bind.
                dismiss();
                if (mSelectListener != null) {
                    mSelectListener.onItemSelected(mArrayList.get(position), position);
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

        mRecycleView.setAdapter(mAdapter);

        // mHelper is ready even though it is declared below, because field initializers run before
        // the constructor body.
        if(isMove){
            mHelper.attachToRecyclerView(mRecycleView);
        }

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * A drag-only touch helper that reorders mArrayList and notifies the adapter so rows animate
     * instead of rebinding.
     */
    private ItemTouchHelper mHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        /**
         * 设置滑动类型标记
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;
            //只允许上下拖拽，不允许侧滑
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        /**
         * RecyclerView的Item条目拖拽的时候回调的方法
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Takes out the dragged entry and reinserts it at the target, shifting the ones in
            // between; for example, moving index 2 to 0 in [A,B,C] gives [C,A,B].
            mArrayList.add(target.getAdapterPosition(), mArrayList.remove(source.getAdapterPosition()));
            mAdapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());

            // Only the row at the last index gets white with no bottom border. Every other row
            // gets the border drawable.
            if (target.getAdapterPosition() == (mArrayList.size() - 1)) {
                target.itemView.setBackgroundResource(android.R.color.white);
            } else {
                target.itemView.setBackgroundResource(R.drawable.border_bottom_gray);
            }

            return true;
        }

        /**
         * RecyclerView的Item条目侧滑的时候回调的方法，此处不允许侧滑
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        /**
         * 拖拽或侧滑状态改变时的回调
         */
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // A row being dragged shows the border. clearView picks the final look once it is
            // dropped.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setBackgroundResource(R.drawable.border_bottom_gray);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        /**
         * 在整个拖拽过程执行完毕的时候的回调
         */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Checked after the drop, because the row's final index decides whether it is the last
            // one.
            if (viewHolder.getAdapterPosition() == (mArrayList.size() - 1)) {
                viewHolder.itemView.setBackgroundResource(android.R.color.white);
            } else {
                viewHolder.itemView.setBackgroundResource(R.drawable.border_bottom_gray);
            }
        }

        /**
         * 开启长按拖拽功能
         */
        @Override
        public boolean isLongPressDragEnabled() {
            // A long press on a row is enough to start dragging it.
            return true;
        }
    });
}
