/*
 * Text label that shows a location string, or a fixed string resource when none is given.
 */
package com.raltedex.xiuxiulive.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

/**
 * @description: 定位标签
 */
public class LocationView extends AppCompatTextView {

    public LocationView(Context context) {
        super(context);
    }

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLocation(String location) {
        // Null and empty both fall back to R.string.mars; any other text, even blank spaces, is
        // shown as is.
        setText(TextUtils.isEmpty(location) ? GetResourceUtil.getString(R.string.mars) : location);
    }
}
