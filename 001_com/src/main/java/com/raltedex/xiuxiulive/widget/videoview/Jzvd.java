package com.raltedex.xiuxiulive.widget.videoview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raltedex.xiuxiulive.R;

/**
 * Base video view: a TextureView inside jz_surface_container that shows the shared MediaPlayer
 * of JZMediaManager, and a start button (jz_start) that plays, pauses and resumes. Subclasses
 * give the layout and draw the controls for each state in onStateChanged.
 */
public abstract class Jzvd extends FrameLayout implements View.OnClickListener, TextureView.SurfaceTextureListener {

    /** Detail page. */
    public static final int SCREEN_NORMAL = 0;
    /** Row of a feed list. */
    public static final int SCREEN_LIST = 1;
    /** The player fills the screen. */
    public static final int SCREEN_FULLSCREEN = 2;
    /** Header of a comment page. */
    public static final int SCREEN_COMMENT = 4;

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_COMPLETE = 4;
    public static final int STATE_ERROR = 5;

    private static final int PROGRESS_INTERVAL = 500;

    public int currentScreen = SCREEN_NORMAL;
    public int currentState = STATE_IDLE;
    public JZDataSource jzDataSource;
    public ImageView startButton;

    protected FrameLayout mSurfaceContainer;
    protected TextureView mTextureView;
    /** The screen given to setUp; currentScreen returns to it when full screen ends. */
    protected int mSetUpScreen = SCREEN_NORMAL;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    private boolean mPauseWhenPrepared;
    private int mVideoWidth;
    private int mVideoHeight;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (currentState == STATE_PLAYING || currentState == STATE_PAUSE) {
                JZMediaManager manager = JZMediaManager.getInstance();
                onProgress(manager.getCurrentPosition(), manager.getDuration());
            }
            if (currentState == STATE_PLAYING) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public Jzvd(Context context) {
        super(context);
        init(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        inflate(context, getLayoutId(), this);
        mSurfaceContainer = findViewById(R.id.jz_surface_container);
        startButton = findViewById(R.id.jz_start);
        startButton.setOnClickListener(this);
    }

    protected abstract int getLayoutId();

    /**
     * Stops whichever player is playing and frees the shared MediaPlayer.
     */
    public static void releaseAllVideos() {
        Jzvd current = JzvdMgr.getCurrentJzvd();
        JzvdMgr.setCurrentJzvd(null);
        JZMediaManager.getInstance().release();
        if (current != null) {
            current.reset();
        }
    }

    /**
     * Pauses the playing video (for an activity's onPause); one still preparing pauses as soon as
     * it is ready.
     */
    public static void goOnPlayOnPause() {
        Jzvd current = JzvdMgr.getCurrentJzvd();
        if (current == null) return;
        if (current.currentState == STATE_PLAYING) {
            JZMediaManager.getInstance().pause();
            current.setState(STATE_PAUSE);
        } else if (current.currentState == STATE_PREPARING) {
            current.mPauseWhenPrepared = true;
        }
    }

    /**
     * @param screen one of the SCREEN_ values: 0 detail page, 1 feed row, 4 comment header
     */
    public void setUp(String url, String title, int screen) {
        if (this == JzvdMgr.getCurrentJzvd()) {
            // A row bound again to the video it is playing keeps playing.
            if (jzDataSource != null && jzDataSource.containsTheUrl(url)) {
                jzDataSource.title = title;
                currentScreen = screen;
                mSetUpScreen = screen;
                return;
            }
            releaseAllVideos();
        }
        jzDataSource = new JZDataSource(url, title);
        currentScreen = screen;
        mSetUpScreen = screen;
        setState(STATE_IDLE);
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            switch (currentState) {
                case STATE_PLAYING:
                    JZMediaManager.getInstance().pause();
                    setState(STATE_PAUSE);
                    break;
                case STATE_PAUSE:
                    JZMediaManager.getInstance().start();
                    setState(STATE_PLAYING);
                    break;
                case STATE_PREPARING:
                    break;
                default:
                    startVideo();
                    break;
            }
        }
    }

    public void startVideo() {
        if (jzDataSource == null || jzDataSource.getCurrentUrl() == null) return;
        releaseAllVideos();
        JzvdMgr.setCurrentJzvd(this);
        addTextureView();
        mPauseWhenPrepared = false;
        setState(STATE_PREPARING);
        JZMediaManager.getInstance().prepare(jzDataSource);
    }

    private void addTextureView() {
        mSurfaceContainer.removeAllViews();
        mVideoWidth = 0;
        mVideoHeight = 0;
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(this);
        mSurfaceContainer.addView(mTextureView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Back to the state before playing; called when the shared MediaPlayer is taken away.
     */
    protected void reset() {
        mHandler.removeCallbacks(mProgressTask);
        mSurfaceContainer.removeAllViews();
        mTextureView = null;
        mPauseWhenPrepared = false;
        setState(STATE_IDLE);
    }

    protected void setState(int state) {
        currentState = state;
        mHandler.removeCallbacks(mProgressTask);
        if (state == STATE_PLAYING) {
            mHandler.post(mProgressTask);
        }
        onStateChanged(state);
    }

    /** Shows the controls that belong to the state. */
    protected abstract void onStateChanged(int state);

    /** Current position and duration in milliseconds, twice a second while playing. */
    protected void onProgress(int position, int duration) {
    }

    /** The video played to its end. */
    protected void onAutoCompletion() {
    }

    void onPrepared() {
        if (mPauseWhenPrepared) {
            mPauseWhenPrepared = false;
            setState(STATE_PAUSE);
        } else {
            JZMediaManager.getInstance().start();
            setState(STATE_PLAYING);
        }
    }

    void onCompletion() {
        setState(STATE_COMPLETE);
        onAutoCompletion();
    }

    void onError() {
        setState(STATE_ERROR);
    }

    void onVideoSizeChanged(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        fitTextureView();
    }

    /** Keeps the video's aspect ratio inside the container, centred. */
    private void fitTextureView() {
        if (mTextureView == null || mVideoWidth <= 0 || mVideoHeight <= 0) return;
        int containerWidth = mSurfaceContainer.getWidth();
        int containerHeight = mSurfaceContainer.getHeight();
        if (containerWidth <= 0 || containerHeight <= 0) return;
        int width = containerWidth;
        int height = containerWidth * mVideoHeight / mVideoWidth;
        if (height > containerHeight) {
            height = containerHeight;
            width = containerHeight * mVideoWidth / mVideoHeight;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTextureView.getLayoutParams();
        if (params.width != width || params.height != height) {
            params.width = width;
            params.height = height;
            mTextureView.setLayoutParams(params);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The container is laid out after this view; fit once its new size is known.
        post(this::fitTextureView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (currentState == STATE_PLAYING) {
            mHandler.post(mProgressTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mProgressTask);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (this == JzvdMgr.getCurrentJzvd()) {
            JZMediaManager.getInstance().setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (this == JzvdMgr.getCurrentJzvd()) {
            JZMediaManager.getInstance().setSurface(null);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
