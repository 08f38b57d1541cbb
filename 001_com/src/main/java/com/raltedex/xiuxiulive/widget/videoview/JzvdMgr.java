package com.raltedex.xiuxiulive.widget.videoview;

/**
 * Remembers the one player that owns the shared MediaPlayer, the one started last.
 */
public class JzvdMgr {

    private static Jzvd sCurrentJzvd;

    public static Jzvd getCurrentJzvd() {
        return sCurrentJzvd;
    }

    static void setCurrentJzvd(Jzvd jzvd) {
        sCurrentJzvd = jzvd;
    }
}
