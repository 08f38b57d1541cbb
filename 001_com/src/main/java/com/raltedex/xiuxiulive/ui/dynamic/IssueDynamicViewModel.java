/*
 * Thin pass-through from the publish screen to the repositories. Each method returns the
 * repository's LiveData of a Resource unchanged: one for text-and-image posts, one for posts that
 * point at an uploaded video, and one for the interest tag list.
 */
package com.raltedex.xiuxiulive.ui.dynamic;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.Resource;
import com.raltedex.xiuxiulive.data.CommonRepository;
import com.raltedex.xiuxiulive.data.UserRepository;
import com.raltedex.xiuxiulive.model.InterestListBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IssueDynamicViewModel extends BaseViewModel {


    /**
     * 发布文本和图片动态
     */
    public LiveData<Resource<BuyStatusBean>> issueDynamic(String content, List<File> files) {
        return UserRepository.getInstance().issueDynamic(content, files);
    }

    /**
     * 发布视频动态
     */
    public LiveData<Resource<BuyStatusBean>> issueDynamic(String content, String ossAddress, String location, String insterest) {
        return UserRepository.getInstance().issueDynamic(content, ossAddress, location, insterest);
    }

    /**
     * 兴趣标签
     */
    public LiveData<Resource<ArrayList<InterestListBean>>> interestslist() {
        return CommonRepository.getInstance().interestslist();
    }
}
