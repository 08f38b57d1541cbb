/*
 * Draws a dashed line that fills the view, along either its width or its height. The constructor
 * puts the gap, orientation, dash length and color into a paint. onDraw then steps along the view,
 * placing one filled rectangle per dash across the full other dimension.
 */
package com.bravoto.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水平虚线或垂直
 */

public class LineView extends View {
    //线之间的间隙
    private int mDashGap;
    //线的方向
    private int mOrientation;
    //线的水平方向时的宽或垂直方向时的高
    private int mDashLength;
    //线的颜色
    private int mLineColor;
    private Paint mPaint;
    private RectF mRectF;

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context ctx, @Nullable AttributeSet attrs) {
        TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.LineView);
        mDashGap = typedArray.getDimensionPixelOffset(R.styleable.LineView_dashGap, 0);
        // Orientation 1, the default, means horizontal; any other value draws vertically.
        mOrientation = typedArray.getInt(R.styleable.LineView_lineOrientation, 1);
        mDashLength = typedArray.getDimensionPixelOffset(R.styleable.LineView_dashLength, 10);
        mLineColor = typedArray.getColor(R.styleable.LineView_lineColor, Color.BLACK);
        typedArray.recycle();

        //初始化画笔
        mPaint = new Paint();
        mPaint.setColor(mLineColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mRectF = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画当前开始绘制的位置
        float itemPosition = 0;
        // Dashes start at 0 and step by length plus gap while the start is still inside the view,
        // so the last dash may extend past the edge. Width 100, length 10 and gap 5 give seven
        // dashes starting at 0, 15, ..., 90; a gap of 0 draws a solid line.
        if (mOrientation == 1) {//画水平的
            while (itemPosition < getMeasuredWidth()) {
                mRectF.set(itemPosition, 0, itemPosition + mDashLength, getMeasuredHeight());
                canvas.drawRect(mRectF, mPaint);
                itemPosition += mDashLength + mDashGap;
            }
        } else {
            //画垂直的
            while (itemPosition < getMeasuredHeight()) {
                mRectF.set(0, itemPosition, getMeasuredWidth(), itemPosition + mDashLength);
                canvas.drawRect(mRectF, mPaint);
                itemPosition += mDashLength + mDashGap;
            }
        }
    }
}
