/*
 * An image view for a level badge. It forces a 34 by 14 dp size unless both measure specs are
 * exact. setGrade loads the picture from a local file when one exists at the given relative path,
 * and otherwise from the app's assets under resource/.
 */
package com.raltedex.xiuxiulive.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.bravoto.lib_base.utils.SizeUtil;
import com.raltedex.xiuxiulive.utils.FileUtil;

import java.io.File;

/**
 * 等级View
 */
public class GradeView extends AppCompatImageView   {
    public GradeView(Context context) {
        super(context);
    }

    public GradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // If either dimension is not exact, both are replaced. For example, an exact width with a
        // wrap_content height still becomes 34 by 14 dp.
        if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(SizeUtil.dip2px(getContext(), 34), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(SizeUtil.dip2px(getContext(), 14), MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setGrade(String drawablePath) {
        // A null or empty path leaves the current image as it is.
        if (TextUtils.isEmpty(drawablePath)) {
            return;
        }
        // Strips only the first leading slash, so the path works both as a relative file name and
        // appended to the asset URI.
        if (drawablePath.startsWith("/")) {
            drawablePath = drawablePath.replaceFirst("/", "");
        }
        File file = FileUtil.createResourceFile("", drawablePath);
        if (file.exists()) {
            ImageLoadUtil.loadLocalImage(getContext(), file.getAbsolutePath(), this);
        } else {
            ImageLoadUtil.loadLocalImage(getContext(), "file:///android_asset/resource/" + drawablePath, this);
        }
    }
}
