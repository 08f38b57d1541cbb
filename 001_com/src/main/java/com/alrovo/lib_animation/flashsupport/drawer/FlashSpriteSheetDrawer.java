package com.alrovo.lib_animation.flashsupport.drawer;

import com.alrovo.lib_animation.flashsupport.entity.PlistFrameInfo;
import com.alrovo.lib_animation.flashsupport.spritesheet.FlashSpriteSheet;

import java.util.List;

/**
 * Plays a FlashSpriteSheet. The sheet's canvas is scaled by spriteScale and centred in the view;
 * a scale that is not a positive number (no view width or size yet) fits the canvas to the view's
 * width instead.
 */
public class FlashSpriteSheetDrawer extends SpriteSheetDrawer {

    private final FlashSpriteSheet mSpriteSheet;
    private final float mSpriteScale;

    public FlashSpriteSheetDrawer(FlashSpriteSheet spriteSheet, float spriteScale) {
        mSpriteSheet = spriteSheet;
        mSpriteScale = spriteScale;
    }

    @Override
    protected List<PlistFrameInfo> getFrames() {
        return mSpriteSheet.getFrames();
    }

    @Override
    protected int getFrameRate() {
        return mSpriteSheet.getFrameRate();
    }

    @Override
    protected void place(int viewWidth, int viewHeight, float[] out) {
        float canvasWidth = mSpriteSheet.getCanvasWidth();
        float canvasHeight = mSpriteSheet.getCanvasHeight();
        float scale = mSpriteScale;
        if (Float.isNaN(scale) || Float.isInfinite(scale) || scale <= 0) {
            scale = canvasWidth > 0 ? viewWidth / canvasWidth : 1;
        }
        out[0] = scale;
        out[1] = (viewWidth - canvasWidth * scale) / 2;
        out[2] = (viewHeight - canvasHeight * scale) / 2;
    }
}
