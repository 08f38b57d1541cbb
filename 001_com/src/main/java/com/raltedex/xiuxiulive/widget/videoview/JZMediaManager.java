/*
 * Owns the single MediaPlayer for the process and the data source and Surface it plays into; each
 * prepare builds a new player, and release tears it down. Jzvd drives it: startVideo calls
 * prepare, the TextureView callbacks hand in the Surface, and start, pause, seekTo and the
 * position getters do nothing until onPrepared sets mPrepared. Each listener callback first checks
 * that it comes from the live player, so late events from a released one are dropped, then
 * forwards to JzvdMgr's current player.
 */
package com.raltedex.xiuxiulive.widget.videoview;

import android.media.MediaPlayer;
import android.view.Surface;

/**
 * The one MediaPlayer all players share, so only one video plays at a time. Its events go to the
 * player JzvdMgr names as current.
 */
public class JZMediaManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Created lazily on the first getInstance call.
     */
    private static JZMediaManager mInstance;

    private MediaPlayer mMediaPlayer;
    private JZDataSource mDataSource;
    private Surface mSurface;
    /**
     * Set only by onPrepared of the live player and cleared by release; it guards the calls
     * MediaPlayer rejects before preparation.
     */
    private boolean mPrepared;

    public static synchronized JZMediaManager getInstance() {
        if (mInstance == null) {
            mInstance = new JZMediaManager();
        }
        return mInstance;
    }

    /**
     * The url being played or prepared, null when nothing is.
     */
    public static Object getCurrentUrl() {
        JZDataSource dataSource = getInstance().mDataSource;
        return dataSource == null ? null : dataSource.getCurrentUrl();
    }

    void prepare(JZDataSource dataSource) {
        // Drops the previous player and its Surface, so the TextureView must hand in a surface
        // again through setSurface.
        release();
        mDataSource = dataSource;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        try {
            // String.valueOf turns a null url into the text "null", but startVideo already refuses
            // null urls.
            mMediaPlayer.setDataSource(String.valueOf(dataSource.getCurrentUrl()));
            // Asynchronous: onPrepared arrives later, and mPrepared stays false until then.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // setDataSource failures go through onError, which releases this player and shows the
            // error on the current view.
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    void setSurface(Surface surface) {
        // The old Surface is released when it is replaced, including by null; passing the same one
        // again keeps it.
        if (mSurface != null && mSurface != surface) {
            mSurface.release();
        }
        mSurface = surface;
        if (mMediaPlayer != null) {
            // Null detaches the output, which happens when the TextureView's surface texture is
            // destroyed.
            mMediaPlayer.setSurface(surface);
        }
    }

    void start() {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.start();
        }
    }

    void pause() {
        // isPlaying keeps pause from being called on a player that is already paused or finished.
        if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    void seekTo(int msec) {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.seekTo(msec);
        }
    }

    int getCurrentPosition() {
        // Returns 0 before preparation, so callers must cope with a zero duration; onProgress
        // returns early on it.
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    int getDuration() {
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    void release() {
        if (mMediaPlayer != null) {
            // The field is cleared before the player is unhooked and released, so any callback
            // that slips through fails the mp checks below.
            MediaPlayer player = mMediaPlayer;
            mMediaPlayer = null;
            player.setOnPreparedListener(null);
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            player.setOnVideoSizeChangedListener(null);
            player.release();
        }
        // The surface belongs to the released player's TextureView; the next player brings its own.
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // getCurrentUrl returns null from now on.
        mDataSource = null;
        mPrepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Ignores events from a player already dropped by prepare or release.
        if (mp != mMediaPlayer) return;
        mPrepared = true;
        Jzvd jzvd = JzvdMgr.getCurrentJzvd();
        if (jzvd != null) {
            jzvd.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != mMediaPlayer) return;
        Jzvd jzvd = JzvdMgr.getCurrentJzvd();
        if (jzvd != null) {
            jzvd.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        if (mp != mMediaPlayer) return true;
        // A failed player is of no further use; the player view shows the error and may retry.
        release();
        Jzvd jzvd = JzvdMgr.getCurrentJzvd();
        if (jzvd != null) {
            jzvd.onError();
        }
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mp != mMediaPlayer) return;
        Jzvd jzvd = JzvdMgr.getCurrentJzvd();
        if (jzvd != null) {
            jzvd.onVideoSizeChanged(width, height);
        }
    }
}
