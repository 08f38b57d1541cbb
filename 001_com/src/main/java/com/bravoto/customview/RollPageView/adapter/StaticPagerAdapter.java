/*
 * Turns a PagerAdapter into a View-per-page adapter: the View from getView is itself the page key.
 * instantiateItem adds that View and returns it, isViewFromObject compares by identity, and
 * destroyItem removes the same View.
 */
package com.bravoto.customview.RollPageView.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * RollPageView的适配器：子类只需给出getView和getCount。notifyDataSetChanged后所有页面重新getView，
 * 所以换掉页面的View也会刷新。
 */
public abstract class StaticPagerAdapter extends PagerAdapter {

    /**
     * A subclass may return a View it has cached and reused.
     */
    public abstract View getView(ViewGroup container, int position);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = getView(container, position);
        // 同一个View可能还挂在别的父布局上
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Android refuses to add a View that still has a parent, which is why the View was
        // detached first.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the View that instantiateItem returned.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
