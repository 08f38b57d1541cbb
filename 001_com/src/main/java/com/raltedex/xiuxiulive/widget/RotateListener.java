/*
 * Callbacks for a rotation: before it starts, on each animator update, and when it ends.
 */
package com.raltedex.xiuxiulive.widget;

import android.animation.ValueAnimator;
import android.widget.ImageView;

public interface RotateListener {

    void rotating(ValueAnimator valueAnimator);

    void rotateBefore(ImageView goImg);

    void rotateEnd(int position, String url);
}
