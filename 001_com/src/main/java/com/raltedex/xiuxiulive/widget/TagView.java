/*
 * A plain View subclass whose three constructors only forward to View, adding no drawing, state or
 * attribute handling of its own.
 */
package com.raltedex.xiuxiulive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagView extends View {
    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
