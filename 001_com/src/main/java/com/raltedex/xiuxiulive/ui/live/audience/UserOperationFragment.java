/*
 * Drives the audience-side overlay of a live room. It binds the room widgets (anchor panel, chat
 * list, gift list, barrage, gift animation, PK panel, audience strip, ads), forwards the viewer's
 * taps to WatchLiveViewModel, and turns incoming room messages into widget updates. Messages
 * arrive on two paths. One is the connection opened by observeRoomMsg when isTxCloud() is false,
 * which hands ChatRoomResource objects to mRoomChatListener. The other is BusRoomMsgBean JSON
 * strings from EventBus, which receiveRoomMsg parses into beans. Both paths post to
 * UserOperationHandler, so handleMessage dispatches them on the handler's thread. Setup is split
 * across initView, initData and onActivityCreated, and onDestroy tears each piece down.
 */
package com.raltedex.xiuxiulive.ui.live.audience;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bravoto.lib_base.utils.LogUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.AnchorMsgBean;
import com.alrovo.lib_model.model.GlobalConfigBean;
import com.alrovo.lib_model.model.ShareBean;
import com.alrovo.lib_model.model.busdata.BusAttentionAnchorSuccessBean;
import com.alrovo.lib_model.model.roomdata.AnchorCharmChangeBean;
import com.alrovo.lib_model.model.roomdata.ChatRoomResource;
import com.alrovo.lib_model.model.roomdata.ConsumeMsgBean;
import com.alrovo.lib_model.model.roomdata.FlyScreenMsgBean;
import com.alrovo.lib_model.model.roomdata.HeatChangeBean;
import com.alrovo.lib_model.model.roomdata.JoinRoomAudienceBean;
import com.alrovo.lib_model.model.roomdata.JoinRoomMsgBean;
import com.alrovo.lib_model.model.roomdata.LinkMsgBean;
import com.alrovo.lib_model.model.roomdata.PkValueBean;
import com.alrovo.lib_model.model.roomdata.RoomChatMsgBean;
import com.alrovo.lib_model.model.roomdata.RoomSysMsgBean;
import com.alrovo.lib_model.model.roomdata.SendGiftMsgBean;
import com.alrovo.lib_model.model.roomdata.UserContributionChangeBean;
import com.alrovo.lib_model.model.roomdata.UserExitRoomMsgBean;
import com.alrovo.lib_model.model.roomdata.UserMsgChangeBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.data.net.RoomChatListener;
import com.raltedex.xiuxiulive.model.BusRoomMsgBean;
import com.raltedex.xiuxiulive.model.BusUpdateBalance;
import com.raltedex.xiuxiulive.model.BusUpdateUserBage;
import com.raltedex.xiuxiulive.model.PersonalHomePageExBean;
import com.raltedex.xiuxiulive.model.WebUrlExBean;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.ui.dialog.InteracteDialog;
import com.raltedex.xiuxiulive.ui.dialog.InteracteWithAnchorDialog;
import com.raltedex.xiuxiulive.ui.dialog.LuckyPanDialog;
import com.raltedex.xiuxiulive.ui.dialog.ShareDialog;
import com.raltedex.xiuxiulive.ui.live.dialog.ExitRoomDialog;
import com.raltedex.xiuxiulive.ui.live.dialog.UserCardDialogFragment;
import com.raltedex.xiuxiulive.ui.self.BalanceActivity;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.GoWebUtil;
import com.raltedex.xiuxiulive.utils.SpUtil;
import com.raltedex.xiuxiulive.utils.im.IMMessageMgr;
import com.raltedex.xiuxiulive.widget.live.AnchorMsgView;
import com.raltedex.xiuxiulive.widget.live.AnimationView;
import com.raltedex.xiuxiulive.widget.live.BarrageView;
import com.raltedex.xiuxiulive.widget.live.ChatEditView;
import com.raltedex.xiuxiulive.widget.live.ChatRoomView;
import com.raltedex.xiuxiulive.widget.live.GiftListView;
import com.raltedex.xiuxiulive.widget.live.LiveRoomMenuView;
import com.raltedex.xiuxiulive.widget.live.PkPanelView;
import com.raltedex.xiuxiulive.widget.live.RoomAdView;
import com.raltedex.xiuxiulive.widget.live.RoomAudienceListView;
import com.raltedex.xiuxiulive.widget.live.RoomBottomMenuView;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment registers itself as the listener for each widget interface it implements, so widget
 * events come straight back into the methods below. The host context is expected to implement
 * OnUserOperationListener for room-level events such as the anchor ending the live.
 */
