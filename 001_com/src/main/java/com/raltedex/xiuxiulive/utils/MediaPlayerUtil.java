/*
 * Keeps at most one MediaPlayer in a shared instance. play releases the current player before it
 * creates, prepares and starts a new one. Each player is released on completion, on error, or by
 * stop.
 */
package com.raltedex.xiuxiulive.utils;

import android.media.MediaPlayer;

/**
 * Plays one sound at a time (the music of gift animations).
 */
public class MediaPlayerUtil {
    private static MediaPlayerUtil mInstance;
    private MediaPlayer mMediaPlayer;

    private MediaPlayerUtil() {
    }

    public static MediaPlayerUtil getInstance() {
        if (mInstance == null) {
            synchronized (MediaPlayerUtil.class) {
                if (mInstance == null) {
                    mInstance = new MediaPlayerUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * Stops the sound that is playing and plays the file at path with volume 0..1 once.
     */
    public synchronized void play(String path, float volume) {
        stop();
        MediaPlayer mediaPlayer = new MediaPlayer();
        // Stored before setDataSource, so a later stop can still reach and release this player.
        mMediaPlayer = mediaPlayer;
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.setOnCompletionListener(mp -> release(mp));
            // prepare is synchronous: the caller, holding the instance lock, waits until the file
            // is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            release(mediaPlayer);
        }
    }

    public synchronized void stop() {
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            release(mMediaPlayer);
        }
    }

    private synchronized void release(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
        // The field is cleared only if it still holds this player, so a late completion of an old
        // player never drops a newer one.
        if (mMediaPlayer == mediaPlayer) {
            mMediaPlayer = null;
        }
    }
}
