/*
 * Draws a looping fill animation from two bitmaps. The empty image covers the top of the view and
 * the full image covers the bottom, and the boundary between them rises from bottom to top every
 * two seconds. The animator is built on the first size change and writes the rects that onDraw
 * reads. Attach, detach, onStart and onStop only start or cancel that same animator.
 */
package com.raltedex.xiuxiulive.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.raltedex.xiuxiulive.R;

/**
 * @description: 加载动画
 */
public class LoadingView extends View {
    private Bitmap mBitmapLoadFull;
    private Bitmap mBitmapLoadEmpty;

    private ValueAnimator mValueAnimator;

    //绘制区域
    private RectF mFullDst;
    //原始区域
    private Rect mFullSrc;

    private RectF mEmptyDst;
    private Rect mEmptySrc;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mBitmapLoadFull = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_loading);
        mBitmapLoadEmpty = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_load);
        mFullSrc = new Rect();
        mFullDst = new RectF();

        mEmptySrc = new Rect();
        mEmptyDst = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new animator is built only when none exists or the current one is not running. Size
        // changes during playback therefore keep the running animator and the w and h it captured.
        if (mValueAnimator == null || !mValueAnimator.isStarted()) {
            mValueAnimator = new ValueAnimator();
            mValueAnimator.setFloatValues(0f, 1f);
            mValueAnimator.setDuration(2000);
            // -1 is ValueAnimator.INFINITE, so the loop runs until it is cancelled.
            mValueAnimator.setRepeatCount(-1);
            LoadingView view = this;
            mValueAnimator.addUpdateListener(animation -> {
                if (view.getContext() == null) {
                    view.mValueAnimator.cancel();
                    return;
                }
                float percent = (float) animation.getAnimatedValue();
                // Example with h = 200 and percent 0.25: the full bitmap's lower three quarters go
                // to y 150..200 and the empty bitmap's upper three quarters go to y 0..150. The
                // filled part grows upward as percent reaches 1.
                view.mFullSrc.set(0,
                        (int) ((1f - percent) * view.mBitmapLoadFull.getHeight()),
                        view.mBitmapLoadFull.getWidth(),
                        view.mBitmapLoadFull.getHeight());

                view.mFullDst.set(0, h * (1f - percent), w, h);
                view.mEmptySrc.set(0, 0, view.mBitmapLoadEmpty.getWidth(), (int) (view.mBitmapLoadEmpty.getHeight() * (1f - percent)));
                view.mEmptyDst.set(0, 0, w, h * (1f - percent));
                view.invalidate();
            });
            mValueAnimator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The empty part is drawn first. Until the animator's first update the destination rects
        // are still empty, so nothing visible is drawn.
        canvas.drawBitmap(mBitmapLoadEmpty, mEmptySrc, mEmptyDst, null);
        canvas.drawBitmap(mBitmapLoadFull, mFullSrc, mFullDst, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This restarts only an animator that onSizeChanged created earlier; on the first attach
        // none exists yet.
        if (mValueAnimator != null && !mValueAnimator.isStarted()) {
            mValueAnimator.start();
        }
    }

    public void onStart() {
        if (mValueAnimator != null && !mValueAnimator.isStarted()) {
            mValueAnimator.start();
        }
    }

    public void onStop() {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
    }
}
