/*
 * Glide target that, once a bitmap has loaded, draws a scaled copy of it and puts that copy into
 * the target ImageView. The width factor is fixed, and the height factor is the width factor times
 * a second ratio.
 */
package com.bravoto.lib_base.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * 描述：缩小变换
 */
public class ScaleTransformation extends ImageViewTarget<Bitmap> {
    private float    mWScale;
    private float mHWScale;
    private ImageView mImageView;

    public ScaleTransformation(ImageView view, float wScale, float heightWASpect) {
        super(view);
        mWScale = wScale;
        mHWScale = heightWASpect;
    }

    @Override
    protected void setResource(@Nullable Bitmap resource) {
        // A null resource leaves whatever image the view already shows in place.
        if (null == resource) {
            return;
        }
        int    height     = resource.getHeight();
        int    width      = resource.getWidth();
        // The height factor is relative to the width factor. For example, wScale 0.5 and ratio 2
        // give a height factor of 1.0, so a 200x100 bitmap becomes 100x100.
        float  hScale     = mWScale * mHWScale;
        Matrix matrix     = new Matrix();
        float  zoomWidth  = mWScale;
        float  zoomHeight = hScale;
        matrix.postScale(zoomWidth, zoomHeight);
        // The source belongs to the image loader, which may hand it out again from its cache, so
        // it is not recycled here.
        Bitmap resizeBitmap = Bitmap.createBitmap(resource, 0, 0, width, height, matrix, false);
        if (view != null && null != resizeBitmap) {
            view.setImageBitmap(resizeBitmap);
        }

    }
}
