/*
 * Wraps two CommonRepository calls, one fetching the declaration and one recording the user's
 * agreement, both for the user id held by App; each returns LiveData for the caller to observe.
 */
package com.raltedex.xiuxiulive.ui.dialog;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.Resource;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.data.CommonRepository;
import com.raltedex.xiuxiulive.model.AgreeBean;
import com.raltedex.xiuxiulive.model.DeclareBean;

public class NoticeDialogViewModel extends BaseViewModel {
    public LiveData<Resource<DeclareBean>> getDeclare() {
        return CommonRepository.getInstance().getDeclare(App.getUserBean().getUserId());
    }

    public LiveData<Resource<AgreeBean>> agreeDeclare() {
        return CommonRepository.getInstance().agreeDeclare(App.getUserBean().getUserId());
    }
}
