/*
 * Draws the image cut to the largest circle that fits inside the padding. The constructor fixes
 * center-crop scaling and gives the mask paint DST_OUT. onDraw then draws the normal image into an
 * offscreen layer and paints everything outside the circle with that paint, which turns the
 * corners transparent.
 */
package com.bravoto.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆形头像：图片按CENTER_CROP缩放，只显示内切圆部分
 */
public class CircleImageView extends AppCompatImageView {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 圆以外的区域
     */
    private final Path mMaskPath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
        // DST_OUT erases the pixels already drawn wherever the mask is painted, so filling the
        // path cuts the corners away instead of colouring them.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no drawable or a zero size there is nothing to cut, so the plain image view drawing
        // is used.
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        int contentW = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentH = getHeight() - getPaddingTop() - getPaddingBottom();
        mMaskPath.reset();
        // Example: a 100x80 view with 10 px padding on each side gives an 80x60 content area,
        // centre (50, 40) and radius 30. Math.max keeps the radius at 0 when the padding is larger
        // than the view.
        mMaskPath.addCircle(getPaddingLeft() + contentW / 2f, getPaddingTop() + contentH / 2f,
                Math.max(0, Math.min(contentW, contentH) / 2f), Path.Direction.CW);
        // The inverse fill type makes the path cover everything outside the circle, which is the
        // part to erase.
        mMaskPath.setFillType(Path.FillType.INVERSE_WINDING);
        // 在单独的图层上画图片，再擦掉圆以外的部分
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.drawPath(mMaskPath, mMaskPaint);
        // Restoring the layer puts the masked image onto the real canvas. Without the separate
        // layer, DST_OUT would also erase whatever was drawn under this view.
        canvas.restoreToCount(layer);
    }
}
