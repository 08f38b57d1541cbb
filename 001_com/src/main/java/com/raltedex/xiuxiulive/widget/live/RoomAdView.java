/*
 * Shows room ads stacked vertically, each row either a single image or an auto-paging ViewPager.
 * addAd passes the list to setData, which on the disk-IO executor groups item indices by their
 * parsed y value and sets one tile size for all ads. createView then builds rows in ascending y
 * order and places the whole view from the top row's y and x. setLayout adds the rows on the main
 * thread, loads images and starts 3-second paging through MyHandler. A click opens the ad's url in
 * WebActivity.
 */
package com.raltedex.xiuxiulive.widget.live;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravoto.lib_base.utils.ExecutorsUtil;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.bravoto.lib_base.utils.SizeUtil;
import com.alrovo.lib_model.model.roomdata.RoomAdBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.web.WebActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 直播间广告View
 */
public class RoomAdView extends LinearLayout implements View.OnClickListener {

    /**
     * Tile size in px shared by every ad row, computed once from the first bean with a non-zero y.
     * Zero means it is not set yet.
     */
    private int mSingleWidth;
    private int mSingleHeight;

    /**
     * Created lazily for the first ViewPager and nulled on detach, which also ends every paging
     * chain.
     */
    private MyHandler mMyHandler;

    public RoomAdView(Context context) {
        super(context);
        init(context);
    }

    public RoomAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoomAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * A null or empty list is ignored. Each call adds more rows without removing earlier ones.
     */
    public void addAd(List<RoomAdBean> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        setData(datas);
    }

    /**
     * @param ry 竖屏y点百分比
     * @param rx 竖屏x点百分比
     */
    private void setViewY(float ry, float rx) {
        // The ratios apply to a 9:16 area sized from the screen width, offset below the status
        // bar. For example, a width of 1080 and ry 0.5 give 960 plus the status bar height, and rx
        // 0.1 gives translationX 108. The context must be an Activity for these casts.
        ExecutorsUtil.mainThread.execute(() -> {
            if (getContext() == null || ((Activity) getContext()).isFinishing()) {
                return;
            }

            float width = SizeUtil.getScreenWidth((Activity) getContext());
            float screenHeight = width * 16 / 9;
            float y = screenHeight * ry + SizeUtil.getStatusBarHeight((Activity) getContext());
            setTranslationX(width * rx);
            setTranslationY(y);
        });
    }

    private void setData(List<RoomAdBean> datas) {
        ExecutorsUtil.diskIO.execute(() -> {

            // Beans whose parsed y values are equal share one row, and their indices keep list
            // order inside it.
            ArrayMap<Float, ArrayList<Integer>> map = new ArrayMap<>();
            for (int i = 0; i < datas.size(); i++) {
                RoomAdBean bean = datas.get(i);
                if (bean == null) {
                    continue;
                }
                float y;
                try {
                    y = Float.parseFloat(bean.getY());
                } catch (Exception e) {
                    e.printStackTrace();
                    y = 0;
                }
                // Beans with an unparseable or zero y are skipped.
                if (y == 0) {
                    continue;
                }
                // The first usable bean fixes the size: width = screen width × imgWScale, and
                // height = width / uImgH. For example, 1080 × 0.2 = 216 and 216 / 0.5 = 432. If
                // parsing fails, radioH becomes 1 and radioW keeps 0.2 or whatever value was
                // already parsed.
                if (mSingleWidth == 0 || mSingleHeight == 0) {
                    float radioW = 0.2f;
                    float radioH;
                    try {
                        radioW = Float.parseFloat(bean.getImgWScale());
                        radioH = Float.parseFloat(bean.getuImgH());
                    } catch (Exception e) {
                        e.printStackTrace();
                        radioH = 1;
                    }
                    // A zero ratio returns from the whole task, so no row is built for any bean.
                    if (radioW == 0 || radioH == 0) {
                        return;
                    }
                    mSingleWidth = (int) (SizeUtil.getScreenWidth((Activity) getContext()) * radioW);
                    mSingleHeight = (int) (mSingleWidth / radioH);
                }
                ArrayList<Integer> list = map.get(y);
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(i);
                map.put(y, list);
            }
            createView(map, datas);
        });
    }

