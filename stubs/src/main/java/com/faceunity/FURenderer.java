// Stand-in for the FaceUnity beauty renderer (com.faceunity, native libnama): no renderer runs on this
// host, so onDrawFrame hands the input texture back unchanged and draws nothing. It keeps the beauty
// levels the beauty panel hands it, as its state; a test reads them back with getLevel.
package com.faceunity;

import android.content.Context;

import com.faceunity.entity.Effect;

import java.util.HashMap;
import java.util.Map;

public class FURenderer {

    /** The beauty levels (0 to 1), by the name of the beauty item's parameter each one sets. */
    private final Map<String, Float> mLevels = new HashMap<>();

    public void onSurfaceCreated() {
    }

    /** Returns the input texture: no beauty or sticker is drawn here. */
    public int onDrawFrame(int textureId, int width, int height) {
        return textureId;
    }

    public void onSurfaceDestroyed() {
    }

    public void onBlurLevelSelected(float level) {
        mLevels.put("blur_level", level);
    }

    public void onColorLevelSelected(float level) {
        mLevels.put("color_level", level);
    }

    public void onRedLevelSelected(float level) {
        mLevels.put("red_level", level);
    }

    public void onEyeEnlargeSelected(float level) {
        mLevels.put("eye_enlarging", level);
    }

    public void onCheekThinningSelected(float level) {
        mLevels.put("cheek_thinning", level);
    }

    /** The level last set for that parameter ("blur_level", "color_level", ...), or null if none was. */
    public Float getLevel(String name) {
        return mLevels.get(name);
    }

    /** Takes the renderer options; nothing renders here, so nothing reads them. */
    public static class Builder {

        public Builder(Context context) {
        }

        public Builder maxFaces(int maxFaces) {
            return this;
        }

        public Builder inputTextureType(int type) {
            return this;
        }

        public Builder createEGLContext(boolean create) {
            return this;
        }

        public Builder needReadBackImage(boolean need) {
            return this;
        }

        public Builder defaultEffect(Effect effect) {
            return this;
        }

        public FURenderer build() {
            return new FURenderer();
        }
    }
}
