/*
 * Forwards the profile editor's upload, field-update and image-delete requests to the shared
 * UserRepository instance and returns its LiveData results as they are, keeping no state of its
 * own.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.PersonalHomePageBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.UploadHeadImgStatusBean;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.raltedex.xiuxiulive.data.UserRepository;

import java.io.File;
import java.util.List;

public class EditPersonalMsgViewModel extends BaseViewModel {

    public LiveData<Resource<UploadHeadImgStatusBean>> uploadHeadImg(File file) {
        return UserRepository.getInstance().uploadHeadImg(file);
    }

    /**
     * name picks the profile field and value is its new content; both are passed through as given.
     */
    public LiveData<Resource<BuyStatusBean>> updateMyMsg(String name, String value) {
        return UserRepository.getInstance().updateMyMsg(name, value);
    }

    public LiveData<Resource<DataListBean<PersonalHomePageBean.showListBean>>> uploadShowImg(List<File> files) {
        return UserRepository.getInstance().uploadShowImg(files);
    }

    /**
     * Forwards the image id to the repository's delShowImg under a different method name.
     */
    public LiveData<Resource<BuyStatusBean>> delShowImgId(String imgId) {
        return UserRepository.getInstance().delShowImg(imgId);
    }
}
