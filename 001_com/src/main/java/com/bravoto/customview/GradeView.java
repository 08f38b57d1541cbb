/*
 * Shows a star rating of up to five stars and, when clicking is enabled, lets the user pick a
 * whole-number grade by tapping. Layout attributes set the initial grade and mode, and the
 * constructor loads only the star bitmaps that mode will draw. onMeasure may shrink the width to
 * fit the stars under a wrap-content width, and onSizeChanged records the size and fills in a star
 * width when none was computed. onDraw picks the clickable or read-only drawing path, and a tap
 * ends in setClickGrade, which updates the grade, redraws and notifies the listener.
 */
package com.bravoto.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 等级view
 */

public class GradeView extends View {

    /**
     * The on-star bitmap is always loaded. The half and off bitmaps are loaded per mode, and
     * setClick loads the off bitmap if it is still missing.
     */
    private Bitmap mStarOnBitmap;
    private Bitmap mStarHalfBitmap;
    private Bitmap mStarOffBitmap;

    //评分
    private float mGrade;

    //宽
    private int mWidth;
    //高
    private int mHeight;

    //点击的X
    private float mClickX;

    //是否可以点击
    private boolean mIsClick;

    //Bitmap的rect
    private Rect mBitmapRect;

    //画的RECT
    private Rect mDrawRect;

    //星星的间隙
    private int mGap;

    //星星绘制的宽度
    private int mStarDrawWidth;

    //是否显示未点亮的星
    private boolean mIsShowOffStart;

    private onGradeListener mOnGradeListener;

    public interface onGradeListener {
        //当点击时候的回调
        void onGrade(int grade);
    }

    public GradeView(Context context) {
        this(context, null);
    }

