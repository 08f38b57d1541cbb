/*
 * Draws a horizontal two-colour bar whose boundary moves with the ratio of two values, with a glow
 * bitmap centred on that boundary. onMeasure fixes the height to the glow bitmap, and
 * onSizeChanged derives the vertical band the bar occupies. onDraw paints four slices using one
 * shared pair of source and destination rects, with each pair filled by a helper just before its
 * draw call. setValue updates the ratio and requests a redraw.
 */
package com.raltedex.xiuxiulive.widget.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.raltedex.xiuxiulive.R;

public class PkHaemalStrandView extends View {
    private Bitmap mLeftBitmap, mRightBitmap, mCenterBitmap;

    private float mLeftValue = 0, mRightValue = 0;

    private Rect mBitmapRect, mViewRect;

    //中心那个发光的位置用这个来计算
    private Rect mCBitmapRect, mCViewRect;
    //这里控制两张图片距离屏幕顶部和底部的距离
    private int mStrandTop, mStrandBottom;

    public PkHaemalStrandView(Context context) {
        super(context);
        init(context);
    }

    public PkHaemalStrandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PkHaemalStrandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mLeftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_pk_yellow);
        mRightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_pk_blue);
        mCenterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_pk_light);

        mBitmapRect = new Rect();
        mViewRect = new Rect();

        mCBitmapRect = new Rect();
        mCViewRect = new Rect();
    }

    /**
     * 这里是控件的宽高计算，如果不指定的话默认控件宽高都是我们不可控的，
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height to the glow bitmap's height and leaves the width to the parent, so the
        // glow always fits vertically.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mCenterBitmap.getHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Centres a band the height of the left bitmap inside the view, and both sides use this
        // same band.
        mStrandTop = getHeight() / 2 - mLeftBitmap.getHeight() / 2;
        mStrandBottom = getHeight() / 2 + mLeftBitmap.getHeight() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each helper fills mViewRect as the source and mBitmapRect as the destination right
        // before its draw. Because the rects are reused, a draw moved after a later helper would
        // paint the wrong slice. The middle two draws stretch a 10px edge of each bitmap across
        // the gap between that side's end cap and the boundary.
        int left = one();
        canvas.drawBitmap(mLeftBitmap, mViewRect, mBitmapRect, null);
        int center = two(left);
        canvas.drawBitmap(mLeftBitmap, mViewRect, mBitmapRect, null);
        int right = three(center);
        canvas.drawBitmap(mRightBitmap, mViewRect, mBitmapRect, null);
        four(right);
        canvas.drawBitmap(mRightBitmap, mViewRect, mBitmapRect, null);
        setCenterRect();
        canvas.drawBitmap(mCenterBitmap, mCViewRect, mCBitmapRect, null);
    }

    //左边的第一个矩形
    private int one() {
        mViewRect.set(0, 0, mLeftBitmap.getWidth(), mLeftBitmap.getHeight());
        mBitmapRect.set(0, mStrandTop, mLeftBitmap.getWidth(), mStrandBottom);
        return mViewRect.right;
    }

    //左边的第二个矩形
    private int two(int left) {
        int center = centerX();
        // Takes the last 10px column of the left bitmap and stretches it from the cap's right edge
        // to the boundary.
        mViewRect.set(mLeftBitmap.getWidth() - 10, 0, mLeftBitmap.getWidth(), mLeftBitmap.getHeight());
        mBitmapRect.set(left, mStrandTop, center, mStrandBottom);
        return center;
    }

    //右边的第一个矩形
    private int three(int center) {
        // Takes the first 10px of the right bitmap and stretches it from the boundary to where the
        // right cap starts.
        mViewRect.set(0, 0, 10, mRightBitmap.getHeight());
        mBitmapRect.set(center, mStrandTop, getWidth() - mRightBitmap.getWidth(), mStrandBottom);
        return getWidth() - mRightBitmap.getWidth();
    }

    //右边的第二个矩形
    private void four(int right) {
        mViewRect.set(0, 0, mRightBitmap.getWidth(), mLeftBitmap.getHeight());
        mBitmapRect.set(right, mStrandTop, getWidth(), mStrandBottom);
    }

    //设置中心点发光图片的位置
    private void setCenterRect() {
        mCViewRect.set(0, 0, mCenterBitmap.getWidth(), mCenterBitmap.getHeight());
        int cx = centerX();
        mCBitmapRect.set(
                cx - mCenterBitmap.getWidth() / 2,
                getHeight() / 2 - mCenterBitmap.getHeight() / 2,
                cx + mCenterBitmap.getWidth() / 2,
                getHeight() / 2 + mCenterBitmap.getHeight() / 2);
    }

    //获取中点的x坐标
    private int centerX() {
        // Equal values, including both 0, put the boundary in the middle. A zero on one side
        // pushes the boundary all the way to that side's cap.
        if (mLeftValue == mRightValue) {
            return getWidth() / 2;
        } else if (mLeftValue == 0) {
            return mLeftBitmap.getWidth();
        } else if (mRightValue == 0) {
            return getWidth() - mRightBitmap.getWidth();
        } else {
            // Otherwise the boundary is proportional to the left share and clamped between the two
            // caps. With width 1000 and caps 100 wide, left 30 and right 70 give 300. Left 1 and
            // right 99 give 10, which is clamped up to 100.
            int center = (int) (mLeftValue / (mLeftValue + mRightValue) * getWidth());
            if (center <= mLeftBitmap.getWidth()) {
                center = mLeftBitmap.getWidth();
            }

            if (center > getWidth() - mRightBitmap.getWidth()) {
                center = getWidth() - mRightBitmap.getWidth();
            }
            return center;
        }

    }

    //设置两边的比例
    public void setValue(float left, float right) {
        mLeftValue = left;
        mRightValue = right;
        invalidate();
    }

    /**
     * A side whose string fails to parse keeps its previous value, and a redraw is requested
     * either way.
     */
    public void setValue(String left, String right) {
        try {
            mLeftValue = Float.parseFloat(left);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mRightValue = Float.parseFloat(right);
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }
}
