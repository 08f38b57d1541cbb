/*
 * Fills the image cells of a NineGridLayout with rounded, resized images through ImageLoadUtil.
 * Each of its three loading hooks uses the fragment given to setFragment when one is set, and the
 * image view's own context otherwise. setFragment has to be called before images are bound for the
 * fragment to be used.
 */
package com.raltedex.xiuxiulive.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bravoto.customview.NineGradLayout.NineGridLayout;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.bravoto.lib_base.utils.SizeUtil;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

/**
 * @description: 加载图片
 */
public class RealizeNineGridLayout extends NineGridLayout {

    /**
     * Corner radius of 8dp in pixels. It is computed in each constructor because they share no
     * init method.
     */
    private int dp8;

    private Fragment mFragment;

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }


    public RealizeNineGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dp8 = SizeUtil.dip2px(context, 8);
    }

    public RealizeNineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp8 = SizeUtil.dip2px(context, 8);
    }

    public RealizeNineGridLayout(Context context) {
        super(context);
        dp8 = SizeUtil.dip2px(context, 8);
    }

    @Override
    public void showOneImage(ImageView imageView, String url, int imgWidth, int imagHeight) {
        if (mFragment != null) {
            ImageLoadUtil.loadRoundImageSizeFitCenter(mFragment, url, dp8, imgWidth, imagHeight, imageView, GetResourceUtil.getRandomColorLump(mFragment.getContext()));
        } else {
            ImageLoadUtil.loadRoundImageSizeFitCenter(imageView.getContext(), url, dp8, imgWidth, imagHeight, imageView, GetResourceUtil.getRandomColorLump(imageView.getContext()));
        }
    }

    @Override
    public void showImage(ImageView imageView, String url, int defaultImg) {
        if (mFragment != null) {
            ImageLoadUtil.loadRoundImageCenterCrop(mFragment, url, dp8, imageView, GetResourceUtil.getRandomColorLump(mFragment.getContext()));
        } else {
            ImageLoadUtil.loadRoundImageCenterCrop(imageView.getContext(), url, dp8, imageView, GetResourceUtil.getRandomColorLump(imageView.getContext()));
        }
    }

    @Override
    public void showBigImage(ImageView view, String url) {
        if (mFragment != null) {
            ImageLoadUtil.loadImageCenterInsideThumbnail(mFragment, url, view);
        } else {
            ImageLoadUtil.loadImageCenterInsideThumbnail(view.getContext(), url, view);
        }
    }


}
