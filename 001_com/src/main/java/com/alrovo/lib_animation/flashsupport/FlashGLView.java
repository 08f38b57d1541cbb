package com.alrovo.lib_animation.flashsupport;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.alrovo.lib_animation.flashsupport.callback.AnimCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The stage of the sprite animations, drawn with a Canvas. Children may be added and removed from
 * any thread; the list itself changes on the main thread only. While the view is resumed and has
 * children, a main-thread tick moves their clocks and redraws. A child that has played its last
 * loop leaves the stage and then its drawer's end callback runs, on the main thread.
 */
public class FlashGLView extends View {

    private static final long TICK_MS = 16;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<DisplayObject> mChildren = new ArrayList<>();
    private boolean mPaused;
    private boolean mTicking;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mTicking = false;
            if (mPaused || mChildren.isEmpty()) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            List<DisplayObject> finished = new ArrayList<>();
            for (DisplayObject child : mChildren) {
                if (child.advance(now)) {
                    finished.add(child);
                }
            }
            mChildren.removeAll(finished);
            invalidate();
            for (DisplayObject child : finished) {
                AnimCallBack callBack = child.getDrawer().getEndCallBack();
                if (callBack != null) {
                    callBack.call();
                }
            }
            startTicking();
        }
    };

    public FlashGLView(Context context) {
        super(context);
    }

    public FlashGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Decodes the child's textures on the calling thread, then puts it on the stage.
     */
    public void addChild(final DisplayObject child) {
        if (child == null) {
            return;
        }
        child.prepare();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!mChildren.contains(child)) {
                    mChildren.add(child);
                }
                startTicking();
            }
        });
    }

    public void removeChild(final DisplayObject child) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mChildren.remove(child)) {
                    invalidate();
                }
            }
        });
    }

    /** Starts the clocks again after onPause. */
    public void onResume() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                mPaused = false;
                startTicking();
            }
        });
    }

    /** Holds every child on its current frame until onResume. */
    public void onPause() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                mPaused = true;
                mHandler.removeCallbacks(mTick);
                mTicking = false;
                for (DisplayObject child : mChildren) {
                    child.pause();
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (DisplayObject child : mChildren) {
            child.draw(canvas, getWidth(), getHeight());
        }
    }

    private void startTicking() {
        if (!mTicking && !mPaused && !mChildren.isEmpty()) {
            mTicking = true;
            mHandler.postDelayed(mTick, TICK_MS);
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
