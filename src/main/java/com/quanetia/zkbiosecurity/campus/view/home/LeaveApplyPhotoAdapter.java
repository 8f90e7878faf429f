/*
 * Binds each image path in the list to an item_img row that shows only a thumbnail, with the add
 * and delete icons hidden, and loads the image with Picasso. Tapping a thumbnail passes that row's
 * position to the PicturesClickListener. The listener field is read only when a tap happens, so it
 * can be set at any point before the first tap.
 */
package com.quanetia.zkbiosecurity.campus.view.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import java.util.List;

public class LeaveApplyPhotoAdapter extends CommonAdapter<String>{
    private Context context;

    /**
     * Receives thumbnail taps. It is assigned only through setPicturesClickListener.
     */
    PicturesClickListener maPicturesClickListener;

    public LeaveApplyPhotoAdapter(Context context, List<String> mDatas) {
        super(context, R.layout.item_img, mDatas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, String imgPath, final int position) {
        ImageView ivThum = holder.getView(R.id.iv_thum);
        ImageView ivAdd = holder.getView(R.id.iv_add);
        ImageView ivDele = holder.getView(R.id.iv_delete);
        // Both icons are hidden on every bind, so recycled rows never show them and the list stays
        // view-only.
        ivDele.setVisibility(View.GONE);
        ivAdd.setVisibility(View.GONE);
        // The position is fixed when the row is bound and reaches the listener unchanged when the
        // thumbnail is tapped.
        ivThum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maPicturesClickListener.click(position);
            }
        });
        // Both target dimensions are StringUtils.dip2px(mContext, 150), so Picasso resizes every
        // image to the same square before placing it in the view.
        Picasso.with(mContext)
                .load(imgPath)
                .resize(StringUtils.dip2px(mContext,150),StringUtils.dip2px(mContext,150))
                .into(ivThum);

    }

    public void setPicturesClickListener(PicturesClickListener maPicturesClickListener) {
        this.maPicturesClickListener = maPicturesClickListener;
    }

    public interface  PicturesClickListener{
        void click(int postion);
    }
}
