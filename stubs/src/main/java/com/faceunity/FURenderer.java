// Stand-in for the FaceUnity beauty renderer (com.faceunity, native libnama): no renderer runs on this
// host, so onDrawFrame hands the input texture back unchanged.
package com.faceunity;

import android.content.Context;

import com.faceunity.entity.Effect;

public class FURenderer {

    public void onSurfaceCreated() {
    }

    /** Returns the input texture: no beauty or sticker is drawn here. */
    public int onDrawFrame(int textureId, int width, int height) {
        return textureId;
    }

    public void onSurfaceDestroyed() {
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
