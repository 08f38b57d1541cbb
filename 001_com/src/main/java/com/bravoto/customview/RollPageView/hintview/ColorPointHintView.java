/*
 * Supplies ShapeHintView with two round dots of the same size, one per colour. ShapeHintView asks
 * for them in initView and swaps them as the page changes.
 */
package com.bravoto.customview.RollPageView.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 圆点指示器：当前页用focusColor，其余用normalColor
 */
public class ColorPointHintView extends ShapeHintView {

    private static final int POINT_SIZE_DP = 6;

    private int mFocusColor;
    private int mNormalColor;

    /**
     * Both colours are packed ARGB ints.
     */
    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        mFocusColor = focusColor;
        mNormalColor = normalColor;
    }

    @Override
    public Drawable makeFocusDrawable() {
        return makePoint(mFocusColor);
    }

    @Override
    public Drawable makeNormalDrawable() {
        return makePoint(mNormalColor);
    }

    private Drawable makePoint(int color) {
        // 6 dp rounded to the nearest pixel: at density 3 this is 18.5, which becomes 18 px.
        int size = (int) (POINT_SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
        GradientDrawable point = new GradientDrawable();
        point.setShape(GradientDrawable.OVAL);
        point.setColor(color);
        // setSize sets the intrinsic size, which the WRAP_CONTENT dot ImageViews take as their own
        // size.
        point.setSize(size, size);
        return point;
    }
}
