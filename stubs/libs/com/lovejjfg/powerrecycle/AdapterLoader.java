// Stand-in for the PowerRecyclerView library (com.lovejjfg.powerrecycle): only the members this app calls.
package com.lovejjfg.powerrecycle;

import android.view.View;

import java.util.List;

public interface AdapterLoader<T> {

    void setList(List<T> data);

    void setOnItemClickListener(OnItemClickListener listener);

    interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
