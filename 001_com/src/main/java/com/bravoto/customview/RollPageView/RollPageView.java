/*
 * Wraps a full-size ViewPager and an optional hint view pinned to the bottom, and auto-advances
 * pages on the main thread. Every event that can affect playing (adapter, delay, touch, attach,
 * window visibility, data change) calls startPlay. startPlay cancels any pending tick and posts a
 * new one only when all play conditions hold. The tick advances one page and calls startPlay
 * again, which forms the loop. Page selection is forwarded to the hint and the page-select
 * listener, and taps come from a GestureDetector fed in dispatchTouchEvent.
 */
package com.bravoto.customview.RollPageView;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.bravoto.customview.RollPageView.adapter.StaticPagerAdapter;

import java.lang.reflect.Field;

/**
 * 轮播图：ViewPager + 底部指示器(HintView)。
 * setPlayDelay(>0)后每隔该时间翻到下一页，最后一页之后回到第一页；手指按住时、不可见时暂停。
 */
public class RollPageView extends RelativeLayout {

    /**
     * 指示器位置：0 居左，1 居中，2 居右
     */
    private static final int HINT_GRAVITY = 1;
    /**
     * Defaults for setRotationViewPageTransformer(): a page one full width away shrinks to 85%,
     * fades to half and turns 30 degrees.
     */
    private static final float DEFAULT_MIN_SCALE = 0.85f;
    private static final float DEFAULT_MIN_ALPHA = 0.5f;
    private static final float MAX_ROTATION = 30f;

    private ViewPager mViewPager;
    private StaticPagerAdapter mAdapter;
    private View mHintView;
    /**
     * Left, top, right, bottom in px. It is kept even with no hint view, so a later setHintView
     * applies it.
     */
    private int[] mHintMargin;
    private int mPlayDelay;
    private OnItemClickListener mOnItemClickListener;
    private OnPageSelectListener mOnPageSelectListener;
    private GestureDetector mGestureDetector;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, and startPlay posts nothing while it
     * is set.
     */
    private boolean mTouching;
    /**
     * Bound to the main looper, so ticks run on the UI thread where the ViewPager may be changed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = getCount();
            if (count > 1) {
                // Example: 3 pages with current item 2 gives (2 + 1) % 3 = 0, a smooth scroll back
                // to the first page. The count check also covers an adapter that shrank after the
                // tick was posted, which would otherwise mean % 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            }
            // Reposting through startPlay re-checks every condition, so the loop ends by itself
            // once one of them fails.
            startPlay();
        }
    };

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // 页数变了，指示器重新生成
            initHint();
            // The page count may have crossed 1 either way, so playing is re-evaluated.
            startPlay();
        }
    };

    public interface OnPageSelectListener {
        void onPageSelected(int position);
    }

    public RollPageView(Context context) {
        this(context, null);
    }

    public RollPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Runs for swipes, auto-advance and setCurrentItem alike, so the hint and the listener
        // follow every kind of page change.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mHintView != null) {
                    ((HintView) mHintView).setCurrent(position);
                }
                if (mOnPageSelectListener != null) {
                    mOnPageSelectListener.onPageSelected(position);
                }
            }
        });

        int dp8 = dip2px(8);
        // Default hint margins of 16 dp left and right and 8 dp at the bottom. At density 2 this
        // is {32, 0, 32, 16} px.
        mHintMargin = new int[]{dp8 * 2, 0, dp8 * 2, dp8};

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // An empty pager reports no click.
                if (mOnItemClickListener != null && getCount() > 0) {
                    mOnItemClickListener.onItemClick(mViewPager.getCurrentItem());
                }
                // dispatchTouchEvent ignores the detector's result, so this value changes nothing.
                return false;
            }
        });
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setAdapter(StaticPagerAdapter adapter) {
        // The old adapter is detached so its data changes no longer rebuild this view's hint or
        // restart play.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        mViewPager.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataSetObserver);
        }
        // The hint is rebuilt for the new page count, and play restarts with the new adapter.
        initHint();
        startPlay();
    }

    /**
     * @param hintView 须是View；null表示不显示指示器
     */
    public void setHintView(HintView hintView) {
        // The old hint is removed first, so passing null or a non-View leaves no hint at all.
        if (mHintView != null) {
            removeView(mHintView);
            mHintView = null;
        }
        if (!(hintView instanceof View)) {
            return;
        }
        mHintView = (View) hintView;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(mHintView, lp);
        // addView has already attached lp, which applyHintMargin reads back. initHint then sizes
        // the dots to the current adapter.
        applyHintMargin();
        initHint();
    }

