package com.raltedex.xiuxiulive.widget.videoview;

/**
 * Remembers the one player that owns the shared MediaPlayer, the one started last.
 */
public class JzvdMgr {

    private static Jzvd mCurrentJzvd;

    public static Jzvd getCurrentJzvd() {
        return mCurrentJzvd;
    }

    static void setCurrentJzvd(Jzvd jzvd) {
        mCurrentJzvd = jzvd;
    }
}
