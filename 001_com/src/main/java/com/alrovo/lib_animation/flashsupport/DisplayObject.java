package com.alrovo.lib_animation.flashsupport;

import android.graphics.Canvas;

import com.alrovo.lib_animation.flashsupport.drawer.SpriteSheetDrawer;

/**
 * One animation on a FlashGLView: a sprite drawer and its play clock. Built as
 * {@code new DisplayObject().with(drawer).tween().end()}; the sprite keeps its place while its
 * frames play. The clock runs only while the view ticks, so a paused view pauses the animation.
 */
public class DisplayObject {

    private SpriteSheetDrawer mDrawer;
    private long mElapsed;
    private long mLastTime = -1;
    private int mFrameIndex;
    private boolean mPrepared;
    private boolean mFinished;

    /**
     * Binds the drawer whose frames this object shows, and starts the description of its motion.
     */
    public Tween with(SpriteSheetDrawer drawer) {
        mDrawer = drawer;
        return new Tween();
    }

    SpriteSheetDrawer getDrawer() {
        return mDrawer;
    }

    void prepare() {
        if (!mPrepared && mDrawer != null) {
            mPrepared = true;
            mDrawer.prepare();
        }
    }

    /**
     * Moves the clock to now (uptime milliseconds). Returns true once, when the last frame of the
     * last loop has had its time; the last frame then stays shown.
     */
    boolean advance(long now) {
        if (mDrawer == null || mFinished) {
            return false;
        }
        if (mLastTime >= 0) {
            mElapsed += now - mLastTime;
        }
        mLastTime = now;
        int frameCount = mDrawer.getFrameCount();
        long frame = mElapsed / mDrawer.getFrameDuration();
        if (frameCount <= 0) {
            mFinished = true;
        } else if (mDrawer.isLoop()) {
            mFrameIndex = (int) (frame % frameCount);
        } else if (frame >= (long) frameCount * mDrawer.getLoopNum()) {
            mFrameIndex = frameCount - 1;
            mFinished = true;
        } else {
            mFrameIndex = (int) (frame % frameCount);
        }
        return mFinished;
    }

    /** Stops the clock until the next advance, so the pause does not count as play time. */
    void pause() {
        mLastTime = -1;
    }

    void draw(Canvas canvas, int viewWidth, int viewHeight) {
        if (mDrawer != null) {
            mDrawer.drawFrame(canvas, mFrameIndex, viewWidth, viewHeight);
        }
    }

    /**
     * The motion of the object: tween() opens a step, end() closes the description. A step with
     * no property changes keeps the sprite where its drawer places it.
     */
    public class Tween {

        public Tween tween() {
            return this;
        }

        public DisplayObject end() {
            return DisplayObject.this;
        }
    }
}