    private void createView(ArrayMap<Float, ArrayList<Integer>> map, List<RoomAdBean> datas) {
        if (map == null || map.size() == 0) {
            return;
        }
        Float[] ys = new Float[map.keySet().size()];
        map.keySet().toArray(ys);
        // Sorting puts rows top to bottom by y and makes ys[0] the smallest y.
        Arrays.sort(ys);
        float x = 0;
        try {
            // x comes from the first ad of the top row, and a parse failure leaves it 0. Only the
            // top row positions the container; other rows' y values set their order, not their
            // spacing.
            x = Float.parseFloat(datas.get(map.get(ys[0]).get(0)).getX());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setViewY(ys[0], x);
        List<View> viewList = new ArrayList<>();
        for (float y : ys) {
            ArrayList<Integer> p = map.get(y);
            if (p == null || p.isEmpty()) {
                continue;
            }
            if (p.size() == 1) {
                //单个
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The bean is stored under R.id.image_view so that image loading and onClick can
                // read it back.
                imageView.setTag(R.id.image_view, datas.get(p.get(0)));
                imageView.setOnClickListener(this);
                viewList.add(imageView);
            } else {
                //多个
                ViewPager viewPager = new ViewPager(getContext());
                MyPagerAdapter myPagerAdapter = new MyPagerAdapter();
                List<ImageView> list = new ArrayList<>();
                for (int i = 0; i < p.size(); i++) {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setTag(R.id.image_view, datas.get(p.get(i)));
                    imageView.setOnClickListener(this);
                    list.add(imageView);
                }
                myPagerAdapter.setViews(list);
                // The adapter rides in the pager's tag until setLayout attaches it on the main
                // thread.
                viewPager.setTag(myPagerAdapter);
                viewList.add(viewPager);
            }
        }
        setLayout(viewList);
    }

    private void setLayout(List<View> viewList) {
        if (viewList == null || viewList.isEmpty()) {
            return;
        }
        ExecutorsUtil.mainThread.execute(() -> {
            if (((Activity) getContext()).isFinishing()) {
                return;
            }
            for (int i = 0; i < viewList.size(); i++) {
                View view = viewList.get(i);
                setLayout(view);
                addView(view);
            }
        });
    }

    private void setLayout(View view) {
        if (getContext() == null || ((Activity) getContext()).isFinishing()) {
            return;
        }
        // Every row, single or paged, gets the same tile size.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mSingleWidth, mSingleHeight);
        if (view instanceof ViewPager) {
            if (mMyHandler == null) {
                mMyHandler = new MyHandler(this);
            }
            ViewPager viewPager = (ViewPager) view;
            MyPagerAdapter pagerAdapter = (MyPagerAdapter) view.getTag();
            viewPager.setAdapter(pagerAdapter);
            viewPager.setLayoutParams(layoutParams);
            // 3秒后自动翻页
            Message message = mMyHandler.obtainMessage();
            message.obj = viewPager;
            mMyHandler.sendMessageDelayed(message, 3000);
        } else {
            ImageView imageView = (ImageView) view;
            RoomAdBean bean = (RoomAdBean) imageView.getTag(R.id.image_view);
            imageView.setLayoutParams(layoutParams);
            // Single images load now; pager pages load when instantiateItem creates them.
            ImageLoadUtil.loadImage(getContext(), bean.getImgThumPath(), imageView);
        }
    }

    private void nextPage(Message msg) {
        ViewPager viewPager = (ViewPager) msg.obj;
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        // Wraps from the last page to the first, so with 3 pages the order is 0, 1, 2, 0.
        int index = viewPager.getCurrentItem() + 1;
        if (index == viewPager.getAdapter().getCount()) {
            index = 0;
        }
        viewPager.setCurrentItem(index, true);
        // The next turn is scheduled only while the handler exists, so the chain stops after
        // onDetachedFromWindow.
        if (mMyHandler != null) {
            Message msg2 = mMyHandler.obtainMessage();
            msg2.obj = viewPager;
            mMyHandler.sendMessageDelayed(msg2, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mMyHandler != null) {
            // Removes every pending paging message for all pagers at once.
            mMyHandler.removeCallbacksAndMessages(null);
            mMyHandler = null;
        }
    }

    @Override
    public void onClick(View v) {
        RoomAdBean bean = (RoomAdBean) v.getTag(R.id.image_view);
        if (bean == null) {
            return;
        }
        String url = bean.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (getContext() == null || ((Activity) getContext()).isFinishing()) {
            return;
        }
        WebActivity.startActivity((Activity) getContext(), url);
    }

    private static class MyHandler extends Handler {

        /**
         * The weak reference lets a detached view be collected even while delayed messages are
         * still queued.
         */
        private WeakReference<RoomAdView> mWeakReference;

        public MyHandler(RoomAdView roomAdView) {
            mWeakReference = new WeakReference<>(roomAdView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWeakReference != null && mWeakReference.get() != null) {
                mWeakReference.get().nextPage(msg);
            }
        }
    }


    /**
     * An inner class, not static, so it can use the outer view's context when loading page images.
     */
    private class MyPagerAdapter extends PagerAdapter {

        private List<ImageView> mViews;

        public void setViews(List<ImageView> views) {
            mViews = views;
        }

        @Override
        public int getCount() {
            return mViews == null ? 0 : mViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The page's image is reloaded from its bean each time the ViewPager instantiates that
            // position.
            ImageView imageView = mViews.get(position);
            RoomAdBean bean = (RoomAdBean) imageView.getTag(R.id.image_view);
            ImageLoadUtil.loadImage(getContext(), bean.getImgThumPath(), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }


}
