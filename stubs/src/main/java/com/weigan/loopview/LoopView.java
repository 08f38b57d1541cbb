// Stand-in for the LoopView wheel picker (com.weigan.loopview), written for this project: a vertical
// wheel of text items. Dragging scrolls it, releasing snaps to the nearest item, and tapping an item
// above or below the centre scrolls it there; each new selection is reported to the listener.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 7;
    private static final int COLOR_CENTER = Color.parseColor("#313131");
    private static final int COLOR_OUTER = Color.parseColor("#AFAFAF");
    private static final int COLOR_DIVIDER = Color.parseColor("#D5D5D5");

    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint();
    private final int mTouchSlop;

    private List<String> mItems = new ArrayList<>();
    private OnItemSelectedListener mListener;
    private boolean mLoop = true;
    private float mTextSizePx;
    /** Index of the item at the centre when the offset is 0. */
    private int mSelectedIndex;
    /** Drag offset in pixels; positive when the content has moved up. */
    private float mOffset;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mOuterPaint.setColor(COLOR_OUTER);
        mOuterPaint.setTextAlign(Paint.Align.CENTER);
        mCenterPaint.setColor(COLOR_CENTER);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(COLOR_DIVIDER);
        setTextSize(16);
    }

    /** Text size in sp. */
    public final void setTextSize(float size) {
        if (size > 0) {
            mTextSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                    getResources().getDisplayMetrics());
            mOuterPaint.setTextSize(mTextSizePx);
            mCenterPaint.setTextSize(mTextSizePx);
            requestLayout();
            invalidate();
        }
    }

    /** The wheel stops at its first and last item instead of wrapping around. */
    public void setNotLoop() {
        mLoop = false;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setItems(List<String> items) {
        mItems = items == null ? new ArrayList<>() : new ArrayList<>(items);
        mSelectedIndex = clampIndex(mSelectedIndex);
        mOffset = 0;
        invalidate();
    }

    /** Puts the item at the centre without telling the listener. */
    public void setInitPosition(int initPosition) {
        mSelectedIndex = clampIndex(initPosition);
        mOffset = 0;
        invalidate();
    }

    private int clampIndex(int index) {
        if (mItems.isEmpty()) {
            return 0;
        }
        if (mLoop) {
            return ((index % mItems.size()) + mItems.size()) % mItems.size();
        }
        return Math.max(0, Math.min(index, mItems.size() - 1));
    }

    private float itemHeight() {
        return mTextSizePx * 2.2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) Math.ceil(itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getSuggestedMinimumWidth();
        }
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mItems.isEmpty()) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = centerY();
        float centerX = getWidth() / 2f;
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, mDividerPaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, mDividerPaint);

        int shift = (int) Math.floor(mOffset / itemHeight);
        float rest = mOffset - shift * itemHeight;
        int half = VISIBLE_ITEMS / 2 + 1;
        Paint.FontMetrics fm = mCenterPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2f;
        for (int i = -half; i <= half; i++) {
            int index = mSelectedIndex + shift + i;
            if (mLoop) {
                index = clampIndex(index);
            } else if (index < 0 || index >= mItems.size()) {
                continue;
            }
            // Rows are drawn flat and evenly spaced, with only the centre row in the darker
            // colour. The LoopView library instead draws them bent and squeezed, as on a turning
            // drum.
            float y = centerY + i * itemHeight - rest;
            boolean atCenter = Math.abs(y - centerY) < itemHeight / 2f;
            canvas.drawText(mItems.get(index), centerX, y + baseline, atCenter ? mCenterPaint : mOuterPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItems.isEmpty() || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                mDragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                mLastY = event.getY();
                if (!mDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    mOffset -= dy;
                    limitOffset();
                    invalidate();
                }
                return true;
            // Releasing ends the motion here: the item nearest the centre is chosen at once, with
            // no fling. The LoopView library instead keeps the wheel turning at the finger's
            // release speed before it stops.
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    // A tap moves the tapped row to the centre.
                    float centerY = centerY();
                    mOffset += Math.round((event.getY() - centerY) / itemHeight()) * itemHeight();
                    performClick();
                }
                settle();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Without looping, the offset cannot move past the first or last item. */
    private void limitOffset() {
        if (mLoop) {
            return;
        }
        float itemHeight = itemHeight();
        float min = -mSelectedIndex * itemHeight;
        float max = (mItems.size() - 1 - mSelectedIndex) * itemHeight;
        mOffset = Math.max(min, Math.min(max, mOffset));
    }

    /** Snaps to the nearest item and reports it if it changed. */
    private void settle() {
        int steps = Math.round(mOffset / itemHeight());
        int previous = mSelectedIndex;
        mSelectedIndex = clampIndex(mSelectedIndex + steps);
        mOffset = 0;
        mDragging = false;
        invalidate();
        if (mSelectedIndex != previous && mListener != null) {
            mListener.onItemSelected(mSelectedIndex);
        }
    }
}
