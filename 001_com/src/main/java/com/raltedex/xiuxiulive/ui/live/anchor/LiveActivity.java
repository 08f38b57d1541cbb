/*
 * Hosts the anchor's broadcast flow in one container, swapping fragments as the stage changes.
 * Once permission request 6 is granted, a push fragment and a prepare fragment are added. A start
 * callback then replaces the prepare fragment with the operation fragment and tells the push
 * fragment to start pushing or PC play. Finishing replaces every fragment with the finish
 * fragment, and "live again" clears the view model and repeats the permission step. Overlay panels
 * go on the back stack. The user's living flag is "1" from onCreate until onDestroy, and the
 * EventBus registration spans the same period.
 */
package com.raltedex.xiuxiulive.ui.live.anchor;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;

import com.bravoto.lib_base.utils.FullScreenUtil;
import com.bravoto.lib_base.utils.PermissionManger;
import com.alrovo.lib_model.model.busdata.BusOpenBeautyPealBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseActivity;
import com.raltedex.xiuxiulive.ui.rank.AnchorPodiumRankFragment;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.SpUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Both prepare-listener interfaces are implemented, so every start callback comes in two forms:
 * one without and one with a model_type. Each form routes to its own start method.
 */
public class LiveActivity extends BaseActivity<LiveViewModel> implements AnchorPrepareFragment.OnAnchorPrepareListener, AnchorOperationFragment.OnAnchorOperationListener, AnchorLiveFinishFragment.OnAnchorFinishListener, AnchorPrepareFragment.OnNewAnchorPrepareListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    public static void startActivity(Activity activity){
        activity.startActivity(new Intent(activity,LiveActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the shared user bean as living for as long as this activity exists; onDestroy sets
        // it back to "0".
        App.getUserBean().setIsLiving("1");
        // Needed for openBeautySetPanel to receive BusOpenBeautyPealBean posts. It must stay
        // paired with the unregister in onDestroy so the bus does not keep a dead activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
        FullScreenUtil.fullScreen(this);
        // Runs only on a fresh start. After recreation the fragment manager restores the fragments
        // itself, so adding them again would stack duplicate push and prepare fragments.
        if (savedInstanceState == null) {
            checkPermission();
        }
        // Any config value other than exactly "1", including null, selects the non-TX-cloud mode.
        if("1".equals(SpUtil.getConfigString("isTXcloud"))){
            mViewModel.setTxCloud(true);
        }else {
            mViewModel.setTxCloud(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent reaches an already running instance, so the cloud flag is re-read here in
        // case the config changed since initData.
        mViewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
        if("1".equals(SpUtil.getConfigString("isTXcloud"))){
            mViewModel.setTxCloud(true);
        }else {
            mViewModel.setTxCloud(false);
        }
    }

    private void checkPermission() {
        // Request code 6 is the key matched in getPermissionSuccess and getPermissionFailed.
        // Either branch leads to prepareLive, now or after a grant.
        if (PermissionManger.hasPermission(this, 6)) {
            prepareLive();
        } else {
            PermissionManger.getPermission(this, 6);
        }
    }

    private void prepareLive() {
        // Both fragments share the container, and prepare is added second so it sits above push.
        // The tags are the class simple names, which every later findFragmentByTag relies on.
        getSupportFragmentManager().beginTransaction().add(R.id.activity_live_fl, LivePushFragment.newInstance(), LivePushFragment.class.getSimpleName())
                .add(R.id.activity_live_fl, AnchorPrepareFragment.newInstance(), AnchorPrepareFragment.class.getSimpleName())
                .commit();
    }

    @Override
    protected void getPermissionSuccess(int requestCode) {
        super.getPermissionSuccess(requestCode);
        if (requestCode == 6) {
            prepareLive();
        }
    }

    @Override
    protected void getPermissionFailed(int requestCode) {
        super.getPermissionFailed(requestCode);
        // A refusal ends the activity instead of showing the prepare screen.
        if (requestCode == 6) {
            finish();
        }
    }

    @Subscribe
    public void openBeautySetPanel(BusOpenBeautyPealBean busOpenBeautyPealBean){
        // Put on the back stack so that both onBackPressed and the panel's own click can pop it.
        getSupportFragmentManager().beginTransaction().add(R.id.activity_live_fl, BeautySetFragment.newInstance(), BeautySetFragment.class.getSimpleName())
                .addToBackStack(null).commit();
    }

    @Override
    public void startLiveSuccess() {
        startPush();
    }

    /**
     * The prepare removal and the operation add share one transaction, so the screens swap in a
     * single commit. The push fragment stays in place and is only told to start if it is found and
     * added.
     */
    public void startPush(){
        Fragment prepareFragment = getSupportFragmentManager().findFragmentByTag(AnchorPrepareFragment.class.getSimpleName());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (prepareFragment != null && prepareFragment.isAdded()) {
            fragmentTransaction.remove(prepareFragment);
        }
        fragmentTransaction.add(R.id.activity_live_fl, AnchorOperationFragment.newInstance())
                .commit();
        LivePushFragment livePushFragment = (LivePushFragment) getSupportFragmentManager().findFragmentByTag(LivePushFragment.class.getSimpleName());
        if (livePushFragment != null && livePushFragment.isAdded()) {
            livePushFragment.startPush();
        }
    }

    @Override
    public void startLiveSuccess(String model_type) {
        startPushNew(model_type);
    }

    /**
     * Same sequence as startPush, except that model_type is passed to the operation fragment.
     */
    public void startPushNew(String model_type){
        Fragment prepareFragment = getSupportFragmentManager().findFragmentByTag(AnchorPrepareFragment.class.getSimpleName());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (prepareFragment != null && prepareFragment.isAdded()) {
            fragmentTransaction.remove(prepareFragment);
        }
        fragmentTransaction.add(R.id.activity_live_fl, AnchorOperationFragment.newInstance(model_type))
                .commit();
        LivePushFragment livePushFragment = (LivePushFragment) getSupportFragmentManager().findFragmentByTag(LivePushFragment.class.getSimpleName());
        if (livePushFragment != null && livePushFragment.isAdded()) {
            livePushFragment.startPush();
        }
    }

    @Override
    public void startPcSuccess() {
        startPC();
    }

    /**
     * Same swap as startPush, but the push fragment is switched to PC play rather than camera
     * push.
     */
    public void startPC(){
        Fragment prepareFragment = getSupportFragmentManager().findFragmentByTag(AnchorPrepareFragment.class.getSimpleName());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (prepareFragment != null && prepareFragment.isAdded()) {
            fragmentTransaction.remove(prepareFragment);
        }
        fragmentTransaction.add(R.id.activity_live_fl, AnchorOperationFragment.newInstance())
                .commit();
        LivePushFragment livePushFragment = (LivePushFragment) getSupportFragmentManager().findFragmentByTag(LivePushFragment.class.getSimpleName());
        livePushFragment.startPCPlay();
    }

    @Override
    public void startPcSuccess(String model_type) {
        startPCNew(model_type);
    }

    public void startPCNew(String model_type){
        Fragment prepareFragment = getSupportFragmentManager().findFragmentByTag(AnchorPrepareFragment.class.getSimpleName());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (prepareFragment != null && prepareFragment.isAdded()) {
            fragmentTransaction.remove(prepareFragment);
        }
        fragmentTransaction.add(R.id.activity_live_fl, AnchorOperationFragment.newInstance(model_type))
                .commit();
        LivePushFragment livePushFragment = (LivePushFragment) getSupportFragmentManager().findFragmentByTag(LivePushFragment.class.getSimpleName());
        livePushFragment.startPCPlay();
    }

    @Override
    public void onOpenVipSeats() {
        // Both the room bean and its user info must be loaded; otherwise the request does nothing.
        // The room number and user id passed to the panel come from that user info.
        if (mViewModel.getLiveRoomBean() != null && mViewModel.getLiveRoomBean().getUserInfo() != null) {
            getSupportFragmentManager().beginTransaction().add(R.id.activity_live_fl,
                    VipSeatsHomeFragment.newInstance(mViewModel.getLiveRoomBean().getUserInfo().getRoomNumber(),
                            mViewModel.getLiveRoomBean().getUserInfo().getUserId()), VipSeatsHomeFragment.class.getSimpleName())
                    .addToBackStack(null).commit();
        }
    }

    @Override
    public void onLinkVideo() {
        // Link requests are forwarded to the push fragment only while it is added.
        LivePushFragment livePushFragment = (LivePushFragment) getSupportFragmentManager().findFragmentByTag(LivePushFragment.class.getSimpleName());
        if (livePushFragment != null && livePushFragment.isAdded()) {
            livePushFragment.onLink();
        }
    }

    @Override
    public void onLiveFinish() {
        // Stored in the view model before the finish screen replaces everything, because the view
        // model outlives those fragments.
        mViewModel.setLiveEndTime(System.currentTimeMillis());
        // Each added fragment, push included, is removed in the same transaction that adds the
        // finish fragment. Back is therefore no longer swallowed once the finish screen shows.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (f != null && f.isAdded()) {
                fragmentTransaction.remove(f);
            }
        }
        fragmentTransaction.add(R.id.activity_live_fl, AnchorLiveFinishFragment.newInstance())
                .commit();
    }

    @Override
    public void onConstraintBack(String content) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (f != null && f.isAdded()) {
                fragmentTransaction.remove(f);
            }
        }
        fragmentTransaction.commit();
        new AlertDialog.Builder(this)
                .setTitle(GetResourceUtil.getString(R.string.warm_prompt))
                .setMessage(content)
                .setPositiveButton(GetResourceUtil.getString(R.string.confirm), (dialog, which) -> {
                    LiveActivity.this.finish();
                })
                .setCancelable(false)
                .create().show();
    }

    @Override
    public void onAnchorLiveAgain() {
        // View model state is cleared first so the new session starts blank. The removal is
        // committed before checkPermission, so the fresh push and prepare fragments are added
        // after it.
        mViewModel.clearData();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (f != null && f.isAdded()) {
                fragmentTransaction.remove(f);
            }
        }
        fragmentTransaction.commit();
        checkPermission();
    }

    @Override
    public void onOpenManagerList() {
        getSupportFragmentManager().beginTransaction().add(R.id.activity_live_fl, ManagerFragment.newInstance())
                .addToBackStack(null).commit();
    }

    @Override
    public void onOpenAnchorRank() {
        getSupportFragmentManager().beginTransaction().add(R.id.activity_live_fl, AnchorPodiumRankFragment.newInstance("1"))
                .addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {
        // Back-stack overlays close first. With none open, Back is swallowed while the push
        // fragment is added, so it leaves the activity only when no push fragment is present.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            Fragment push = getSupportFragmentManager().findFragmentByTag(LivePushFragment.class.getSimpleName());
            if (push != null && push.isAdded()) {
                // back is ignored while the push fragment is shown
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reverses the "1" set in onCreate.
        App.getUserBean().setIsLiving("0");
        EventBus.getDefault().unregister(this);
    }
}
