/*
 * Exposes the anchor skill calls as thin wrappers over the LiveRepository singleton, filling in
 * the current user's id, room number or token from App.getUserBean() so callers pass only
 * item-level data. Each method except the message send returns the repository's LiveData directly,
 * so the caller observes it for the Resource result; no state is held here.
 */
package com.raltedex.xiuxiulive.ui.dialog;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.data.LiveRepository;
import com.raltedex.xiuxiulive.model.AnchorPlayBean;
import com.raltedex.xiuxiulive.model.AnchorPlayListBean;
import com.raltedex.xiuxiulive.model.BuyGiftBean;
import com.raltedex.xiuxiulive.model.SendRoomMsgExBean;

/**
 * Description: <主播技能 View Model><br>
 */
public class AnchorPlayViewModel extends BaseViewModel {

    public LiveData<Resource<DataListBean<AnchorPlayBean>>> getAnchorPlay() {
        return LiveRepository.getInstance().getAnchorPlay();
    }

    public LiveData<Resource<DataListBean<AnchorPlayListBean>>> getOwnAnchorPlayList() {
        // The list is scoped to the current user's own room number, read at the moment of the
        // call.
        return LiveRepository.getInstance().getOwnAnchorPlayList(App.getUserBean().getRoomNumber());
    }

    /**
     * 购买技能
     *
     * @param itemId
     * @param payMode
     * @return
     */
    public LiveData<Resource<BuyStatusBean>> payAnchorPlay(String itemId, String payMode) {
        return LiveRepository.getInstance().payAnchorPlay(App.getUserBean().getUserId(), itemId, payMode);
    }

    /**
     * Takes the same inputs as payAnchorPlay, but the result is typed as BuyGiftBean rather than
     * BuyStatusBean.
     */
    public LiveData<Resource<BuyGiftBean>> payAnchorPlayNew(String itemId, String payMode) {
        return LiveRepository.getInstance().payAnchorPlayNew(App.getUserBean().getUserId(), itemId, payMode);
    }

    public LiveData<Resource<BuyStatusBean>> delAnchorPlay(String id) {
        return LiveRepository.getInstance().delAnchorPlay(id);
    }

    /**
     * Returns nothing, so the caller cannot observe whether the room message went out.
     */
    public void sendAnchorPalyMsg(String picture, String title) {
        LiveRepository.getInstance().sendRoomMsgEx(SendRoomMsgExBean.createAnchorPlay(App.getUserBean().getToken(), picture, title));
    }
}
