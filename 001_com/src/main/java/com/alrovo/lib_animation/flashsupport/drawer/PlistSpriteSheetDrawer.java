package com.alrovo.lib_animation.flashsupport.drawer;

import com.alrovo.lib_animation.flashsupport.entity.PlistFrameInfo;

import java.util.List;

/**
 * Plays plist frames in list order. The design canvas (designWidth by designHeight) is scaled to
 * the view's width; with CANVAS_GRAVITY_CENTER the part of it the frames reach down to
 * (contentHeight from its top) is centred vertically in the view.
 */
public class PlistSpriteSheetDrawer extends SpriteSheetDrawer {

    public static final int CANVAS_GRAVITY_CENTER = 0;

    private final float mContentHeight;
    private final float mDesignWidth;
    private final float mDesignHeight;
    private final int mGravity;
    private final List<PlistFrameInfo> mFrames;

    public PlistSpriteSheetDrawer(float contentHeight, float designWidth, float designHeight,
                                  int gravity, List<PlistFrameInfo> frames) {
        mContentHeight = contentHeight;
        mDesignWidth = designWidth;
        mDesignHeight = designHeight;
        mGravity = gravity;
        mFrames = frames;
    }

    @Override
    protected List<PlistFrameInfo> getFrames() {
        return mFrames;
    }

    @Override
    protected void place(int viewWidth, int viewHeight, float[] out) {
        float scale = mDesignWidth > 0 ? viewWidth / mDesignWidth : 1;
        float height = mContentHeight > 0 ? mContentHeight : mDesignHeight;
        out[0] = scale;
        out[1] = 0;
        out[2] = mGravity == CANVAS_GRAVITY_CENTER ? (viewHeight - height * scale) / 2 : 0;
    }
}
