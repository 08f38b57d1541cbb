// Stand-in for the FaceUnity beauty renderer (com.faceunity, native libnama): no renderer runs on this
// host, so onDrawFrame hands the input texture back unchanged.
package com.faceunity;

import android.content.Context;

import com.faceunity.entity.Effect;

public class FURenderer {
    private final int mMaxFaces;
    private final int mInputTextureType;
    private final boolean mCreateEGLContext;
    private final boolean mNeedReadBackImage;
    private Effect mEffect;
    private boolean mSurfaceCreated;

    private FURenderer(Builder builder) {
        mMaxFaces = builder.mMaxFaces;
        mInputTextureType = builder.mInputTextureType;
        mCreateEGLContext = builder.mCreateEGLContext;
        mNeedReadBackImage = builder.mNeedReadBackImage;
        mEffect = builder.mDefaultEffect;
    }

    public void onSurfaceCreated() {
        mSurfaceCreated = true;
    }

    /** Returns the input texture: no beauty or sticker is drawn here. */
    public int onDrawFrame(int textureId, int width, int height) {
        return textureId;
    }

    public void onSurfaceDestroyed() {
        mSurfaceCreated = false;
    }

    public static class Builder {
        private final Context mContext;
        private int mMaxFaces = 1;
        private int mInputTextureType;
        private boolean mCreateEGLContext;
        private boolean mNeedReadBackImage;
        private Effect mDefaultEffect;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder maxFaces(int maxFaces) {
            mMaxFaces = maxFaces;
            return this;
        }

        public Builder inputTextureType(int type) {
            mInputTextureType = type;
            return this;
        }

        public Builder createEGLContext(boolean create) {
            mCreateEGLContext = create;
            return this;
        }

        public Builder needReadBackImage(boolean need) {
            mNeedReadBackImage = need;
            return this;
        }

        public Builder defaultEffect(Effect effect) {
            mDefaultEffect = effect;
            return this;
        }

        public FURenderer build() {
            return new FURenderer(this);
        }
    }
}
