/*
 * Shows a single-container screen and, when the mode extra is MODE_RICH (also the default when it
 * is missing), fills it with a RichRankListFragment built from the title, user id and period type
 * extras. No fragment is added for MODE_POPULARITY.
 */
package com.raltedex.xiuxiulive.ui.rank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseActivity;

public class RankActivity extends BaseActivity {
    public final static int MODE_RICH = 0;
    public final static int MODE_POPULARITY = 1;
    public static final String TYPE_DAY = "1";
    public static final String TYPE_WEEK = "2";
    public static final String TYPE_MONTH = "3";
    /**
     * Period codes sent as the type extra; there is no "4".
     */
    public static final String TYPE_ALL = "5";

    @Override
    protected int getLayoutId() {
        return R.layout.common_fl;
    }

    /**
     * The extras written here are read back under the same keys in initData.
     */
    public static void startActivity(Activity activity, int mode, String title, String userId, String type) {
        Intent intent = new Intent(activity, RankActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("title", title);
        intent.putExtra("userId", userId);
        intent.putExtra("type", type);

        activity.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getIntent() != null) {
            int mode = getIntent().getIntExtra("mode", MODE_RICH);
            String userId = getIntent().getStringExtra("userId");
            String title = getIntent().getStringExtra("title");
            String type = getIntent().getStringExtra("type");
            if (mode == MODE_RICH) {
                // replace puts the list fragment into R.id.common_fl, the single frame of the
                // common_fl layout.
                getSupportFragmentManager().beginTransaction().replace(R.id.common_fl, RichRankListFragment.newInstance(title, userId, type)).commit();
            }
        }
    }
}
