/*
 * Callback interface that hands a loaded Drawable back to its caller.
 */
package com.bravoto.lib_base.utils;

import android.graphics.drawable.Drawable;

public interface OnImageLoadListener {
    void getDrawable(Drawable drawable);
}
