/*
 * Shows a list of dynamics as swipeable pages, each a NewDynamicDetailsFragment, starting at the
 * tapped item. startActivity packs the item, its index, the list and a fullscreen flag into the
 * intent. getIntentData trims the list so page 0 is the tapped item, and the adapter maps each
 * page back to its original index. Touch events are also fanned out to registered listeners before
 * normal dispatch.
 */
package com.raltedex.xiuxiulive.ui.newDynamic;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.DynamicExBean;
import com.raltedex.xiuxiulive.widget.BaseSwipeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>动态详情页
 */
public class NewDynamicDetailsSwipeActivity extends BaseSwipeActivity {

    private ViewPager mViewPager;

    private DynamicExBean mDynamicExBean;
    private List<DynamicExBean> mDynamicList;
    private int listIndex;
    private boolean isFullscreen;

    private FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int i) {
            // Side effect: mDynamicExBean ends up as the last page built, which with offscreen
            // preloading is not necessarily the page on screen.
            mDynamicExBean = mDynamicList.get(i);
            // listIndex + i restores the untrimmed position, e.g. index 3 and page 2 give 5.
            return NewDynamicDetailsFragment.newInstance(mDynamicExBean, (listIndex + i), isFullscreen);
        }

        @Override
        public int getCount() {
            return mDynamicList.size();
        }
    };

    public static void startActivity(Activity activity, DynamicExBean dynamicBean, int index, List<DynamicExBean> list,
                                     boolean isFullscreen) {
        if (dynamicBean == null) return;

        ArrayList<DynamicExBean> arrayList = new ArrayList<>();
        // Copied because putParcelableArrayListExtra takes an ArrayList, whatever List type the
        // caller passed.
        arrayList.addAll(list);

        Intent intent = new Intent(activity, NewDynamicDetailsSwipeActivity.class);
        intent.putExtra("bean", dynamicBean);
        intent.putExtra("index", index);
        intent.putParcelableArrayListExtra("list", arrayList);
        intent.putExtra("fullscreen", isFullscreen);
        activity.startActivity(intent);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        if (getIntent() != null) {
            mDynamicExBean = getIntent().getParcelableExtra("bean");
            listIndex = getIntent().getIntExtra("index", -1);
            mDynamicList = getIntent().getParcelableArrayListExtra("list");
            isFullscreen = getIntent().getBooleanExtra("fullscreen", false);
        }

        // Drops the items before the tapped one: index 3 in a list of 10 leaves 7, and page 0 is
        // the former item 3. An index of -1, or one past the end, keeps the whole list.
        if (listIndex != -1 && listIndex < mDynamicList.size()) {
            for (int i = 0; i < listIndex; i++)
                mDynamicList.remove(0);
        }

    }

    @Override
    protected void initView() {
        super.initView();

        mViewPager = findViewById(R.id.viewPager);
        mViewPager.setAdapter(adapter);
        // Keeps three pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_dynamic_details_swipe;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Every listener sees each event first; their return values are ignored and dispatch
        // always continues.
        for (MyOnTouchListener listener : onTouchListeners) {
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<>(10);

    public interface MyOnTouchListener {
        public boolean onTouch(MotionEvent ev);
    }

    /**
     * <p>注册触摸监听，触摸事件由 dispatchTouchEvent() 分发给各监听
     */
    public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.add(myOnTouchListener);
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.remove(myOnTouchListener);
    }
}
