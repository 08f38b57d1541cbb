/*
 * WheelView draws the sectors from the shared Builder and turns as a whole through its rotation
 * property. The frame sizes the GO button from its own size and draws the pointer and label over
 * its children. startRotate animates that rotation and keeps a running total of sectors turned,
 * and the end listener derives the winning index from the total. rotating is called on every
 * animation frame.
 */
package com.raltedex.xiuxiulive.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lucky wheel: sectors drawn from a Builder (colours, texts, icons), a pointer at the top and a
 * GO button in the middle. Sector i is centred i sectors clockwise from the pointer. A tap on GO
 * asks the RotateListener (rotateBefore); startRotate(n) then turns the wheel clockwise by some
 * whole turns plus n sectors, and rotateEnd reports the sector under the pointer.
 */
public class WheelSurfView extends FrameLayout {

    /**
     * The pointer triangle and the GO disc share this colour, so they appear as one shape.
     */
    private static final int POINTER_COLOR = Color.parseColor("#E8453C");
    /**
     * Milliseconds of animation per whole turn; see startRotate for the full length.
     */
    private static final long TURN_DURATION = 600;

    private final WheelView mWheelView;
    private final ImageView mGoImg;
    private final Paint mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGoTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPointerPath = new Path();

    /**
     * Kept by reference, so later setter calls on the same Builder show at the wheel's next
     * redraw.
     */
    private Builder mConfig;
    private RotateListener mRotateListener;
    /**
     * Set for the whole animation. It blocks GO taps and further startRotate calls until the end
     * listener clears it.
     */
    private boolean mRotating;
    /** Sectors turned clockwise so far, over all rotations. */
    private int mTurnedSectors;

