/*
 * Base dialog fragment giving subclasses a typed view model field and an empty click handler they
 * can override.
 */
package com.raltedex.xiuxiulive.ui;

import android.view.View;

import com.bravoto.lib_base.view.BaseAppDialogFragment;
import com.bravoto.lib_base.viewmodel.BaseViewModel;

public abstract class BaseDialogFragment<T extends BaseViewModel> extends BaseAppDialogFragment implements View.OnClickListener {

    protected T mViewModel;

    @Override
    public void onClick(View v) {

    }
}
