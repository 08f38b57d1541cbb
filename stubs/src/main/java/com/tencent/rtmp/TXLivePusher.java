// Stand-in for the LiteAV SDK's pusher (com.tencent.rtmp): no camera and no encoder on this host, so
// it only keeps the pusher's state (config, pushing, camera, mirror) and sends no video. A test reads the
// camera and the mirror back with isFrontCamera and isMirror.
package com.tencent.rtmp;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private TXLivePushConfig mConfig = new TXLivePushConfig();
    private boolean mPushing;
    private boolean mMirror;
    private boolean mFrontCamera = true;

    /** Called by the SDK for each camera texture; no camera runs here, so it is never called. */
    public interface VideoCustomProcessListener {
        int onTextureCustomProcess(int textureId, int width, int height);

        void onDetectFacePoints(float[] points);

        void onTextureDestoryed();
    }

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        if (config != null) {
            mConfig = config;
        }
    }

    public TXLivePushConfig getConfig() {
        return mConfig;
    }

    public void setPushListener(ITXLivePushListener listener) {
    }

    public void setVideoProcessListener(VideoCustomProcessListener listener) {
    }

    public void startCameraPreview(TXCloudVideoView view) {
    }

    public void stopCameraPreview(boolean clearLastFrame) {
    }

    /** Returns 0 when the push "starts" and -1 for an empty URL. */
    public int startPusher(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        mPushing = true;
        return 0;
    }

    public void stopPusher() {
        mPushing = false;
    }

    public void pausePusher() {
    }

    public void resumePusher() {
    }

    public boolean isPushing() {
        return mPushing;
    }

    /** There is no camera flash here, so turning it on fails. */
    public boolean turnOnFlashLight(boolean enable) {
        return !enable;
    }

    public void switchCamera() {
        mFrontCamera = !mFrontCamera;
    }

    public boolean isFrontCamera() {
        return mFrontCamera;
    }

    public void setMirror(boolean mirror) {
        mMirror = mirror;
    }

    public boolean isMirror() {
        return mMirror;
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
    }

    public void stopBGM() {
    }

    public void stopScreenCapture() {
    }
}
