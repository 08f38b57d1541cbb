/*
 * Shows one full-screen ad image from a BannerExBean passed in the arguments, then closes the host
 * activity after 3 seconds or on a tap. A static Handler holds the fragment only weakly and posts
 * the delayed close. onDestroy clears its queue so a pending message does not fire. A tap opens
 * the banner URL in an external browser or in WebActivity, depending on the open-way value, and
 * then always finishes the activity.
 */
package com.raltedex.xiuxiulive.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.BannerExBean;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.ui.web.WebActivity;

import java.lang.ref.WeakReference;

public class ImageAdFragment extends BaseFragment {

    private BannerExBean mBannerBean;
    private MyHandler mMyHandler;

    private ImageView mImageView;

    public static ImageAdFragment newInstance(BannerExBean bean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", bean);
        ImageAdFragment fragment = new ImageAdFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read here so initView can use it. initView dereferences it without a check, so
            // newInstance must be given a non-null bean.
            mBannerBean = getArguments().getParcelable("bean");
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mMyHandler = new MyHandler(this);
        mImageView = view.findViewById(R.id.activity_launcher_iv);
        ImageLoadUtil.loadImage(this, mBannerBean.getImgPath(), mImageView);
        mImageView.setOnClickListener(this);
        // handleMessage ignores the what value 0; any message arriving after 3000 ms calls
        // nextPage.
        mMyHandler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // An open-way that matches neither "browser" nor "webview" opens nothing, and the tap only
        // closes the activity.
        if ("browser".equals(mBannerBean.getOpenWay())) {
            Uri uri = Uri.parse(mBannerBean.getUrl());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if ("webview".equals(mBannerBean.getOpenWay())) {
            WebActivity.startActivity(mActivity, mBannerBean.getUrl());
        }
        // Runs on every tap, so the ad activity closes whether or not a page was opened.
        mActivity.finish();
    }

    private void nextPage() {
        mActivity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMyHandler != null) {
            mMyHandler.removeCallbacksAndMessages(null);
        }
    }

    private static class MyHandler extends Handler {
        /**
         * Weak so that a pending message does not keep a destroyed fragment reachable. get() is
         * checked because the fragment may already be collected.
         */
        private WeakReference<ImageAdFragment> mWeakReference;

        public MyHandler(ImageAdFragment activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWeakReference != null && mWeakReference.get() != null) {
                mWeakReference.get().nextPage();
            }
        }
    }
}
