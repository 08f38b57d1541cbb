/*
 * Image view that loads a picture by relative resource path. It uses the local resource file when
 * it exists and the bundled asset copy under resource/ otherwise, and it hides itself for an empty
 * path.
 */
package com.raltedex.xiuxiulive.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.raltedex.xiuxiulive.utils.FileUtil;

import java.io.File;

/**
 * @description: 资源图片
 */
public class ResourceImageView extends AppCompatImageView {
    public ResourceImageView(Context context) {
        super(context);
    }

    public ResourceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResourceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImagePath(String path) {
        if (TextUtils.isEmpty(path)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The leading slash is dropped so "/x.png" resolves as "x.png" under both the file
        // location and the asset folder.
        if (path.startsWith("/")) {
            path = path.replaceFirst("/", "");
        }
        File source = FileUtil.createResourceFile("", path);
        if (source.exists()) {
            ImageLoadUtil.loadLocalImage(getContext(), source.getAbsolutePath(), this);
        } else {
            ImageLoadUtil.loadLocalImage(getContext(), "file:///android_asset/resource/" + path, this);
        }
    }

    /**
     * Clears the current drawable without changing visibility.
     */
    public void setRecyclerImage() {
        setImageDrawable(null);
    }
}
