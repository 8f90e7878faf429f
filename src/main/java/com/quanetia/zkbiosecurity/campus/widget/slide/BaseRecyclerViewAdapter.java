package com.quanetia.zkbiosecurity.campus.widget.slide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter over one row layout. It keeps the caller's list itself (not a copy), so the caller may
 * change that list and notify; a null list shows no rows.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context mContext;
    protected List<T> mList;
    private final int mLayoutId;

    public BaseRecyclerViewAdapter(Context context, List<T> list, int layoutId) {
        mContext = context;
        mList = list;
        mLayoutId = layoutId;
    }

    /**
     * Takes the given list as the adapter's list and redraws.
     */
    public void upData(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    protected abstract void onBindData(RecyclerViewHolder holder, T item, int position);

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        onBindData(holder, mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
