/*
 * Binds organization entries to rows. Each row shows the name, plus a check mark when the entry's
 * id equals the held appId. A row tap reports that entry's id through the listener set with
 * setOnItemClickListener. refresh replaces both the list and the selected id, while upData
 * replaces only the list; each then redraws every row.
 */
package com.quanetia.zkbiosecurity.campus.view.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.model.CompanyAppData;

import java.util.ArrayList;
import java.util.List;

public class ChangeCompanyAdapter extends RecyclerView.Adapter<ChangeCompanyAdapter.DetailApproverHolder> {
    protected Context mContext;
    private List<CompanyAppData.AppData> mData = new ArrayList<>();
    /**
     * Dereferenced in onBindViewHolder, so it must not be null.
     */
    private String appId;
   public ChangeCompanyAdapter(List<CompanyAppData.AppData> mData,Context mContext,String appId){
        this.mData=mData;
        this.mContext=mContext;
       this.appId =appId;
    }
    /**
     * Keeps the current appId, so the check mark stays on the previously selected entry.
     */
    public void upData(List<CompanyAppData.AppData> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    @Override
    public DetailApproverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_compay, parent, false);
        return new ChangeCompanyAdapter.DetailApproverHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailApproverHolder holder, int position) {

        CompanyAppData.AppData appData=mData.get(position);
        holder.mTvCompanyName.setText(appData.getAppName());
        // Compares against the held selection, so at most the rows matching that id show the
        // check.
        if(appId.equals(appData.getAppId())){
            holder.mIvCompanyCheck.setVisibility(View.VISIBLE);
        }else {
            holder.mIvCompanyCheck.setVisibility(View.GONE);
        }
        // A new listener is attached on each bind. A tap before setOnItemClickListener has been
        // called would hit a null listener.
        holder.mRlCompanyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClickListener.onItemClick(appData.getAppId());
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list yields an empty RecyclerView rather than an exception.
        return mData != null ? mData.size() : 0;
    }

    /**
     * Used after a successful switch so the check mark moves to the new id.
     */
    public void refresh(List<CompanyAppData.AppData> datas, String appId) {
        this.mData=datas;
        this.appId=appId;
        notifyDataSetChanged();

    }
    public class DetailApproverHolder extends RecyclerView.ViewHolder {

        private ImageView mIvCompanyCheck;
        private TextView  mTvCompanyName;
        private RelativeLayout mRlCompanyItem;

        public DetailApproverHolder(View view) {
            super(view);
            mIvCompanyCheck = (ImageView) view.findViewById(R.id.iv_company_check);
            mTvCompanyName = (TextView) view.findViewById(R.id.tv_company_name);
            mRlCompanyItem=view.findViewById(R.id.rl_company_item);
        }
    }

    public interface ItemClickListener {
        void onItemClick(String appId);
    }

    /**
     * Stays null until setOnItemClickListener is called.
     */
    private ItemClickListener mItemClickListener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
