/*
 * Draws a light band that sweeps diagonally across the image without end. The first size change
 * creates and starts an animator whose updates build a new LinearGradient and invalidate. onDraw
 * renders the image into an offscreen layer and paints the gradient over it with SRC_ATOP, so the
 * shine appears only on the image's own pixels. Attach and detach restart or cancel that animator.
 */
package com.raltedex.xiuxiulive.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * @description: 闪光图片
 */
public class ShaderImageView extends AppCompatImageView {

    private Paint mPaint;
    private PorterDuffXfermode mXfermode;
    private LinearGradient mLinearGradient;

    private int mWidth;
    private int mHeight;

    /**
     * White stops whose alpha rises from 0 to 0x33 (about 20%) and then 0xCC (about 80%) at the
     * centre, and falls back again, giving a soft bright streak.
     */
    private int[] colors = new int[]{
            Color.parseColor("#00FFFFFF"),
            Color.parseColor("#33FFFFFF"),
            Color.parseColor("#CCFFFFFF"),
            Color.parseColor("#33FFFFFF"),
            Color.parseColor("#00FFFFFF")
    };

    /**
     * The stops sit at 0.2 to 0.8 of the gradient line. With CLAMP the ends stay fully
     * transparent, so only the middle of each 100px span shines.
     */
    private float[] positions = new float[]{0.2f, 0.3f, 0.5f, 0.7f, 0.8f};

    private ValueAnimator mValueAnimator;

    public ShaderImageView(Context context) {
        super(context);
        init();
    }

    public ShaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShaderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
    }

    private void setValueAnimator() {
        // Created once; later size changes only restart it if it is not running.
        if (mValueAnimator == null) {
            mValueAnimator = new ValueAnimator();
            // The offset goes from -100 to 500 pixels in 1.5 s, so the band starts left of the
            // view and moves right.
            mValueAnimator.setIntValues(-100, 500);
            mValueAnimator.setDuration(1500);
            mValueAnimator.setRepeatCount(-1);
            ShaderImageView view = this;
            mValueAnimator.addUpdateListener(animation -> {
                int offset = (int) animation.getAnimatedValue();
                // The gradient line runs from (offset, 0) to (offset + 100, 100), a 45 degree
                // diagonal. At offset 0 the brightest stop sits at (50, 50).
                view.mLinearGradient = new LinearGradient(
                        offset,
                        0f,
                        offset + 100f,
                        100,
                        view.colors,
                        view.positions,
                        Shader.TileMode.CLAMP
                );
                view.mPaint.setShader(view.mLinearGradient);
                view.invalidate();
            });
        }
        if (!mValueAnimator.isStarted()) {
            mValueAnimator.start();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mWidth != w) {
            mWidth = w;
        }
        if (mHeight != h) {
            mHeight = h;
        }

        setValueAnimator();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The offscreen layer gives SRC_ATOP the image alone as its destination, so transparent
        // areas of the image stay transparent.
        canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 255, Canvas.ALL_SAVE_FLAG);

        super.onDraw(canvas);

        if (mLinearGradient != null) {
            mPaint.setShader(mLinearGradient);
            mPaint.setXfermode(mXfermode);
            mPaint.setColor(Color.YELLOW);
            canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        }

        // The shader is cleared after each draw and set again from the latest gradient on the next.
        mPaint.setShader(null);
        mPaint.setXfermode(null);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mValueAnimator != null && !mValueAnimator.isStarted()) {
            mValueAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless animation when the view leaves the window. It starts again when the
        // view is attached again.
        if (mValueAnimator != null && mValueAnimator.isStarted()) {
            mValueAnimator.cancel();
        }
    }
}
