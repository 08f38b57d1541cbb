package com.raltedex.xiuxiulive.widget.videoview;

/**
 * Full-screen button of MyJzvdStd. The player does not resize itself: the listener decides what
 * full screen means on its screen. The argument is the player's currentScreen.
 */
public interface JzvdFullscreenListener {

    void onFullscreen(int screenType);

    void quitFullscreen(int screenType);
}