    /**
     * 指示器的外边距(px)
     */
    public void setHintViewMargin(int left, int top, int right, int bottom) {
        mHintMargin = new int[]{left, top, right, bottom};
        // With no hint view yet, the margins are only stored for the next setHintView.
        applyHintMargin();
    }

    /**
     * 自动翻页间隔(ms)，不大于0时不自动翻页
     */
    public void setPlayDelay(int delay) {
        mPlayDelay = delay;
        // Takes effect at once. A delay of 0 or less leaves playing stopped, because startPlay
        // cancels before it checks.
        startPlay();
    }

    /**
     * 翻页动画时长(ms)
     */
    public void setAnimationDurtion(int duration) {
        try {
            // Reads ViewPager's private scroller field by reflection. Any failure is caught, and
            // the default animation stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            // DurationScroller ignores the duration it is given, so automatic pages and the settle
            // after a finger swipe both use the fixed time.
            field.set(mViewPager, new DurationScroller(getContext(), duration));
        } catch (Exception ignored) {
            // 取不到时保持ViewPager默认的动画时长
        }
    }

    public void setRotationViewPageTransformer() {
        setRotationViewPageTransformer(DEFAULT_MIN_SCALE, true, DEFAULT_MIN_ALPHA);
    }

    /**
     * 翻页效果：离开中间的页面缩小到minScale、透明度降到minAlpha，rotate为true时同时绕Y轴转动
     */
    public void setRotationViewPageTransformer(final float minScale, final boolean rotate, final float minAlpha) {
        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // Example with minScale 0.85, minAlpha 0.5 and rotate on: position 0.5 gives scale
                // 0.925, alpha 0.75 and rotationY -15. Pages further than one width away stay at
                // the minimum values.
                float clamped = Math.max(-1f, Math.min(1f, position));
                float offset = Math.abs(clamped);
                float scale = 1f - (1f - minScale) * offset;
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(1f - (1f - minAlpha) * offset);
                page.setRotationY(rotate ? -MAX_ROTATION * clamped : 0f);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnPageSelectListener(OnPageSelectListener listener) {
        mOnPageSelectListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Watched in dispatchTouchEvent, which sees every event even when the ViewPager consumes
        // it, so a held finger always pauses play.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                stopPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                startPlay();
                break;
            default:
                break;
        }
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending tick so the handler doesn't keep running ticks for a detached view.
        stopPlay();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any visibility other than VISIBLE stops play, for example when the window is hidden.
        if (visibility == VISIBLE) {
            startPlay();
        } else {
            stopPlay();
        }
    }

    private int getCount() {
        // A null adapter counts as 0 pages, which disables both playing and taps.
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private void initHint() {
        if (mHintView != null) {
            HintView hintView = (HintView) mHintView;
            hintView.initView(getCount(), HINT_GRAVITY);
            // initView selects dot 0, so this moves the focus to the real page, for example page 2
            // after a data change.
            hintView.setCurrent(mViewPager.getCurrentItem());
        }
    }

    private void applyHintMargin() {
        if (mHintView != null) {
            LayoutParams lp = (LayoutParams) mHintView.getLayoutParams();
            // The cast holds because setHintView adds the hint with RelativeLayout params.
            lp.setMargins(mHintMargin[0], mHintMargin[1], mHintMargin[2], mHintMargin[3]);
            mHintView.setLayoutParams(lp);
        }
    }

    private void startPlay() {
        stopPlay();
        // Stopping first keeps at most one tick pending, however often startPlay is called.
        if (mPlayDelay > 0 && !mTouching && getCount() > 1 && isAttachedToWindow()
                && getWindowVisibility() == VISIBLE) {
            mHandler.postDelayed(mPlayTask, mPlayDelay);
        }
    }

    private void stopPlay() {
        mHandler.removeCallbacks(mPlayTask);
    }

    private int dip2px(float dp) {
        // Adding 0.5 rounds to the nearest pixel: 8 dp at density 1.33 is 10.64 + 0.5, which gives
        // 11 rather than 10.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 固定时长的Scroller，替换ViewPager的mScroller来控制翻页动画时长
     */
    private static class DurationScroller extends Scroller {
        private final int mDuration;

        DurationScroller(Context context, int duration) {
            super(context, new DecelerateInterpolator());
            mDuration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Both overloads force mDuration, so a duration computed by ViewPager is never used.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }
}
