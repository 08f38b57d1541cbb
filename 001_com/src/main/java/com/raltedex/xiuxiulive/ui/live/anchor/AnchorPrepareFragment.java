/*
 * Runs the anchor's pre-live screen. It restores the last title and cover, and lets the anchor
 * pick a new cover, toggle a password, flip the camera, open the beauty panel, and choose mobile
 * or PC streaming. Starting a live is a chain: getPlayLiveData sends the start request, then
 * loginRoomService runs; for the isTxCloud backend, loginIM and joinGroup follow. The chain ends
 * in startSuccess for mobile, or in the push-address dialog and then startPcSuccess for PC. Each
 * step stores its result in the activity-scoped LiveViewModel, which the later live and finish
 * screens read. The host is notified through one of two listener interfaces, chosen by backend.
 */
package com.raltedex.xiuxiulive.ui.live.anchor;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.bravoto.lib_base.utils.LogUtil;
import com.bravoto.lib_base.utils.PermissionManger;
import com.bravoto.lib_base.utils.SizeUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_beauty_resource.ui.control.BeautyControlView;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataOneObjectBean;
import com.alrovo.lib_model.model.busdata.BusCutCameraBean;
import com.alrovo.lib_model.model.roomdata.LiveFinishBean;
import com.alrovo.lib_model.model.roomdata.LiveRoomBean;
import com.alrovo.lib_model.model.roomdata.PrepareLiveBean;
import com.alrovo.lib_model.model.roomservicedata.RoomLoginBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.LiveRoomExBean;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.ui.live.dialog.CopyPushCodeDialog;
import com.raltedex.xiuxiulive.ui.live.dialog.SelectPlayModeDialog;
import com.raltedex.xiuxiulive.utils.EmulatorCheckUtil;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.SelectPhotoUtils;
import com.raltedex.xiuxiulive.utils.im.IMMessageMgr;
import com.raltedex.xiuxiulive.widget.LocationView;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 主播开播准备页面
 */
public class AnchorPrepareFragment extends BaseFragment<LiveViewModel> {

    public static AnchorPrepareFragment newInstance() {
        return new AnchorPrepareFragment();
    }

    private ImageView mIvCut;
    private ImageView mIvClose;
    private ImageView mIvCover;
    private TextView mTvPsw;
    private EditText mEditText;
    private LocationView mLocationView;
    //美颜布局
    private BeautyControlView mBeautyControlView;
    private TextView mTvBeauty;
    private TextView mTvStart;
    /**
     * Both listeners are cast from the same context in onAttach. If the first cast fails, the
     * second line never runs and both stay null. If only the second fails, just this one is set.
     */
    private OnAnchorPrepareListener mOnAnchorPrepareListener;
    private OnNewAnchorPrepareListener mOnNewAnchorPrepareListener;
    private View mView;
    /**
     * Flipped by setIsHavePsw and sent to the start request as isLock, 1 when true and 0 when
     * false.
     */
    private boolean mIsHavePsw;

    private FrameLayout mFlBeauty;

    /**
     * The cover picked from the album. It is null until a photo is chosen, and is then passed as
     * the cover file to the start request.
     */
    private File mFile;

    /**
     * Created once in initData. It is used only on the isTxCloud path for the IM login and group
     * join.
     */
    private IMMessageMgr mIMMessageMgr;

    //模式选择相关
    private final static int MOBILE_MODE = 1;
    /**
     * Mode values carried through the whole start chain. After a successful login, a mode equal to
     * neither constant leads to no further step.
     */
    private final static int PC_MODE = 2;
    private SelectPlayModeDialog mSelectPlayModeDialog;   //播放模式
    private CopyPushCodeDialog mCopyPushCodeDialog;        //电脑推流地址


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mOnAnchorPrepareListener = (OnAnchorPrepareListener) context;
            mOnNewAnchorPrepareListener = (OnNewAnchorPrepareListener) context;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mIvCut = view.findViewById(R.id.fragment_anchor_prepare_iv_cut);
        mIvClose = view.findViewById(R.id.fragment_anchor_prepare_iv_close);
        mIvCover = view.findViewById(R.id.fragment_anchor_prepare_iv_cover);
        mTvPsw = view.findViewById(R.id.fragment_anchor_prepare_tv_psw);
        mTvBeauty = view.findViewById(R.id.fragment_anchor_prepare_tv_beauty);
        mTvStart = view.findViewById(R.id.fragment_anchor_prepare_tv_start);
        mEditText = view.findViewById(R.id.fragment_anchor_prepare_ed_name);
        mLocationView = view.findViewById(R.id.fragment_anchor_prepare_location);
        mView = view.findViewById(R.id.fragment_anchor_prepare_view);
        mBeautyControlView = view.findViewById(R.id.fragment_anchor_prepare_beauty);
        mFlBeauty = view.findViewById(R.id.fragment_anchor_prepare_beauty_fl);

