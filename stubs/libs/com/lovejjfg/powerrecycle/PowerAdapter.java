// Stand-in for the PowerRecyclerView library (com.lovejjfg.powerrecycle): only the members this app calls.
package com.lovejjfg.powerrecycle;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Holds its own copy of the rows; subclasses read them from {@code list}. */
public abstract class PowerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterLoader<T> {
    protected final List<T> list = new ArrayList<>();
    private OnItemClickListener listener;

    public abstract RecyclerView.ViewHolder onViewHolderCreate(ViewGroup parent, int viewType);

    public abstract void onViewHolderBind(RecyclerView.ViewHolder holder, int position);

    /** Copies the rows, so the caller may keep changing its own list. */
    @Override
    public void setList(List<T> data) {
        if (data != list) {
            list.clear();
            if (data != null) {
                list.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = onViewHolderCreate(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onViewHolderBind(holder, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
