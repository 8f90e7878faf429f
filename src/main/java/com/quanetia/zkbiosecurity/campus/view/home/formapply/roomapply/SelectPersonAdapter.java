/*
 * Binds each chosen person to a row of item_select_person, showing a rounded avatar loaded by URL,
 * the name and the department. The row's delete control does not change the data itself. It
 * reports the row position to the listener set through setListener, and the activity does the
 * removal and refresh.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.roomapply;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.PersonnelManagementData;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;
import com.quanetia.zkbiosecurity.campus.widget.slide.BaseRecyclerViewAdapter;
import com.quanetia.zkbiosecurity.campus.widget.slide.RecyclerViewHolder;

import java.util.List;

/**
 * 描述:已选人员列表适配器
 */
public class SelectPersonAdapter extends BaseRecyclerViewAdapter<PersonnelManagementData> {

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 点击事件
     */
    private RecyclerItemListener mListener;

    public SelectPersonAdapter(Context context, List<PersonnelManagementData> data) {
        super(context, data, R.layout.item_select_person);
        mContext = context;
    }

    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @Override
    protected void onBindData(RecyclerViewHolder holder, PersonnelManagementData bean, int position) {
        ImageView iconImg = holder.getView(R.id.item_select_icon_img);
        TextView nameTxt = holder.getView(R.id.item_select_name_txt);
        TextView departmentTxt = holder.getView(R.id.item_select_department_txt);
        TextView deleteTxt = holder.getView(R.id.item_select_delete_txt);

        PicassoImageView.getInstance(mContext).loadImageRound(bean.getAvatarUrl(), iconImg);
        nameTxt.setText(bean.getName());
        departmentTxt.setText(bean.getDeptName());

        // position is captured when the row is bound, so it stays accurate only while the owner
        // rebinds after every change to the list. setListener must have been called before the
        // first tap, since mListener is used without a check.
        deleteTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onItemClick(position);
            }
        });
    }
}