public class UserOperationFragment extends BaseFragment<WatchLiveViewModel> implements
        RoomBottomMenuView.OnClickMenuListener,
        ChatEditView.OnEditListener,
        GiftListView.OnSendGiftListener,
        RoomAudienceListView.OnGetJoinAudienceListener,
        AnchorMsgView.OnClickUserMsgListener,
        ChatRoomView.OnChatListener, LiveRoomMenuView.OnUserRoomMenuListener {
    /**
     * Created lazily by showIsExitDialog on first use, then reused for later shows, so its exit
     * listener is attached only once.
     */
    private ExitRoomDialog mExitRoomDialog;
    private AnchorMsgView mAnchorMsgView;
    private TextView mTvCharm;
    private TextView mTvNumber;
    private TextView mTvReport;
    private RoomBottomMenuView mRoomBottomMenuView;
    private ChatEditView mChatEditView;
    private ChatRoomView mChatRoomView;
    private RoomAudienceListView mRoomAudienceListView;
    private GiftListView mGiftListView;
    private BarrageView mBarrageView;
    private LiveRoomMenuView mLiveRoomMenuView;
    private PkPanelView mPkPanelView;
    /**
     * Built in the constructor and handed to connectRoom by observeRoomMsg; onDestroy sets it to
     * null.
     */
    private RoomChatListener mRoomChatListener;
    private AnimationView mAnimationView;
    private RoomAdView mRoomAdView;
    private ImageView mLuckyPan;
    private ImageView mInteracteAnchor;
    /**
     * Null until initData runs. The chat listener and the bus subscribers post through it, and
     * onActivityCreated schedules the delayed fetches on it.
     */
    private UserOperationHandler mHandler;
    /**
     * These are Message.what codes, and each one selects a branch in handleMessage. Only their
     * distinctness matters: two codes with the same value would collide on the same case.
     */
    private final int HANDLER_RECEIVE_MSG = 1;
    private final int HANDLER_GET_AD = 5;
    private final int HANDLER_GET_BAGE = 6;
    private final int HANDLER_GET_ROULETTE = 7;//获取轮盘信息
    private final int HANDLER_RECEIVE_IM_MSG = 8;
    /**
     * Only created in initData when isTxCloud() is true. onDestroy uses its non-null state to
     * decide whether to quit the group and uninitialize.
     */
    private IMMessageMgr mIMMessageMgr;//IM消息处理

    public UserOperationFragment() {
        // The listener does not touch views. It wraps each chatData in a Message and sends it, so
        // onReceiveMsg runs on the thread of the Looper that mHandler was built on. Any data
        // delivered before initData has created mHandler is dropped by the null check.
        mRoomChatListener = chatData -> {
            if (mHandler != null) {
                Message message = mHandler.obtainMessage();
                message.what = HANDLER_RECEIVE_MSG;
                message.obj = chatData;
                mHandler.sendMessage(message);
            }
        };
    }

    /**
     * Takes no arguments; all room data comes from the activity-scoped WatchLiveViewModel rather
     * than from fragment arguments.
     */
    public static UserOperationFragment newInstance() {
        return new UserOperationFragment();
    }

    private OnUserOperationListener mOnUserOperationListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the context does not implement OnUserOperationListener, the cast throws, the
        // exception is printed, and the field stays null. Every use of the listener in this class
        // is null-checked, so room events like anchor end or constraint tips are then silently
        // ignored.
        try {
            mOnUserOperationListener = (OnUserOperationListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Registration starts delivery to updateBalance, receiveUpdateBage and receiveRoomMsg.
        // onDestroy unregisters as its first step, so the fragment only receives bus events
        // between these two points.
        EventBus.getDefault().register(this);
        mAnchorMsgView = view.findViewById(R.id.fragment_user_operation_anchor);
        mTvCharm = view.findViewById(R.id.fragment_user_operation_tv_charm);
        mTvNumber = view.findViewById(R.id.fragment_user_operation_tv_room_num);
        mTvReport = view.findViewById(R.id.fragment_user_operation_tv_report_anchor);
        mRoomBottomMenuView = view.findViewById(R.id.fragment_user_operation_menu);
        mChatEditView = view.findViewById(R.id.fragment_user_operation_edit);
        mChatRoomView = view.findViewById(R.id.fragment_user_operation_chat_room);
        mRoomAudienceListView = view.findViewById(R.id.fragment_user_operation_audience_list);
        mGiftListView = view.findViewById(R.id.fragment_user_operation_gift);
        mBarrageView = view.findViewById(R.id.fragment_user_operation_chat_barrage);
        mLiveRoomMenuView = view.findViewById(R.id.fragment_anchor_operation_live_menu);
        mPkPanelView = view.findViewById(R.id.fragment_user_operation_pk);
        mAnimationView = view.findViewById(R.id.fragment_user_operation_animation);
        mRoomAdView = view.findViewById(R.id.fragment_user_operation_live_ad);
        mLuckyPan = view.findViewById(R.id.fragment_user_operation_iv_luckypan);
        mInteracteAnchor = view.findViewById(R.id.fragment_user_operation_iv_interacte);

        // All the plain View clicks (lucky pan, interact, root, audience icon, charm and report
        // texts) go to onClick, which dispatches by view id.
        mAnchorMsgView.setOnClickUserMsgListener(this);
        mRoomBottomMenuView.setOnClickMenuListener(this);
        mLuckyPan.setOnClickListener(this);
        mInteracteAnchor.setOnClickListener(this);
        mChatEditView.setOnEditListener(this);
        // The root layout's click listener is what lets a tap on empty space close the keyboard,
        // the gift panel and the room menu.
        view.findViewById(R.id.fragment_user_operation_root).setOnClickListener(this);
        mGiftListView.setOnSendGiftListener(this);
        mRoomAudienceListView.setOnGetJoinAudienceListener(this);
        mChatRoomView.setOnChatListener(this);
        view.findViewById(R.id.fragment_user_operation_iv_audience).setOnClickListener(this);
        mLiveRoomMenuView.setOnUserRoomMenuListener(this);
        mTvCharm.setOnClickListener(this);
        mTvReport.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Scoped to mActivity, so this fragment shares the same WatchLiveViewModel instance with
        // the activity and any other fragment that asks for it from the same activity. This is
        // where anchor data, link/PK flags and own room info live.
        mViewModel = ViewModelProviders.of(mActivity).get(WatchLiveViewModel.class);
        // Created after the view model so that handleMessage's branches, which all read
        // mViewModel, can rely on it being set.
        mHandler = new UserOperationHandler(this);
        // getUserId() here is the anchor's id, not the viewer's: the same value feeds
        // setAnchorUserId, the anchor head card and the PK winner comparisons. The viewer's own id
        // comes from App.getUserBean().
        mChatRoomView.setAnchorUserId(mViewModel.getUserId());
        mRoomAudienceListView.setAnchorUserId(mViewModel.getUserId());
        // setLayoutData fills the panel from the anchor bean already in the view model.
        // getOwnerUserMsg then fetches the viewer's profile, and mTimer schedules the two-minute
        // prompt.
        setLayoutData();
        getOwnerUserMsg();
        mTimer();

        // With isTxCloud() true, room messages come through the IM manager and the bus.
        // joinRoomGetInfo then joins over HTTP. The other path connects in onActivityCreated
        // instead.
        if (mViewModel.isTxCloud()) {
            // The null guard keeps a second IMMessageMgr and a second message listener from being
            // created if initData runs again on this instance.
            if (mIMMessageMgr == null) {
                mIMMessageMgr = new IMMessageMgr(mActivity);
                mIMMessageMgr.addMessageListener();
            }
            joinRoomGetInfo();
        }
    }

    /**
     * 开始两分钟定时器
     */
    private void mTimer() {
        // 2 * 60 * 1000 = 120000 ms. Observable.timer emits a single value after that delay and
        // then completes, so the interact dialog opens once per mTimer call. observeOn moves that
        // emission to the main thread, where creating a dialog is allowed. The Disposable captured
        // in onSubscribe is what lets onDestroy cancel the timer before it fires.
        Observable.timer(2 * 60 * 1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                // Shown from mActivity with no check that the fragment is still attached. It
                // relies on onDestroy's cancel() having disposed the timer if the screen went away
                // first.
                new InteracteDialog(mActivity).show();
            }

            @Override
            public void onError(Throwable e) {
                // Both terminal events go through cancel(), whose isDisposed check makes a
                // repeated call a no-op.
                cancel();
            }

            @Override
            public void onComplete() {
                cancel();
            }
        });
    }

    /**
     * Set in onSubscribe, so it stays null if mTimer never ran. cancel() checks for that.
     */
    private Disposable mDisposable;

    /**
     * Idempotent: it disposes and logs only while the subscription is still live, so calling it
     * from both the timer's completion and onDestroy is harmless.
     */
    private void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            LogUtil.debugInfo("====定时器取消======");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The three fetches are staggered by delay, not by posting order. The roulette fetch runs
        // at 1000 ms, the badge list at 1500 ms and ads at 3000 ms. This requires initData to have
        // created mHandler already.
        mHandler.sendEmptyMessageDelayed(HANDLER_GET_AD, 3 * 1000);
        mHandler.sendEmptyMessageDelayed(HANDLER_GET_ROULETTE, 1000);
        mHandler.sendEmptyMessageDelayed(HANDLER_GET_BAGE, 1500);
        // Only the non-isTxCloud path opens the room connection here; the other path joined in
        // initData.
        if (!mViewModel.isTxCloud()) {
            observeRoomMsg();
        }
        // The gift catalogue is requested immediately, without the handler delay used for the
        // other fetches.
        getRoomGiftList();


    }

    @Override
    public void onResume() {
        super.onResume();
        // AnimationView is resumed here and paused in onStop, so gift animations follow the
        // fragment's visible lifecycle.
        if (mAnimationView != null) {
            mAnimationView.onResume();
        }
    }

    /**
     * 主播面板数据
     */
    private void setLayoutData() {
        // Set before the null check so the menu is in audience mode even when no anchor data is
        // available.
        mLiveRoomMenuView.setIsAnchorSide(false);
        // With no anchor bean, the name, head, heat, charm and room number keep their layout
        // defaults until later messages such as upheat or upponit fill some of them in.
        if (mViewModel.getAnchorMsgBean() == null) {
            return;
        }
        AnchorMsgBean anchorMsgBean = mViewModel.getAnchorMsgBean();
        mAnchorMsgView.setAnchorName(anchorMsgBean.getName());
        mAnchorMsgView.setHeadImg(anchorMsgBean.getHeadImg());
        mAnchorMsgView.setHeat(anchorMsgBean.getHeat());
        mAnchorMsgView.setAttention(anchorMsgBean.getIsAttention());
        // Both labels are formatted from string resources with a configurable display name from
        // GlobalConfigBean followed by the value. anchorCharmChange reuses the same resource, so
        // both code paths produce the same text.
        mTvCharm.setText(GetResourceUtil.getString(R.string.how_many_charm_value_right,
                GlobalConfigBean.getCharmValueName(), anchorMsgBean.getTodayCharmValue()));
        mTvNumber.setText(GetResourceUtil.getString(R.string.what_beautiful_number,
                GlobalConfigBean.getUserNumberName(), anchorMsgBean.getRoomNumber()));
    }

    /**
     * connectRoom returns a LiveData that this fragment observes with itself as lifecycle owner.
     * Calling this method again, as the reconnect button does, calls connectRoom again and adds
     * another observer.
     */
    @SuppressWarnings("unchecked")
    private void observeRoomMsg() {

        ((WatchLiveViewModel) mViewModel).connectRoom(mRoomChatListener).observe(this, resource -> {
            if (resource == null) {
                return;
            }
            // Only two result codes act. Code 3 makes the view model send the join message, and
            // code 6 opens the reconnect dialog. Codes 0, 1, 2, 4, 5 and any other value are
            // ignored.
            switch (resource.code) {
                case 0:
                case 1:
                case 2:
                case 4:
                    break;
                case 3:
                    mViewModel.sendJoinMsg();
                    break;
                case 5:
                    break;
                case 6:
                    connectFailed();
                    break;
                default:
                    break;

            }

        });
    }

    /**
     * 连接服务器失败
     */
    private void connectFailed() {
        // The dialog cannot be cancelled, so the viewer must either leave (finishing the activity)
        // or retry, which calls observeRoomMsg again.
        new AlertDialog.Builder(mActivity)
                .setTitle(GetResourceUtil.getString(R.string.warm_prompt))
                .setMessage(GetResourceUtil.getString(R.string.chat_room_connect_break))
                .setNegativeButton(GetResourceUtil.getString(R.string.just_exit), (dialog, which) -> {
                    mActivity.finish();
                })
                .setPositiveButton(GetResourceUtil.getString(R.string.connect_again), (dialog, which) -> {
                    observeRoomMsg();
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Used both after the viewer's own join and by the audience strip's paging callback. A -26
     * status is dropped outright. Any other non-200 status calls setLastAudiencePage but still
     * falls through to addUser, so the view always gets a call: with the page's list when data is
     * present, otherwise with null.
     */
    private void getJoinAudienceList() {
        ((WatchLiveViewModel) mViewModel).getJoinRoomAudienceList().observe(this, resource -> {
            if (resource == null) {
                return;
            }
            if (resource.status == -26) {
                return;
            }
            if (resource.status != 200) {
                mViewModel.setLastAudiencePage();
            }
            if (resource.data != null) {
                mRoomAudienceListView.addUser(resource.data.getList());
            } else {
                mRoomAudienceListView.addUser(null);
            }
        });
    }

    /**
     * 进房间获取详情
     */
    private void joinRoomGetInfo() {
        ((WatchLiveViewModel) mViewModel).joinRoomGetInfo().observe(this, resource -> {
            if (resource == null) {
                return;
            }
            if (resource.status == -26) {
                return;
            }
            if (resource.status == 200 && resource.data != null && resource.data.getJoinRoomMsgBean() != null) {
                return;
            }
            ToastUtil.showToast(resource.msg);
        });
    }

    /**
     * The try around setOwnerUserMsg also absorbs a 200 response whose data is null, since
     * getObject would then throw and be printed instead of crashing.
     */
    private void getOwnerUserMsg() {
        ((WatchLiveViewModel) mViewModel).getOwnerUserMsg().observe(this, resource -> {
            if (resource == null) {
                return;
            }
            if (resource.status == -26) {
                return;
            }
            if (resource.status == 200) {
                try {
                    setOwnerUserMsg(resource.data.getObject());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * 设置自己的用户信息
     *
     * @param bean PersonalHomePageExBean
     */
    private void setOwnerUserMsg(PersonalHomePageExBean bean) {
        if (bean == null) {
            return;
        }
        // The view model records the viewer's admin state from the user type, and the gift icon on
        // the bottom menu is hidden for that type and shown for every other one, including a null
        // type.
        if ("12".equals(bean.getUsertype())) {
            //超级管理员
            mViewModel.setOwnerSuperAdmin(true);
            mRoomBottomMenuView.setIsShowGiftIcon(false);
        } else {
            mViewModel.setOwnerSuperAdmin(false);
            mRoomBottomMenuView.setIsShowGiftIcon(true);
        }
    }

    /**
     * Fills GiftListView with the room's gift catalogue; on failure the server message is toasted
     * and the list stays as it was.
     */
    private void getRoomGiftList() {
        ((WatchLiveViewModel) mViewModel).getRoomGiftList().observe(this, resource -> {
            if (resource == null) {
                return;
            }
            if (resource.status == -26) {
                return;
            }
            if (resource.status == 200) {
                mGiftListView.setList(resource.data.getList());
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * Reloads the viewer's badge (backpack) items into the gift list. It runs after the
     * onActivityCreated delay and again each time a BusUpdateUserBage arrives, through
     * HANDLER_GET_BAGE.
     */
    private void getUserbage() {
        ((WatchLiveViewModel) mViewModel).getUserbage("50", "1").observe(this, resource -> {
            if (resource == null) {
                return;
            }
            if (resource.status == -26) {
                return;
            }
            if (resource.status == 200) {
                mGiftListView.setBageList(resource.data.getList());
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * Only the first entry of the returned list is stored. An empty or null list leaves any
     * earlier roulette info in place. The lucky-pan icon does nothing until some info has been
     * stored.
     */
    private void getRoulette() {

        ((WatchLiveViewModel) mViewModel).getRoulette().observe(this, resource -> {
            if (resource == null) {
                return;
            }
            if (resource.status == -26) {
                return;
            }
            if (resource.status == 200) {
                if (resource.data.getList() != null && resource.data.getList().size() > 0) {
                    mViewModel.setRouletteInfo(resource.data.getList().get(0));
                }

            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * 关注主播
     */
    private void attentionAnchor() {
        // The two branches call different view-model methods but handle the result the same way.
        // On 200 the cached anchor bean and the panel are marked followed with "1" and a
        // BusAttentionAnchorSuccessBean is posted. For every result except null and -26 the server
        // message is toasted, success or not.
        if (mViewModel.isTxCloud()) {
            ((WatchLiveViewModel) mViewModel).roomAttentionAnchorNew().observe(this, resource -> {
                if (resource == null) {
                    return;
                }
                if (resource.status == -26) {
                    return;
                }
                if (resource.status == 200) {
                    // This assumes the anchor bean is present; onClickAttentionOrGuard reads it
                    // before calling here too.
                    mViewModel.getAnchorMsgBean().setIsAttention("1");
                    mAnchorMsgView.setAttention("1");
                    EventBus.getDefault().post(new BusAttentionAnchorSuccessBean());
                }
                ToastUtil.showToast(resource.msg);
            });
        } else {
            ((WatchLiveViewModel) mViewModel).roomAttentionAnchor().observe(this, resource -> {
                if (resource == null) {
                    return;
                }
                if (resource.status == -26) {
                    return;
                }
                if (resource.status == 200) {
                    mViewModel.getAnchorMsgBean().setIsAttention("1");
                    mAnchorMsgView.setAttention("1");
                    EventBus.getDefault().post(new BusAttentionAnchorSuccessBean());
                }
                ToastUtil.showToast(resource.msg);
            });
        }

    }

    /**
     * Unlike the other fetches, a failed ad request shows no toast; the ad view is simply left
     * empty.
     */
    private void getRoomAd() {
        ((WatchLiveViewModel) mViewModel).getRoomAd().observe(this, resource -> {
            if (resource == null) {
                return;
            }
            if (resource.status == -26) {
                return;
            }
            if (resource.status == 200) {
                if (resource.data != null && mRoomAdView != null) {
                    mRoomAdView.addAd(resource.data.getList());
                }
            }
        });
    }

    /**
     * 接受到消息
     *
     * @param message
     */
    private void onReceiveMsg(ChatRoomResource message) {
        // Handles messages from the room connection, where getData() already holds the typed bean.
        // Each cast below therefore depends on the producer pairing every type string with the
        // matching bean class. A wrong pairing throws ClassCastException here on the handler
        // thread.
        if (message == null || TextUtils.isEmpty(message.type)) {
            return;
        }
        switch (message.type) {

            case "a":
                receiveJoinOrBarrage((FlyScreenMsgBean) message.getData());
                break;
            case "j":
                //用户进入房间
                JoinRoomMsgBean bean = (JoinRoomMsgBean) message.getData();
                // The viewer's own join goes to joinRoomSuccess, which records own room info and
                // loads the audience list. Anyone else's join is added to the audience strip.
                if (bean.getUserId().equals(App.getUserBean().getUserId())) {
                    joinRoomSuccess(bean);
                } else {
                    userJoinRoom(bean);
                }
                break;
            case "b":
            // Chat ("b") and room notices ("g") are passed whole to the chat list, which reads the
            // type and data itself.
            case "g":
                mChatRoomView.addMeg(message);
                break;
            case "d":
                //打赏礼物
                receiveSendGiftMsg((SendGiftMsgBean) message.getData());
                break;
            case "p":
                //收到pk 或连麦
                receiveLinkMsg((LinkMsgBean) message.getData());
                break;
            case "okliu":
                //主播连麦
                anchorOnLinkMic((LinkMsgBean) message.getData());
                break;
            case "pksendgift":
                //pk中主播的贡献值变化
                pkCharmChange((PkValueBean) message.getData());
                break;
            case "o":
                //约束违规
                RoomSysMsgBean sysMsgBean = (RoomSysMsgBean) message.getData();
                // The tip text from the system message is handed to the host; with no host
                // listener the constraint notice is dropped.
                if (mOnUserOperationListener != null) {
                    mOnUserOperationListener.onConstraintBack(sysMsgBean.getTip());
                }
                break;
            case "roomout":
                //主播关闭房间
                if (mOnUserOperationListener != null) {
                    mOnUserOperationListener.onAnchorEndLive();
                }
                break;
            case "ranking":
                //房间用户贡献变化
                userContributionUpdate((UserContributionChangeBean) message.getData());
                break;
            case "upuserprice":
                //用户消费评论等需要扣费信息的事件
                consumeMsg((ConsumeMsgBean) message.getData());
                break;
            case "upponit":
                //房间主播颜值变化
                anchorCharmChange((AnchorCharmChangeBean) message.getData());
                break;
            case "upuser":
                //房间用户信息变化
                userMsgChange((UserMsgChangeBean) message.getData());
                break;
            case "upheat":
                //房间热度变化
                roomHeatChange((HeatChangeBean) message.getData());
                break;
            case "deluser":
                //用户离开房间
                userExitRoomMsg((UserExitRoomMsgBean) message.getData());
                break;
            default:
                break;
        }
    }

    /**
     * 接受到连麦消息
     *
     * @param bean LinkMsgBean
     */
    private void receiveLinkMsg(LinkMsgBean bean) {
        // The link sub-type is a string. "1" is deliberately ignored, "4" and "7" both end the
        // link, "5" starts PK, "6" shows the result and penalty time, and "12" ends PK while
        // keeping the link. Any other value falls out of the switch with no effect.
        if (bean == null || TextUtils.isEmpty(bean.getType())) {
            return;
        }
        switch (bean.getType()) {
            case "1":
                //邀请连麦，不做处理
                break;
            case "4":
            case "7":
                //结束连麦
                brearLinkMic();
                break;
            case "5":
                //开始pk
                anchorOnPk(bean);
                break;
            case "6":
                //进入惩罚时间
                receiveIntoPunitive(bean);
                break;
            case "12":
                //用户显示pk结果完毕后断开连麦pk
                receiveBreakPk();
                break;
        }

    }

    /**
     * 主播发起连麦
     *
     * @param bean
     */
    private void anchorOnLinkMic(LinkMsgBean bean) {
        // The isLinking flag makes this idempotent, so a repeated okliu message neither
        // re-notifies the host nor resets the panel. brearLinkMic clears the flag again.
        if (mViewModel.isLinking()) {
            return;
        }
        mViewModel.setLinking(true);
        if (mOnUserOperationListener != null) {
            mOnUserOperationListener.onAnchorIsLinkMic(true);
        }
        mPkPanelView.setIsLinkMic(true);
        // The panel shows the opposite anchor's head, name and number taken from the link message.
        mPkPanelView.setUserMsg(bean.getHeadImg(), bean.getName(), bean.getOppositeNumber());
    }

    private void anchorOnPk(LinkMsgBean bean) {
        // Guarded by isPk like the link start. The panel's countdown and both charm values are
        // initialised from the start message.
        if (mViewModel.isPk()) {
            return;
        }
        mViewModel.setPk(true);
        mPkPanelView.setIsPk(true);
        mPkPanelView.setTime(bean.getPkTime());
        mPkPanelView.setPkValue(bean.getSelfCharm(), bean.getOppositeCharm());
    }

    /**
     * 接受到罚时的消息
     *
     * @param bean LinkMsgBean
     */
    private void receiveIntoPunitive(LinkMsgBean bean) {
        // Results only apply while a PK is active. The winner id is compared with this room's
        // anchor id so that this anchor is always drawn first. For example, if the winner is "B"
        // and this room's anchor is "A", the else branch puts the loser's image and charm (A's)
        // first.
        if (!mViewModel.isPk()) {
            return;
        }
        if (bean.getWinner().equals(mViewModel.getUserId())) {
            mPkPanelView.showPkResult(bean.getPunitiveTime(), bean.getWinnerImg(), bean.getLoserImg());
            mPkPanelView.setPkValue(bean.getWinnerCharm(), bean.getLoserCharm());
        } else {
            mPkPanelView.showPkResult(bean.getPunitiveTime(), bean.getLoserImg(), bean.getWinnerImg());
            mPkPanelView.setPkValue(bean.getLoserCharm(), bean.getWinnerCharm());
        }

    }

    /**
     * pk连麦打断结束
     */
    private void brearLinkMic() {
        // Ends both PK and link unconditionally and tells the host the link is over. It does not
        // check the current flags, so it is also safe for an end message that arrives when nothing
        // is active.
        mViewModel.setPk(false);
        mViewModel.setLinking(false);
        mPkPanelView.setIsPk(false);
        mPkPanelView.setIsLinkMic(false);
        if (mOnUserOperationListener != null) {
            mOnUserOperationListener.onAnchorIsLinkMic(false);
        }
    }


    /**
     * 断开pk连麦
     */
    private void receiveBreakPk() {
        // Clears only the PK state; the link flag and the host's link-mic state stay as they are,
        // so the two anchors remain connected after the result display.
        if (!mViewModel.isPk()) {
            return;
        }
        mViewModel.setPk(false);
        mPkPanelView.setIsPk(false);
    }

    /**
     * pk中，主播的贡献值变化
     *
     * @param bean PkValueBean
     */
    private void pkCharmChange(PkValueBean bean) {
        if (bean == null) {
            return;
        }
        // Same orientation rule as the penalty result. If the main user in the message is this
        // room's anchor, the main points go first; otherwise the sides are swapped. For example,
        // mainUserId "B" with main points 300 and from points 120 seen from anchor "A" shows 120
        // versus 300.
        if (bean.getMainUserId().equals(mViewModel.getUserId())) {
            mPkPanelView.setPkValue(bean.getMainPonit(), bean.getFromPonit());
        } else {
            mPkPanelView.setPkValue(bean.getFromPonit(), bean.getMainPonit());
        }

    }

    /**
     * 房间热度变化
     *
     * @param bean HeatChangeBean
     */
    private void roomHeatChange(HeatChangeBean bean) {
        // The label gets the heat wrapped in the how_many_people string, while the cached anchor
        // bean keeps the raw value. An empty heat string is ignored so the label is not blanked.
        if (bean == null || TextUtils.isEmpty(bean.getHeat())) {
            return;
        }
        if (mAnchorMsgView != null) {
            mAnchorMsgView.setHeat(GetResourceUtil.getString(R.string.how_many_people, bean.getHeat()));
        }
        if (mViewModel.getAnchorMsgBean() != null) {
            mViewModel.getAnchorMsgBean().setHeat(bean.getHeat());
        }

    }

    /**
     * 　用户信息变化
     *
     * @param bean UserMsgChangeBean
     */
    private void userMsgChange(UserMsgChangeBean bean) {

        //反射根据注解动态解析
        try {
            // Applies a single key/value change to the viewer's own room info by reflection. Each
            // declared field of its runtime class whose @SerializedName value equals the key
            // receives the value. Superclass fields and SerializedName alternate names are not
            // searched. A value whose type does not fit the field, or own room info still null
            // before the viewer's join, throws an exception that is caught and printed.
            Field[] fields = mViewModel.getMyRoomMsg().getClass().getDeclaredFields();
            for (Field field : fields) {
                SerializedName serializedName = field.getAnnotation(SerializedName.class);
                if (serializedName != null && serializedName.value().equals(bean.getKey())) {
                    field.setAccessible(true);
                    field.set(mViewModel.getMyRoomMsg(), bean.getValue());

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 用户消费金额变化
     *
     * @param bean
     */
    private void consumeMsg(ConsumeMsgBean bean) {
        // An empty balance is ignored. A new balance replaces the one in the global user bean,
        // App.updateUserMsg is called with that change, and the gift list's balance display is
        // refreshed. All three are updated together so they show the same amount.
        if (bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.getBalance())) {
            App.getUserBean().setBalance(bean.getBalance());
            App.updateUserMsg();
            if (mGiftListView != null) {
                mGiftListView.setUserBalance(bean.getBalance());
            }

        }
    }

    /**
     * 进入房间飞屏或者 弹幕消息
     *
     * @param bean
     */
    private void receiveJoinOrBarrage(FlyScreenMsgBean bean) {
        // Fly-screen and barrage items are queued on BarrageView, which handles their display.
        if (bean == null) {
            return;
        }
        mBarrageView.addJoinOrBarrage(bean);
    }

    /**
     * Socket-path version of the viewer's own join. It loads the first audience page, stores the
     * join bean as own room info (needed by showUserCard and userMsgChange), and plays the entry
     * car only when isUseCar is exactly "1".
     */
    private void joinRoomSuccess(JoinRoomMsgBean bean) {
        getJoinAudienceList();
        mViewModel.setMyRoomMsg(bean);
        if (!TextUtils.isEmpty(bean.getIsUseCar()) && bean.getIsUseCar().equals("1")) {
            playAnimation(bean.getCar());
        }
    }

    /**
     * IM-path version. Instead of isUseCar it plays the car whenever the bean carries a car with a
     * non-empty gift id.
     */
    private void joinRoomSuccessIM(JoinRoomMsgBean bean) {
        getJoinAudienceList();
        mViewModel.setMyRoomMsg(bean);
        if (bean != null && bean.getCar() != null && !TextUtils.isEmpty(bean.getCar().getGiftId())) {
            playAnimation(bean.getCar());
        }
    }

    /**
     * The audience strip receives only contribution, head image and user id. Car playback here
     * follows the isUseCar "1" rule of the socket path.
     */
    private void userJoinRoom(JoinRoomMsgBean bean) {
        JoinRoomAudienceBean audienceBean = new JoinRoomAudienceBean();
        audienceBean.setContribution(bean.getThisHomeContribution());
        audienceBean.setHeadImg(bean.getHeadImg());
        audienceBean.setUserId(bean.getUserId());
        mRoomAudienceListView.userJoinRoom(audienceBean);
        if (!TextUtils.isEmpty(bean.getIsUseCar()) && bean.getIsUseCar().equals("1")) {
            playAnimation(bean.getCar());
        }
    }

    /**
     * Same audience entry as userJoinRoom; only the car condition differs, using the car's gift id
     * as in joinRoomSuccessIM.
     */
    private void userJoinRoomIM(JoinRoomMsgBean bean) {
        JoinRoomAudienceBean audienceBean = new JoinRoomAudienceBean();
        audienceBean.setContribution(bean.getThisHomeContribution());
        audienceBean.setHeadImg(bean.getHeadImg());
        audienceBean.setUserId(bean.getUserId());
        mRoomAudienceListView.userJoinRoom(audienceBean);
        if (bean != null && bean.getCar() != null && !TextUtils.isEmpty(bean.getCar().getGiftId())) {
            playAnimation(bean.getCar());
        }
    }

    /**
     * 主播颜值变化
     *
     * @param bean AnchorCharmChangeBean
     */
    private void anchorCharmChange(AnchorCharmChangeBean bean) {
        // An empty charm value is ignored. Otherwise the cached anchor bean and the label are both
        // updated so the exit dialog and later reads stay in step with the display.
        if (bean == null || TextUtils.isEmpty(bean.getCharmValue())) {
            return;
        }
        if (mViewModel.getAnchorMsgBean() != null) {
            mViewModel.getAnchorMsgBean().setTodayCharmValue(bean.getCharmValue());
        }
        mTvCharm.setText(GetResourceUtil.getString(R.string.how_many_charm_value_right,
                GlobalConfigBean.getCharmValueName(), bean.getCharmValue()));

    }

    /**
     * Builds the same three-field audience entry as a join, but passes it to updateUserMsg so an
     * existing viewer's contribution and avatar are changed rather than added.
     */
    private void userContributionUpdate(UserContributionChangeBean bean) {
        JoinRoomAudienceBean audienceBean = new JoinRoomAudienceBean();
        audienceBean.setContribution(bean.getContribution());
        audienceBean.setHeadImg(bean.getAvatar());
        audienceBean.setUserId(bean.getUserId());
        mRoomAudienceListView.updateUserMsg(audienceBean);

    }

    /**
     * 用户离开房间
     *
     * @param bean
     */
    private void userExitRoomMsg(UserExitRoomMsgBean bean) {
        // Only the user id is filled in, since that is all the audience strip is given to find the
        // viewer to remove.
        JoinRoomAudienceBean audienceBean = new JoinRoomAudienceBean();
        audienceBean.setUserId(bean.getUserId());
        mRoomAudienceListView.userLeaveRoom(audienceBean);
    }

    /**
     * 接收礼物消息
     *
     * @param bean SendGiftMsgBean
     */
    private void receiveSendGiftMsg(SendGiftMsgBean bean) {
        // Every gift message adds a barrage line; the full-screen animation is queued only when
        // the message carries gift info.
        if (bean == null) {
            return;
        }
        if (mBarrageView != null) {
            mBarrageView.addGiftBarrageView(bean);
        }
        if (bean.getGiftInfo() != null) {
            playAnimation(bean.getGiftInfo());
        }

    }

    /**
     * 播放礼物动画
     *
     * @param bean SendGiftMsgBean.GiftInfoBean
     */
    private void playAnimation(SendGiftMsgBean.GiftInfoBean bean) {
        // Shared by gift messages and entry cars. A null bean or a missing view is skipped, and
        // otherwise the item is appended to AnimationView's queue.
        if (bean == null) {
            return;
        }
        if (mAnimationView != null) {
            mAnimationView.addAnimation(bean);
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so any handling in BaseFragment happens before the id switch
        // below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fragment_user_operation_root:
                //点击根布局
                if (mChatEditView != null && mChatEditView.getVisibility() == View.VISIBLE) {
                    mChatEditView.hideKeyBoard();
                }
                if (mGiftListView != null && mGiftListView.getVisibility() == View.VISIBLE) {
                    mGiftListView.setVisibility(View.GONE);
                    mChatRoomView.setVisibility(View.VISIBLE);
                    mRoomBottomMenuView.setVisibility(View.VISIBLE);
                    mTvReport.setVisibility(View.VISIBLE);
                    mLuckyPan.setVisibility(View.VISIBLE);
                    mInteracteAnchor.setVisibility(View.VISIBLE);
                }
                if (mLiveRoomMenuView != null && mLiveRoomMenuView.getVisibility() == View.VISIBLE) {
                    mLiveRoomMenuView.setVisibility(View.GONE);
                }
                break;

            case R.id.fragment_user_operation_tv_charm:
                if (mOnUserOperationListener != null) {
                    mOnUserOperationListener.openAnchorRank();
                }
                break;
            case R.id.fragment_user_operation_tv_report_anchor:
                showReportAnchorDialog();
                break;
            case R.id.fragment_user_operation_iv_audience:
                if (mOnUserOperationListener != null) {
                    mOnUserOperationListener.onOpenVipSeats();
                }
                break;
            case R.id.fragment_user_operation_iv_luckypan://转盘
                // Needs roulette info stored by getRoulette. Until the delayed fetch succeeds,
                // taps on the lucky pan are ignored. The anchor bean is read without a null check.
                if (mViewModel.getRouletteInfo() != null)
                    LuckyPanDialog.newInstance(mViewModel.getRouletteInfo().getGiftId(), mViewModel.getRouletteInfo().getGiftPrice(), mViewModel.getAnchorMsgBean().getRoomNumber()).showDialog(mActivity);
                break;

            case R.id.fragment_user_operation_iv_interacte://互动
                // Opens the interact dialog for this anchor and room, with a fixed last argument
                // of 0.
                InteracteWithAnchorDialog.newInstance(mViewModel.getAnchorMsgBean().getUserId(), mViewModel.getAnchorMsgBean().getRoomNumber(), 0).showDialog(mActivity);
                break;

            default:
                break;
        }
    }

    /**
     * Opens the card of the anchor; mViewModel.getUserId() is the anchor id as noted in initData.
     */
    @Override
    public void onClickAnchorHead() {
        //点击主播头像
        showUserCard(mViewModel.getUserId());

    }

    /**
     * 显示用户名片
     *
     * @param userId
     */
    @Override
    public void onShowUserCard(String userId) {
        // Cards are only opened for a non-empty id, so taps on chat rows without a user do
        // nothing.
        if (!TextUtils.isEmpty(userId)) {
            showUserCard(userId);
        }

    }

    @Override
    public void onToPay() {
        // Guards against a detached fragment before starting the balance screen.
        if (mActivity != null) {
            BalanceActivity.startActivity(mActivity);
        }
    }

    /**
     * An attention value of "1" means the viewer already follows the anchor, so the button opens
     * the guard purchase page for the anchor id; any other value triggers a follow request
     * instead.
     */
    @Override
    public void onClickAttentionOrGuard() {
        //点击关注与守护
        if (mViewModel.getAnchorMsgBean().getIsAttention().equals("1")) {
            GoWebUtil.goBuyGuard(mActivity, mViewModel.getUserId());
        } else {
            attentionAnchor();
        }
    }

    @Override
    public void onClickEdit() {
        //点击编辑框
        mChatEditView.showKeyBoard();
    }

    @Override
    public void onClickGift() {
        //点击发送礼物
        mRoomBottomMenuView.setVisibility(View.GONE);
        // Hides the bottom menu, chat list, report, lucky pan and interact views so the gift panel
        // has the space; the root tap and onClose put them back.
        mChatRoomView.setVisibility(View.GONE);
        mGiftListView.setVisibility(View.VISIBLE);
        mTvReport.setVisibility(View.GONE);
        mLuckyPan.setVisibility(View.GONE);
        mInteracteAnchor.setVisibility(View.GONE);

    }

    @Override
    public void onClickMenu() {
        // Only opens the room menu; closing it happens in onClick on a root tap.
        mLiveRoomMenuView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickShare() {
        // Sharing depends on the WebUrl config containing a live-room share entry; without it the
        // tap does nothing. The link is the configured URL with the room number appended, so a
        // prefix P and room number 1001 give P1001.
        WebUrlExBean bean = WebUrlExBean.getWebUrlBean(SpUtil.getConfigString("WebUrl"));
        if (bean == null || bean.getLiveRoomShare() == null) {
            return;
        }
        ShareBean shareBean = new ShareBean(
                "嗅嗅 - 开启一万种可能",
                "嗅嗅 - 开启一万种可能 更多精彩等你发现",
                bean.getLiveRoomShare().getUrl() + mViewModel.getAnchorMsgBean().getRoomNumber());
        ShareDialog.startShareData(mActivity, shareBean);
    }

    @Override
    public void onClickClose() {
        //点击退出房间
        showIsExitDialog();
    }

    /**
     * A non-empty text is sent on the path chosen by isTxCloud() and then the input is cleared. An
     * empty send just closes the keyboard. The isAt flag is only passed on the non-isTxCloud path.
     */
    @Override
    public void onSend(String text, boolean isAt, EditText editText) {
        //发送聊天消息
        if (!TextUtils.isEmpty(text)) {
            if (mViewModel.isTxCloud()) {
                sendIMMsg(text);
            } else {
                mViewModel.sendMsg(text, isAt);
            }

            // Cleared right after handing the text off, without waiting for the send result.
            editText.setText("");
        } else {
            closeChatEdit();
        }
    }

    /**
     * 发文字
     *
     * @param text
     */
    private void sendIMMsg(String text) {
        ((WatchLiveViewModel) mViewModel).sendMessage(mViewModel.getAnchorMsgBean().getRoomNumber(), text).observe(this, resource -> {
            if (resource == null) {
                return;
            }
            if (resource.status == -26) {
                return;
            }
            // For a 200 response with data, the data's own message is shown whatever its status.
            // Other non -26 results show the outer message.
            if (resource.status == 200 && resource.data != null) {
                if ("1".equals(resource.data.getStatus())) {
                    ToastUtil.showToast(resource.data.getMsg());
                } else {
                    ToastUtil.showToast(resource.data.getMsg());
                }
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    @Override
    public void onSendGift(String giftId, int number) {
        // isTxCloud() sends the gift over HTTP and updates the balance from the response. The
        // other path only sends a room message through the view model, and the balance is then
        // updated by whatever later events carry it, such as upuserprice.
        if (mViewModel.isTxCloud()) {
            ((WatchLiveViewModel) mViewModel).sendNormalGift(giftId, String.valueOf(number)).observe(this, resource -> {
                if (resource == null) {
                    return;
                }
                if (resource.status == -26) {
                    return;
                }
                // The balance is applied only when a 200 response carries it. Otherwise the data
                // message, if any, is toasted and the balance stays as it was.
                if (resource.status == 200 && resource.data != null && resource.data.getBalance() != null) {
                    mGiftListView.setUserBalance(resource.data.getBalance());
                    ToastUtil.showToast(resource.data.getMsg());

                } else {
                    if (resource.data != null) {
                        ToastUtil.showToast(resource.data.getMsg());
                    }

                }
            });
        } else {
            mViewModel.sendPresentGiftMsg(giftId, number);
        }
    }

    @Override
    public void onSendBageGift(String giftId, int number, String bageId) {

        // Like onSendGift, but the badge id identifies which backpack item is spent. On the HTTP
        // path success is silent and failure toasts the server message.
        if (mViewModel.isTxCloud()) {
            ((WatchLiveViewModel) mViewModel).sendBageGift(giftId, String.valueOf(number), bageId).observe(this, resource -> {
                if (resource == null) {
                    return;
                }
                if (resource.status == -26) {
                    return;
                }
                if (resource.status == 200 && resource.data != null) {

                } else {
                    ToastUtil.showToast(resource.msg);

                }
            });
        } else {
            mViewModel.sendPresentBageGiftMsg(giftId, number, bageId);
        }

        // Posted as soon as the send is issued, not after its result. This fragment receives the
        // post itself in receiveUpdateBage, which reloads the badge list 800 ms later.
        EventBus.getDefault().post(new BusUpdateUserBage());

    }

    @Override
    public void onUseBage(String id, String useId) {
        // The loading dialog is dismissed only once a result other than null or -26 arrives.
        showLoadingDialog();
        ((WatchLiveViewModel) mViewModel).useBage(id, useId).observe(this, resource -> {
            if (resource == null) {
                return;
            }
            if (resource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (resource.status == 200) {
                // Success needs a 200 response whose data status is "1". It then clears the
                // selection, refreshes the stored login profile and triggers a badge reload. A
                // failure message is taken from the data first, then the outer message, and falls
                // back to the use_failed string.
                if (resource.data != null && resource.data.getStatus().equals("1")) {
                    ToastUtil.showToast(GetResourceUtil.getString(R.string.use_success));
                    mGiftListView.setNoSelected();
                    getMyUserInfo();
                    EventBus.getDefault().post(new BusUpdateUserBage());

                } else {
                    String s = GetResourceUtil.getString(R.string.use_failed);
                    if (resource.data != null && !TextUtils.isEmpty(resource.data.getMsg())) {
                        s = resource.data.getMsg();
                    } else {
                        if (!TextUtils.isEmpty(resource.msg))
                            s = resource.msg;
                    }
                    ToastUtil.showToast(s);
                }

            } else {
                ToastUtil.showToast(resource.msg);

            }
        });
    }

    /**
     * Refreshes the stored login profile after a badge is used. The current token is copied onto
     * the new data before App.setLoginMeg, so the token already held is carried into the stored
     * login data.
     */
    private void getMyUserInfo() {
        ((WatchLiveViewModel) mViewModel).getMyUserMsg().observe(this, resource -> {
            if (resource == null) {
                return;
            }
            if (resource.status == -26) {
                return;
            }
            if (resource.status == 200) {
                if (resource.data != null) {
                    resource.data.setToken(App.getUserBean().getToken());
                    App.setLoginMeg(resource.data);
                }
            } else {
                ToastUtil.showToast(resource.msg);

            }
        });
    }

    /**
     * Same restore as the root tap, but only when the gift list is actually visible, so a close
     * from elsewhere does not show views that were not hidden.
     */
    @Override
    public void onClose() {
        //点击关闭礼物列表
        if (mGiftListView != null && mGiftListView.getVisibility() == View.VISIBLE) {
            mGiftListView.setVisibility(View.GONE);
            mChatRoomView.setVisibility(View.VISIBLE);
            mRoomBottomMenuView.setVisibility(View.VISIBLE);
            mTvReport.setVisibility(View.VISIBLE);
            mLuckyPan.setVisibility(View.VISIBLE);
            mInteracteAnchor.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetJoinAudience() {
        // Paging callback from the audience strip; each call requests whatever page the view model
        // tracks next.
        getJoinAudienceList();
    }

    @Override
    public void onGiftMusic(boolean isPlay) {
        // The room menu toggles gift sound, gift animation and chat text size; each toggle is
        // forwarded straight to the matching view.
        if (mAnimationView != null) {
            mAnimationView.setPlayMusic(isPlay);
        }
    }

    @Override
    public void onTextSizeChange(int textSizeGrade) {
        if (mChatRoomView != null) {
            mChatRoomView.setTextSizeGrade(textSizeGrade);
        }
    }

    @Override
    public void onGiftAnimation(boolean isPlay) {
        if (mAnimationView != null) {
            mAnimationView.setPlayAnimation(isPlay);
        }
    }

    /**
     * Used when the viewer sends an empty message; hiding the keyboard is the only effect.
     */
    private void closeChatEdit() {
        if (mChatEditView != null) {
            mChatEditView.hideKeyBoard();
        }
    }


    /**
     * 显示用户信息
     *
     * @param destUserId 目标用户id
     */
    private void showUserCard(String destUserId) {
        // Both the viewer's own room info and the anchor bean are required. Own room info is only
        // set by the viewer's own join message, so until it arrives a "please wait" toast is shown
        // instead of the card.
        if (mViewModel.getMyRoomMsg() == null || mViewModel.getAnchorMsgBean() == null) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.get_data_please_wait));
            return;
        }
        UserCardDialogFragment fragment = UserCardDialogFragment.newInstance(destUserId,
                mViewModel.getUserId(),
                mViewModel.getAnchorMsgBean().getRoomNumber(), mViewModel.getMyRoomMsg().isAdmin());
        // The card can insert an @name into the chat input or ask for a follow. The follow is
        // routed through UserOperationFragment.this because an unqualified attentionAnchor()
        // inside this anonymous class would call its own method of the same name and recurse.
        fragment.setOnAtUserListener(new UserCardDialogFragment.OnAtUserListener() {
            @Override
            public void onAtUser(String name) {
                if (mChatEditView != null) {
                    mChatEditView.setAtUser(name);
                }
            }

            @Override
            public void attentionAnchor() {
                UserOperationFragment.this.attentionAnchor();
            }
        });
        fragment.showDialog(mActivity);
    }

    private void showReportAnchorDialog() {
        // List positions 0 to 3 map to report types "1" to "4"; the null check below covers any
        // other position.
        String[] items = new String[]{
                GetResourceUtil.getString(R.string.report_anchor_1),
                GetResourceUtil.getString(R.string.report_anchor_2),
                GetResourceUtil.getString(R.string.report_anchor_3),
                GetResourceUtil.getString(R.string.report_anchor_4)};
        // The dialog title is built from a fixed prompt followed by the service phone from config.
        String message = "请选择举报内容,投诉热线:" + SpUtil.getConfigString("servicePhone");
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_title, null);
        TextView tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(message);
        new AlertDialog.Builder(mActivity)
                .setCustomTitle(view)
                .setItems(items, (dialog, which) -> {
                    String type = null;
                    switch (which) {
                        case 0:
                            type = "1";
                            break;
                        case 1:
                            type = "2";
                            break;
                        case 2:
                            type = "3";
                            break;
                        case 3:
                            type = "4";
                            break;
                    }
                    if (type != null) {
                        ((WatchLiveViewModel) mViewModel).reportAnchor(type).observe(this, resource -> {
                            if (resource == null) {
                                return;
                            }
                            if (resource.status == -26) {
                                return;
                            }
                            if (resource.status == 200 && resource.data != null) {
                                ToastUtil.showToast(resource.data.getMsg());
                            } else {
                                ToastUtil.showToast(resource.msg);

                            }
                        });
                    }
                })
                .create()
                .show();
    }

    /**
     * 显示退出提示框
     */
    private void showIsExitDialog() {
        // The anchor's head image and follow state are pushed on every show, not just at creation,
        // so a follow made since the dialog was first built shows correctly.
        if (mExitRoomDialog == null) {
            mExitRoomDialog = new ExitRoomDialog(mActivity);
            mExitRoomDialog.setOnExitRoomListener(new ExitRoomDialog.OnExitRoomListener() {
                @Override
                public void onAttentionAndExit() {
                    // Follow-and-exit issues the follow request on the path chosen by isTxCloud();
                    // only the isTxCloud path also sends room-out. The activity is finished right
                    // after issuing the requests, without waiting for their results.
                    if (((WatchLiveViewModel) mViewModel).isTxCloud()) {
                        ((WatchLiveViewModel) mViewModel).roomAttentionAnchorNew();
                        userRoomOut();
                    } else {
                        ((WatchLiveViewModel) mViewModel).roomAttentionAnchor();
                    }
                    mActivity.finish();
                }

                @Override
                public void onExit() {
                    // Plain exit sends room-out only on the isTxCloud path before finishing the
                    // activity.
                    if (((WatchLiveViewModel) mViewModel).isTxCloud()) {
                        userRoomOut();
                    }
                    mActivity.finish();
                }
            });
        }
        if (mViewModel.getAnchorMsgBean() != null) {
            mExitRoomDialog.setHeadImg(mViewModel.getAnchorMsgBean().getHeadImg());
            mExitRoomDialog.setIsAttention(mViewModel.getAnchorMsgBean().getIsAttention());
        }
        mExitRoomDialog.show();
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated by BaseFragment; it must contain every id looked up in initView.
        return R.layout.fragment_user_operation;
    }

    /**
     * Implemented by the host context and picked up in onAttach. These calls carry room-level
     * events the fragment does not handle itself.
     */
    public interface OnUserOperationListener {
        /**
         * 主播关闭房间
         */
        void onAnchorEndLive();

        /**
         * 主播连麦变化
         *
         * @param isLinkMic
         */
        void onAnchorIsLinkMic(boolean isLinkMic);

        /**
         * 约束回调
         */
        void onConstraintBack(String msg);

        /**
         * 查看主播往期排名
         */
        void openAnchorRank();

        /**
         * 开通贵宾席
         */
        void onOpenVipSeats();
    }

    /**
     * Balance updates from elsewhere in the app are shown in the gift list; events without a
     * balance are ignored.
     */
    @Subscribe
    public void updateBalance(BusUpdateBalance bean) {
        if (bean != null && bean.balance != null) {
            mGiftListView.setUserBalance(bean.balance);
        }
    }

    @Subscribe
    public void receiveUpdateBage(BusUpdateUserBage bean) {
        // Each event queues its own reload 800 ms later. The handler does not merge repeated
        // posts, so several events in quick succession produce several badge requests.
        mHandler.sendEmptyMessageDelayed(HANDLER_GET_BAGE, 800);
    }


    /**
     * Parses a raw JSON room message for the IM path. The "type" field is required. "roomout" is
     * handled first because its text sits in "msg" rather than "data". Every other type needs a
     * "data" object, which is deserialized into the bean class for that type. For example,
     * {"type":"upheat","data":{…}} becomes a HeatChangeBean, is posted as HANDLER_RECEIVE_IM_MSG
     * and ends in roomHeatChange. Malformed JSON or a non-object root throws, and the exception is
     * caught and printed.
     */
    @Subscribe
    public void receiveRoomMsg(BusRoomMsgBean bean) {
        if (bean == null || bean.message == null || TextUtils.isEmpty(bean.message)) {
            return;
        }
        try {
            JsonParser parser = new JsonParser();
            JsonObject jsonElements = parser.parse(bean.message).getAsJsonObject();
            if (jsonElements.has("type")) {
                String type = jsonElements.get("type").getAsString();

                // Created before the type check so the type is stored on it; an empty type still
                // returns without posting anything.
                ChatRoomResource message = ChatRoomResource.createOnMsgResource();
                message.type = type;
                if (TextUtils.isEmpty(type)) {
                    return;
                }

                if (type.equals("roomout")) {
                    // The roomout text is read with fastjson and stored as String data.
                    // receiveIMMsg only notifies the host and does not read it.
                    com.alibaba.fastjson.JSONObject object = JSONObject.parseObject(bean.message);
                    String msg = object.getString("msg");
                    message.setData(msg);
                    Message message1 = mHandler.obtainMessage();
                    message1.what = HANDLER_RECEIVE_IM_MSG;
                    message1.obj = message;
                    mHandler.sendMessage(message1);
                    return;
                }

                // A message without data is dropped here, after the roomout case has been handled.
                if (!jsonElements.has("data")) {
                    return;
                }

                if (TextUtils.isEmpty(type)) {
                    return;
                }

                switch (type) {


                    case "a":
                        //飞屏或弹幕
                        FlyScreenMsgBean flyScreenMsgBean = new GsonBuilder().serializeNulls().create().fromJson(jsonElements.get(
                                "data"), FlyScreenMsgBean.class);
                        message.setData(flyScreenMsgBean);
                        break;
                    case "j":
                        //用户进入房间
                        JoinRoomMsgBean joinRoomMsgBean = new GsonBuilder().serializeNulls().create().fromJson(jsonElements.get(
                                "data"), JoinRoomMsgBean.class);
                        message.setData(joinRoomMsgBean);

                        break;
                    case "b":
                        //发送聊天
                        RoomChatMsgBean roomChatMsgBean = new GsonBuilder().serializeNulls().create().fromJson(jsonElements.get(
                                "data"), RoomChatMsgBean.class);
                        message.setData(roomChatMsgBean);

                        break;
                    case "g":
                        //房间通知
                        RoomSysMsgBean roomSysMsgBean = new GsonBuilder().serializeNulls().create().fromJson(jsonElements.get(
                                "data"), RoomSysMsgBean.class);
                        message.setData(roomSysMsgBean);

                        break;
                    case "d":
                        //用户打赏礼物
                        SendGiftMsgBean sendGiftMsgBean = new GsonBuilder().serializeNulls().create().fromJson(jsonElements.get("data"), SendGiftMsgBean.class);
                        message.setData(sendGiftMsgBean);


                        break;
                    case "p":
                    case "okliu":
                        //连麦或者pk消息
                        LinkMsgBean linkMsgBean = new GsonBuilder().serializeNulls().create().fromJson(jsonElements.get("data"), LinkMsgBean.class);
                        message.setData(linkMsgBean);


                        break;
                    case "pksendgift":
                        //pk主播贡献值变化
                        PkValueBean pkValueBean = new GsonBuilder().serializeNulls().create().fromJson(jsonElements.get("data"), PkValueBean.class);
                        message.setData(pkValueBean);
                        break;
                    case "o":
                        //房间约束回传房间
                        RoomSysMsgBean roomSysMsgBean1 = new GsonBuilder().serializeNulls().create().fromJson(jsonElements.get("data"), RoomSysMsgBean.class);
                        message.setData(roomSysMsgBean1);

                        break;
                    case "upponit":
                        //房间主播颜值变化
                        AnchorCharmChangeBean anchorCharmChangeBean = new GsonBuilder().serializeNulls().create().fromJson(jsonElements.get("data"), AnchorCharmChangeBean.class);
                        message.setData(anchorCharmChangeBean);


                        break;
                    case "ranking":
                        //房间用户贡献变化
                        UserContributionChangeBean userContributionChangeBean = new GsonBuilder().serializeNulls().create().fromJson(jsonElements.get("data"), UserContributionChangeBean.class);
                        message.setData(userContributionChangeBean);

                        break;
                    case "upuserprice":
                        //用户消费评论等需要扣费信息的事件
                        ConsumeMsgBean consumeMsgBean = new GsonBuilder().serializeNulls().create().fromJson(jsonElements.get("data"), ConsumeMsgBean.class);
                        message.setData(consumeMsgBean);

                        break;
                    case "upuser":
                        //房间用户信息变化
                        UserMsgChangeBean userMsgChangeBean = new GsonBuilder().serializeNulls().create().fromJson(jsonElements.get("data"), UserMsgChangeBean.class);
                        message.setData(userMsgChangeBean);
                        break;
                    case "upheat":
                        //房间热度变化
                        HeatChangeBean heatChangeBean = new GsonBuilder().serializeNulls().create().fromJson(jsonElements.get("data"), HeatChangeBean.class);
                        message.setData(heatChangeBean);
                        break;
                    case "deluser":
                        //用户离开房间
                        UserExitRoomMsgBean userExitRoomMsgBean = new GsonBuilder().serializeNulls().create().fromJson(jsonElements.get("data"), UserExitRoomMsgBean.class);
                        message.setData(userExitRoomMsgBean);

                        break;
                }
                // Unknown types leave the data unset, and a "data" value of JSON null deserializes
                // to null, so neither is posted.
                if (message.getData() != null) {
                    Message message1 = mHandler.obtainMessage();
                    message1.what = HANDLER_RECEIVE_IM_MSG;
                    message1.obj = message;
                    mHandler.sendMessage(message1);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dispatch for the IM path, matching onReceiveMsg case for case except for joins. A join uses
     * the IM variants, which decide car playback by the car's gift id. The id comparison is called
     * on the viewer's own id rather than on the bean's.
     */
    private void receiveIMMsg(ChatRoomResource resource) {
        if (resource == null || TextUtils.isEmpty(resource.type)) {
            return;
        }
        switch (resource.type) {

            case "a":
                receiveJoinOrBarrage((FlyScreenMsgBean) resource.getData());
                break;
            case "j":
                //用户进入房间
                JoinRoomMsgBean bean1 = (JoinRoomMsgBean) resource.getData();
                // Equal ids mean the viewer's own join, which records own room info and loads the
                // audience list; anything else is another viewer arriving.
                if (App.getUserBean().getUserId().equals(bean1.getUserId())) {
                    joinRoomSuccessIM(bean1);
                } else {
                    userJoinRoomIM(bean1);
                }
                break;
            case "b":
            case "g":
                mChatRoomView.addMeg(resource);
                break;
            case "d":
                //打赏礼物
                receiveSendGiftMsg((SendGiftMsgBean) resource.getData());
                break;
            case "p":
                //收到pk 或连麦
                receiveLinkMsg((LinkMsgBean) resource.getData());
                break;
            case "okliu":
                //主播连麦
                anchorOnLinkMic((LinkMsgBean) resource.getData());
                break;
            case "pksendgift":
                //pk中主播的贡献值变化
                pkCharmChange((PkValueBean) resource.getData());
                break;
            case "o":
                //约束违规
                RoomSysMsgBean sysMsgBean2 = (RoomSysMsgBean) resource.getData();
                if (mOnUserOperationListener != null) {
                    mOnUserOperationListener.onConstraintBack(sysMsgBean2.getTip());
                }
                break;
            case "roomout":
                //主播关闭房间
                if (mOnUserOperationListener != null) {
                    mOnUserOperationListener.onAnchorEndLive();
                }
                break;
            case "ranking":
                //房间用户贡献变化
                userContributionUpdate((UserContributionChangeBean) resource.getData());
                break;
            case "upuserprice":
                //用户消费评论等需要扣费信息的事件
                consumeMsg((ConsumeMsgBean) resource.getData());
                break;
            case "upponit":
                //房间主播颜值变化
                anchorCharmChange((AnchorCharmChangeBean) resource.getData());
                break;
            case "upuser":
                //房间用户信息变化
                userMsgChange((UserMsgChangeBean) resource.getData());
                break;
            case "upheat":
                //房间热度变化
                roomHeatChange((HeatChangeBean) resource.getData());
                break;
            case "deluser":
                //用户离开房间
                userExitRoomMsg((UserExitRoomMsgBean) resource.getData());
                break;
            default:
                break;
        }

    }

    /**
     * Called only through UserOperationHandler, on that handler's thread. Message objects carry
     * ChatRoomResource for the two receive codes, and nothing for the fetch codes.
     */
    public void handleMessage(Message message) {
        switch (message.what) {
            case HANDLER_RECEIVE_IM_MSG:
                receiveIMMsg((ChatRoomResource) message.obj);
                break;
            case HANDLER_RECEIVE_MSG:
                onReceiveMsg((ChatRoomResource) message.obj);
                break;
            case HANDLER_GET_AD:
                getRoomAd();
                break;
            case HANDLER_GET_ROULETTE:
                getRoulette();
                break;
            case HANDLER_GET_BAGE:
                getUserbage();//获取背包
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onResume: animations pause when the fragment stops being visible.
        if (mAnimationView != null) {
            mAnimationView.onPause();
        }
    }

    /**
     * Tells the server the viewer left on the isTxCloud path; beyond the null and -26 checks the
     * result is not acted on.
     */
    private void userRoomOut() {
        ((WatchLiveViewModel) mViewModel).userRoomOut().observe(this, resource -> {
            if (resource == null) {
                return;
            }
            if (resource.status == -26) {
                return;
            }
            if (resource.status == 200 && resource.data != null) {

            } else {
            }
        });
    }

    @Override
    public void onDestroy() {
        // Teardown order matters. Unregistering and dropping the chat listener first stops new
        // input. disConnectRoom closes the connection. Clearing the handler queue discards pending
        // messages and delayed fetches so none of them runs against destroyed views. Widgets are
        // destroyed next, then the IM group is left, the timer is cancelled, and super runs last.
        EventBus.getDefault().unregister(this);
        mRoomChatListener = null;
        mViewModel.disConnectRoom();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mGiftListView != null) {
            mGiftListView.onDestroy();
        }
        if (mBarrageView != null) {
            mBarrageView.onDestroy();
        }
        if (mRoomAudienceListView != null) {
            mRoomAudienceListView.onDestroy();
        }
        if (mAnimationView != null) {
            mAnimationView.onDestroy();
        }
        if (mPkPanelView != null) {
            mPkPanelView.onDestroy();
        }

        if (mIMMessageMgr != null) {
            // Leaves the group named by the room number. unInitialize is called in both the error
            // and success callbacks, so the manager is released whether or not leaving succeeds.
            mIMMessageMgr.quitGroup(mViewModel.getAnchorMsgBean().getRoomNumber(), new IMMessageMgr.Callback() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    mIMMessageMgr.unInitialize();
                }

                @Override
                public void onSuccess(Object... data) {
                    mIMMessageMgr.unInitialize();
                }
            });
        }
        // Disposes the two-minute timer so the interact dialog cannot open after the fragment is
        // gone.
        cancel();
        super.onDestroy();
    }

    /**
     * A static nested class with a WeakReference, so queued messages do not keep a destroyed
     * fragment reachable.
     */
    public static class UserOperationHandler extends Handler {
        private WeakReference<UserOperationFragment> mWeakReference;

        public UserOperationHandler(UserOperationFragment fragment) {
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the fragment has been collected the reference returns null and the message is
            // dropped instead of forwarded.
            if (mWeakReference != null && mWeakReference.get() != null) {
                mWeakReference.get().handleMessage(msg);
            }
        }
    }
}
