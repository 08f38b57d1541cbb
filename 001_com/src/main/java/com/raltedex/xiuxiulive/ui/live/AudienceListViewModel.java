/*
 * Forwards the anchor id to the LiveRepository singleton and returns its LiveData of audience
 * users. It keeps no state, so each call yields whatever LiveData the repository gives for that
 * id.
 */
package com.raltedex.xiuxiulive.ui.live;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.UserBean;
import com.raltedex.xiuxiulive.data.LiveRepository;

import java.util.List;

public class AudienceListViewModel extends BaseViewModel {
    public LiveData<Resource<List<UserBean>>> audienceList(String anchorId) {
        return LiveRepository.getInstance().audienceList(anchorId);
    }
}
