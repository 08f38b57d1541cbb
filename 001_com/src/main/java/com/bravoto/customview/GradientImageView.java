/*
 * Draws a darkening gradient over the bottom part of an image, clipped to rounded corners. setup
 * reads a uniform radius, optional per-corner radii and the gradient height ratio. onSizeChanged
 * builds the paint, the band rect and the gradient from the view size, and onDraw clips to the
 * rounded band and fills it after the image is drawn. With a ratio of 0, or with the code-only
 * constructor, no paint is created and nothing is drawn over the image.
 */
package com.bravoto.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 渐变的imageView
 */

public class GradientImageView extends AppCompatImageView {

    //裁剪用的圆角
    private float[] mRadius;
    private Path mPath;

    //渐变高度占控件高度的比例,为0时不绘制渐变
    private float mTrackHeight;
    private Paint mPaint;
    //画的Rect
    private RectF mTrackRect;

    //渐变
    private LinearGradient mLinearGradient;

    public GradientImageView(Context context) {
        super(context);
        mRadius = new float[8];
    }

    public GradientImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    public GradientImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context, attrs);
    }

    private void setup(Context context, AttributeSet attrs) {
        mRadius = new float[8];
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientImageView);
        //设置圆角
        float radius = typedArray.getDimensionPixelOffset(R.styleable.GradientImageView_radius, 0);
        for (int i = 0; i < 8; i++) {
            mRadius[i] = radius;
        }
        float leftTopRadius = typedArray.getDimensionPixelOffset(R.styleable.GradientImageView_leftTopRadius, 0);
        float leftBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.GradientImageView_leftBottomRadius, 0);
        float rightBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.GradientImageView_rightBottomRadius, 0);
        float rightTopRadius = typedArray.getDimensionPixelOffset(R.styleable.GradientImageView_rightTopRadius, 0);
        //设置渐变
        mTrackHeight = typedArray.getFloat(R.styleable.GradientImageView_trackHeight, 0);
        typedArray.recycle();
        //设置圆角
        mPath = new Path();
        if (leftTopRadius != 0) {
            // Radii come in x/y pairs per corner in the order Path.addRoundRect expects: top-left,
            // top-right, bottom-right, bottom-left. A non-zero corner attribute overrides the
            // uniform radius for both values of its pair.
            mRadius[1] = mRadius[0] = leftTopRadius;
        }
        if (rightTopRadius != 0) {
            mRadius[3] = mRadius[2] = rightTopRadius;
        }
        if (rightBottomRadius != 0) {
            mRadius[5] = mRadius[4] = rightBottomRadius;
        }
        if (leftBottomRadius != 0) {
            mRadius[7] = mRadius[6] = leftBottomRadius;
        }

    }

    /**
     * 设置圆角
     *
     * @param radius 圆角
     */
    public void setRadius(float[] radius) {
        // Stores the caller's array as given; addRoundRect reads eight values from it when
        // drawing.
        mRadius = radius;
        invalidate();
    }

    /**
     * 设置四周的圆角
     *
     * @param radius 圆角
     */
    public void setRadius(float radius) {
        for (int i = 0; i < 8; i++) {
            mRadius[i] = radius;
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //如果设置了渐变高度,需要绘制渐变
        if (mTrackHeight != 0 && mPaint != null) {
            canvas.save();
            mPath.reset();
            mPath.addRoundRect(mTrackRect, mRadius, Path.Direction.CW);
            // Clipping to the rounded band keeps the gradient inside the chosen corners.
            canvas.clipPath(mPath);
            mPaint.setShader(mLinearGradient);
            canvas.drawRect(mTrackRect, mPaint);
            //绘制完后要设为空
            mPaint.setShader(null);
            canvas.restore();
        }


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //如果设置了渐变高度,需要设置渐变
        if (mTrackHeight != 0) {
            // The paint objects are created once, on the first size change with a non-zero ratio,
            // and onDraw runs only after they exist.
            if (mPaint == null) {
                mPath = new Path();
                mTrackRect = new RectF();
                mPaint = new Paint();
                mPaint.setAntiAlias(true);
                mPaint.setColor(Color.WHITE);
                mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            }

            // The band covers the bottom fraction of the height: height 200 and ratio 0.3 give a
            // band from 140 to 200.
            float top = h - h * mTrackHeight;
            float bottom = h;
            // Rebuilt on every size change so that the band and the vertical gradient match the
            // new size. The gradient runs from fully transparent at the top to 40% black at the
            // bottom.
            mTrackRect = new RectF(0, top, w, bottom);
            //设置渐变
            mLinearGradient = new LinearGradient(0, top, 0, bottom, Color.parseColor("#00000000"), Color.parseColor("#66000000"), Shader.TileMode.CLAMP);

        }
    }
}
