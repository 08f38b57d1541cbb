/*
 * Click listener that ignores a repeat click on the same view arriving under 500 ms after the last
 * accepted click, and passes accepted clicks to onMultiClick.
 */
package com.alrovo.lib_beauty_resource.utils;

import android.view.View;

public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 500;
    private long mLastClickTime;
    private int mViewId = -1;

    @Override
    public void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        int id = v.getId();
        if (mViewId == id) {
            // The time is updated only on accepted clicks, so clicks at 0, 300 and 600 ms give 0
            // and 600 through, and drop 300.
            if ((currentClickTime - mLastClickTime) >= MIN_CLICK_DELAY_TIME) {
                mLastClickTime = currentClickTime;
                onMultiClick(v);
            }
        } else {
            // A click on a different view id is always accepted, and that view becomes the one
            // being throttled.
            mViewId = id;
            mLastClickTime = currentClickTime;
            onMultiClick(v);
        }
    }

    protected abstract void onMultiClick(View view);

}
