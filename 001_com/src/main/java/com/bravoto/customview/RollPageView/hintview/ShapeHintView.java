/*
 * Builds a horizontal row of ImageViews, one per page, and marks one of them as current. initView
 * rebuilds the row and fetches fresh drawables from the subclass each time. setCurrent moves the
 * focus drawable from the remembered dot to the new one, so only two dots change per page switch.
 */
package com.bravoto.customview.RollPageView.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravoto.customview.RollPageView.HintView;

/**
 * 图形指示器：每页一个点，当前页显示makeFocusDrawable()，其余显示makeNormalDrawable()
 */
public abstract class ShapeHintView extends LinearLayout implements HintView {

    /**
     * Starts empty, so setCurrent before initView is ignored.
     */
    private ImageView[] mDots = new ImageView[0];
    private Drawable mFocusDrawable;
    private Drawable mNormalDrawable;
    /**
     * -1 means no dot is focused.
     */
    private int mCurrent = -1;

    public ShapeHintView(Context context) {
        super(context);
    }

    public ShapeHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract Drawable makeFocusDrawable();

    public abstract Drawable makeNormalDrawable();

    @Override
    public void initView(int length, int gravity) {
        removeAllViews();
        setOrientation(HORIZONTAL);
        // 0：居左，1：居中，2：居右
        switch (gravity) {
            case 0:
                setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                break;
            case 2:
                setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                break;
            default:
                setGravity(Gravity.CENTER);
                break;
        }
        // The same two Drawable instances are shared by every dot in the row.
        mFocusDrawable = makeFocusDrawable();
        mNormalDrawable = makeNormalDrawable();
        // 3 dp on each side, so neighbouring dots are 6 dp apart.
        int margin = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
        // A negative length gives an empty row.
        mDots = new ImageView[Math.max(0, length)];
        for (int i = 0; i < mDots.length; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            dot.setImageDrawable(mNormalDrawable);
            addView(dot, lp);
            mDots[i] = dot;
        }
        // The stored index belonged to the removed row, so it is cleared before dot 0 is focused.
        mCurrent = -1;
        //初始化为第一个指示点被选中
        setCurrent(0);
    }

    @Override
    public void setCurrent(int current) {
        // Out-of-range pages are ignored, including every call when the row is empty.
        if (current < 0 || current >= mDots.length) {
            return;
        }
        if (mCurrent >= 0 && mCurrent < mDots.length) {
            mDots[mCurrent].setImageDrawable(mNormalDrawable);
        }
        mDots[current].setImageDrawable(mFocusDrawable);
        mCurrent = current;
    }
}
