/*
 * A pill-shaped badge that plays a two-phase label animation. setContent measures both labels and
 * fixes the collapsed width. onStart brings the badge to that width and slides the first label in
 * from the right, and five seconds later startSecond resizes the badge to fit the second label and
 * its icon. Both width animations rewrite the shared two-entry mColors array on the one
 * GradientDrawable background, blending between a flat color and a left/right gradient through
 * getCurrentColor. mIsStart is set by onStart and cleared only when the second phase ends or is
 * cancelled, so onStart calls in between are ignored.
 */
package com.raltedex.xiuxiulive.widget.live;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravoto.lib_base.utils.SizeUtil;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

public class CharmRankView extends FrameLayout {

    private TextView mTvLeft;
    private TextView mTvRight;

    private int mLeftTextWidth;
    private int mRightTextWidth;

    private int mWidth;
    private int mMaxWidth;
    private int mDrawableWidth;

    /**
     * Set by onStart and cleared only by the second-phase animator's end or cancel callbacks.
     */
    private boolean mIsStart;

    /**
     * Index 0 is the left end and index 1 the right end, since the drawable runs LEFT_RIGHT; the
     * same array is reused for every frame.
     */
    private int[] mColors;

    private GradientDrawable mGradientDrawable;

    /**
     * mFirstColor on both ends is the flat collapsed look, while the two second colors are the
     * gradient ends used at the second label's width.
     */
    private int mFirstColor;
    private int mSecondLeftColor;
    private int mSecondRightColor;

    public CharmRankView(Context context) {
        super(context);
        init(context);
    }

    public CharmRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CharmRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mColors = new int[2];

        mFirstColor = Color.parseColor("#99FF7675");
        mSecondLeftColor = Color.parseColor("#99F6D365");
        mSecondRightColor = Color.parseColor("#99FDA085");

        // Both ends start equal, so the first background is a flat color rather than a gradient.
        mColors[0] = mFirstColor;
        mColors[1] = mFirstColor;

        mGradientDrawable = new GradientDrawable();
        mGradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        mGradientDrawable.setColors(mColors);
        mGradientDrawable.setCornerRadius(50);

        setBackground(mGradientDrawable);

        mTvLeft = new TextView(context);
        mTvLeft.setGravity(Gravity.CENTER_VERTICAL);
        mTvLeft.setTextSize(10);
        mTvLeft.setTextColor(Color.WHITE);
        mTvLeft.setLines(1);
        mTvLeft.setVisibility(GONE);
        // These raw pixel paddings are added into the measured width in setContent, so changing
        // them changes the badge width too.
        mTvLeft.setPadding(30, 0, 30, 0);

        mTvRight = new TextView(context);

        Drawable drawable = GetResourceUtil.getDrawable(R.drawable.icon_month_rank_room);
        // setCompoundDrawables uses the bounds exactly as set, so a square of the minimum width is
        // given; that width is kept for setContent's measurement.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
        mDrawableWidth = drawable.getMinimumWidth();
        mTvRight.setCompoundDrawables(drawable, null, null, null);
        mTvRight.setCompoundDrawablePadding(SizeUtil.dip2px(getContext(), 4));
        mTvRight.setGravity(Gravity.CENTER_VERTICAL);
        mTvRight.setTextSize(10);
        mTvRight.setTextColor(Color.WHITE);
        mTvRight.setLines(1);
        mTvRight.setVisibility(GONE);
        mTvRight.setPadding(20, 0, 30, 0);

        addView(mTvLeft, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(mTvRight, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));

