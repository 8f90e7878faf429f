/*
 * Loads images into ImageViews through Picasso, each request resized to a 150dp square with a
 * default drawable as placeholder and error image. A null or empty address loads that default
 * drawable in place of the address. The Round variants add RoundTransformation, which crops the
 * bitmap to a centered square and paints it as a circle, and the local Uri variant also skips
 * Picasso's memory cache. The shared instance keeps the Context it was created with and uses it
 * for every request.
 */
package com.quanetia.zkbiosecurity.campus.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;

public class PicassoImageView {

    private Context mContext;

    private static PicassoImageView mUtil;

    private PicassoImageView(Context context) {
        mContext = context;
    }

    public static PicassoImageView getInstance(Context context) {
        if (mUtil == null) {
            synchronized (PicassoImageView.class) {
                mUtil = new PicassoImageView(context);
                return mUtil;
            }
        } else {
            return mUtil;
        }
    }

    public void loadImage(String url, ImageView imageView) {
        // The "".equals test returns false for null, so a null url falls through to the null check
        // and loads the default image.
        if ("".equals(url) || url == null) {
            // StringUtils.dip2px converts 150dp to pixels for this screen, so the decoded bitmap
            // is scaled to that square.
            Picasso.with(mContext).load(R.mipmap.ic_default_img).placeholder(R.mipmap.ic_default_img).
                    resize(StringUtils.dip2px(mContext,150), StringUtils.dip2px(mContext,150))
                    .error(R.mipmap.ic_default_img).into(imageView);
        } else {
            Picasso.with(mContext).load(url).placeholder(R.mipmap.ic_default_img).
                    resize(StringUtils.dip2px(mContext,150), StringUtils.dip2px(mContext,150)).
                    error(R.mipmap.ic_default_img).into(imageView);
        }
    }

    /**
     * Same as the two-argument form, with the caller's drawable resource as default, placeholder
     * and error image.
     */
    public void loadImage(String url, ImageView imageView, int defaultImg) {
        if ("".equals(url) || url == null) {
            Picasso.with(mContext).load(defaultImg).placeholder(defaultImg).
                    resize(StringUtils.dip2px(mContext,150), StringUtils.dip2px(mContext,150))
                    .error(defaultImg).into(imageView);
        } else {
            Picasso.with(mContext).load(url).placeholder(defaultImg).
                    resize(StringUtils.dip2px(mContext,150), StringUtils.dip2px(mContext,150)).
                    error(defaultImg).into(imageView);
        }
    }

    public void loadImage(Uri url, ImageView imageView) {
        // A Uri never equals an empty String, so only null selects the default image here.
        if ("".equals(url) || url == null) {
            Picasso.with(mContext).load(R.mipmap.ic_default_img).placeholder(R.mipmap.ic_default_img).
                    resize(StringUtils.dip2px(mContext,150), StringUtils.dip2px(mContext,150))
                    .error(R.mipmap.ic_default_img).into(imageView);
        } else {
            Picasso.with(mContext).load(url).placeholder(R.mipmap.ic_default_img).
                    resize(StringUtils.dip2px(mContext,150), StringUtils.dip2px(mContext,150)).
                    error(R.mipmap.ic_default_img).into(imageView);
        }
    }

    /**
     * Uses the portrait default and crops to a circle; Picasso applies the resize before custom
     * transformations wherever resize sits in the chain, so the circle is cut from the 150dp
     * image.
     */
    public void loadImageRound(String url,ImageView imageView){
        if ("".equals(url) || url == null) {
            Picasso.with(mContext).load(R.mipmap.ic_default_portrait).placeholder(R.mipmap.ic_default_portrait).
                    resize(StringUtils.dip2px(mContext,150), StringUtils.dip2px(mContext,150))
                    .error(R.mipmap.ic_default_portrait).transform(new RoundTransformation()).into(imageView);
        } else {
            Picasso.with(mContext).load(url).placeholder(R.mipmap.ic_default_portrait).
                    error(R.mipmap.ic_default_portrait).transform(new RoundTransformation())
                    .resize(StringUtils.dip2px(mContext,150), StringUtils.dip2px(mContext,150)).into(imageView);
        }
    }

    public void loadImageRound(String url,ImageView imageView,int defaultImg){
        if ("".equals(url) || url == null) {
            Picasso.with(mContext).load(defaultImg).placeholder(defaultImg).
                    resize(StringUtils.dip2px(mContext,150), StringUtils.dip2px(mContext,150))
                    .error(defaultImg).transform(new RoundTransformation()).into(imageView);
        } else {
            Picasso.with(mContext).load(url).placeholder(defaultImg).
                    error(defaultImg).transform(new RoundTransformation())
                    .resize(StringUtils.dip2px(mContext,150), StringUtils.dip2px(mContext,150)).into(imageView);
        }
    }

    /**
     * skipMemoryCache makes a changed local file decode again instead of being served from memory.
     */
    public void loadLocalImageRound(Uri uri,ImageView imageView){
        if ("".equals(uri) || uri == null) {
            Picasso.with(mContext).load(R.mipmap.ic_default_round_img).placeholder(R.mipmap.ic_default_round_img).
                    error(R.mipmap.ic_default_round_img).transform(new RoundTransformation())
                    .resize(StringUtils.dip2px(mContext,150), StringUtils.dip2px(mContext,150)).skipMemoryCache().into(imageView);
        } else {
            Picasso.with(mContext).load(uri).placeholder(R.mipmap.ic_default_round_img).
                    resize(StringUtils.dip2px(mContext,150), StringUtils.dip2px(mContext,150))
                    .error(R.mipmap.ic_default_round_img).transform(new RoundTransformation()).skipMemoryCache().into(imageView);
        }
    }

    /**
     * Picasso calls transform with the decoded bitmap; key becomes part of Picasso's cache key, so
     * all instances of this class share cached results.
     */
    public static class RoundTransformation implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            // The square's side is the shorter edge, centered: a 200×100 bitmap gives size 100, x
            // 50 and y 0.
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            // read before the source may be recycled below
            Bitmap.Config config = source.getConfig();

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            // Picasso expects the source to be recycled when a different bitmap is returned;
            // createBitmap can return the source itself when the crop covers all of it, so it is
            // recycled only when it differs.
            if (squaredBitmap != source) {
                source.recycle();
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, config);

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // CLAMP tiling never repeats the image, because the shader bitmap matches the canvas
            // size.
            BitmapShader shader = new BitmapShader(squaredBitmap,
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            float r = size / 2f;
            // Only pixels inside the circle of radius size/2 are painted; the corners keep the new
            // bitmap's initial contents.
            canvas.drawCircle(r, r, r, paint);

            // The circle has already been drawn onto bitmap, so the square copy is freed.
            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            return "circle";
        }
    }
}
