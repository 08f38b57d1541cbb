/*
 * Sees every touch before the page's views do. A press within EDGE_DP of the left edge becomes a
 * swipe if it then moves right more than the touch slop and more sideways than vertically. From
 * then on, moves shift the content view instead of reaching its children. On release the content
 * either slides off and the Activity finishes, or it slides back to 0.
 */
package com.raltedex.xiuxiulive.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bravoto.lib_base.utils.SizeUtil;
import com.raltedex.xiuxiulive.ui.BaseActivity;

/**
 * Activity closed by a swipe to the right that starts at the left edge of the screen: the page
 * follows the finger and finishes when let go past a third of its width, otherwise slides back.
 */
public abstract class BaseSwipeActivity extends BaseActivity {

    /**
     * Edge zone width in dp; at a density of 3 it is 72 px.
     */
    private static final int EDGE_DP = 24;
    private static final long SLIDE_DURATION = 200;

    private float mDownX;
    private float mDownY;
    private boolean mFromEdge;
    /**
     * Set once the gesture is claimed and cleared on up or cancel; while set, this class consumes
     * the events.
     */
    private boolean mSwiping;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = findViewById(android.R.id.content);
        if (content == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                // Decided once per press; a press outside the zone never becomes a swipe.
                mFromEdge = mDownX < SizeUtil.dip2px(this, EDGE_DP);
                mSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - mDownX;
                if (mFromEdge && !mSwiping) {
                    float dy = Math.abs(ev.getRawY() - mDownY);
                    // With a slop of 24 px: 30 px right and 10 px down starts the swipe, while 30
                    // right and 40 down leaves the touch to the page.
                    if (dx > ViewConfiguration.get(this).getScaledTouchSlop() && dx > dy) {
                        mSwiping = true;
                        // The views under the finger lose this gesture to the swipe.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        // Goes straight to super so the children get the cancel before later moves
                        // are held back from them.
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mSwiping) {
                    // Negative dx is clamped to 0, so dragging back past the start leaves the page
                    // at 0 instead of moving it left.
                    content.setTranslationX(Math.max(0, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // A cancel always slides back. On a 1080 px wide page, an up past 360 px
                    // closes it.
                    boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && content.getTranslationX() > content.getWidth() / 3f;
                    slide(content, close);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void slide(View content, boolean close) {
        // The old listener is dropped before cancelling, because a cancelled animation still calls
        // onAnimationEnd. That call could otherwise finish the Activity for an earlier close
        // slide.
        content.animate().setListener(null).cancel();
        content.animate()
                .translationX(close ? content.getWidth() : 0)
                .setDuration(SLIDE_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        content.animate().setListener(null);
                        // The isFinishing check keeps finish from running twice. The zero
                        // transition skips the system exit animation, since the page is already
                        // off screen.
                        if (close && !isFinishing()) {
                            finish();
                            overridePendingTransition(0, 0);
                        }
                    }
                })
                .start();
    }
}
