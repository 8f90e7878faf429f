/*
 * Shows the breadcrumb of department names in a horizontal list and reports which entry was
 * tapped. The list is held by reference, so the activity edits its own list and then calls upData
 * to redraw it. Each holder keeps the position it was last bound to, and its click listener passes
 * that index to the RecyclerItemListener set through setListener.
 */
package com.quanetia.zkbiosecurity.campus.view.home.systemsetting.personnelmanagement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;

import java.util.List;

public class DepartmentNameAdapter extends RecyclerView.Adapter<DepartmentNameAdapter.DepartmentNameHolder> {

    private Context mContext;
    private List<String> names;
    private RecyclerItemListener mListener;

    public DepartmentNameAdapter(Context context){
        this.mContext = context;
    }


    @Override
    public DepartmentNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_department_name,parent,false);
        return new DepartmentNameHolder(view);
    }

    @Override
    public void onBindViewHolder(DepartmentNameHolder holder, int position) {

        holder.mPosition = position;
        holder.mDepartmentName.setText(names.get(position));
    }

    @Override
    public int getItemCount() {
        return names != null ? names.size() : 0;
    }

    /**
     * Keeps the given list object itself, not a copy, so later changes by the caller show after
     * the next notify.
     */
    public void upData(List<String> departmentList){
        this.names = departmentList;
        notifyDataSetChanged();
    }

    public void setListener(RecyclerItemListener mListener) {
        this.mListener = mListener;
    }

    public class DepartmentNameHolder extends RecyclerView.ViewHolder{

        public TextView mDepartmentName;
        /**
         * Updated on every bind, so the click reports the index of the name this row currently
         * shows.
         */
        private int mPosition;

        public DepartmentNameHolder(View view){
            super(view);
            mDepartmentName = view.findViewById(R.id.item_department_name_tv);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until a listener has been set.
                    if(mListener != null){
                        mListener.onItemClick(mPosition);
                    }
                }
            });

        }
    }
}
