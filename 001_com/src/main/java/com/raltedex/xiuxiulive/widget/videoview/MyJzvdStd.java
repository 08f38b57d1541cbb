/*
 * Completes the Jzvd base with the standard controls from jz_layout_std. Each state change shows
 * or hides the cover, loading spinner, error text, end screen, bottom bar and start button, and a
 * playing video hides its controls again after a delay. All control clicks come through one
 * onClick and are sorted by view identity or id; the start button falls through to Jzvd's play,
 * pause and resume switch. The host screen does the resizing and reports it back through
 * setCurrentDynamicScreen and updateBottomLayout, and the seek bar works in percent of the
 * duration.
 */
package com.raltedex.xiuxiulive.widget.videoview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrovo.lib_model.model.ShareBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.DynamicExBean;
import com.raltedex.xiuxiulive.model.WebUrlExBean;
import com.raltedex.xiuxiulive.utils.Constant;
import com.raltedex.xiuxiulive.utils.ShareUtil;
import com.raltedex.xiuxiulive.utils.SpUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.Locale;

/**
 * The app's video player for the dynamic feed, the dynamic detail pages and the comment page:
 * cover image, play/pause, progress bar, a full-screen button handed to JzvdFullscreenListener,
 * a back button on the detail page, and an end screen to replay or share to WeChat.
 */
public class MyJzvdStd extends Jzvd implements SeekBar.OnSeekBarChangeListener {

    /** Whether FeedScrollListener may start feed videos; screens switch it with their visibility. */
    public static boolean AUTOPLAY = true;

    /** setCurrentDynamicScreen value of a player stretched to the screen's height. */
    private static final int DYNAMIC_SCREEN_FULL = 255;
    /**
     * Milliseconds a playing video's controls stay up after a tap, a resume or a seek.
     */
    private static final int HIDE_CONTROLS_DELAY = 3000;

    public ImageView thumbImageView;

    private ImageView mBackButton;
    private ImageView mFullscreenButton;
    private View mLayoutBottom;
    private View mLayoutComplete;
    private View mShareFriend;
    private View mShareTimeline;
    private TextView mTvCurrent;
    private TextView mTvTotal;
    private TextView mTvError;
    private SeekBar mSeekBar;
    private ProgressBar mLoading;

    private JzvdListener mJzvdListener;
    private JzvdTouchListener mJzvdTouchListener;
    private JzvdFullscreenListener mJzvdFullscreenListener;
    private DynamicExBean mDynamicExBean;
    /**
     * Last value from setCurrentDynamicScreen; it starts at 0, which counts as normal height.
     */
    private int mCurrentDynamicScreen;
    private boolean mBottomFullscreen;
    /**
     * True while the user drags the seek bar, so progress ticks do not move the thumb under the
     * finger.
     */
    private boolean mTrackingTouch;

