/*
 * Adapts Matisse's image-loading calls to Glide. Grid thumbnails are decoded as still bitmaps at
 * resize by resize pixels and center-cropped to fill a square cell. Previews are scaled to fit
 * within resizeX by resizeY and loaded at high priority. GIF thumbnails reuse the still-bitmap
 * path, so only full GIF previews animate.
 */
package com.raltedex.xiuxiulive.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bravoto.lib_base.utils.GlideApp;
import com.bumptech.glide.Priority;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Matisse选图界面的图片加载：缩略图按resize裁成正方形，大图按resizeX*resizeY居中显示，gif可动。
 */
public class AppGlideEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // asBitmap decodes just the first frame, which is why a GIF thumbnail passed here stays
        // still.
        GlideApp.with(context)
                .asBitmap()
                .load(uri)
                .placeholder(placeholder)
                .override(resize, resize)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        loadThumbnail(context, resize, placeholder, imageView, uri);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // With neither asBitmap nor asGif, Glide chooses the resource type from the data itself.
        GlideApp.with(context)
                .load(uri)
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)
                .fitCenter()
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // asGif makes Glide decode the whole animation, so the preview plays instead of showing a
        // single frame.
        GlideApp.with(context)
                .asGif()
                .load(uri)
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)
                .fitCenter()
                .into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        return true;
    }
}
