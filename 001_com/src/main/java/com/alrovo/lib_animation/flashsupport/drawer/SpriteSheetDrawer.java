package com.alrovo.lib_animation.flashsupport.drawer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alrovo.lib_animation.flashsupport.callback.AnimCallBack;
import com.alrovo.lib_animation.flashsupport.entity.PlistFrameInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the two sprite drawers share: the frame clock settings, the end callback, the textures and
 * the drawing of one frame. A subclass gives the frames and where the animation's canvas lies in
 * the view.
 */
public abstract class SpriteSheetDrawer {

    /** Frames per second of every sprite sheet that names no rate of its own. */
    static final int DEFAULT_FRAME_RATE = 24;

    private AnimCallBack mEndCallBack;
    private int mLoopNum = 1;
    private boolean mLoop;
    /** Texture per png path; a png that does not decode maps to null and its frames stay blank. */
    private final Map<String, Bitmap> mTextures = new HashMap<>();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Rect mSrc = new Rect();
    private final RectF mDst = new RectF();
    private final float[] mPlace = new float[3];

    /**
     * Called once when the animation ends (never for an endless loop).
     */
    public SpriteSheetDrawer spriteAnimationEndCallBack(AnimCallBack callBack) {
        mEndCallBack = callBack;
        return this;
    }

    /**
     * How many times the frames play. Zero or less plays them once.
     */
    public SpriteSheetDrawer spriteLoopNum(int loopNum) {
        mLoopNum = loopNum;
        return this;
    }

    /**
     * True plays the frames endlessly, ignoring spriteLoopNum.
     */
    public SpriteSheetDrawer spriteLoop(boolean loop) {
        mLoop = loop;
        return this;
    }

    public AnimCallBack getEndCallBack() {
        return mEndCallBack;
    }

    public boolean isLoop() {
        return mLoop;
    }

    public int getLoopNum() {
        return mLoopNum > 0 ? mLoopNum : 1;
    }

    /** Milliseconds each frame stays on screen. */
    public long getFrameDuration() {
        int rate = getFrameRate();
        return 1000L / (rate > 0 ? rate : DEFAULT_FRAME_RATE);
    }

    public int getFrameCount() {
        return getFrames().size();
    }

    /**
     * Decodes the textures. Called once, on the thread that adds the DisplayObject to its view.
     */
    public void prepare() {
        for (PlistFrameInfo frame : getFrames()) {
            if (frame.png != null && !mTextures.containsKey(frame.png)) {
                // Read through a stream the drawer closes itself (decodeFile's own close fails under Robolectric on Java 17).
                try (FileInputStream in = new FileInputStream(frame.png)) {
                    mTextures.put(frame.png, BitmapFactory.decodeStream(in));
                } catch (IOException e) {
                    mTextures.put(frame.png, null);
                }
            }
        }
    }

    /**
     * Draws frame index (0 to getFrameCount() - 1) on a canvas of the view's size.
     */
    public void drawFrame(Canvas canvas, int index, int viewWidth, int viewHeight) {
        List<PlistFrameInfo> frames = getFrames();
        if (index < 0 || index >= frames.size() || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        PlistFrameInfo frame = frames.get(index);
        Bitmap texture = mTextures.get(frame.png);
        if (texture == null) {
            return;
        }
        place(viewWidth, viewHeight, mPlace);
        float scale = mPlace[0];
        float left = mPlace[1] + (frame.offx + frame.transx) * scale;
        float top = mPlace[2] + frame.offy * scale;
        float width = frame.width * scale;
        float height = frame.height * scale;
        if (frame.rotated) {
            // The frame lies in the png turned 90 degrees clockwise: height wide, width high.
            mSrc.set(Math.round(frame.x), Math.round(frame.y),
                    Math.round(frame.x + frame.height), Math.round(frame.y + frame.width));
            canvas.save();
            canvas.translate(left, top + height);
            canvas.rotate(-90);
            mDst.set(0, 0, height, width);
            canvas.drawBitmap(texture, mSrc, mDst, mPaint);
            canvas.restore();
        } else {
            mSrc.set(Math.round(frame.x), Math.round(frame.y),
                    Math.round(frame.x + frame.width), Math.round(frame.y + frame.height));
            mDst.set(left, top, left + width, top + height);
            canvas.drawBitmap(texture, mSrc, mDst, mPaint);
        }
    }

    protected int getFrameRate() {
        return DEFAULT_FRAME_RATE;
    }

    /** The frames in play order. */
    protected abstract List<PlistFrameInfo> getFrames();

    /**
     * Writes into out the scale from the animation's canvas to the view, and the view position of
     * the canvas' top left corner (out[0] scale, out[1] left, out[2] top).
     */
    protected abstract void place(int viewWidth, int viewHeight, float[] out);
}
