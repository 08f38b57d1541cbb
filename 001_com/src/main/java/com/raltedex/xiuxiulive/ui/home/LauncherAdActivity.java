/*
 * Hosts a launch ad in full screen. startActivity puts a BannerExBean in the "bean" extra.
 * initData finishes at once if the intent, the bean or its image path is missing; otherwise it
 * adds one ImageAdFragment into the common container. Full screen is set in onCreate and removed
 * in onDestroy.
 */
package com.raltedex.xiuxiulive.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bravoto.lib_base.utils.FullScreenUtil;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.BannerExBean;
import com.raltedex.xiuxiulive.ui.BaseActivity;

public class LauncherAdActivity extends BaseActivity {

    public static void startActivity(Activity activity, BannerExBean bean) {
        Intent intent = new Intent(activity, LauncherAdActivity.class);
        intent.putExtra("bean", bean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FullScreenUtil.oldFullScreenWithoutStatusBar(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_fl;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getIntent() == null) {
            finish();
            return;
        }

        BannerExBean extra = getIntent().getParcelableExtra("bean");
        if (extra == null) {
            finish();
            return;
        }
        if (TextUtils.isEmpty(extra.getImgPath())) {
            finish();
            return;
        }
        // On recreation the fragment manager restores the existing ImageAdFragment, so adding one
        // here would show two.
        if (savedInstanceState != null) {
            return;
        }
        ImageAdFragment fragment = ImageAdFragment.newInstance(extra);
        getSupportFragmentManager().beginTransaction().add(R.id.common_fl, fragment).commit();
    }

    @Override
    protected void onDestroy() {
        // Removed before super, mirroring the call in onCreate.
        FullScreenUtil.oldCancelFullScreenWithoutStatusBar(this);
        super.onDestroy();
    }
}
