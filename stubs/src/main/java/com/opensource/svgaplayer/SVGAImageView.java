// Stand-in for the SVGA player's view (com.opensource.svgaplayer): an ImageView with no frames to
// play, so startAnimation finishes at once (callback onFinished on the main thread).
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mClearsAfterStop = true;
    private boolean mAnimating;
    private SVGACallback mCallback;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoops(int loops) {
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        mClearsAfterStop = clearsAfterStop;
    }

    public void setCallback(SVGACallback callback) {
        mCallback = callback;
    }

    /** The drawable has no frames, so the animation ends right away; the callback is read then. */
    public void startAnimation() {
        mAnimating = true;
        mHandler.post(() -> {
            if (!mAnimating) {
                return;
            }
            stopAnimation(mClearsAfterStop);
            if (mCallback != null) {
                mCallback.onFinished();
            }
        });
    }

    public void stopAnimation(boolean clear) {
        mAnimating = false;
        if (clear) {
            setImageDrawable(null);
        }
    }
}
