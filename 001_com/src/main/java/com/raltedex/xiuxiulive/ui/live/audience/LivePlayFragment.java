/*
 * Plays an anchor's live stream for a viewer with the Tencent TXLivePlayer, rendering into a
 * TXCloudVideoView. initData takes the pull URL from the activity-scoped WatchLiveViewModel and
 * starts playback, and it closes the activity when there is no URL. Player events are logged,
 * negative ones are also shown as a toast, and the event that carries the video width and height
 * switches the view between a full-height layout and a shorter, offset layout for wide streams.
 * onDestroy stops playback and releases both the player and the view.
 */
package com.raltedex.xiuxiulive.ui.live.audience;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bravoto.lib_base.utils.LogUtil;
import com.bravoto.lib_base.utils.SizeUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.tencentlinkmic.LiveManager;

public class LivePlayFragment extends BaseFragment<WatchLiveViewModel> implements ITXLivePlayListener {
    private TXLivePlayer mPlayer;
    private TXCloudVideoView mVideoView;

    private static final String TAG = "LivePlayFragment";

    public static LivePlayFragment newInstance() {
        return new LivePlayFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mVideoView = view.findViewById(R.id.fragment_play_video);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(mActivity).get(WatchLiveViewModel.class);
        // A new player is made each time the data is set up, and LiveManager configures it before
        // play() is called.
        mPlayer = new TXLivePlayer(mActivity);
        LiveManager.configurePlayer(mPlayer);
        // play() may finish the activity and return without starting; the remaining setup still
        // runs.
        play();
        mPlayer.setPlayerView(mVideoView);
        mPlayer.setRenderMode(0);
        mPlayer.setPlayListener(this);
    }

    /**
     * Sets the video view's size: true gives a screen-wide box whose height is 16/18 of the width,
     * placed at the y position the view model gives for the PK view; false fills the root view's
     * height with no top margin.
     */
    public void setAnchorIsLickMic(boolean isLickMic) {
        if (isLickMic) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
            params.width = SizeUtil.getScreenWidth(mActivity);
            // The division happens first: a width of 1080 pixels gives 1080 / 18 = 60, times 16 =
            // 960 pixels high.
            params.height = (params.width / 18) * 16;
            params.topMargin = mViewModel.getPkViewY();
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
            params.width = SizeUtil.getScreenWidth(mActivity);
            params.height = mVideoView.getRootView().getHeight();
            params.topMargin = 0;
        }
        // The layout params were changed in place, so a layout pass is needed to apply them.
        mVideoView.requestLayout();
    }

    private void play() {
        // With no anchor bean or an empty pull URL there is nothing to play, so the viewer is told
        // to re-enter and the activity closes.
        if (mViewModel.getAnchorMsgBean() == null || TextUtils.isEmpty(mViewModel.getAnchorMsgBean().getPullUrl())) {
            ToastUtil.showToast("未能获取到视频数据，请重新进入");
            mActivity.finish();
            return;
        }
        mPlayer.startPlay(mViewModel.getAnchorMsgBean().getPullUrl(), 1);
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // Every event is logged with its message from the bundle.
        LogUtil.debugInfo(TAG, "receive event: " + event + ", " + param.getString("EVT_MSG"));

        //视频播放开始
        if (event == 2004) {
            LogUtil.debugInfo(TAG, "play start");
        } else if (event == -2301 || event == 2006) {
            LogUtil.debugInfo(TAG, "play err net disconnect or play end");
        } else if (event == 2007) {
            //视频播放loading
            LogUtil.debugInfo(TAG, "play loading");
        } else if (event == 2003) {
            LogUtil.debugInfo(TAG, "play first I frame");
        } else if (event == 2009) {
            // The two params are read as the video width and height; a stream wider than it is
            // tall switches to the short layout, and anything else switches to the full-height
            // one.
            int width = param.getInt("EVT_PARAM1");
            int height = param.getInt("EVT_PARAM2");

            if (width > height) {
                setAnchorIsLickMic(true);
            } else {
                setAnchorIsLickMic(false);
            }
        } else if (event == 2011) {
            // Returns before the negative-event check below.
            return;
        }

        // Any negative event code, such as -2301 above, also shows its message to the viewer after
        // being logged.
        if (event < 0) {
            ToastUtil.showCenterToast(param.getString("EVT_MSG"));
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        // Only logs the playback statistics; nothing acts on them.
        String str = "Current status, CPU:" + status.getString("CPU_USAGE")
                + ", RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT")
                + ", SPD:" + status.getInt("NET_SPEED") + "Kbps, FPS:" + status.getInt("VIDEO_FPS")
                + ", ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps, VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps";
        LogUtil.debugInfo(TAG, str);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放player
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        if (mPlayer != null) {
            mPlayer.stopPlay(true);
        }
        if (mVideoView != null) {
            mVideoView.onDestroy();
        }
        // Dropping the references lets the released player and view be collected.
        mPlayer = null;
        mVideoView = null;
    }
}
