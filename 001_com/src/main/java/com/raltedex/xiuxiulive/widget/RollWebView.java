/*
 * WebView that nudges its scroll position one pixel down when a touch begins at the top of its
 * content.
 */
package com.raltedex.xiuxiulive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class RollWebView extends WebView {

    public RollWebView(Context context) {
        super(context);
    }

    public RollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // With scrollY at 1, the page no longer reports being at the very top when the gesture
            // starts; the event is then handled as usual.
            if (getScrollY() <= 0) {
                scrollTo(0, 1);
            }
        }
        return super.onTouchEvent(event);
    }

}