        // The emulator check decides whether the beauty and camera-flip controls are shown. Both
        // are hidden on an emulator.
        LogUtil.debugInfo("Emulator", "isEmulator =" + EmulatorCheckUtil.getSingleInstance().isEmulator(mActivity));
        //    如果是模拟器
        if (EmulatorCheckUtil.getSingleInstance().isEmulator(mActivity)) {
            mTvBeauty.setVisibility(View.GONE);
            mIvCut.setVisibility(View.GONE);
        }

        mIvClose.setOnClickListener(this);
        mIvCut.setOnClickListener(this);
        mIvCover.setOnClickListener(this);
        mTvPsw.setOnClickListener(this);
        mTvBeauty.setOnClickListener(this);
        mTvStart.setOnClickListener(this);
        mFlBeauty.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(mActivity).get(LiveViewModel.class);

        getLastMsg();
        //设置美颜内容
        if (mViewModel.getFURenderer() != null) {
            mBeautyControlView.setOnFUControlListener(mViewModel.getFURenderer());
        }
        // The null check keeps an existing manager when initData runs again on the same fragment
        // instance.
        if (mIMMessageMgr == null) {
            mIMMessageMgr = new IMMessageMgr(mActivity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBeautyControlView != null) {
            mBeautyControlView.onResume();
        }
    }

    /**
     * Fetches the anchor's last configuration so the form starts with the previous title and
     * cover. Results that are null or have status -26 are ignored; any other non-success result
     * shows a toast.
     */
    private void getLastMsg() {
        ((LiveViewModel) mViewModel).anchorGetLastConfig().observe(this, new Observer<Resource<DataOneObjectBean<PrepareLiveBean>>>() {
            @Override
            public void onChanged(@Nullable Resource<DataOneObjectBean<PrepareLiveBean>> resource) {
                if (resource != null && resource.status != -26){
                    if (resource.status==200&&resource.data!=null){
                        setLastData(resource.data.getObject());
                    }else {
                        ToastUtil.showToast(resource.msg);
                    }
                }
            }
        });
    }

