/*
 * Shows one user's live inside a single container by swapping fragments. UserPrepareFragment comes
 * first; entering the room replaces it with LivePlayFragment plus UserOperationFragment, and a
 * host who is not live or has ended gets UserLiveFinishFragment. The shared WatchLiveViewModel is
 * filled with the user id, pk view offset and cloud flag before any fragment is added, because the
 * fragments read it. Extra panels such as VIP seats and the rank go on the back stack, so back
 * closes them first. Back is ignored while the play fragment is present.
 */
package com.raltedex.xiuxiulive.ui.live.audience;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.bravoto.lib_base.utils.FullScreenUtil;
import com.bravoto.lib_base.utils.SizeUtil;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseActivity;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.ui.live.anchor.LiveActivity;
import com.raltedex.xiuxiulive.ui.live.anchor.VipSeatsHomeFragment;
import com.raltedex.xiuxiulive.ui.rank.AnchorPodiumRankFragment;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.SpUtil;

import java.util.List;

/**
 * 直播界面
 */
public class WatchLiveActivity extends BaseActivity<WatchLiveViewModel> implements
        UserPrepareFragment.OnPrepareListener, UserOperationFragment.OnUserOperationListener {


    public static void startActivity(Activity activity, String userId) {
        // An anchor who is already live is sent to LiveActivity instead of watching; everyone else
        // opens this screen with the userId extra.
        if (App.getUserBean().isAnchor()){
            if (App.getUserBean().isLiving()){
                LiveActivity.startActivity(activity);
                return;
            }
        }
        Intent intent = new Intent(activity, WatchLiveActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }
    @Override
    protected void initView() {
        super.initView();
        FullScreenUtil.fullScreen(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        String userId = "";
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("userId");
        }
        // With no user id nothing can be loaded, so the activity closes before touching the view
        // model.
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        mViewModel = ViewModelProviders.of(this).get(WatchLiveViewModel.class);
        // The vertical position for the pk view is the status bar height plus dip2px(this, 82),
        // stored for the fragments to read.
        int pkViewY = SizeUtil.getStatusBarHeight(this) + SizeUtil.dip2px(this, 82);
        mViewModel.setPkViewY(pkViewY);
        mViewModel.setUserId(userId);
        //判断是否是腾讯云 1 腾讯云
        if ("1".equals(SpUtil.getConfigString("isTXcloud"))) {
            mViewModel.setTxCloud(true);
        } else {
            mViewModel.setTxCloud(false);
        }
        FragmentManager fm = getSupportFragmentManager();
        // Added only after the view model setters above, since the prepare fragment reads them in
        // its initData.
        fm.beginTransaction().add(R.id.activity_live_fl, UserPrepareFragment.newInstance()).commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String userId = "";
        if (intent!=null){
            userId = intent.getStringExtra("userId");
        }
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        // Reusing the activity for another user removes every added fragment, clears the view
        // model, and starts over with a new prepare fragment.
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isAdded()) {
                ft.remove(fragment);
            }
        }
        ft.commit();
        // The cloud flag is not set again here, unlike initData.
        mViewModel = ViewModelProviders.of(this).get(WatchLiveViewModel.class);
        mViewModel.clear();
        int pkViewY = SizeUtil.getStatusBarHeight(this) + SizeUtil.dip2px(this, 82);
        mViewModel.setPkViewY(pkViewY);
        mViewModel.setUserId(userId);
        FragmentManager fm2 = getSupportFragmentManager();
        fm2.beginTransaction().add(R.id.activity_live_fl, UserPrepareFragment.newInstance()).commit();
    }

    public void startLivePlay(){
        FragmentManager fm = getSupportFragmentManager();
        // Both go in one transaction. The play fragment is tagged with its class name so
        // onBackPressed can find it.
        fm.beginTransaction().add(R.id.activity_live_fl,LivePlayFragment.newInstance(), LivePlayFragment.class.getSimpleName()).add(R.id.activity_live_fl,
                UserOperationFragment.newInstance()).commit();
    }

    @Override
    public void intoRoom(BaseFragment fragment) {
        // Removes the prepare fragment only if it is still attached.
        if (fragment!=null&&fragment.isAdded()){
            FragmentManager fragmentMg = getSupportFragmentManager();
            fragmentMg.beginTransaction().remove(fragment).commit();
        }
        // Playback starts only when the prepare fragment stored a host bean.
        if (mViewModel.getAnchorMsgBean()!=null){
            startLivePlay();
        }
    }

    @Override
    public void onOpenVipSeats() {
        if (mViewModel.getAnchorMsgBean()!=null){
            FragmentManager fm2 = getSupportFragmentManager();
            // Passes the host's room number and user id. The back stack entry lets back close the
            // panel.
            fm2.beginTransaction().add(R.id.activity_live_fl, VipSeatsHomeFragment.newInstance(mViewModel.getAnchorMsgBean().getRoomNumber(),mViewModel.getAnchorMsgBean().getUserId()))
                    .addToBackStack(null).commit();
        }
    }

    @Override
    public void onAnchorIsLinkMic(boolean anchorIsLinkMic) {

    }

    /**
     * 弹窗消息，然后关闭界面
     */
    @Override
    public void onConstraintBack(String msg) {
        // Clears every fragment, then shows a dialog that cannot be cancelled, so only its confirm
        // button closes the activity.
        FragmentManager fragmentMg = getSupportFragmentManager();
        List<Fragment> fragments = fragmentMg.getFragments();
        FragmentTransaction ft = fragmentMg.beginTransaction();
        for (int i = 0; i < fragments.size() ; i++) {
            Fragment fragment = fragments.get(i);
            if (fragment!=null&&fragment.isAdded()){
                ft.remove(fragment);
            }
        }
        // Allows state loss, so the removal still commits if it runs after the activity state is
        // saved.
        ft.commitAllowingStateLoss();
        new AlertDialog.Builder(this)
                .setTitle(GetResourceUtil.getString(R.string.warm_prompt))
                .setMessage(msg).setPositiveButton(GetResourceUtil.getString(R.string.confirm), (dialog, which) -> {
            finish();
        }).setCancelable(false).create().show();
    }

    @Override
    public void intoFinishPage(BaseFragment fragment) {
        showFinishLivePage();
    }

    @Override
    public void onAnchorEndLive() {
        showFinishLivePage();
    }

    private void showFinishLivePage(){
        // Shared by the not-live and host-ended paths. It removes all added fragments and adds the
        // finish page for the current user id in one transaction.
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size() ; i++) {
            Fragment fragment = fragments.get(i);
            if (fragment!=null&&fragment.isAdded()){
                ft.remove(fragment);
            }
        }
        //显示结束后的界面
        ft.add(R.id.activity_live_fl, UserLiveFinishFragment.newInstance(mViewModel.getUserId()));
        ft.commitAllowingStateLoss();
    }


    @Override
    public void openAnchorRank() {
        FragmentManager fm2 = getSupportFragmentManager();
        // The "1" argument is passed as given. Back stack use makes back close the rank first.
        fm2.beginTransaction().add(R.id.activity_live_fl, AnchorPodiumRankFragment.newInstance("1")).addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Back stack entries are popped first. After that, back does nothing while the play
        // fragment is added, and otherwise the default behaviour applies.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return;
        }
        Fragment livePlayFragment = fragmentManager.findFragmentByTag(LivePlayFragment.class.getSimpleName());
        boolean isAdded = livePlayFragment != null && livePlayFragment.isAdded();
        if (isAdded) {
            return;
        }
        super.onBackPressed();
    }
}