    public WheelSurfView(Context context) {
        this(context, null);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mWheelView = new WheelView(context);
        addView(mWheelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mGoImg = new ImageView(context);
        GradientDrawable goBackground = new GradientDrawable();
        goBackground.setShape(GradientDrawable.OVAL);
        goBackground.setColor(POINTER_COLOR);
        mGoImg.setImageDrawable(goBackground);
        // Added after the wheel, so it lies on top and takes taps in the middle. Its size stays 0
        // until onSizeChanged sets it.
        addView(mGoImg, new LayoutParams(0, 0, Gravity.CENTER));
        mGoImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap itself turns nothing; the wheel moves only when startRotate is called.
                if (!mRotating && mConfig != null && mRotateListener != null) {
                    mRotateListener.rotateBefore(mGoImg);
                }
            }
        });

        mPointerPaint.setColor(POINTER_COLOR);
        mPointerPaint.setStyle(Paint.Style.FILL);
        mGoTextPaint.setColor(Color.WHITE);
        mGoTextPaint.setTextAlign(Paint.Align.CENTER);
        mGoTextPaint.setFakeBoldText(true);
    }

    public void setRotateListener(RotateListener rotateListener) {
        mRotateListener = rotateListener;
    }

    public void setConfig(Builder builder) {
        mConfig = builder;
        // Only the wheel is redrawn, since the pointer and GO do not depend on the config.
        mWheelView.invalidate();
    }

    /**
     * Turns the wheel clockwise by the Builder's minimum number of whole turns plus the given
     * number of sectors; ignored while turning or before setConfig.
     */
    public void startRotate(int sectors) {
        int count = sectorCount();
        // A missing or empty config gives count 0, so the call returns without setting mRotating.
        if (mRotating || count <= 0) return;
        mRotating = true;
        float sectorAngle = 360f / count;
        int turns = Math.max(0, mConfig.mMinTimes);
        // The start is reduced below 360 degrees, which keeps the values small. The end sets to %
        // 360, so the pose stays continuous.
        float from = mWheelView.getRotation() % 360f;
        // Example: 8 sectors give 45 degrees each. With 3 turns, a start of 0 and sectors 3, to is
        // 1080 + 135 = 1215 and the wheel rests at 135.
        float to = from + turns * 360f + sectors * sectorAngle;
        // Added before the animation runs, so the index at the end covers every rotation so far.
        mTurnedSectors += sectors;

        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        // In the same example the animation lasts 600 * 4 + 1000 = 3400 ms, slowing toward the
        // stop.
        animator.setDuration(TURN_DURATION * (turns + 1) + 1000);
        animator.setInterpolator(new DecelerateInterpolator(2f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mWheelView.setRotation((float) animation.getAnimatedValue());
                if (mRotateListener != null) {
                    mRotateListener.rotating(animation);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRotating = false;
                mWheelView.setRotation(to % 360f);
                // A clockwise turn of k sectors brings the sector k places anticlockwise of the
                // pointer under it, hence the negation. Adding count keeps Java's remainder
                // non-negative: with 8 sectors and 3 turned, ((-3) % 8 + 8) % 8 = 5.
                int position = ((-mTurnedSectors) % count + count) % count;
                if (mRotateListener != null) {
                    // des is null when the texts are missing or fewer than position + 1, e.g. when
                    // setmTypeNum exceeds their count.
                    String des = mConfig.mDeses != null && position < mConfig.mDeses.length
                            ? mConfig.mDeses[position] : null;
                    mRotateListener.rotateEnd(position, des);
                }
            }
        });
        animator.start();
    }

    /**
     * Copies of the icons, icon i turned by i sectors of a wheel with one sector per icon, so
     * that each stands upright towards the rim of its own sector.
     */
    public static List<Bitmap> rotateBitmaps(List<Bitmap> bitmaps) {
        List<Bitmap> rotated = new ArrayList<>();
        if (bitmaps == null || bitmaps.isEmpty()) return rotated;
        // The step assumes one icon per sector, so the list size must equal the wheel's sector
        // count for the angles to match.
        float sectorAngle = 360f / bitmaps.size();
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            if (bitmap == null) {
                // A null keeps its slot, so index i still matches sector i.
                rotated.add(null);
                continue;
            }
            Matrix matrix = new Matrix();
            matrix.setRotate(i * sectorAngle);
            // The returned bitmap's box grows to hold the turned image; filtering is on.
            rotated.add(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
        return rotated;
    }

    private int sectorCount() {
        if (mConfig == null) return 0;
        // A positive setmTypeNum takes precedence over the number of texts.
        if (mConfig.mTypeNum > 0) return mConfig.mTypeNum;
        return mConfig.mDeses != null ? mConfig.mDeses.length : 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A quarter of the shorter side: a 400 px square gives a 100 px button, whose radius
        // equals goRadius in dispatchDraw.
        final int goSize = Math.min(w, h) / 4;
        // Posted, so the new layout params are applied after the current layout pass instead of
        // during it.
        post(new Runnable() {
            @Override
            public void run() {
                LayoutParams params = (LayoutParams) mGoImg.getLayoutParams();
                params.width = goSize;
                params.height = goSize;
                mGoImg.setLayoutParams(params);
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the pointer and label lie over the wheel and the GO button.
        super.dispatchDraw(canvas);
        // Pointer: a triangle on top of the GO button, pointing at the top sector.
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float goRadius = Math.min(getWidth(), getHeight()) / 8f;
        if (goRadius <= 0) return;
        mPointerPath.reset();
        // For a 400 px view goRadius is 50, so the tip is at cy - 85. The base is at cy - 40,
        // inside the disc, so the triangle seems to grow out of GO.
        mPointerPath.moveTo(cx, cy - goRadius * 1.7f);
        mPointerPath.lineTo(cx - goRadius * 0.45f, cy - goRadius * 0.8f);
        mPointerPath.lineTo(cx + goRadius * 0.45f, cy - goRadius * 0.8f);
        mPointerPath.close();
        canvas.drawPath(mPointerPath, mPointerPaint);
        mGoTextPaint.setTextSize(goRadius * 0.6f);
        // Shifting by half of ascent plus descent centres the glyphs vertically on cy.
        canvas.drawText("抽奖", cx, cy - (mGoTextPaint.ascent() + mGoTextPaint.descent()) / 2f, mGoTextPaint);
    }

    /**
     * The turning part: one sector per prize, with its text near the rim and its icon below.
     */
    private class WheelView extends View {

        private final Paint mSectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mOval = new RectF();
        private final RectF mIconRect = new RectF();

        WheelView(Context context) {
            super(context);
            mTextPaint.setColor(Color.parseColor("#E8453C"));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            if (radius <= 0) return;
            int count = sectorCount();
            if (count <= 0) {
                mSectorPaint.setColor(Color.LTGRAY);
                // Without a config or sectors, a plain light grey disc is shown.
                canvas.drawCircle(cx, cy, radius, mSectorPaint);
                return;
            }
            float sectorAngle = 360f / count;
            mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // A Builder size of 0 or less falls back to 12 sp.
            float textSize = mConfig.mTextSize > 0 ? mConfig.mTextSize
                    : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
            mTextPaint.setTextSize(textSize);
            for (int i = 0; i < count; i++) {
                // Sector i is centred i sectors clockwise from the top (-90 degrees).
                float centerAngle = -90f + i * sectorAngle;
                // Colours repeat in a cycle: with 3 colours, sector 4 takes the second. An empty
                // array or a null entry falls back to alternating white and light grey.
                mSectorPaint.setColor(mConfig.mColors != null && mConfig.mColors.length > 0
                        && mConfig.mColors[i % mConfig.mColors.length] != null
                        ? mConfig.mColors[i % mConfig.mColors.length] : (i % 2 == 0 ? Color.WHITE : Color.LTGRAY));
                // drawArc counts clockwise from 3 o'clock, so -90 is the top; the sweep covers
                // half a sector on each side of the centre.
                canvas.drawArc(mOval, centerAngle - sectorAngle / 2f, sectorAngle, true, mSectorPaint);

                if (mConfig.mDeses != null && i < mConfig.mDeses.length && mConfig.mDeses[i] != null) {
                    canvas.save();
                    // Turning the canvas about the centre lets each text be drawn at the top
                    // position and still land in its own sector.
                    canvas.rotate(i * sectorAngle, cx, cy);
                    canvas.drawText(mConfig.mDeses[i], cx, cy - radius * 0.78f, mTextPaint);
                    canvas.restore();
                }

                Bitmap icon = mConfig.mIcons != null && i < mConfig.mIcons.size() ? mConfig.mIcons.get(i) : null;
                if (icon != null && icon.getWidth() > 0 && icon.getHeight() > 0) {
                    // Icons come already turned (rotateBitmaps); only their place turns here.
                    double rad = Math.toRadians(i * sectorAngle);
                    // The angle is clockwise from the top: with 4 sectors, icon 1 at 90 degrees
                    // sits at (cx + r/2, cy).
                    float ix = cx + (float) (radius * 0.5f * Math.sin(rad));
                    float iy = cy - (float) (radius * 0.5f * Math.cos(rad));
                    float half = radius * 0.16f;
                    // The longer side becomes 0.32 of the radius, keeping the aspect ratio: radius
                    // 200 and a 128 x 64 icon give scale 0.5 and a 64 x 32 box.
                    float scale = 2 * half / Math.max(icon.getWidth(), icon.getHeight());
                    float hw = icon.getWidth() * scale / 2f;
                    float hh = icon.getHeight() * scale / 2f;
                    mIconRect.set(ix - hw, iy - hh, ix + hw, iy + hh);
                    canvas.drawBitmap(icon, null, mIconRect, null);
                }
            }
        }
    }

    /**
     * Wheel settings; each setter returns the Builder, build() ends the chain.
     */
    public static class Builder {
        private Integer[] mColors;
        private String[] mDeses;
        private List<Bitmap> mIcons;
        private float mTextSize;
        /**
         * Default of 3 whole turns; startRotate treats negative values as 0.
         */
        private int mMinTimes = 3;
        private int mTypeNum;

        public Builder setmColors(Integer[] colors) {
            mColors = colors;
            return this;
        }

        public Builder setmDeses(String[] deses) {
            mDeses = deses;
            return this;
        }

        public Builder setmIcons(List<Bitmap> icons) {
            mIcons = icons;
            return this;
        }

        public Builder setmTextSize(float textSize) {
            // 0 or less means the 12 sp default.
            mTextSize = textSize;
            return this;
        }

        /** Wheel style; 1, sectors drawn from colours, texts and icons, is the one drawn whatever is set. */
        public Builder setmType(int type) {
            return this;
        }

        /** Whole turns before the wheel stops. */
        public Builder setmMinTimes(int minTimes) {
            mMinTimes = minTimes;
            return this;
        }

        /** Number of sectors. */
        public Builder setmTypeNum(int typeNum) {
            mTypeNum = typeNum;
            return this;
        }

        /**
         * Returns this same object, which setConfig keeps as it is.
         */
        public Builder build() {
            return this;
        }
    }
}