    /**
     * 设置上次开播的封面和标题
     */
    private void setLastData(PrepareLiveBean data) {
        // A success response without an object leaves the title and cover untouched.
        if (data == null) {
            return;
        }
        mEditText.setText(data.getShowtitle());
        ImageLoadUtil.loadRoundImageCenterCrop(this, data.getShowCover(),
                SizeUtil.dip2px(8), mIvCover, GetResourceUtil.getRandomColorLump(mActivity));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //翻转摄像头
            case R.id.fragment_anchor_prepare_iv_cut:
                // The camera flip is only posted as an event. Whatever EventBus subscriber is
                // registered for BusCutCameraBean performs the switch.
                EventBus.getDefault().post(new BusCutCameraBean());
                break;
            //关闭开播准备页面
            case R.id.fragment_anchor_prepare_iv_close:
                mActivity.finish();
                break;
            //设置封面
            case R.id.fragment_anchor_prepare_iv_cover:
                selectImg();
                break;
            //设置是否密码
            case R.id.fragment_anchor_prepare_tv_psw:
                setIsHavePsw();
                break;
            //设置美颜
            case R.id.fragment_anchor_prepare_tv_beauty:
                setBeauty();
                break;
            //关闭美颜面板
            case R.id.fragment_anchor_prepare_beauty_fl:
                beautyPanelClosed();
                break;
            //开启播放
            case R.id.fragment_anchor_prepare_tv_start:
                selectPlayMode();
                break;
            default:
                break;
        }
    }

    /**
     * 选择图片
     */
    private void selectImg(){
        // Opens the album for one image if permission 2 is held; otherwise it asks for it.
        // getPermissionSuccess calls back here, so the album opens right after the permission is
        // granted.
        if (PermissionManger.hasPermission(mActivity, 2)) {
            SelectPhotoUtils.SelectFromPhotoAlbum(AnchorPrepareFragment.this, 1, true, true);
        } else {
            PermissionManger.getPermission(AnchorPrepareFragment.this, 2);
        }
    }

    @Override
    protected void getPermissionSuccess(int what) {
        super.getPermissionSuccess(what);
        // Re-runs the picker once the requested permission has been granted.
        selectImg();
    }

    /**
     * 设置封面图片
     */
    private void setImgView(File file) {
        if (file == null) {
            return;
        }
        // The file is kept so that getPlayLiveData can upload it as the cover.
        mFile = file;
        ImageLoadUtil.loadLocalImage(this, mFile, SizeUtil.dip2px(8), mIvCover);
    }


    /**
     * 设置美颜
     */
    private void setBeauty() {
        // Binds the renderer late if it was not available in initData. Opening the panel hides the
        // start and beauty buttons until beautyPanelClosed shows them again.
        if (mBeautyControlView.getOnFUControlListener() == null && mViewModel.getFURenderer() != null) {
            mBeautyControlView.setOnFUControlListener(mViewModel.getFURenderer());
        }
        mFlBeauty.setVisibility(View.VISIBLE);
        mTvStart.setVisibility(View.GONE);
        mTvBeauty.setVisibility(View.GONE);
    }

    /**
     * 获取开播信息
     */
    private void getPlayLiveData(final int mode) {
        int isLock = mIsHavePsw ? 1 : 0;
        String title = mEditText.getText().toString().trim();
        // The title is trimmed first, so an input made only of spaces also falls back to the fixed
        // default title.
        if (TextUtils.isEmpty(title)) {
            title = "让快乐成为一种习惯！";
        }
        showLoadingDialog();

        // isTxCloud picks anchorStartLiveNew or anchorStartLive. Both pass the same localized
        // string, title, lock flag and cover file.
        if (mViewModel.isTxCloud()) {
            ((LiveViewModel) mViewModel).anchorStartLiveNew(GetResourceUtil.getString(R.string.mars),
                    title, isLock, mFile).observe(this, new Observer<Resource<LiveRoomExBean>>() {
                @Override
                public void onChanged(@Nullable Resource<LiveRoomExBean> resource) {
                    if (resource != null && resource.status != -26){
                        if (resource.status==200&&resource.data!=null){
                            // Even an HTTP 200 counts as a start only when the data status is
                            // exactly "1". An empty or "0" status dismisses the loading dialog and
                            // shows the data's own message.
                            if (TextUtils.isEmpty(resource.data.getStatus())||!resource.data.getStatus().equals(("1"))){
                                dismissLoadingDialog();
                                ToastUtil.showToast(resource.data.getMsg());
                            }else {
                                loginRoomService(resource.data, mode);
                            }

                        }else {
                            // Only this backend calls finishLiveNew when the start request fails,
                            // before the loading dialog closes and the error is shown.
                            finishLiveNew();
                            dismissLoadingDialog();
                            ToastUtil.showToast(resource.msg);
                        }
                    }
                }
            });
        } else {
            ((LiveViewModel) mViewModel).anchorStartLive(GetResourceUtil.getString(R.string.mars),
                    title, isLock, mFile).observe(this, new Observer<Resource<LiveRoomExBean>>() {
                @Override
                public void onChanged(@Nullable Resource<LiveRoomExBean> resource) {
                    if (resource != null && resource.status != -26){
                        if (resource.status==200&&resource.data!=null){
                            if (TextUtils.isEmpty(resource.data.getStatus())||!resource.data.getStatus().equals(("1"))){
                                dismissLoadingDialog();
                                ToastUtil.showToast(resource.data.getMsg());
                            }else {
                                loginRoomService(resource.data, mode);
                            }

                        }else {
                            dismissLoadingDialog();
                            ToastUtil.showToast(resource.msg);
                        }
                    }
                }
            });
        }
    }

    /**
     * Success data is ignored here. Only a failed finish shows a toast; null and -26 results stay
     * silent.
     */
    private void finishLiveNew() {
        ((LiveViewModel) mViewModel).finishLiveNew().observe(this, new Observer<Resource<LiveFinishBean>>() {
            @Override
            public void onChanged(@Nullable Resource<LiveFinishBean> resource) {
                if (resource != null && resource.status != -26){
                    if (resource.status==200&&resource.data!=null){

                    }else {
                        ToastUtil.showToast(resource.msg);
                    }
                }
            }
        });
    }

    /**
     * 登录IM
     */
    private void loginIM(LiveRoomExBean data, int mode) {
        // The call stops with a data-exception toast when the sign bean is missing. The IM
        // credentials themselves are read from getNewSign.
        if (data.getSignBean() == null) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.data_exception));
            return;
        }
        final String groupId = data.getGroupId();
        final LiveRoomExBean.IMSignBean signBean = data.getNewSign();
        showLoadingDialog();
        // The SDK app id arrives as a string and is converted to an int for the IM manager. On
        // success the chain moves on to joinGroup with the same data and mode.
        mIMMessageMgr.initialize(signBean.getUserId(), signBean.getUserSign(), Integer.parseInt(signBean.getSdkAppId()), new IMMessageMgr.Callback() {
            @Override
            public void onError(int code, String errorInfo) {
                dismissLoadingDialog();
                ToastUtil.showToast("聊天室初始化失败:" + code + " 失败原因:" + errorInfo);
            }

            @Override
            public void onSuccess(Object... args) {
                joinGroup(groupId, data, mode);
            }
        });

    }

    /**
     * 加入群组
     */
    private void joinGroup(String groupId, final LiveRoomExBean liveRoomExBean, final int mode) {
        // Joining the group is the last network step on the isTxCloud path. Both callbacks close
        // the loading dialog, and errors show the code and reason.
        mIMMessageMgr.joinGroup(groupId, new IMMessageMgr.Callback() {

            @Override
            public void onError(int code, String errorInfo) {
                dismissLoadingDialog();
                ToastUtil.showToast("群组加入失败码:" + code + "失败原因:" + errorInfo);

            }

            @Override
            public void onSuccess(Object... args) {
                dismissLoadingDialog();
                // The mode chosen in the dialog decides the final step: mobile goes live directly,
                // PC first shows the push address.
                if (mode == MOBILE_MODE) {

                    startSuccess(liveRoomExBean);
                } else if (mode == PC_MODE) {
                    showCopyPushDialog(liveRoomExBean);
                }
            }
        });
    }

    /**
     * 登录RoomService
     */

    private void loginRoomService(final LiveRoomExBean data, final int mode) {
        if (data.getSignBean() == null) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.data_exception));
            return;
        }
        LiveRoomBean.RoomServiceBean roomServiceBean = data.getSignBean();
        //保存服务参数
        mViewModel.setRoomServiceBean(roomServiceBean);
        ((LiveViewModel) mViewModel).loginRoomService(roomServiceBean.getSdkAppId(),
                roomServiceBean.getAccType(), roomServiceBean.getUserId(), roomServiceBean.getUserSign()).observe(this, new Observer<Resource<RoomLoginBean>>() {
            @Override
            public void onChanged(@Nullable Resource<RoomLoginBean> resource) {
                if (resource != null && resource.status != -26){
                    // The dialog is closed as soon as a real response arrives. The IM path opens
                    // it again in loginIM.
                    dismissLoadingDialog();
                    if (resource.status==200){
                        if (resource.data!=null){
                            RoomLoginBean roomLoginBean = resource.data;
                            // Only code 0 is treated as a successful login. It is saved for later
                            // screens; any other code shows the returned message.
                            if (roomLoginBean.getCode() == 0) {
                                mViewModel.setRoomLoginBean(roomLoginBean);
                                //如果是云通信
                                if (mViewModel.isTxCloud()) {
                                    loginIM(data, mode);
                                } else {
                                    if (mode == MOBILE_MODE) {
                                        startSuccess(data);
                                    } else if (mode == PC_MODE) {
                                        showCopyPushDialog(data);
                                    }
                                }
                            } else {
                                ToastUtil.showToast(roomLoginBean.getMessage());
                            }
                        }
                    }else {
                        ToastUtil.showToast(resource.msg);
                    }
                }
            }
        });
    }


    /**
     * 开播成功
     */
    private void startSuccess(LiveRoomExBean data) {
        // The room bean is saved before the host is notified, so the host and
        // AnchorLiveFinishFragment can read it from the shared view model.
        mViewModel.setLiveRoomBean(data);
        if (mViewModel.isTxCloud()) {
            if (mOnNewAnchorPrepareListener != null) {
                // The isTxCloud listener also gets the group id joined in joinGroup.
                mOnNewAnchorPrepareListener.startLiveSuccess(data.getGroupId());
            }
        } else {
            if (mOnAnchorPrepareListener != null) {
                mOnAnchorPrepareListener.startLiveSuccess();
            }
        }
    }

    /**
     * 电脑开播成功
     */
    private void startPcSuccess(LiveRoomExBean data) {
        // Reached only from the copy-push dialog's start button, after the anchor has had a chance
        // to copy the push address.
        mViewModel.setLiveRoomBean(data);
        if (mViewModel.isTxCloud()) {
            if (mOnNewAnchorPrepareListener != null) {
                mOnNewAnchorPrepareListener.startPcSuccess(data.getGroupId());
            }
        } else {
            if (mOnAnchorPrepareListener != null) {
                mOnAnchorPrepareListener.startPcSuccess();
            }
        }
    }

    /**
     * 美颜面板关闭
     */
    private void beautyPanelClosed() {
        mFlBeauty.setVisibility(View.GONE);
        mTvStart.setVisibility(View.VISIBLE);
        mTvBeauty.setVisibility(View.VISIBLE);
    }

    /**
     * 设置是否加密
     */
    private void setIsHavePsw() {
        // Each tap inverts the flag: from false a tap sets password mode, shows the text and
        // reveals mView; a second tap reverts all three.
        mIsHavePsw = !mIsHavePsw;
        if (mIsHavePsw) {
            mTvPsw.setText(GetResourceUtil.getString(R.string.psw_room));
            mView.setVisibility(View.VISIBLE);
        } else {
            mTvPsw.setText(GetResourceUtil.getString(R.string.not_psw_room));
            mView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //相册选择图片
        if (resultCode == Activity.RESULT_OK && requestCode == 113 && data != null) {
            List<String> list = Matisse.obtainPathResult(data);
            setImgView(new File(list.get(0)));
        }
    }

    /**
     * 设置播放模式
     */

    private void selectPlayMode() {
        // The dialog and its listener are created once and reused. Each option feeds its mode
        // constant into getPlayLiveData.
        if (mSelectPlayModeDialog == null) {
            mSelectPlayModeDialog = new SelectPlayModeDialog(mActivity);
            mSelectPlayModeDialog.setOnPlayModeListener(new SelectPlayModeDialog.OnPlayModeListener() {
                @Override
                public void onMobilePlay() {
                    getPlayLiveData(MOBILE_MODE);
                }

                @Override
                public void onPcPlay() {
                    getPlayLiveData(PC_MODE);
                }
            });
        }
        mSelectPlayModeDialog.show();
    }

    /**
     * 电脑推流地址拷贝
     */
    private void showCopyPushDialog(final LiveRoomExBean data) {
        if (mCopyPushCodeDialog == null) {
            mCopyPushCodeDialog = new CopyPushCodeDialog(mActivity);
            // A non-cancelable dialog cannot be dismissed with back or an outside touch, so the
            // anchor leaves it through its own buttons.
            mCopyPushCodeDialog.setCancelable(false);
        }
        // The listener is replaced on each call, so start always uses the room data from the
        // latest successful chain.
        mCopyPushCodeDialog.setOnCopyPushListener(new CopyPushCodeDialog.CopyPushListener() {
            @Override
            public void start() {
                startPcSuccess(data);
            }
        });
        mCopyPushCodeDialog.setPush(data.getVideoAddress());
        mCopyPushCodeDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_anchor_prepare;
    }

    /**
     * Notified on the backend without isTxCloud, where no IM group id exists.
     */
    public interface OnAnchorPrepareListener {

        /**
         * 开播成功
         */
        void startLiveSuccess();

        /**
         * pc开播成功
         */
        void startPcSuccess();
    }

    /**
     * Notified on the isTxCloud backend. It carries the IM group id joined before the live starts.
     */
    public interface OnNewAnchorPrepareListener {

        /**
         * 开播成功
         * （用于腾讯云）
         */
        void startLiveSuccess(String groupId);

        /**
         * pc开播成功
         * （用于腾讯云）
         */
        void startPcSuccess(String groupId);
    }
}
