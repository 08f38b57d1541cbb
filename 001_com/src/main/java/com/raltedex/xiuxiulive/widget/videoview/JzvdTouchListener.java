package com.raltedex.xiuxiulive.widget.videoview;

/**
 * Told of every move of a finger over MyJzvdStd, in the player's own coordinates.
 */
public interface JzvdTouchListener {

    void onTouchMove(float x, float y);
}
