package com.bravoto.lib_base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * 图片加载工具类，基于GlideApp，不可实例化
 */
public class ImageLoadUtil {

    private ImageLoadUtil() {
        // Throwing here also stops instances from being created through reflection.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 加载本地资源图片
     * @param mContext
     * @param path  "android.resource://" + this.getPackageName() + "/" + R.drawable.xxxx
     * @param imageview
     */
    public static void loadLocalImage(final Context mContext, String path, ImageView imageview) {
        // The image is not written to the disk cache because it is already on the device; each
        // load decodes it again.
        GlideApp.with(mContext)
            .load(path)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(imageview);
    }

    /**
     * @param mContext      传入上下文
     * @param file          图片资源
     * @param round         圆角
     * @param imageview     显示图片控件
     */
    public static void loadLocalImage(final Context mContext, File file, int round, ImageView imageview) {
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped image.
        // round is a radius in pixels.
        GlideApp.with(mContext)
            .load(file)
            .transforms(new CenterCrop(), new RoundedCorners(round))
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(imageview);
    }

    /**
     * @param fragment      传入Fragment
     * @param file          图片资源
     * @param round         圆角
     * @param imageview     显示图片控件
     */
    public static void loadLocalImage(final Fragment fragment, File file, int round, ImageView imageview) {
        GlideApp.with(fragment)
            .load(file)
            .transforms(new CenterCrop(), new RoundedCorners(round))
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(imageview);
    }


    //-------------- 普通简单使用：传入上下文和链接 ---------------
    /**
     * @param mContext  传入上下文
     * @param url       网络链接
     * @param imageview 显示图片控件
     */
    public static void loadImage(final Context mContext, String url, ImageView imageview) {
        // The request follows the lifecycle of the Activity behind the context; an application
        // context keeps it alive for the whole app.
        GlideApp.with(mContext)
            .load(url)
            .into(imageview);
    }
    /**
     * @param mContext  传入上下文
     * @param url       网络链接
     * @param imageview 显示图片控件
     * @param errorRes 异常显示图片
     */
    public static void loadImage(final Context mContext, String url, ImageView imageview,@DrawableRes int errorRes) {
        GlideApp.with(mContext)
            .load(url)
            .error(errorRes)
            .into(imageview);
    }
    /**
     * @param fragment  传入Fragment
     * @param url       网络链接
     * @param imageview 显示图片控件
     */
    public static void loadImage(final Fragment fragment, String url, ImageView imageview) {
        // Requests tied to a Fragment pause and are cleared with that Fragment's lifecycle.
        GlideApp.with(fragment)
                .load(url)
                .into(imageview);
    }
    /**
     * @param fragment  传入Fragment
     * @param url       网络链接
     * @param imageview 显示图片控件
     * @param errorRes 异常显示图片
     */
    public static void loadImage(final Fragment fragment, String url, ImageView imageview, @DrawableRes int errorRes) {
        GlideApp.with(fragment)
                .load(url)
                .error(errorRes)
                .into(imageview);
    }



    //------------- 圆角+简单使用（进行图片裁剪,网络链接加载方式）---------------
    /**
     * @param mContext  传入上下文
     * @param url       网络链接
     * @param round     圆角
     * @param width     剪切的宽度
     * @param height    剪切的高度
     * @param imageview 显示图片控件
     * @param errorRes  异常显示图片
     */
    public static void loadRoundImageSizeFitCenter(final Context mContext, String url, int round, int width, int height,
            ImageView imageview, @DrawableRes int errorRes) {
        // override fixes the decode size at width by height pixels instead of the view size.
        // FitCenter keeps the whole image inside that size before the corners are rounded.
        GlideApp.with(mContext)
            .load(url)
            .override(width, height)
            .transforms(new FitCenter(), new RoundedCorners(round))
            .error(errorRes)
            .into(imageview);
    }

    /**
     * @param fragment  传入Fragment
     * @param url 网络链接
     */
    public static void loadRoundImageSizeFitCenter(final Fragment fragment, String url, int round, int width, int height,
                                                   ImageView imageview, @DrawableRes int errorRes) {
        GlideApp.with(fragment)
                .load(url)
                .override(width, height)
                .transforms(new FitCenter(), new RoundedCorners(round))
                .error(errorRes)
                .into(imageview);
    }


    /**
     * @param mContext 传入上下文
     * @param url       网络链接
     * @param round  圆角
     * @param imageview 显示图片控件
     */
    public static void loadRoundImageCenterCrop(final Context mContext, String url, int round, ImageView imageview, @DrawableRes int errorRes) {
        GlideApp.with(mContext)
            .load(url)
            .transforms(new CenterCrop(), new RoundedCorners(round))
            .error(errorRes)
            .into(imageview);
    }


    /**
     * @param fragment  传入Fragment
     * @param url       网络链接
     * @param round  圆角
     * @param imageview 显示图片控件
     */
    public static void loadRoundImageCenterCrop(final Fragment fragment, String url, int round, ImageView imageview, @DrawableRes int errorRes) {
        GlideApp.with(fragment)
                .load(url)
                .transforms(new CenterCrop(), new RoundedCorners(round))
                .error(errorRes)
                .into(imageview);
    }

    //------------- 显示图片过程  ---------------
    /**
     * 先加载缩略图，再居中内嵌显示原图
     *
     * @param mContext  传入上下文
     * @param url       图片链接
     * @param imageview 显示图片控件
     */
    public static void loadImageCenterInsideThumbnail(final Context mContext, String url, ImageView imageview) {

        // For a 500x500 view, a 100x100 preview shows until the full image arrives.
        GlideApp.with(mContext)
            .load(url)
            //sizeMultiplier小于1，0.2表示返回需要显示的真正大小的0.2倍
            .thumbnail(0.2f)
            .centerInside()
            .into(imageview);
    }
    /**
     * 先加载缩略图，再居中内嵌显示原图
     *
     * @param mContext  传入fragment
     * @param url       图片链接
     * @param imageview 显示图片控件
     */
    public static void loadImageCenterInsideThumbnail(final Fragment mContext, String url, ImageView imageview) {

        GlideApp.with(mContext)
                .load(url)
                //sizeMultiplier小于1，0.2表示返回需要显示的真正大小的0.2倍
                .thumbnail(0.2f)
                .centerInside()
                .into(imageview);
    }



    //------------- 下载图片 -------------
     /***
     * 同步加载图片为Bitmap，失败时返回null
     */
    public static Bitmap loadImageBitmap(final Activity activity, String url, @DrawableRes int errorRes) {
        Bitmap bitmap=null;
        try {
            // get() blocks the calling thread, and Glide rejects it on the main thread. That
            // error, like an interruption or a load failure, is caught below and ends in null.
            // SIZE_ORIGINAL decodes at full resolution.
            bitmap = GlideApp.with(activity)
                    .asBitmap()
                    .load(url)
                    .centerCrop()
                    .error(errorRes)
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();

        } catch (Exception e) {
            // 加载失败时返回null
        }
        return bitmap;
    }






    /**
     * 清除控件上的图片加载请求
     *
     * @param context context
     * @param imageView 图片展示控件
     */
    public static void clearImage(final Context context, ImageView imageView) {
        // Clearing cancels any pending load for this view and releases its resource.
        GlideApp.with(context).clear(imageView);
    }

    /**
     * 指南-清除磁盘缓存
     * @param context
     */
    public static void GuideClearDiskCache(final Context context) {
        // Glide requires clearDiskCache to run on a background thread.
        GlideApp.get(context).clearDiskCache();
    }

    /**
     * 指南-清除内存
     * @param context
     */
    public static void GuideClearMemory(final Context context) {
        // Glide requires clearMemory to run on the main thread.
        GlideApp.get(context).clearMemory();
    }
}
