/*
 * Caps a RecyclerView's height at an optional maximum read from the maxHeight layout attribute,
 * and lets it shrink to fit its content below that cap.
 */
package com.bravoto.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 自定义RecyclerView
 */
public class CustomRecyclerView extends RecyclerView {

    /**
     * Maximum height in pixels; -1 means no cap was set, and measuring is then left unchanged.
     */
    private int mMaxHeight;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context ctx, @Nullable AttributeSet attrs) {
        TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.CustomRecyclerView);
        mMaxHeight = typedArray.getDimensionPixelOffset(R.styleable.CustomRecyclerView_maxHeight, -1);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Measure normally first so the content height is known. Only when it exceeds the cap is
        // the view measured again with an exact height: cap 300px and content 500px end at 300px.
        super.onMeasure(widthSpec, heightSpec);

        if (mMaxHeight != -1) {
            if (getMeasuredHeight() > mMaxHeight) {
                super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.EXACTLY));
            }
        }
    }
}
