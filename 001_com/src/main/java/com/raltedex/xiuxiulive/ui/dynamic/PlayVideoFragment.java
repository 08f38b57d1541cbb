/*
 * Plays one video from a URL on a black background and restarts it whenever it ends. The URL is
 * stored in the arguments under "url" by newInstance and read back in onCreate. initData then
 * creates the player, starts playback and attaches the view, render mode and event listener.
 * onDestroy pauses the player, detaches the listener, stops playback, destroys the video view and
 * then drops both references.
 */
package com.raltedex.xiuxiulive.ui.dynamic;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class PlayVideoFragment extends BaseFragment implements ITXVodPlayListener {
    private static final String TAG = "PlayVideoFragment";

    private String mUrl;
    private TXCloudVideoView mVideoView;
    private TXVodPlayer mPlayer;

    /**
     * Use this factory rather than the constructor, since a fragment recreated by the system gets
     * its URL back only from the arguments.
     */
    public static PlayVideoFragment newInstance(String url) {

        Bundle args = new Bundle();
        args.putString("url", url);
        PlayVideoFragment fragment = new PlayVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mUrl stays null and is passed to startPlay as it is.
        if (getArguments() != null) {
            mUrl = getArguments().getString("url");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        view.setBackgroundColor(Color.BLACK);
        mVideoView=view.findViewById(R.id.fragment_play_video);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mPlayer=new TXVodPlayer(mActivity);
        play();
        mPlayer.setPlayerView(mVideoView);
        mPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        mPlayer.setVodListener(this);
    }

    private void play(){
        mPlayer.startPlay(mUrl);
    }

    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
        // Loop the video: restart from the beginning when playback ends
        switch (event){
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                // Guards against an event delivered after onDestroy has set mPlayer to null.
                if (mPlayer!=null)
                    mPlayer.seek(0);
                break;
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayer!=null){
            mPlayer.pause();
            // The listener is removed before stopping so no further play events reach this
            // fragment; passing true to stopPlay also clears the last shown frame.
            mPlayer.setVodListener(null);
            mPlayer.stopPlay(true);
        }
        if (mVideoView!=null){
            mVideoView.onDestroy();
        }
        mPlayer=null;
        mVideoView=null;
    }
}
