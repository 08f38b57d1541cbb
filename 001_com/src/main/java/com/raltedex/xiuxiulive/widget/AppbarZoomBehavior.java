/*
 * Stretches an AppBarLayout and scales its header image while the user drags down at the top of a
 * nested scroll, then returns both to rest when the scroll stops. onLayoutChild records the
 * resting heights of the bar and the image. onNestedPreScroll passes each touch delta to
 * zoomHeaderImageView, which adds it to mTotalDy and derives the scale and the new bottom from
 * that total. onStopNestedScroll calls recovery to undo the stretch, either animated or instantly
 * depending on isAnimate.
 */
package com.raltedex.xiuxiulive.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AppbarZoomBehavior extends AppBarLayout.Behavior {

    private static final float MAX_ZOOM_HEIGHT = 1000f;//手指往下拉伸最大高度
    ValueAnimator valueAnimator;
    private ImageView mImageView;
    private float mScaleValue;
    private float mTotalDy;//累计的下拉偏移量
    private int mAppbarHeight;
    private int mImageViewHeight;//最原始的图片高度
    private int mLastBottom;//最后一次底部距离Top的距离
    private boolean isAnimate;//执行回弹时,是否需要回弹的动画

    public AppbarZoomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout child, int layoutDirection) {
        // The default layout runs first, so the heights that init reads are the laid-out ones.
        boolean result = super.onLayoutChild(parent, child, layoutDirection);
        //初始化成员变量
        init(child);
        return result;
    }

    private void init(AppBarLayout child) {
        //1.让appbarlayout超出屏幕的部分可以显示
        child.setClipChildren(false);
        //2.获取appbar原始高度
        mAppbarHeight = child.getHeight();
        //3.获取imageview原始高度
        if (mImageView != null) {
            mImageViewHeight = mImageView.getHeight();
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Accepts every nested scroll on any axis and re-arms the animated return; a fast fling
        // later in the same gesture can clear it.
        isAnimate = true;
        return true;
    }

    /**
     * 触摸滚动时:bottom不小于原始高度且手指下拉,放大图片;
     * bottom大于原始高度且手指上滑,消费全部滑动并缩小图片;
     * 其余情况在回弹动画未运行时交给默认处理
     */
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // Only touch scrolls stretch the bar, so non-touch fling scrolls fall to the default
        // handling. The upward branch needs the bottom strictly above the resting height, so once
        // the bar is back at rest, upward scrolls collapse it normally.
        if (mImageView != null && child.getBottom() >= mAppbarHeight && dy < 0 && type == ViewCompat.TYPE_TOUCH) {
            //顶部,手指往下拉动,添加拉动高度
            zoomHeaderImageView(child, dy);
        } else if (mImageView != null && child.getBottom() > mAppbarHeight && dy > 0 && type == ViewCompat.TYPE_TOUCH) {
            //上滑,与recyclerview一起运作
            consumed[1] = dy;
            zoomHeaderImageView(child, dy);
        } else if (valueAnimator == null || !valueAnimator.isRunning()) {
            // While the return animation runs, the default handling is skipped so it does not move
            // the bar alongside the animator's setBottom calls.
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    private void zoomHeaderImageView(AppBarLayout child, int dy) {
        //往上滑动计算负值,往下滑动正值
        mTotalDy += -dy;
        // Example: a dy of -200 adds 200, giving a scale of 200/1000+1 = 1.2. The min caps the
        // scale at 2, and the max holds it at 1 if upward scrolls drive the total below zero.
        mTotalDy = Math.min(mTotalDy, MAX_ZOOM_HEIGHT);
        mScaleValue = Math.max(1f, mTotalDy / MAX_ZOOM_HEIGHT + 1f);
        ViewCompat.setScaleX(mImageView, mScaleValue);
        ViewCompat.setScaleY(mImageView, mScaleValue);
        //底部增加的高度按图片高度的一半计算,动画可以平缓一点
        mLastBottom = mAppbarHeight + (int) ((mImageViewHeight / 2) * (mScaleValue - 1.0f));
        child.setBottom(mLastBottom);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        // A vertical fling velocity above 100 makes the following recovery snap back without
        // animation.
        if (velocityY>100){
            isAnimate=false;
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        //不管任何方向,只要离开屏幕,触发恢复动画
        recovery(child);
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }

    private void recovery(final AppBarLayout abl) {
        // Acts only while a downward stretch is outstanding; the total is reset so the next drag
        // starts from zero.
        if (mTotalDy > 0) {
            mTotalDy = 0;
            if (isAnimate) {
                // The scale runs from its current value to 1 over 220 ms. The bottom is moved from
                // mLastBottom to the resting height by the same fraction, so the image and the bar
                // arrive together.
                valueAnimator = ValueAnimator.ofFloat(mScaleValue, 1f).setDuration(220);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float scale = (float) animation.getAnimatedValue();
                        ViewCompat.setScaleX(mImageView, scale);
                        ViewCompat.setScaleY(mImageView, scale);
                        abl.setBottom((int) (mLastBottom - (mLastBottom - mAppbarHeight) * animation.getAnimatedFraction()));
                    }
                });
                valueAnimator.start();
            } else {
                ViewCompat.setScaleX(mImageView, 1.0f);
                ViewCompat.setScaleY(mImageView, 1.0f);
                abl.setBottom(mAppbarHeight);
            }
        }
    }
}