    /**
     * Hides only a playing video's controls, so a paused video keeps them.
     */
    private final Runnable mHideControlsTask = new Runnable() {
        @Override
        public void run() {
            if (currentState == STATE_PLAYING) {
                startButton.setVisibility(GONE);
                mLayoutBottom.setVisibility(GONE);
            }
        }
    };

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jz_layout_std;
    }

    @Override
    protected void init(Context context) {
        // Runs from the Jzvd constructor, before mHideControlsTask is assigned, so nothing in init
        // may post or run that task; super.init inflates the layout the lookups below need.
        super.init(context);
        thumbImageView = findViewById(R.id.jz_thumb);
        mBackButton = findViewById(R.id.jz_back);
        mFullscreenButton = findViewById(R.id.jz_fullscreen);
        mLayoutBottom = findViewById(R.id.jz_layout_bottom);
        mLayoutComplete = findViewById(R.id.jz_layout_complete);
        mShareFriend = findViewById(R.id.jz_share_friend);
        mShareTimeline = findViewById(R.id.jz_share_timeline);
        mTvCurrent = findViewById(R.id.jz_current);
        mTvTotal = findViewById(R.id.jz_total);
        mTvError = findViewById(R.id.jz_error);
        mSeekBar = findViewById(R.id.jz_progress);
        mLoading = findViewById(R.id.jz_loading);

        // Taps on the player that no child consumes arrive in onClick as v == this.
        setOnClickListener(this);
        thumbImageView.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mFullscreenButton.setOnClickListener(this);
        mTvError.setOnClickListener(this);
        // Replay is not kept in a field, because onClick only needs its id.
        findViewById(R.id.jz_replay).setOnClickListener(this);
        mShareFriend.setOnClickListener(this);
        mShareTimeline.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    public void setJzvdListener(JzvdListener listener) {
        mJzvdListener = listener;
    }

    public void setJzvdTouchListener(JzvdTouchListener listener) {
        mJzvdTouchListener = listener;
    }

    public void setJzvdFullscreenListener(JzvdFullscreenListener listener) {
        mJzvdFullscreenListener = listener;
        // The full-screen button shows only while a listener is set.
        updateScreenButtons();
    }

    /** The dynamic the video belongs to; its id goes into the shared link. */
    public void setDynamicExBean(DynamicExBean dynamicExBean) {
        mDynamicExBean = dynamicExBean;
    }

    /**
     * The size the screen gave the player: 255 when it is stretched to the screen's height (the
     * player then counts as full screen), any other value for its normal height.
     */
    public void setCurrentDynamicScreen(int dynamicScreen) {
        mCurrentDynamicScreen = dynamicScreen;
        // Leaving 255 restores the screen given to setUp, not SCREEN_NORMAL; for example, a feed
        // row (1) set to 255 reports 2, then goes back to 1.
        currentScreen = dynamicScreen == DYNAMIC_SCREEN_FULL ? SCREEN_FULLSCREEN : mSetUpScreen;
        updateScreenButtons();
    }

    /**
     * With fullscreen true the player is taller than the part its parent shows; the bottom bar
     * is lifted into the shown part. With false it goes back to the player's bottom edge.
     */
    public void updateBottomLayout(boolean fullscreen) {
        mBottomFullscreen = fullscreen;
        // Runs after the layout that the caller's requestLayout() starts.
        post(this::placeBottomLayout);
    }

    private void placeBottomLayout() {
        int margin = 0;
        if (mBottomFullscreen && getParent() instanceof View) {
            // For example, a player whose bottom is at 2000 in a parent 1600px tall lifts the bar
            // by 400px; a player that fits gives 0.
            margin = Math.max(0, getBottom() - ((View) getParent()).getHeight());
        }
        MarginLayoutParams params = (MarginLayoutParams) mLayoutBottom.getLayoutParams();
        // setLayoutParams is called only when the margin changes, so repeated calls do not request
        // a layout each time.
        if (params.bottomMargin != margin) {
            params.bottomMargin = margin;
            mLayoutBottom.setLayoutParams(params);
        }
    }

    @Override
    public void setUp(String url, String title, int screen) {
        super.setUp(url, title, screen);
        // setUp may change mSetUpScreen, which decides whether the back button shows.
        updateScreenButtons();
    }

    private void updateScreenButtons() {
        // The back button depends only on the setUp screen, so it stays shown on a stretched
        // detail player.
        mBackButton.setVisibility(mSetUpScreen == SCREEN_NORMAL ? VISIBLE : GONE);
        mFullscreenButton.setVisibility(mJzvdFullscreenListener != null ? VISIBLE : GONE);
        // The icon shows the next action: close while stretched, crop otherwise.
        mFullscreenButton.setImageResource(mCurrentDynamicScreen == DYNAMIC_SCREEN_FULL
                ? android.R.drawable.ic_menu_close_clear_cancel : android.R.drawable.ic_menu_crop);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only moves are reported, and every event still goes on to the children unchanged.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mJzvdTouchListener != null) {
            mJzvdTouchListener.onTouchMove(ev.getX(), ev.getY());
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v == this || id == R.id.jz_thumb) {
            onClickPlayer();
        } else if (id == R.id.jz_back) {
            if (mJzvdListener != null) {
                mJzvdListener.onBackPress();
            }
        } else if (id == R.id.jz_fullscreen) {
            if (mJzvdFullscreenListener != null) {
                // The listener gets currentScreen, which is SCREEN_FULLSCREEN while stretched and
                // the setUp screen otherwise.
                if (mCurrentDynamicScreen == DYNAMIC_SCREEN_FULL) {
                    mJzvdFullscreenListener.quitFullscreen(currentScreen);
                } else {
                    mJzvdFullscreenListener.onFullscreen(currentScreen);
                }
            }
        } else if (id == R.id.jz_error || id == R.id.jz_replay) {
            // Starts again from the beginning: startVideo releases the shared player and prepares
            // the url anew.
            startVideo();
        } else if (id == R.id.jz_share_friend) {
            share(SendMessageToWX.Req.WXSceneSession);
        } else if (id == R.id.jz_share_timeline) {
            share(SendMessageToWX.Req.WXSceneTimeline);
        } else {
            // In practice this is the start button; Jzvd pauses, resumes or starts depending on
            // the state.
            super.onClick(v);
            if (v == startButton && currentState == STATE_PLAYING) {
                scheduleHideControls();
            }
        }
    }

    /** A tap on the picture starts an idle video, and shows or hides the controls of a playing one. */
    private void onClickPlayer() {
        // Taps on the picture do nothing in the preparing, paused, complete and error states;
        // those states have their own buttons.
        if (currentState == STATE_IDLE) {
            startVideo();
        } else if (currentState == STATE_PLAYING) {
            if (mLayoutBottom.getVisibility() == VISIBLE) {
                // Hides at once; a delayed run still pending then finds the controls already
                // hidden.
                mHideControlsTask.run();
            } else {
                startButton.setVisibility(VISIBLE);
                mLayoutBottom.setVisibility(VISIBLE);
                scheduleHideControls();
            }
        }
    }

    private void scheduleHideControls() {
        // Removing first keeps only one hide pending, so each call restarts the 3-second delay.
        mHandler.removeCallbacks(mHideControlsTask);
        mHandler.postDelayed(mHideControlsTask, HIDE_CONTROLS_DELAY);
    }

    /**
     * Shares the dynamic's link (the configured share url plus the dynamic id) to WeChat and tells
     * the listener. Without a share url ShareUtil shows its parameter-error toast.
     */
    private void share(int wxScene) {
        // Without a dynamic there is no id to share, and the end screen hides the share buttons
        // too.
        if (mDynamicExBean == null) return;
        ShareBean shareBean = null;
        // The base url is read from the stored "WebUrl" config and parsed again on every share.
        WebUrlExBean webUrlBean = WebUrlExBean.getWebUrlBean(SpUtil.getConfigString("WebUrl"));
        if (webUrlBean != null && webUrlBean.getDtfShareUrl() != null
                && !TextUtils.isEmpty(webUrlBean.getDtfShareUrl().getUrl())) {
            // The id text is appended to the base directly, with no separator added.
            String shareUrl = webUrlBean.getDtfShareUrl().getUrl() + mDynamicExBean.getDynamicId();
            shareBean = new ShareBean(Constant.SHARE_TITLE, Constant.SHARE_DESCRIBE, shareUrl);
        }
        ShareUtil.share(getContext(), wxScene, shareBean);
        // The listener is told as soon as ShareUtil.share returns, and only when a link was built.
        if (shareBean != null && mJzvdListener != null) {
            mJzvdListener.onShareComplete(mDynamicExBean.getDynamicId());
        }
    }

    @Override
    protected void onStateChanged(int state) {
        // Drops any pending hide; only the playing branch below schedules a new one.
        mHandler.removeCallbacks(mHideControlsTask);
        // The cover is hidden only while playing or paused.
        thumbImageView.setVisibility(state == STATE_PLAYING || state == STATE_PAUSE ? GONE : VISIBLE);
        mLoading.setVisibility(state == STATE_PREPARING ? VISIBLE : GONE);
        mTvError.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
        mLayoutComplete.setVisibility(state == STATE_COMPLETE ? VISIBLE : GONE);
        // The share buttons depend on whether a dynamic is set when the state changes, so
        // setDynamicExBean must be called before the video ends for them to show.
        int shareVisibility = mDynamicExBean != null ? VISIBLE : GONE;
        mShareFriend.setVisibility(shareVisibility);
        mShareTimeline.setVisibility(shareVisibility);
        mLayoutBottom.setVisibility(state == STATE_PLAYING || state == STATE_PAUSE ? VISIBLE : GONE);
        // Hidden while loading, when the spinner shows, and at the end, when the end screen shows.
        startButton.setVisibility(state == STATE_PREPARING || state == STATE_COMPLETE ? GONE : VISIBLE);
        startButton.setImageResource(state == STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        if (state == STATE_PLAYING) {
            scheduleHideControls();
        } else if (state == STATE_IDLE) {
            // Idle resets the bar and both times to 00:00, for example after releaseAllVideos.
            mSeekBar.setProgress(0);
            mTvCurrent.setText(formatTime(0));
            mTvTotal.setText(formatTime(0));
        }
    }

    @Override
    protected void onProgress(int position, int duration) {
        // The duration is 0 before preparation and can be negative when unknown; then nothing is
        // drawn.
        if (duration <= 0) return;
        if (!mTrackingTouch) {
            // Computed in long to avoid overflow; 65000 ms of 130000 ms gives 50.
            mSeekBar.setProgress((int) (position * 100L / duration));
        }
        mTvCurrent.setText(formatTime(position));
        mTvTotal.setText(formatTime(duration));
    }

    @Override
    protected void onAutoCompletion() {
        if (mJzvdListener != null) {
            mJzvdListener.onComplete();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTrackingTouch = true;
        // The controls stay up while dragging; onStopTrackingTouch schedules hiding again for a
        // playing video.
        mHandler.removeCallbacks(mHideControlsTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTrackingTouch = false;
        if (currentState == STATE_PLAYING || currentState == STATE_PAUSE) {
            JZMediaManager manager = JZMediaManager.getInstance();
            // Converts percent back to milliseconds: 25 of 200000 ms seeks to 50000. The seek is
            // skipped while idle, preparing, complete or in error.
            manager.seekTo((int) ((long) seekBar.getProgress() * manager.getDuration() / 100));
            if (currentState == STATE_PLAYING) {
                scheduleHideControls();
            }
        }
    }

    private static String formatTime(int millis) {
        // Integer division drops the rest: 125999 ms gives 125 s and "02:05". Past 99 minutes the
        // minutes take more than two digits.
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
