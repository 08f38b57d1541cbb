/*
 * Takes the height of the system status bar and, before Android 6.0 (API 23), paints a translucent
 * gray layer over it. The constructor reads the overlay alpha, and onMeasure fixes the height to
 * the status bar height looked up from the platform resources. onSizeChanged records the size, and
 * onDraw fills the whole view with the gray paint.
 */
package com.bravoto.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义的statusBar
 */

public class StatusBar extends View {

    //是否添加灰色膜
    private boolean mIsAddGrayMasking = true;
    private Paint mPaint;
    //透明度
    private int mAlpha;
    private Rect mRect;
    //控件宽
    private int mWidth;
    //控件高
    private int mHeight;

    public StatusBar(Context context) {
        this(context, null);
    }

    public StatusBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The paint, rect and alpha are set up only under the same condition that onDraw checks,
        // so they exist whenever they are used.
        if (mIsAddGrayMasking && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mPaint = new Paint();
            mPaint.setColor(Color.GRAY);
            mRect = new Rect();

            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StatusBar);
            // The alpha is on the Paint scale of 0 to 255; the default of 70 gives a light tint.
            mAlpha = typedArray.getInteger(R.styleable.StatusBar_grayAlpha, 70);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The context must be an Activity because it is cast to one. The width spec is passed
        // through unchanged.
        int size = getStatusBarHeight((Activity) getContext());
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIsAddGrayMasking && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mPaint.setAlpha(mAlpha);
            mRect.set(0, 0, mWidth, mHeight);
            canvas.drawRect(mRect, mPaint);
        }
    }

    /**
     * 获取系统状态栏的高度,取不到时为0
     */
    protected int getStatusBarHeight(Activity activity) {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, which leaves the height
        // at 0.
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
