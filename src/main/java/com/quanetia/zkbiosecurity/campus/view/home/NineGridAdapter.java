/*
 * Shows picked pictures as thumbnails, each with a delete icon, plus a trailing add cell.
 * Thumbnail taps and add taps go to an OnPicturesClickListener; deleting is done here on the
 * shared list. Each holder stores the position it was last bound to, which its click handlers
 * read. The handlers are created once per holder.
 */
package com.quanetia.zkbiosecurity.campus.view.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.OnPicturesClickListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * Grid of picked pictures (paths) followed by an add cell while fewer than MAX_COUNT are picked.
 * The list is kept by reference: the caller refills it and calls notifyDataSetChanged, and the
 * delete icon removes a path from it in place.
 */
public class NineGridAdapter extends RecyclerView.Adapter<NineGridAdapter.NineGridHolder> {
    private static final int MAX_COUNT = 9;

    private Context mContext;
    private List<String> mPaths;
    private OnPicturesClickListener mListener;

    public NineGridAdapter(Context context, List<String> paths) {
        this.mContext = context;
        this.mPaths = paths;
    }

    public void setOnAddPicturesListener(OnPicturesClickListener listener) {
        this.mListener = listener;
    }

    /**
     * A null list counts as empty, so the grid then shows only the add cell.
     */
    private int getPathCount() {
        return mPaths != null ? mPaths.size() : 0;
    }

    @NonNull
    @Override
    public NineGridHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_img, parent, false);
        return new NineGridHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NineGridHolder holder, int position) {
        // Updated on every bind so a recycled holder's click handlers report its current cell.
        holder.mPosition = position;
        if (position >= getPathCount()) {
            // The add cell.
            Picasso.with(mContext).cancelRequest(holder.mThumImg);
            holder.mThumImg.setImageDrawable(null);
            holder.mThumImg.setVisibility(View.GONE);
            holder.mDeleteImg.setVisibility(View.GONE);
            holder.mAddImg.setVisibility(View.VISIBLE);
            return;
        }
        holder.mThumImg.setVisibility(View.VISIBLE);
        holder.mDeleteImg.setVisibility(View.VISIBLE);
        holder.mAddImg.setVisibility(View.GONE);
        String path = mPaths.get(position);
        // 100 dp in pixels. resize plus centerCrop fills a square cell and keeps the decoded
        // thumbnail at cell size instead of full photo size.
        int size = StringUtils.dip2px(mContext, 100);
        // Picked pictures are file paths; anything with a scheme is loaded as a URI.
        (path.contains("://") ? Picasso.with(mContext).load(path) : Picasso.with(mContext).load(new File(path)))
                .resize(size, size)
                .centerCrop()
                .into(holder.mThumImg);
    }

    @Override
    public int getItemCount() {
        int count = getPathCount();
        // Example: 3 paths give 4 cells (3 plus the add cell). 9 paths give 9 cells, and the add
        // cell disappears.
        return count < MAX_COUNT ? count + 1 : count;
    }

    public class NineGridHolder extends RecyclerView.ViewHolder {
        private int mPosition;
        private ImageView mThumImg;
        private ImageView mAddImg;
        private ImageView mDeleteImg;

        public NineGridHolder(@NonNull View itemView) {
            super(itemView);
            mThumImg = itemView.findViewById(R.id.iv_thum);
            mAddImg = itemView.findViewById(R.id.iv_add);
            mDeleteImg = itemView.findViewById(R.id.iv_delete);
            mThumImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The position indexes the caller's path list, because the adapter holds
                        // that same list.
                        mListener.onClick(mPosition);
                    }
                }
            });
            mAddImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onAdd();
                    }
                }
            });
            mDeleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete icon is hidden on the add cell, whose position equals the count.
                    // The check still keeps remove(int) within range. notifyDataSetChanged then
                    // rebinds all cells, so every stored position shifts to match.
                    if (mPosition < getPathCount()) {
                        mPaths.remove(mPosition);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
