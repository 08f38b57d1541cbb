/*
 * Decides what plays each time a RecyclerView comes to rest. It first checks the player that
 * JzvdMgr names as current, then, while autoplay is on, scans the list's rows for the first Jzvd
 * that has a data source and fits fully inside the list's height. isShownWhole maps a view's
 * bounds into the list's coordinates through one reused Rect, isInside walks the parent chain, and
 * findJzvd searches each row depth-first.
 */
package com.raltedex.xiuxiulive.widget.videoview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Feed autoplay: when a list stops scrolling, the first video row shown whole starts playing
 * (while MyJzvdStd.AUTOPLAY is on), and a video of this list that is no longer shown whole stops.
 */
public class FeedScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Scratch rectangle that each isShownWhole call overwrites; its contents mean nothing between
     * calls.
     */
    private final Rect mRect = new Rect();

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Drag and settle frames are ignored, so the checks run once when the list stops.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return;

        Jzvd current = JzvdMgr.getCurrentJzvd();
        // A current player that is not a descendant of this list is left alone here.
        if (current != null && isInside(recyclerView, current)) {
            // A video of this list still shown whole keeps playing; one partly scrolled away stops.
            if (isShownWhole(recyclerView, current)) {
                // Returning here also skips autoplay, so a preparing, playing or paused video that
                // is shown whole is never replaced by another row; an idle, complete or error
                // video falls through to the scan.
                if (current.currentState == Jzvd.STATE_PREPARING || current.currentState == Jzvd.STATE_PLAYING
                        || current.currentState == Jzvd.STATE_PAUSE) return;
            } else if (current.currentScreen != Jzvd.SCREEN_FULLSCREEN) {
                // Frees the shared MediaPlayer, clears JzvdMgr's current player and resets that
                // player to idle; a player in SCREEN_FULLSCREEN is kept even when its row is
                // partly off the list.
                Jzvd.releaseAllVideos();
            }
        }
        if (!MyJzvdStd.AUTOPLAY) return;

        // Children are checked by index, and the first qualifying one ends the scan.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            Jzvd jzvd = findJzvd(recyclerView.getChildAt(i));
            if (jzvd != null && jzvd.jzDataSource != null && jzvd.isShown() && isShownWhole(recyclerView, jzvd)) {
                if (jzvd.currentState == Jzvd.STATE_IDLE) {
                    // Goes through onClick, which starts an idle video with startVideo.
                    jzvd.startButton.performClick();
                }
                // Stops at the first whole video row whatever its state, so a row that is complete
                // or in error is not restarted and no later row is tried.
                return;
            }
        }
    }

    private boolean isShownWhole(RecyclerView recyclerView, View view) {
        mRect.set(0, 0, view.getWidth(), view.getHeight());
        // For example, a 300px view whose top is at 900 in a 1000px list gets bottom 1200, so it
        // is not whole.
        recyclerView.offsetDescendantRectToMyCoords(view, mRect);
        // A view with zero height, such as one not yet laid out, never counts.
        return view.getHeight() > 0 && mRect.top >= 0 && mRect.bottom <= recyclerView.getHeight();
    }

    private static boolean isInside(View parent, View view) {
        // Stops at the root, whose parent is a ViewParent that is not a View.
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == parent) return true;
        }
        return false;
    }

    private static Jzvd findJzvd(View view) {
        // Depth-first, so in a row with two players the one reached first wins.
        if (view instanceof Jzvd) return (Jzvd) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Jzvd jzvd = findJzvd(group.getChildAt(i));
                if (jzvd != null) return jzvd;
            }
        }
        return null;
    }
}