        setVisibility(GONE);
    }

    public void setContent(String firstContent, String secondContent) {

        if (mTvLeft == null || mTvRight == null) {
            init(getContext());
        }

        // The layout width is read only on the first call and kept as the cap for the collapsed
        // width, so the layout params must already exist.
        if (mMaxWidth == 0) {
            mMaxWidth = getLayoutParams().width;
        }

        mTvLeft.setText(firstContent);
        // Text pixel width plus horizontal padding, written into the label's own layout params so
        // it can be wider than the badge.
        mLeftTextWidth = (int) mTvLeft.getPaint().measureText(firstContent) + mTvLeft.getPaddingLeft() + mTvLeft.getPaddingRight();
        mTvLeft.getLayoutParams().width = mLeftTextWidth;
        mTvRight.setX(0);
        mTvRight.setText(secondContent);
        // The icon and its gap sit on the same line as the text, so they count toward the right
        // label's width.
        mRightTextWidth = (int) mTvRight.getPaint().measureText(secondContent) + mTvRight.getPaddingLeft() + mTvRight.getPaddingRight() + mDrawableWidth + mTvRight.getCompoundDrawablePadding();
        mTvRight.getLayoutParams().width = mRightTextWidth;

        // mWidth is the smaller of cap and label: with a 300 px cap, a 180 px label gives 180 and
        // a 400 px label gives 300.
        if (mMaxWidth > mLeftTextWidth) {
            mWidth = mLeftTextWidth;
        } else {
            mWidth = mMaxWidth;
        }
    }

    public void onStart() {

        if (mIsStart) {
            return;
        }

        mIsStart = true;
        // A visible badge animates from its current width to mWidth; a hidden one jumps there and
        // is shown at once.
        if (getVisibility() == VISIBLE) {

            int maxWidth = getWidth();
            int minWidth = mWidth;

            final int total = maxWidth - minWidth;

            ValueAnimator animator = ValueAnimator.ofInt(getWidth(), mWidth);
            animator.setDuration(1000L);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int value = (int) animator.getAnimatedValue();
                    // Fraction runs from 1 at the start width to 0 at mWidth, so colors return to
                    // the flat first color; from 250 to 180, total is 70 and a frame at 215 gives
                    // 0.5.
                    float percent = (float) (value - mWidth) / total;

                    int startColor1 = getCurrentColor(percent, mFirstColor, mSecondLeftColor);
                    int startColor2 = getCurrentColor(percent, mFirstColor, mSecondRightColor);

                    mColors[0] = startColor1;
                    mColors[1] = startColor2;

                    mGradientDrawable.setColors(mColors);

                    getLayoutParams().width = (int) animator.getAnimatedValue();
                    // The new width takes effect only after this relayout request.
                    requestLayout();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The second label from an earlier run is hidden while the badge resizes back.
                    if (mTvRight != null) {
                        mTvRight.setVisibility(GONE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The first label slides in only after the badge has reached its collapsed
                    // width.
                    start();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animator.start();
        } else {
            getLayoutParams().width = mWidth;
            requestLayout();
            setVisibility(VISIBLE);
            start();
        }
    }

    private void start() {

        if (getContext() == null) {
            return;
        }

        if (getParent() == null) {
            return;
        }

        if (mTvLeft == null) {
            return;
        }

        // A translation of mWidth puts the label just past the badge's right edge, out of view.
        mTvLeft.setTranslationX(mWidth);

        mTvLeft.setVisibility(VISIBLE);

        int lastX = 0;
        // A wider label stops with its right end at the badge's edge: mWidth 180 and a 250 px
        // label end at x = -70; a narrower label stops at 0.
        if (mLeftTextWidth > mWidth) {
            lastX = mWidth - mLeftTextWidth;
        }

        mTvLeft.animate().x(lastX).setDuration(3000).start();

        // Runs five seconds after the slide starts, which is two seconds after the three-second
        // slide ends.
        mTvRight.postDelayed(mRunnable, 5000);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            startSecond();
        }
    };

    private void startSecond() {

        if (getContext() == null) {
            return;
        }

        if (getParent() == null) {
            return;
        }

        if (mTvRight == null) {
            return;
        }

        ValueAnimator animator = ValueAnimator.ofInt(mWidth, mRightTextWidth);
        animator.setDuration(1000L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Here the fraction runs from 0 to 1, the reverse of onStart, so the flat color
                // opens into the left/right gradient.
                float percent = (float) (value - mWidth) / (mRightTextWidth - mWidth);

                int startColor1 = getCurrentColor(percent, mFirstColor, mSecondLeftColor);
                int startColor2 = getCurrentColor(percent, mFirstColor, mSecondRightColor);

                mColors[0] = startColor1;
                mColors[1] = startColor2;

                mGradientDrawable.setColors(mColors);

                getLayoutParams().width = value;
                requestLayout();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mTvLeft != null) {
                    mTvLeft.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the flag lets the next onStart begin a new sequence.
                mIsStart = false;
                if (mTvRight != null) {
                    mTvRight.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mIsStart = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    //用于获取当前变动的颜色
    public int getCurrentColor(float fraction, int startColor, int endColor) {
        //R
        int redCurrent;
        int redStart = Color.red(startColor);
        int redEnd = Color.red(endColor);
        //B
        int blueCurrent;
        int blueStart = Color.blue(startColor);
        int blueEnd = Color.blue(endColor);
        //G
        int greenCurrent;
        int greenStart = Color.green(startColor);
        int greenEnd = Color.green(endColor);
        //alpha
        int alphaCurrent;
        int alphaStart = Color.alpha(startColor);
        int alphaEnd = Color.alpha(endColor);

        // Each channel is blended linearly and truncated: a channel going from 200 to 100 at
        // fraction 0.25 gives 175.
        redCurrent = (int) (redStart + fraction * (redEnd - redStart));
        blueCurrent = (int) (blueStart + fraction * (blueEnd - blueStart));
        greenCurrent = (int) (greenStart + fraction * (greenEnd - greenStart));
        alphaCurrent = (int) (alphaStart + fraction * (alphaEnd - alphaStart));

        return Color.argb(alphaCurrent, redCurrent, greenCurrent, blueCurrent);
    }
}
