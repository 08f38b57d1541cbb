/*
 * Image badge that loads an image from a relative resource path. It prefers a file from FileUtil's
 * resource location and falls back to the bundled assets, and it hides itself when there is
 * nothing to show.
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
 * @description: 贵族标识
 */
public class NobilityView extends AppCompatImageView {
    public NobilityView(Context context) {
        super(context);
    }

    public NobilityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NobilityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNobility(String url) {
        // Null, empty or the literal "0" hide the view with GONE, so it takes no space.
        if (TextUtils.isEmpty(url) || url.equals("0")) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // One leading slash is removed so the path joins both bases as relative. For example,
        // "/a/b.png" becomes "a/b.png", and if no local file exists it loads from the asset folder
        // resource/a/b.png.
        if (url.startsWith("/")) {
            url = url.replaceFirst("/","");
        }
        File source = FileUtil.createResourceFile("", url);
        if (source.exists()) {
            ImageLoadUtil.loadLocalImage(getContext(), source.getAbsolutePath(), this);
        } else {
            ImageLoadUtil.loadLocalImage(getContext(), "file:///android_asset/resource/" + url, this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Anything other than an exact size on both axes, such as wrap_content, is replaced by a
        // fixed 20dp square.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(SizeUtil.dip2px(getContext(), 20), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(SizeUtil.dip2px(getContext(), 20), MeasureSpec.EXACTLY)
            );
        }
    }
}