    public GradeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradeView);
        mGrade = typedArray.getFloat(R.styleable.GradeView_grade, 5F);
        mIsClick = typedArray.getBoolean(R.styleable.GradeView_isGrade, false);
        mIsShowOffStart = typedArray.getBoolean(R.styleable.GradeView_isShowOffStar, false);
        typedArray.recycle();

        mStarOnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_grade2);
        // A view that shows unlit stars needs the off and half bitmaps. A clickable one starts at
        // grade 0 and needs only the off bitmap, since taps give whole grades. Otherwise only the
        // half bitmap is needed besides the on bitmap.
        if (mIsShowOffStart) {
            mStarOffBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_grade1);
            mStarHalfBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_grade3);
        } else if (mIsClick) {
            mGrade = 0;
            mStarOffBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_grade1);

        } else {
            mStarHalfBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_grade3);
        }

        mGap = dip2px(5);

        // The source rect spans the whole on-star bitmap and is used as the source for every star
        // drawn.
        mBitmapRect = new Rect(0, 0, mStarOnBitmap.getWidth(), mStarOnBitmap.getHeight());
        mDrawRect = new Rect();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //只有在非点击以及没有设置全部显示暗星 以及不知道宽度的情况下 才会自己根据显示的星的数量,要融在内容内
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Sizing to the stars happens only for a read-only view without unlit stars under an
        // AT_MOST width. A grade of 0 gives a width of zero.
        if (!mIsClick && !mIsShowOffStart && widthMode == MeasureSpec.AT_MOST) {
            //先确定要显示几个星星,有半星按满星计算吧
            int fullStarNum = (int) (mGrade / 1);//有几个满星
            // Any fractional part counts as one half star, 3.2 as well as 3.5.
            int halfStarNum = mGrade % 1 > 0 ? 1 : 0;//半星有没有
            int starSum = fullStarNum + halfStarNum;

            if (starSum == 0) {

                super.onMeasure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), heightMeasureSpec);
                return;
            }
            //计算星星绘制的宽度
            mStarDrawWidth = (int) (mStarOnBitmap.getWidth() / (float) mStarOnBitmap.getHeight() * MeasureSpec.getSize(heightMeasureSpec));
            //得到模式
            int mode = MeasureSpec.EXACTLY;
            //得到宽
            int width = mStarDrawWidth * starSum + mGap * (starSum - 1);
            //高不变
            int height = heightMeasureSpec;
            // Example: grade 3.5, a 40x40 bitmap, height 20px and gap 10px give four slots, a star
            // width of 40 / 40 * 20 = 20 and a width of 20 * 4 + 10 * 3 = 110. The height spec is
            // passed through unchanged.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, mode), height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // Falls back to fitting five stars and four gaps across the width when onMeasure did not
        // compute a star width: width 250 and gap 10 give (250 - 40) / 5 = 42.
        if (mStarDrawWidth == 0) mStarDrawWidth = (mWidth - 4 * mGap) / 5;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIsClick)
            onDrawIsClick(canvas);
        else {
            onDrawNotClick(canvas);
        }
    }

    /**
     * 不可点击
     *
     * @param canvas
     */
    private void onDrawNotClick(Canvas canvas) {
        int fullStarNum = (int) (mGrade / 1);//有几个满星
        int halfStarNum = mGrade % 1 > 0 ? 1 : 0;//半星有没有

        //绘制第一个星星的矩形
        int left = 0;

        //先画满星
        for (int i = 0; i < fullStarNum; i++) {
            mDrawRect.set(left, 0, left + mStarDrawWidth, mHeight);
            canvas.drawBitmap(mStarOnBitmap, mBitmapRect, mDrawRect, new Paint());
            left = left + mStarDrawWidth + mGap;
        }

        //画半星
        if (halfStarNum == 1) {
            // Counting the half star as a slot keeps the total at five: grade 2.5 draws two full,
            // one half and two off stars.
            fullStarNum++;
            mDrawRect.set(left, 0, left + mStarDrawWidth, mHeight);
            canvas.drawBitmap(mStarHalfBitmap, mBitmapRect, mDrawRect, new Paint());
            left = left + mStarDrawWidth + mGap;
        }

        //画没有评级的星星
        if (mIsShowOffStart && fullStarNum < 5) {
            for (int i = fullStarNum; i < 5; i++) {
                mDrawRect.set(left, 0, left + mStarDrawWidth, mHeight);
                canvas.drawBitmap(mStarOffBitmap, mBitmapRect, mDrawRect, new Paint());
                left = left + mStarDrawWidth + mGap;
            }
        }
    }

    /**
     * 可以点击
     *
     * @param canvas
     */
    private void onDrawIsClick(Canvas canvas) {
        int fullStarNum = (int) (mGrade / 1);//有几个满星

        //绘制的左边
        int left = 0;
        // Always draws five slots, lit up to the whole part of the grade: grade 3 gives three on
        // stars and two off stars.
        for (int i = 1; i < 6; i++) {
            mDrawRect.set(left, 0, left + mStarDrawWidth, mHeight);
            if (i <= fullStarNum) {//应该画实星
                canvas.drawBitmap(mStarOnBitmap, mBitmapRect, mDrawRect, new Paint());
            } else {
                canvas.drawBitmap(mStarOffBitmap, mBitmapRect, mDrawRect, new Paint());
            }

            left = left + mStarDrawWidth + mGap;
        }

    }


    /**
     * 设置等级
     *
     * @param grade 等级
     */
    public void setGrade(float grade) {
        mGrade = grade;
        invalidate();
    }

    public void setClick(boolean click) {
        mIsClick = click;
        // The constructor may not have loaded the off bitmap, and the clickable drawing path needs
        // it.
        if (mIsClick && mStarOffBitmap == null) {
            mStarOffBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_grade1);
        }
        invalidate();
    }

    /**
     * Only stores the gap, which takes effect at the next measure or draw that reads it.
     */
    public void setGap(int gap) {
        mGap = gap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP &&
                mIsClick) {
            mClickX = event.getX();
            setClickGrade();
        }

        // Returning true while clickable consumes ACTION_DOWN, so the view goes on to receive the
        // ACTION_UP that sets the grade.
        return super.onTouchEvent(event) || mIsClick;
    }

    /**
     * 设置点击的回调
     *
     * @param listener 回调
     */
    public void setOnGradeListener(onGradeListener listener) {
        mOnGradeListener = listener;
    }

    public float getGrade() {
        return mGrade;
    }

    /**
     * 根据点击位置在控件宽度中的占比设置等级 1~5
     */
    private void setClickGrade() {
        //计算当前位置在控件中的占比
        double proportion = (double) mClickX / mWidth;
        // The width is split into fifths with inclusive upper bounds: width 250 and a tap at x 120
        // give 0.48 and grade 3.
        if (proportion <= 0.2) mGrade = 1.0f;
        else if (proportion <= 0.4) mGrade = 2.0f;
        else if (proportion <= 0.6) mGrade = 3.0f;
        else if (proportion <= 0.8) mGrade = 4.0f;
        else mGrade = 5.0f;

        invalidate();
        // The listener gets the grade as an int, which is exact here because only whole grades are
        // set.
        if (mOnGradeListener != null) mOnGradeListener.onGrade((int) mGrade);
    }

    /**
     * dp转px
     */
    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 5dp at density 1.5 gives 8.
        return (int) (dpValue * scale + 0.5f);
    }

}
