/*
 * An activity whose only override returns 0 as its layout id.
 */
package com.raltedex.xiuxiulive.ui.home;

import com.raltedex.xiuxiulive.ui.BaseActivity;

public class SearchActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
