/*
 * Shows one level of departments as a list. Tapping a row asks the activity to drill down, and
 * tapping the check icon selects at most one row. mChecks holds a 0/1 flag per row in the same
 * order as mData and is reset by upData. Selection changes are reported through ShowBottomLinear,
 * so the activity can show or hide its confirm bar.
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
import com.quanetia.zkbiosecurity.campus.model.ChooseDepartmentData;

import java.util.ArrayList;
import java.util.List;

public class DepartmentAdapter extends RecyclerView.Adapter<DepartmentAdapter.DepartmentHolder> {

    private Context mContext;
    private List<ChooseDepartmentData> mData;
    private RecyclerItemListener mListener;
    /**
     * Per-row check flags, where nonzero means checked; the list must be as long as mData, which
     * upData ensures for each new list.
     */
    private List<Integer> mChecks = new ArrayList<>();
    private ShowBottomLinear mShowBottomListener;

    public DepartmentAdapter(Context context){
        this.mContext = context;
    }
    //点击监听
    public void setListener(RecyclerItemListener listener,ShowBottomLinear listener1){
        this.mListener = listener;
        this.mShowBottomListener = listener1;
    }

    @Override
    public DepartmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_department,parent,false);
        return new DepartmentHolder(view);
    }

    @Override
    public void onBindViewHolder(DepartmentHolder holder, int position) {
        holder.mPosition = position;
        holder.mDepartmentNameTv.setText(mData.get(position).getText());
        if(mChecks.get(position) != 0){
            holder.mCheckImg.setImageResource(R.mipmap.ic_choose_1);
        }else{
            holder.mCheckImg.setImageResource(R.mipmap.ic_choose_0);
        }
        holder.mCheckImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mData.size(); i++) {
                    if(i != position){
                        mChecks.set(i,0);
                    }else{
                        if(mChecks.get(i) == 0){
                            mChecks.set(i,1);
                            mShowBottomListener.showLinear(true,mData.get(i).getText(),mData.get(i).getId(),mData.get(i).getCode());
                        }else{
                            mChecks.set(i,0);
                            mShowBottomListener.showLinear(false,null,null,null);
                        }
                    }
                }
                // Redraws all rows so the icon of the previously checked row is cleared too.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public void upData(List<ChooseDepartmentData> data){
        this.mData = data;
        // Resets every flag to 0 and reports no selection, so a new level always starts unchecked.
        mChecks.clear();
        for (int i = 0; i < data.size(); i++) {
            mChecks.add(0);
        }
        mShowBottomListener.showLinear(false,null,null,null);
        notifyDataSetChanged();
    }

    public class DepartmentHolder extends RecyclerView.ViewHolder{

        public TextView mDepartmentNameTv;
        /**
         * Set on each bind so the row click reports the position the row currently shows.
         */
        public int mPosition;
        public ImageView mCheckImg;

        public DepartmentHolder(View view){
            super(view);
            mDepartmentNameTv = view.findViewById(R.id.department_name_tv);
            mCheckImg = view.findViewById(R.id.check_img);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        // A tap on the row itself, not the icon, goes to the drill-down listener.
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
    public interface ShowBottomLinear{
        void showLinear(boolean b,String name,String id,String code);
    }
}
