/*
 * Runs the anchor's side of a live broadcast: it sets up a TXLivePusher on the camera, or in PC
 * mode plays the room's stream into the same view, and handles co-host linking and PK. initData
 * configures the pusher and starts preview, then startPush or startPCPlay begins the broadcast.
 * onLink asks LinkMicManager to join a room, and its callbacks (onJoinRoom, onMergeStream,
 * onRemoteExit) move through joinLinkSuccess, setLinkView and exitLinkRoom, which resize the local
 * view and add or remove the remote one. Link state lives in the shared LiveViewModel, and
 * EventBus events both drive camera controls and report link success or exit to other screens.
 */
package com.raltedex.xiuxiulive.ui.live.anchor;

import android.app.Service;
import android.arch.lifecycle.ViewModelProviders;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bravoto.lib_base.utils.ExecutorsUtil;
import com.bravoto.lib_base.utils.LogUtil;
import com.bravoto.lib_base.utils.SizeUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.faceunity.FURenderer;
import com.alrovo.lib_model.model.busdata.BusBreakLinkMicBean;
import com.alrovo.lib_model.model.busdata.BusCutCameraBean;
import com.alrovo.lib_model.model.busdata.BusCutFlashLightBean;
import com.alrovo.lib_model.model.busdata.BusLinkMicExitBean;
import com.alrovo.lib_model.model.busdata.BusLinkMicSuccessBean;
import com.alrovo.lib_model.model.busdata.BusPushMirrorChangeBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.utils.EmulatorCheckUtil;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.LinkMicAdmin;
import com.raltedex.xiuxiulive.utils.LinkMicManager;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.tencentlinkmic.LiveManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LivePushFragment extends BaseFragment<LiveViewModel> implements ITXLivePushListener, TXLivePusher.VideoCustomProcessListener, LinkMicAdmin.OnLinkMicListener, ITXLivePlayListener {
    private static final String TAG = "LivePushFragment";
    private TXCloudVideoView mVideoView;
    private TXLivePushConfig mPushConfig;
    private TXLivePusher mPusher;
    private TXLivePlayer mPlayer;
    /**
     * True while a standalone push to the room's video address is running. startPush sets it;
     * joinLinkSuccess and stopPublishRtmp clear it.
     */
    private boolean mVideoPublish;
    private boolean mHWVideoEncode;
    /**
     * Starts false, and initData calls setIsMirror once, so the preview starts mirrored.
     */
    private boolean mIsMirror;
    private boolean mFlashTurnOn;
    /**
     * Makes onTextureCustomProcess call the beauty renderer's onSurfaceCreated on the first frame
     * of each texture lifetime. onTextureDestoryed sets it back to true.
     */
    private boolean mFirstCreate = true;
    private LinkMicManager mLinkMicManager;
    private PhoneStateListener mPhoneStateListener;
    /**
     * Chooses between camera mode and PC mode; startPCPlay sets it true, and it changes how
     * linking re-pushes and lays out views.
     */
    private boolean isPcPublish;//是否为PC接入

    public static LivePushFragment newInstance() {
        return new LivePushFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets the @Subscribe handlers receive camera, flash, mirror and
        // break-link events; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_push;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mVideoView = view.findViewById(R.id.fragment_live_push_video);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The ViewModel is scoped to the activity, so other fragments of the same activity share
        // link state, room data and the beauty renderer with this one.
        mViewModel = ViewModelProviders.of(mActivity).get(LiveViewModel.class);
        mPusher = new TXLivePusher(mActivity);
        mPushConfig = new TXLivePushConfig();
        // SDK 默认目标码率
        mPushConfig.setVideoBitrate(900);
        // Fixes the target at 900 with auto-adjust off, so the SDK should not change the bitrate
        // by itself.
        mPushConfig.setAutoAdjustBitrate(false);

        // 设置视频参数
        setVideoParameter();
        // 给推流器配置参数
        mPusher.setConfig(mPushConfig);
        // 切换画面镜像
        setIsMirror(null);
        // Enables touch focus and pushes the config to the pusher again.
        setIsAutoFocus(true);
        // On an emulator the beauty renderer is never built and the camera preview never starts.
        if (!EmulatorCheckUtil.getSingleInstance().isEmulator(mActivity)) {
            initBeauty();
            // 开始预览
            mPusher.startCameraPreview(mVideoView);
        }

        // 是否为PC接入
        isPcPublish = false;

        // 电话监听设置
        mPhoneStateListener = new MyPhoneStateListener(mPusher);
        // The call-state listener pauses the push during phone calls; onDestroy registers it again
        // with LISTEN_NONE to stop it.
        TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Service.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private void initBeauty() {
        // Builds the beauty renderer and stores it in the ViewModel. onTextureCustomProcess then
        // uses it on every camera frame.
        FURenderer fuRenderer = new FURenderer.Builder(mActivity)
                .maxFaces(2) //贴纸功能应该最多人人脸数量
                .inputTextureType(2)
                .createEGLContext(false)
                .needReadBackImage(false)
                .defaultEffect(null) // 默认贴纸
                .build();
        mViewModel.setFURenderer(fuRenderer);
    }

    private void setVideoParameter() {
        // Hands the pause image, decoded at the resource's own density, to
        // LiveManager.configurePusher, then registers this fragment for push events and texture
        // processing.
        Bitmap bitmap = decodeResource(getResources(), R.drawable.icon_pause_live);
        LiveManager.configurePusher(mPushConfig, mPusher, bitmap);
        mPusher.setPushListener(this);
        mPusher.setVideoProcessListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onStop: the view and pusher paused there are resumed here, once initData has
        // created them.
        if (mVideoView != null && mPusher != null) {
            mVideoView.onResume();
            mPusher.resumePusher();
        }
    }

    // 按资源自身的密度解码图片
    private Bitmap decodeResource(Resources resources, int id) {
        // Opens the raw resource only to fill TypedValue with the density of the drawable that was
        // picked. Decoding with inTargetDensity set to that density keeps the bitmap from being
        // scaled to the screen density.
        TypedValue value = new TypedValue();
        InputStream is = resources.openRawResource(id, value);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, id, opts);
    }

    public void startPush() {
        // Does nothing if the room data has not loaded. exitLinkRoom calls it again to resume the
        // standalone push after a link ends.
        if (mViewModel != null && mViewModel.getLiveRoomBean() != null) {
            mPusher.startPusher(mViewModel.getLiveRoomBean().getVideoAddress());
            mVideoPublish = true;
        }
    }

    /**
     * 初始化播放器,使用推流那边的视频流作为本地播放资源
     */
    public void startPCPlay() {
        if (mViewModel != null && mViewModel.getLiveRoomBean() != null) {
            // In PC mode the fragment plays the room's play address in the same video view instead
            // of pushing from the camera.
            mPlayer = new TXLivePlayer(mActivity);
            LiveManager.configurePlayer(mPlayer);
            play(mViewModel.getLiveRoomBean().getVideoPlayAdress());
            mPlayer.setPlayerView(mVideoView);
            mPlayer.setRenderMode(0);
            //设置播放监听事件
            mPlayer.setPlayListener(LivePushFragment.this);
            // 是否为PC接入
            isPcPublish = true;
        }

    }

    private void play(String playUrl) {
        // An empty play URL ends the activity, because there is nothing to show.
        if (TextUtils.isEmpty(playUrl)) {
            ToastUtil.showToast("未能获取到视频数据，请重新进入");
            mActivity.finish();
            return;
        }
        mPlayer.startPlay(playUrl, 1);
    }

    @Subscribe
    public void breakLinkMic(BusBreakLinkMicBean busBreakLinkMicBean) {
        // Uses the same guard as exitLinkRoom, so a break event with no active link does not reset
        // the link state.
        if (mViewModel.isLinking() && mLinkMicManager != null && mViewModel.getLinkMicPkBean() != null)
            exitLinkRoom();
    }

    public void exitLinkRoom() {
        // In camera mode the pusher was handed to the link manager and the standalone push was
        // stopped. So the push URL is removed, the push to the room address restarts, and only
        // then is the room left.
        if (mViewModel.isLinking() && mLinkMicManager != null && mViewModel.getLinkMicPkBean() != null) {
            mLinkMicManager.delPushUrl(mPusher);
            if (!isPcPublish) {
                startPush();
            }
            mLinkMicManager.exitRoom();
        }
        // The state is reset even when the guard failed, so any half-started link is also cleared.
        mViewModel.setLinking(false);
        mViewModel.setPk(false);
        mViewModel.setLinkMicPkBean(null);
        remoteRemoteVideo();
    }

    private void remoteRemoteVideo() {
        // Runs on the main thread because it changes views, and it skips the work when the
        // activity is finishing.
        ExecutorsUtil.mainThread.execute(() -> {
            if (mActivity.isFinishing()) return;
            EventBus.getDefault().post(new BusLinkMicExitBean());
            if (!isPcPublish) {
                View remoteView = null;
                try {
                    // Index 1 is taken to be the remote view that setLinkView appended after the
                    // local video view. If the parent cast or lookup fails, remoteView stays null
                    // and nothing more happens.
                    remoteView = ((ViewGroup) mVideoView.getParent()).getChildAt(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (remoteView == null) return;
                ((ViewGroup) mVideoView.getParent()).removeView(remoteView);
                // Sets the local view back to the root view's full size with no top offset, which
                // undoes the half-width PK layout.
                int nowWidth = mVideoView.getRootView().getWidth();
                int nowHeight = mVideoView.getRootView().getHeight();
                FrameLayout.LayoutParams tem = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
                tem.width = nowWidth;
                tem.height = nowHeight;
                tem.topMargin = 0;
            } else {
                // The PC branch has no remote view to remove. It restores full screen width and
                // root height and requests a new layout.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
                params.width = SizeUtil.getScreenWidth(mActivity);
                params.height = mVideoView.getRootView().getHeight();
                params.topMargin = 0;
                mVideoView.requestLayout();
            }
        });
    }

    public void onLink() {
        // A link needs PK data already set in the ViewModel, and a second request while linked is
        // refused.
        if (mViewModel.getLinkMicPkBean() == null) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.data_exception));
            return;
        }

        if (mViewModel.isLinking()) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.on_linking));
            return;
        }
        // The manager is made on first use and kept. The result of joinRoom comes back
        // asynchronously through onJoinRoom.
        if (mLinkMicManager == null) {
            mLinkMicManager = new LinkMicManager(mActivity, SizeUtil.getScreenWidth(mActivity), this, mViewModel.getRoomServiceBean());
            mLinkMicManager.setOnLinkMicListener(this);
        }
        mLinkMicManager.joinRoom(mViewModel.getRoomLoginBean());
    }

    private void joinLinkSuccess() {
        //进入房间成功处理
        mViewModel.setLinking(true);
        // Stops the standalone push before the link starts. In camera mode addPush then gives the
        // pusher to the link manager.
        if (mVideoPublish) {
            mPusher.stopPusher();
            mVideoPublish = false;
        }
        if (!isPcPublish) {
            mLinkMicManager.addPush(mPusher);
        }
        // Looks up the remote player's view by the link video URL and places it beside the local
        // view. A null view leaves the layout unchanged.
        View remoteView = mLinkMicManager.getRemoteView(mViewModel.getLinkMicPkBean().getLinkVideoUrl());
        setLinkView(remoteView);
        EventBus.getDefault().post(new BusLinkMicSuccessBean());
    }

    private void joinLinkFailed() {
        //进入房间失败处理
        mViewModel.setLinking(false);
        mViewModel.setPk(false);
        mViewModel.setLinkMicPkBean(null);
        EventBus.getDefault().post(new BusLinkMicExitBean());
    }

    /**
     * 显示PK视频的地方
     *
     * @param remoteView
     */
    private void setLinkView(View remoteView) {
        if (remoteView == null) return;
        if (!isPcPublish) {
            // Camera mode shrinks the local view to half its width at a 9:16 ratio, using integer
            // division. For example, 1080 gives 540, then 540/9=60, then 60*16=960.
            int width = mVideoView.getWidth() / 2;
            int height = width / 9 * 16;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
            params.width = width;
            params.height = height;
            params.topMargin = mViewModel.getPkViewY();
            View view = getView();
            if (view != null) {
                view.requestLayout();
            }
            // The remote view gets the same size and top offset, aligned to the right, so the two
            // sit side by side.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.topMargin = mViewModel.getPkViewY();
            ((ViewGroup) mVideoView.getParent()).addView(remoteView, layoutParams);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
            // PC mode keeps the local view at full screen width with height width/18*16. For
            // example, 1080/18=60 and 60*16=960, with the view moved down to the PK offset.
            params.width = SizeUtil.getScreenWidth(mActivity);
            params.height = params.width / 18 * 16;
            params.topMargin = mViewModel.getPkViewY();
            mVideoView.requestLayout();
        }
    }

    /*============================ 推流设置相关 ============================*/

    /**
     * camera 切换按钮，点击切换前后摄像头进行采集
     */
    @Subscribe
    public void setSwitchCamera(BusCutCameraBean cutCameraBean) {
        if (mPusher != null && mPushConfig != null) {
            mPusher.switchCamera();
        }
    }


    /**
     * camera闪光灯开关按钮，点击开启后，再点击关闭
     */
    @Subscribe
    public void openOrCloseFlashLight(BusCutFlashLightBean busCutFlashLightBean) {
        if (mPusher == null) {
            return;
        }
        // Turning the flash off always clears the flag. Turning it on sets the flag only when the
        // pusher reports success, and shows a toast otherwise.
        if (mFlashTurnOn) {
            mPusher.turnOnFlashLight(false);
            mFlashTurnOn = false;
        } else {
            if (!mPusher.turnOnFlashLight(true)) {
                ToastUtil.showToast(GetResourceUtil.getString(R.string.open_flash_light_failed));
            } else {
                mFlashTurnOn = true;
            }
        }
    }

    private void setIsAutoFocus(boolean checked) {
        if (mPushConfig != null && mPusher != null) {
            mPushConfig.setTouchFocus(checked);
            mPusher.setConfig(mPushConfig);
        }
    }

    /**
     * camera 镜像按钮，点击切换画面镜像
     */
    @Subscribe
    public void setIsMirror(BusPushMirrorChangeBean busPushMirrorChangeBean) {
        if (mPusher != null) {
            // Each event toggles the mirror state, so the flag and the pusher stay in step as long
            // as every change goes through this method.
            mIsMirror = !mIsMirror;
            mPusher.setMirror(mIsMirror);
        }
    }

    private void isOpenHWVideoEncode(boolean checked) {
        if (checked == mHWVideoEncode) {
            return;
        }
        if (mPushConfig != null && mPusher != null) {
            mPushConfig.setHardwareAcceleration(
                    mHWVideoEncode ? TXLiveConstants.ENCODE_VIDEO_HARDWARE : TXLiveConstants.ENCODE_VIDEO_SOFTWARE);
            mPusher.setConfig(mPushConfig);
            mHWVideoEncode = checked;
        }
    }

    /* ============================ 美颜效果设置相关 ============================ */

    @Override
    public int onTextureCustomProcess(int textureId, int width, int height) {
        // Returning the texture unchanged when there is no renderer passes camera frames through
        // without beauty effects.
        if (mViewModel.getFURenderer() != null) {
            if (mFirstCreate) {
                if (mViewModel.getFURenderer() != null) {
                    mViewModel.getFURenderer().onSurfaceCreated();
                    mFirstCreate = false;
                }
            }
            // The renderer draws onto the frame and returns the texture id that the pusher
            // encodes.
            textureId = mViewModel.getFURenderer().onDrawFrame(
                    textureId, width, height);
        }
        return textureId;
    }

    @Override
    public void onTextureDestoryed() {
        // 释放FURenderer资源
        if (mViewModel.getFURenderer() != null) {
            // Releasing here and resetting mFirstCreate means a new texture context sets the
            // renderer up again on its first frame.
            mViewModel.getFURenderer().onSurfaceDestroyed();
            mFirstCreate = true;
        }
    }

    @Override
    public void onDetectFacePoints(float[] floatArray) {
    }

    @Override
    public void onPushEvent(int e, Bundle param) {
        String msg = "receive event: " + e + ", " + param.getString(TXLiveConstants.EVT_MSG);
        LogUtil.debugInfo(TAG, msg);
        // Negative event codes are treated as errors: they are logged with EVT_PARAM1 and their
        // message is shown. The specific checks below may add a second toast.
        if (e < 0) {
            LogUtil.errorInfo(TAG, msg + ",code=" + param.getInt(TXLiveConstants.EVT_PARAM1));
            ToastUtil.showCenterToast(param.getString(TXLiveConstants.EVT_MSG));
        }
        if (e == TXLiveConstants.PUSH_ERR_NET_DISCONNECT
                || e == TXLiveConstants.PUSH_ERR_INVALID_ADDRESS) {
            ToastUtil.showCenterToast(GetResourceUtil.getString(R.string.net_disconnect_invalid_address));
        } else if (e == TXLiveConstants.PUSH_ERR_SCREEN_CAPTURE_UNSURPPORT
                || e == TXLiveConstants.PUSH_ERR_SCREEN_CAPTURE_START_FAILED
                || e == TXLiveConstants.PUSH_WARNING_HW_ACCELERATION_FAIL) {
            // 这些事件不做处理
        } else if (e == TXLiveConstants.PUSH_WARNING_NET_BUSY) {
            ToastUtil.showCenterToast(GetResourceUtil.getString(R.string.warning_net_busy));
        } else if (e == TXLiveConstants.PUSH_EVT_START_VIDEO_ENCODER) {
            int encWidth = param.getInt(TXLiveConstants.EVT_PARAM1);
            LogUtil.debugInfo(TAG, "PUSH_EVT_START_VIDEO_ENCODER:" + encWidth);
        } else if (e == TXLiveConstants.PUSH_EVT_CHANGE_RESOLUTION) {
            // For a resolution change the bitrate arrives in EVT_PARAM1 and the width in
            // EVT_PARAM2.
            int width = param.getInt(TXLiveConstants.EVT_PARAM2);
            int bitrate = param.getInt(TXLiveConstants.EVT_PARAM1);
            LogUtil.debugInfo(TAG, "change resolution to " + width + ", bitrate to" + bitrate);
        } else if (e == TXLiveConstants.PUSH_EVT_CHANGE_BITRATE) {
            int bitrate = param.getInt(TXLiveConstants.EVT_PARAM1);
            LogUtil.debugInfo(TAG, "change bitrate to" + bitrate);
        } else if (e == TXLiveConstants.PUSH_WARNING_SERVER_DISCONNECT) {
            ToastUtil.showCenterToast(GetResourceUtil.getString(R.string.server_disconnect));
        }
    }

    @Override
    public void onPlayEvent(int e, Bundle param) {
        String msg = "receive event: " + e + ", " + param.getString(TXLiveConstants.EVT_MSG);
        LogUtil.debugInfo(TAG, msg);
        if (e == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            LogUtil.debugInfo(TAG, "play start");
        } else if (e == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || e == TXLiveConstants.PLAY_EVT_PLAY_END) {
            LogUtil.debugInfo(TAG, "play err net disconnect or play end");
        } else if (e == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            LogUtil.debugInfo(TAG, "play loading");
        } else if (e == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
            LogUtil.debugInfo(TAG, "play first I frame");
        } else if (e == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {
            LogUtil.debugInfo(TAG, "size " + param.getInt(TXLiveConstants.EVT_PARAM1) + "x" + param.getInt(TXLiveConstants.EVT_PARAM2));
        } else if (e == TXLiveConstants.PLAY_EVT_CHANGE_ROTATION) {
            // Rotation events return early, so they skip the error toast below.
            return;
        }
        // Any negative play event that does not return early shows the SDK's message in a toast.
        if (e < 0) {
            ToastUtil.showCenterToast(param.getString(TXLiveConstants.EVT_MSG));
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        // Only logs the periodic network and encoding statistics; nothing reacts to them.
        LogUtil.debugInfo(TAG, "Current status, CPU:" + status.getString(TXLiveConstants.NET_STATUS_CPU_USAGE) +
                ", RES:" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_WIDTH) + "*" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_HEIGHT) +
                ", SPD:" + status.getInt(TXLiveConstants.NET_STATUS_NET_SPEED) + "Kbps" +
                ", FPS:" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_FPS) +
                ", ARA:" + status.getInt(TXLiveConstants.NET_STATUS_AUDIO_BITRATE) + "Kbps" +
                ", VRA:" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_BITRATE) + "Kbps");
    }

    @Override
    public void onJoinRoom(boolean success) {
        if (success)
            joinLinkSuccess();
        else {
            joinLinkFailed();
        }
    }

    @Override
    public void onMergeStream(boolean success) {
        // A merged stream is confirmed to the server. With Tencent cloud this goes through
        // sendOkLiu, otherwise through the ViewModel's message. A failed merge tears down the
        // link.
        if (success) {
            if (mViewModel.isTxCloud()) {
                sendOkLiu();
            } else {
                mViewModel.sendMergeStreamSuccessMsg();
            }
        } else {
            exitLinkRoom();
        }
    }

    @Override
    public void onCancelMergeStream(boolean success) {
    }

    private void sendOkLiu() {
        mViewModel.sendOkliu().observe(this, buyStatusBeanResource -> {
            if (buyStatusBeanResource == null) return;
            // Status -26 is ignored with no toast. A 200 response whose data status is "1" shows
            // the data message. Every other response shows the resource's top-level message.
            if (buyStatusBeanResource.status == -26) return;
            if (buyStatusBeanResource.status == 200 && buyStatusBeanResource.data != null && buyStatusBeanResource.data.getStatus().equals("1")) {
                ToastUtil.showToast(buyStatusBeanResource.data.getMsg());
                return;
            }
            ToastUtil.showToast(buyStatusBeanResource.msg);
        });
    }

    @Override
    public void onRemoteExit() {
        // When the remote side leaves, the same teardown runs as a local break, so the standalone
        // push resumes and the views are restored.
        exitLinkRoom();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses the preview and push while the fragment is not visible; onResume restores both.
        if (mVideoView != null && mPusher != null) {
            mVideoView.onPause();
            mPusher.pausePusher();
        }
    }

    private void stopPublishRtmp() {
        // Detaching the push listener before stopPusher means teardown events are no longer sent
        // to this fragment.
        mVideoPublish = false;
        if (mPusher != null) {
            mPusher.stopBGM();  // 停止背景音乐
            mPusher.stopCameraPreview(true);
            mPusher.stopScreenCapture();
            mPusher.setPushListener(null);
            mPusher.stopPusher();
        }

        if (mPushConfig != null) {
            // Drops the config's reference to the pause image bitmap.
            mPushConfig.setPauseImg(null);
        }
        // 释放FURenderer资源
        if (mViewModel.getFURenderer() != null) {
            mViewModel.getFURenderer().onSurfaceDestroyed();
        }
    }

    @Override
    public void onDestroy() {
        // Before anything else is released, the pusher's URL is removed from the link manager and
        // any linked room is left.
        if (mLinkMicManager != null) {
            if (mViewModel.getLiveRoomBean() != null) {
                mLinkMicManager.delPushUrl(mPusher);
            }
            if (mViewModel.getLinkMicPkBean() != null)
                mLinkMicManager.exitRoom();
            mLinkMicManager.setOnLinkMicListener(null);
            mLinkMicManager.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        stopPublishRtmp();
        // The player exists only in PC mode. It is paused if playing, then stopped, and the view
        // is destroyed after both.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        if (mPlayer != null)
            mPlayer.stopPlay(true);
        if (mVideoView != null)
            mVideoView.onDestroy();
        mPlayer = null;
        TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Service.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    static class MyPhoneStateListener extends PhoneStateListener {
        /**
         * The listener is registered with the telephony service, and a weak reference means it
         * does not by itself keep the pusher reachable.
         */
        WeakReference<TXLivePusher> mPusher;

        public MyPhoneStateListener(TXLivePusher pusher) {
            mPusher = new WeakReference<TXLivePusher>(pusher);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            TXLivePusher pusher = mPusher.get();
            // Ringing and an active call both pause the push. Returning to idle resumes it, and a
            // collected pusher is ignored.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (pusher != null)
                        pusher.resumePusher();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    if (pusher != null)
                        pusher.pausePusher();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (pusher != null)
                        pusher.pausePusher();
                    break;
            }
        }
    }
}
