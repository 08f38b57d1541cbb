package com.raltedex.xiuxiulive.widget.videoview;

/**
 * Playback callbacks of MyJzvdStd: its back button, the end of a video, and a share made from
 * the player's end screen.
 */
public interface JzvdListener {

    void onBackPress();

    void onComplete();

    void onShareComplete(String dynamicId);
}
