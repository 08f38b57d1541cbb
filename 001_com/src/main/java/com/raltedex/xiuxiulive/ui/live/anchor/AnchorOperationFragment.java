/*
 * Runs the anchor's control overlay during a live broadcast: it binds the room widgets to this
 * fragment as their listener, draws incoming room events, and turns the anchor's actions into
 * link-mic and PK requests through the activity-scoped LiveViewModel. Room events arrive by one of
 * two routes picked by isTxCloud: a RoomChatListener handed to connectRoom, or EventBus
 * BusRoomMsgBean JSON strings that receiveRoomMsg parses into a ChatRoomResource. Both routes post
 * to AnchorOperationHandler, so onReceiveMsg or receiveIMMsg run on the main thread. Outgoing
 * actions branch the same way, either to LiveData requests observed here or to view-model send
 * methods whose results are not observed. Link and PK state (isLinking, isPk, LinkMicPkBean) lives
 * in the view model, and host-level effects go through OnAnchorOperationListener.
 */
package com.raltedex.xiuxiulive.ui.live.anchor;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoto.lib_base.utils.LogUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.GlobalConfigBean;
import com.alrovo.lib_model.model.ShareBean;
import com.alrovo.lib_model.model.busdata.BusBreakLinkMicBean;
import com.alrovo.lib_model.model.busdata.BusLinkMicExitBean;
import com.alrovo.lib_model.model.busdata.BusLinkMicSuccessBean;
import com.alrovo.lib_model.model.roomdata.AnchorCharmChangeBean;
import com.alrovo.lib_model.model.roomdata.CancelLinkMicBean;
import com.alrovo.lib_model.model.roomdata.ChatRoomResource;
import com.alrovo.lib_model.model.roomdata.ConsumeMsgBean;
import com.alrovo.lib_model.model.roomdata.FlyScreenMsgBean;
import com.alrovo.lib_model.model.roomdata.HeatChangeBean;
import com.alrovo.lib_model.model.roomdata.JoinRoomAudienceBean;
import com.alrovo.lib_model.model.roomdata.JoinRoomMsgBean;
import com.alrovo.lib_model.model.roomdata.LinkMicPkBean;
import com.alrovo.lib_model.model.roomdata.LinkMsgBean;
import com.alrovo.lib_model.model.roomdata.LiveRoomBean;
import com.alrovo.lib_model.model.roomdata.PkValueBean;
import com.alrovo.lib_model.model.roomdata.RoomChatMsgBean;
import com.alrovo.lib_model.model.roomdata.RoomSysMsgBean;
import com.alrovo.lib_model.model.roomdata.SendGiftMsgBean;
import com.alrovo.lib_model.model.roomdata.SponsorLinkBean;
import com.alrovo.lib_model.model.roomdata.UserContributionChangeBean;
import com.alrovo.lib_model.model.roomdata.UserExitRoomMsgBean;
import com.alrovo.lib_model.model.roomdata.UserMsgChangeBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.data.net.RoomChatListener;
import com.raltedex.xiuxiulive.model.BusRoomMsgBean;
import com.raltedex.xiuxiulive.model.WebUrlExBean;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.ui.dialog.InteracteWithAnchorDialog;
import com.raltedex.xiuxiulive.ui.dialog.ShareDialog;
import com.raltedex.xiuxiulive.ui.live.dialog.FinishLiveDialog;
import com.raltedex.xiuxiulive.ui.live.dialog.SponsorLinkDialog;
import com.raltedex.xiuxiulive.ui.live.dialog.SponsorPkDialog;
import com.raltedex.xiuxiulive.ui.live.dialog.UserCardDialogFragment;
import com.raltedex.xiuxiulive.ui.live.dialog.WaitOppositeAcceptDialog;
import com.raltedex.xiuxiulive.ui.live.dialog.WaitSelfAcceptDialog;
import com.raltedex.xiuxiulive.ui.self.BalanceActivity;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.SpUtil;
import com.raltedex.xiuxiulive.utils.im.IMMessageMgr;
import com.raltedex.xiuxiulive.widget.live.AnchorMsgView;
import com.raltedex.xiuxiulive.widget.live.AnimationView;
import com.raltedex.xiuxiulive.widget.live.BarrageView;
import com.raltedex.xiuxiulive.widget.live.ChatEditView;
import com.raltedex.xiuxiulive.widget.live.ChatRoomView;
import com.raltedex.xiuxiulive.widget.live.LiveRoomMenuView;
import com.raltedex.xiuxiulive.widget.live.PkPanelView;
import com.raltedex.xiuxiulive.widget.live.RoomAdView;
import com.raltedex.xiuxiulive.widget.live.RoomAudienceListView;
import com.raltedex.xiuxiulive.widget.live.RoomBottomMenuView;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p>
 * 主播直播控制页面
 */
public class AnchorOperationFragment extends BaseFragment<LiveViewModel> implements RoomBottomMenuView.OnClickMenuListener,
        ChatEditView.OnEditListener, RoomAudienceListView.OnGetJoinAudienceListener, PkPanelView.OnLinkPkListener,
        AnchorMsgView.OnClickUserMsgListener, ChatRoomView.OnChatListener, LiveRoomMenuView.OnAnchorRoomMenuListener {

    /**
     * Message codes for AnchorOperationHandler; each must be distinct because handleMessage
     * switches on msg.what and removeMessages cancels by code. This one carries a ChatRoomResource
     * from the RoomChatListener route.
     */
    private static final int HANDLER_RECEIVE_MSG = 1;
    /**
     * Carries the inviter's room number in msg.obj. It is sent 30 s late as an automatic reject,
     * or at once when linking is disabled, and it is removed when the anchor answers or the
     * inviter cancels.
     */
    private static final int HANDLER_REJECT_LINK_MIC = 3;
    /**
     * Same automatic-reject timer for PK invites; onAcceptPk, onRejectPk and a PK cancel message
     * remove it.
     */
    private static final int HANDLER_REJECT_PK = 4;

    /**
     * Sent once, 3000 ms after onActivityCreated, to load room ads.
     */
    private static final int HANDLER_GET_AD = 5;
    /**
     * Carries a ChatRoomResource built by receiveRoomMsg from an EventBus payload; receiveIMMsg
     * handles it.
     */
    private static final int HANDLER_RECEIVE_IM_MSG = 6;
    private BarrageView mBarrageView; //弹幕
    private RoomAdView mRoomAdView; //房间广告
    private RoomAudienceListView mRoomAudienceListView; //观众列表
    private RoomBottomMenuView mRoomBottomMenuView; //底部菜单
    private AnchorMsgView mAnchorMsgView; //主播信息
    private LiveRoomMenuView mLiveRoomMenuView; //五种功能按钮
    private ChatEditView mChatEditView; //发送信息
    private ChatRoomView mChatRoomView; //聊天列表
    private AnimationView mAnimationView;//礼物动画
    private PkPanelView mPkPanelView; //pk或者连 后面半部分
    private TextView mTvCharm; //主播魅力值
    private TextView mTvNumber; //主播靓号
    private TextView mTvPsw; //房间密码
    private ImageView mInteracteAnchor;//互动连线

    /**
     * Each dialog is built lazily on first use and then reused. Its listener is set only at
     * creation, so the callbacks read isTxCloud and LinkMicPkBean when they fire, not when the
     * dialog was built.
     */
    private SponsorPkDialog mSponsorPkDialog;
    private SponsorLinkDialog mSponsorLinkDialog;
    private WaitOppositeAcceptDialog mWaitOppositeAcceptDialog;
    private WaitSelfAcceptDialog mWaitSelfAcceptDialog;
    private FinishLiveDialog mFinishLiveDialog;

    /**
     * Created in initData. Every cross-thread or delayed step goes through it, and onDestroy
     * removes all its pending messages.
     */
    private AnchorOperationHandler mHandler;

    /**
     * Set in onAttach only when the host context implements the interface and null otherwise,
     * which is why every use checks for null first.
     */
    private OnAnchorOperationListener mOnAnchorOperationListener;

    /**
     * Without arguments, groupId stays null; sendIMMsg and quitGroup later use it as it is.
     */
    public static AnchorOperationFragment newInstance() {
        AnchorOperationFragment fragment = new AnchorOperationFragment();
        return fragment;
    }

    /**
     * Kept in the arguments bundle so it survives fragment recreation; onCreate reads it back
     * under the same "groupId" key.
     */
    public static AnchorOperationFragment newInstance(String groupId) {
        AnchorOperationFragment fragment = new AnchorOperationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement OnAnchorOperationListener throws ClassCastException
            // here. The catch prints it and leaves the listener null.
            mOnAnchorOperationListener = (OnAnchorOperationListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy unregisters, so the three @Subscribe methods receive
        // events only between these two points.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            groupId = getArguments().getString("groupId");
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Each widget is looked up once. The fields stay valid for the view's life and are
        // null-checked in the lifecycle callbacks.
        mAnchorMsgView = view.findViewById(R.id.fragment_anchor_operation_anchor);
        mTvCharm = view.findViewById(R.id.fragment_anchor_operation_tv_charm);
        mTvNumber = view.findViewById(R.id.fragment_anchor_operation_tv_room_num);
        mRoomBottomMenuView = view.findViewById(R.id.fragment_anchor_operation_menu);
        mChatEditView = view.findViewById(R.id.fragment_anchor_operation_edit);
        mChatRoomView = view.findViewById(R.id.fragment_anchor_operation_chat_room);
        mRoomAudienceListView = view.findViewById(R.id.fragment_anchor_operation_audience_list);
        mBarrageView = view.findViewById(R.id.fragment_anchor_operation_chat_barrage);
        mLiveRoomMenuView = view.findViewById(R.id.fragment_anchor_operation_live_menu);
        mPkPanelView = view.findViewById(R.id.fragment_anchor_operation_pk);
        mTvPsw = view.findViewById(R.id.fragment_anchor_operation_tv_psw);
        mAnimationView = view.findViewById(R.id.fragment_anchor_operation_animation);
        mRoomAdView = view.findViewById(R.id.fragment_anchor_operation_live_ad);
        mInteracteAnchor = view.findViewById(R.id.fragment_anchor_operation_iv_interacte);

        // The fragment itself implements every listener interface these widgets expect; the root,
        // audience icon, charm label and interaction icon route to onClick.
        mAnchorMsgView.setOnClickUserMsgListener(this);
        mRoomBottomMenuView.setOnClickMenuListener(this);
        mChatEditView.setOnEditListener(this);
        view.findViewById(R.id.fragment_anchor_operation_root).setOnClickListener(this);
        mRoomAudienceListView.setOnGetJoinAudienceListener(this);
        mChatRoomView.setOnChatListener(this);
        view.findViewById(R.id.fragment_anchor_operation_iv_audience).setOnClickListener(this);
        mLiveRoomMenuView.setOnAnchorRoomMenuListener(this);
        mPkPanelView.setOnLinkPkListener(this);
        // The PK panel runs in anchor mode, matching setIsAnchorSide on the room menu in
        // setLayoutData.
        mPkPanelView.setAnchorSide(true);
        mTvCharm.setOnClickListener(this);
        mInteracteAnchor.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Scoped to the activity, so the host and any sibling fragment read and write the same
        // room, link and PK state.
        mViewModel = ViewModelProviders.of(mActivity).get(LiveViewModel.class);
        // The password row stays hidden unless the room bean has a non-empty password.
        if (mViewModel.getLiveRoomBean() != null && !TextUtils.isEmpty(mViewModel.getLiveRoomBean().getPsw())) {
            mTvPsw.setText(mViewModel.getLiveRoomBean().getPsw());
            mTvPsw.setVisibility(View.VISIBLE);
        }
        // The show's start time is recorded when data is first bound, not when the view is
        // created.
        mViewModel.setLiveStartTime(System.currentTimeMillis());
        // Deferred with post because getTop is only set once the view has been laid out; read
        // directly inside initData it would normally still be 0.
        mTvPsw.post(new Runnable() {
            @Override
            public void run() {
                mViewModel.setPkViewY(mTvPsw.getTop());
            }
        });
        // Must exist before onActivityCreated schedules HANDLER_GET_AD on it and before any room
        // message arrives.
        mHandler = new AnchorOperationHandler(this);
        mChatRoomView.setAnchorUserId(mViewModel.getUserId());
        mRoomAudienceListView.setAnchorUserId(mViewModel.getUserId());
        // Fills the header from the room bean already held by the view model; later room messages
        // update the same views in place.
        setLayoutData();
        // isTxCloud picks the transport. Here the IM manager is set up once, the robot-join timer
        // starts and join info is requested; the other transport connects later in
        // onActivityCreated through observeRoomMsg.
        if (mViewModel.isTxCloud()) {
            if (mIMMessageMgr == null) {
                mIMMessageMgr = new IMMessageMgr(mActivity);
                mIMMessageMgr.addMessageListener();
            }
            loopTask();
            joinRoomGetInfo();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Ad loading waits 3000 ms; if onDestroy clears the handler first, the request is never
        // made.
        mHandler.sendEmptyMessageDelayed(HANDLER_GET_AD, 3000);
        // Only the non-isTxCloud route opens the room connection here; the isTxCloud route was
        // started in initData.
        if (!mViewModel.isTxCloud()) {
            observeRoomMsg();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onStop, which pauses the same animation view.
        if (mAnimationView != null) {
            mAnimationView.onResume();
        }
    }

    /**
     * 设置布局数据
     */
    private void setLayoutData() {
        // The gift icon is hidden for the anchor. Link availability comes from isOpenPk and is set
        // before the user-info check, so it applies even when user info is missing.
        mAnchorMsgView.setAnchor();
        mRoomBottomMenuView.setIsShowGiftIcon(false);
        if (mViewModel.getLiveRoomBean() != null) {
            mLiveRoomMenuView.setIsCanLinkMic(mViewModel.getLiveRoomBean().getIsOpenPk());
        }
        mLiveRoomMenuView.setIsAnchorSide(true);
        // Without user info, the name, avatar, heat, charm and room-number views keep their layout
        // defaults.
        if (mViewModel.getLiveRoomBean() == null || mViewModel.getLiveRoomBean().getUserInfo() == null) {
            return;
        }
        LiveRoomBean.UserInfo userInfo = mViewModel.getLiveRoomBean().getUserInfo();
        mAnchorMsgView.setAnchorName(userInfo.getName());
        mAnchorMsgView.setHeadImg(userInfo.getHeadImg());
        mAnchorMsgView.setHeat(userInfo.getHeatText());
        // The charm label joins the configurable charm name with today's value; anchorCharmChange
        // later rewrites it with the same format string.
        mTvCharm.setText(GetResourceUtil.getString(R.string.how_many_charm_value_right, GlobalConfigBean.getCharmValueName(), userInfo.getTodayCharmValue()));
        mTvNumber.setText(GetResourceUtil.getString(R.string.what_beautiful_number, GlobalConfigBean.getUserNumberName(), userInfo.getRoomNumber()));
    }

    /**
     * 观察消息
     */
    private void observeRoomMsg() {
        ((LiveViewModel) mViewModel).connectRoom(mRoomChatListener).observe(AnchorOperationFragment.this, resource -> {
            // Status codes from the connection are handled one by one: null and 0 are ignored, 3
            // sends the join message, 5 does nothing, 6 opens the reconnect prompt, and any other
            // code is ignored. connectRoom receives mRoomChatListener, which is how room messages
            // reach the handler.
            if (resource == null || resource.code == 0) {
                return;
            }
            if (resource.code == 3) {
                mViewModel.sendJoinMsg();
            } else if (resource.code == 5) {

            } else if (resource.code == 6) {
                connectFailed();
            }
        });
    }

    /**
     * The prompt cannot be cancelled, so the anchor must either end the live through the host or
     * retry. Retrying calls observeRoomMsg, which calls connectRoom again with the same listener.
     */
    private void connectFailed() {
        new AlertDialog.Builder(mActivity).setTitle(GetResourceUtil.getString(R.string.warm_prompt))
                .setMessage(GetResourceUtil.getString(R.string.chat_room_connect_break))
                .setNegativeButton(GetResourceUtil.getString(R.string.just_exit), (dialog, which) -> {
                    if (mOnAnchorOperationListener != null) {
                        mOnAnchorOperationListener.onLiveFinish();
                    }
                }).setPositiveButton(GetResourceUtil.getString(R.string.connect_again), (dialog, which) -> observeRoomMsg()).setCancelable(false).show();
    }

    /**
     * 获取观众列表
     */
    private void getJoinAudienceList() {
        ((LiveViewModel) mViewModel).getJoinRoomAudienceList().observe(AnchorOperationFragment.this, resource -> {
            // Status -26 is dropped silently. Any other non-200 status marks the last audience
            // page in the view model, yet addUser is still called, with null when there is no
            // data.
            if (resource != null) {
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
            }
        });
    }

    /**
     * 获取房间广告
     */
    private void getRoomAd() {
        ((LiveViewModel) mViewModel).getRoomAd().observe(AnchorOperationFragment.this, resource -> {
            if (resource != null) {
                if (resource.status == -26) {
                    return;
                }
                // Ads are added only on status 200 with data and a live ad view; failures are
                // silent and not retried.
                if (resource.status == 200 && resource.data != null && mRoomAdView != null) {
                    mRoomAdView.addAd(resource.data.getList());
                }
            }
        });
    }

    /**
     * 接到就收到的消息
     */
    private RoomChatListener mRoomChatListener = resource -> {
        // Only wraps the resource in a HANDLER_RECEIVE_MSG message. Handling then happens on the
        // handler's thread, the main thread where initData built it, whatever thread calls the
        // listener. After onDestroy nulls the field and clears the handler, nothing more is
        // processed.
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = HANDLER_RECEIVE_MSG;
            msg.obj = resource;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * 处理接到的消息
     *
     * @param resource
     */
    private void onReceiveMsg(ChatRoomResource resource) {
        // Routes a RoomChatListener message by its type string. Each case casts getData to the
        // bean type expected for that type, so a payload of another class throws
        // ClassCastException; types not listed are ignored.
        if (resource == null || TextUtils.isEmpty(resource.type)) {
            return;
        }
        switch (resource.type) {
            // The joiner's id is compared with the logged-in user's id. The anchor's own join
            // loads the audience list, and anyone else is added to it.
            case "j": {
                JoinRoomMsgBean joinRoomMsgBean = (JoinRoomMsgBean) resource.getData();
                if (joinRoomMsgBean.getUserId().equals(App.getUserBean().getUserId())) {
                    joinRoomSuccess(joinRoomMsgBean);
                } else {
                    userJoinRoom(joinRoomMsgBean);
                }
                break;
            }
            case "upponit":
                anchorCharmChange((AnchorCharmChangeBean) resource.getData());
                break;
            case "deluser":
                userExitRoomMsg((UserExitRoomMsgBean) resource.getData());
                break;
            case "b":
            case "g":
                // Chat and system lines go to the chat view as the whole resource, not the
                // unwrapped bean.
                mChatRoomView.addMeg(resource);
                break;
            case "a":
                receiveJoinOrBarrage((FlyScreenMsgBean) resource.getData());
                break;
            case "d":
                receiveSendGiftMsg((SendGiftMsgBean) resource.getData());
                break;
            case "ranking":
                userContributionUpdate((UserContributionChangeBean) resource.getData());
                break;
            case "p":
                receiveLinkMsg((LinkMsgBean) resource.getData());
                break;
            // The inviter withdrew a link request. The incoming-invite dialog closes and the
            // pending 30 s automatic reject is removed, so no reject is sent for an invite that no
            // longer exists.
            case "cancellianmai":
                CancelLinkMicBean bean = (CancelLinkMicBean) resource.getData();
                ToastUtil.showToast(bean.getMsg());
                if (mWaitSelfAcceptDialog != null) {
                    mWaitSelfAcceptDialog.dismiss();
                }
                mHandler.removeMessages(HANDLER_REJECT_LINK_MIC);
                break;
            case "o": {
                // The tip text goes to the host through onConstraintBack.
                RoomSysMsgBean roomSysMsgBean = (RoomSysMsgBean) resource.getData();
                if (mOnAnchorOperationListener != null) {
                    mOnAnchorOperationListener.onConstraintBack(roomSysMsgBean.getTip());
                }
                break;
            }
            case "upuserprice":
                consumeMsg((ConsumeMsgBean) resource.getData());
                break;
            case "pksendgift":
                pkCharmChange((PkValueBean) resource.getData());
                break;
            case "upheat":
                roomHeatChange((HeatChangeBean) resource.getData());
                break;
        }
    }

    /**
     * Empty heat values are ignored. The formatted text updates the header, and the stored user
     * info is updated too, so later reads of the room bean see the same heat.
     */
    private void roomHeatChange(HeatChangeBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getHeat())) {
            return;
        }
        if (mAnchorMsgView != null) {
            mAnchorMsgView.setHeat(GetResourceUtil.getString(R.string.how_many_people, bean.getHeat()));
        }
        if (mViewModel.getLiveRoomBean() != null && mViewModel.getLiveRoomBean().getUserInfo() != null) {
            mViewModel.getLiveRoomBean().getUserInfo().setHeat(bean.getHeat());
        }
    }

    /**
     * Only a non-empty balance is written to the global user bean, followed by App.updateUserMsg
     * to pass it on.
     */
    private void consumeMsg(ConsumeMsgBean bean) {
        if (bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.getBalance())) {
            App.getUserBean().setBalance(bean.getBalance());
            App.updateUserMsg();
        }
    }

    /**
     * Dropped unless both point strings are non-empty and a LinkMicPkBean exists.
     */
    private void pkCharmChange(PkValueBean bean) {
        if (bean == null) {
            return;
        }
        if (TextUtils.isEmpty(bean.getMainPonit()) || TextUtils.isEmpty(bean.getFromPonit())) {
            return;
        }
        if (mViewModel.getLinkMicPkBean() == null) {
            return;
        }
        // The main side's points count as self only when the main user is the logged-in anchor.
        // Example: main id equals own id, mainPonit 120, fromPonit 80 gives self 120 and opposite
        // 80; any other main id swaps them to self 80 and opposite 120.
        if (bean.getMainUserId().equals(App.getUserBean().getUserId())) {
            mViewModel.getLinkMicPkBean().setSelfPkCharmValue(bean.getMainPonit());
            mViewModel.getLinkMicPkBean().setOppositePkCharmValue(bean.getFromPonit());
        } else {
            mViewModel.getLinkMicPkBean().setSelfPkCharmValue(bean.getFromPonit());
            mViewModel.getLinkMicPkBean().setOppositePkCharmValue(bean.getMainPonit());
        }
        // The panel is redrawn from the stored values, so it always matches the view model.
        mPkPanelView.setPkValue(mViewModel.getLinkMicPkBean().getSelfPkCharmValue(), mViewModel.getLinkMicPkBean().getOppositePkCharmValue());
    }

    /**
     * 收到连麦或者PK消息
     *
     * @param bean
     */
    private void receiveLinkMsg(LinkMsgBean bean) {
        // Dispatches link and PK events by the bean's type code; codes not listed, and beans with
        // an empty type, are ignored.
        if (bean == null || TextUtils.isEmpty(bean.getType())) {
            return;
        }
        String type = bean.getType();
        switch (type) {
            case "10":
                receiveLinkMicInvite(bean);
                break;
            case "1":
                oppositeAgreeLinkMic(bean);
                break;
            case "11":
                oppositeRejectLinkMic();
                break;
            case "4":
            case "7": //断开
                brearLinkMic();
                break;
            case "2": //PK邀请
                receivePkInvite(bean);
                break;
            case "9":
                oppositeRejectPk();
                break;
            case "5":
                startPk(bean);
                break;
            case "6":
                receiveIntoPunitive(bean);
                break;
            case "12":
                receiveBreakPk(bean);
                break;
            case "3":
                receiveCancelPkMsg(bean);
                break;
        }
    }

    /**
     * Both waiting dialogs close. The PK automatic-reject timer is removed only when the
     * incoming-invite dialog has been created.
     */
    private void receiveCancelPkMsg(LinkMsgBean bean) {
        ToastUtil.showToast(bean.getMsg());
        if (mWaitOppositeAcceptDialog != null) {
            mWaitOppositeAcceptDialog.dismiss();
        }
        if (mWaitSelfAcceptDialog != null) {
            mHandler.removeMessages(HANDLER_REJECT_PK);
            mWaitSelfAcceptDialog.dismiss();
        }
    }

    /**
     * PK惩罚
     *
     * @param bean
     */
    private void receiveIntoPunitive(LinkMsgBean bean) {
        // Ignored unless a PK is running. Winner and loser values are mapped onto self and
        // opposite by comparing the winner id with the logged-in user, and showPkResult always
        // gets the self image first. Example: if the opposite wins, self takes loserCharm and the
        // loser image leads.
        if (mViewModel.isPk()) {
            if (bean.getWinner().equals(App.getUserBean().getUserId())) { //自己是胜利者
                mViewModel.getLinkMicPkBean().setOppositePkCharmValue(bean.getLoserCharm());
                mViewModel.getLinkMicPkBean().setSelfPkCharmValue(bean.getWinnerCharm());
                mPkPanelView.showPkResult(bean.getPunitiveTime(), bean.getWinnerImg(), bean.getLoserImg());
            } else {
                mViewModel.getLinkMicPkBean().setOppositePkCharmValue(bean.getWinnerCharm());
                mViewModel.getLinkMicPkBean().setSelfPkCharmValue(bean.getLoserCharm());
                mPkPanelView.showPkResult(bean.getPunitiveTime(), bean.getLoserImg(), bean.getWinnerImg());
            }
            mPkPanelView.setPkValue(mViewModel.getLinkMicPkBean().getSelfPkCharmValue(), mViewModel.getLinkMicPkBean().getOppositePkCharmValue());
        }
    }

    /**
     * 对方断开PK
     */
    private void receiveBreakPk(LinkMsgBean bean) {
        // Clears only local state; nothing is sent back to the server.
        if (mViewModel.isPk()) {
            mViewModel.setPk(false);
            mPkPanelView.setIsPk(false);
        }
    }

    /**
     * 开始PK
     *
     * @param bean
     */
    private void startPk(LinkMsgBean bean) {
        // A second start while a PK is running is ignored. The values are written into the
        // LinkMicPkBean created when the link was set up.
        if (mViewModel.isPk()) {
            return;
        }
        if (mWaitOppositeAcceptDialog != null) {
            mWaitOppositeAcceptDialog.dismiss();
        }
        mViewModel.getLinkMicPkBean().setOppositePkCharmValue(bean.getOppositeCharm());
        mViewModel.getLinkMicPkBean().setSelfPkCharmValue(bean.getSelfCharm());
        // The view model's isPk and the panel's PK mode are switched together; onBreakPk,
        // onPkPunitiveEnd, receiveBreakPk and receiveOppositeExit switch them off together.
        mViewModel.setPk(true);
        mPkPanelView.setIsPk(true);
        mPkPanelView.setPkValue(bean.getSelfCharm(), bean.getOppositeCharm());
        // The duration comes from the start message itself, not from the value stored when the
        // invite was sent or accepted.
        mPkPanelView.setTime(bean.getPkTime());
    }

    /**
     * 对方同意连麦
     *
     * @param bean
     */
    private void oppositeAgreeLinkMic(LinkMsgBean bean) {
        // Ignored while already linking. A fresh LinkMicPkBean replaces any previous one with the
        // opposite's name, avatar, room number and stream URL. The host then starts the linked
        // video through onLinkVideo, and receiveOppositeVideoData later reads these fields into
        // the PK panel.
        if (mViewModel.isLinking()) {
            return;
        }
        LinkMicPkBean bean1 = new LinkMicPkBean();
        bean1.setOppositeHeadImg(bean.getHeadImg());
        bean1.setOppositeName(bean.getName());
        bean1.setOppositeRoomNumber(bean.getOppositeNumber());
        bean1.setLinkVideoUrl(bean.getLinkVideoUrl());
        mViewModel.setLinkMicPkBean(bean1);
        if (mOnAnchorOperationListener != null) {
            mOnAnchorOperationListener.onLinkVideo();
        }
        if (mWaitOppositeAcceptDialog != null) {
            mWaitOppositeAcceptDialog.dismiss();
        }
    }

    /**
     * 对方拒绝了你的连麦
     */
    private void oppositeRejectLinkMic() {
        // Only informs the anchor and closes the outgoing wait dialog; no link state has been set
        // yet, so there is nothing to reset.
        ToastUtil.showToast(GetResourceUtil.getString(R.string.opposite_reject_your_link));
        if (mWaitOppositeAcceptDialog != null) {
            mWaitOppositeAcceptDialog.dismiss();
        }
    }

    /**
     * 对方PK 拒绝了你的邀请
     */
    private void oppositeRejectPk() {
        ToastUtil.showToast(GetResourceUtil.getString(R.string.opposite_reject_your_pk));
        if (mWaitOppositeAcceptDialog != null) {
            mWaitOppositeAcceptDialog.dismiss();
        }
    }

    /**
     * 收到连麦邀请
     *
     * @param bean
     */
    private void receiveLinkMicInvite(LinkMsgBean bean) {
        // Ignored while linking. When the room's isOpenPk is anything but "1", the invite is
        // rejected at once through the same HANDLER_REJECT_LINK_MIC path the timeout uses, and no
        // dialog is shown.
        if (mViewModel.isLinking()) {
            return;
        }
        if (!mViewModel.getLiveRoomBean().getIsOpenPk().equals("1")) {
            Message message = mHandler.obtainMessage();
            message.what = HANDLER_REJECT_LINK_MIC;
            message.obj = bean.getOppositeNumber();
            mHandler.sendMessage(message);
            return;
        }
        // Otherwise the incoming-invite dialog opens in link mode and starts the 30 s
        // automatic-reject timer.
        showWaitSelfAcceptDialog(true, bean);
    }

    /**
     * 收到PK邀请
     *
     * @param bean
     */
    private void receivePkInvite(LinkMsgBean bean) {
        // Ignored during a PK. The proposed duration is kept on the current LinkMicPkBean so
        // onAcceptPk can send it back through agreepk.
        if (mViewModel.isPk()) {
            return;
        }
        mViewModel.getLinkMicPkBean().setTime(bean.getPkTime());
        showWaitSelfAcceptDialog(false, bean);
    }

    /**
     * 断开连麦
     */
    private void brearLinkMic() {
        // Acts only while linking; the break is posted on EventBus and not handled further in this
        // method.
        if (mViewModel.isLinking()) {
            EventBus.getDefault().post(new BusBreakLinkMicBean());
        }
    }

    /**
     * 接收飞屏消息
     *
     * @param bean
     */
    private void receiveJoinOrBarrage(FlyScreenMsgBean bean) {
        if (bean == null) {
            return;
        }
        // Join and barrage fly-screen entries share one barrage view.
        mBarrageView.addJoinOrBarrage(bean);
    }

    /**
     * 自己IM消息进入直播间成功
     *
     * @param bean
     */
    private void joinRoomSuccessIm(JoinRoomMsgBean bean) {
        // The IM variant plays the entrance animation when the car has a non-empty gift id, while
        // joinRoomSuccess checks the isUseCar flag; both load the audience list first.
        getJoinAudienceList();
        if (bean != null && bean.getCar() != null && !TextUtils.isEmpty(bean.getCar().getGiftId())) {
            playAnimation(bean.getCar());
        }
    }

    /**
     * 自己JSON消息进入直播间成功
     *
     * @param bean
     */
    private void joinRoomSuccess(JoinRoomMsgBean bean) {
        getJoinAudienceList();
        if (!TextUtils.isEmpty(bean.getIsUseCar()) && bean.getIsUseCar().equals("1")) {
            playAnimation(bean.getCar());
        }
    }

    /**
     * 收到进入直播间消息IM
     *
     * @param bean
     */
    private void userJoinRoomIM(JoinRoomMsgBean bean) {
        // Copies contribution, avatar and user id into an audience entry and adds it to the list.
        // The entrance animation plays only for a car with a non-empty gift id.
        JoinRoomAudienceBean bean1 = new JoinRoomAudienceBean();
        bean1.setContribution(bean.getThisHomeContribution());
        bean1.setHeadImg(bean.getHeadImg());
        bean1.setUserId(bean.getUserId());
        mRoomAudienceListView.userJoinRoom(bean1);
        if (bean != null && bean.getCar() != null && !TextUtils.isEmpty(bean.getCar().getGiftId())) {
            playAnimation(bean.getCar());
        }
    }

    /**
     * 收到进入直播间消息
     *
     * @param bean
     */
    private void userJoinRoom(JoinRoomMsgBean bean) {
        // Builds the same audience entry as userJoinRoomIM, but the animation depends on isUseCar
        // being exactly "1".
        JoinRoomAudienceBean bean1 = new JoinRoomAudienceBean();
        bean1.setContribution(bean.getThisHomeContribution());
        bean1.setHeadImg(bean.getHeadImg());
        bean1.setUserId(bean.getUserId());
        mRoomAudienceListView.userJoinRoom(bean1);
        if (!TextUtils.isEmpty(bean.getIsUseCar()) && bean.getIsUseCar().equals("1")) {
            playAnimation(bean.getCar());
        }
    }

    /**
     * 主播魅力值变化
     *
     * @param bean
     */
    private void anchorCharmChange(AnchorCharmChangeBean bean) {
        // Empty values are ignored. The new charm is stored on the room bean's user info before
        // the label is redrawn, so setLayoutData and the label agree.
        if (bean == null || TextUtils.isEmpty(bean.getCharmValue())) {
            return;
        }
        mViewModel.getLiveRoomBean().getUserInfo().setTodayCharmValue(bean.getCharmValue());
        mTvCharm.setText(GetResourceUtil.getString(R.string.how_many_charm_value_right, GlobalConfigBean.getCharmValueName(), bean.getCharmValue()));
    }

    /**
     * 用户贡献更新
     *
     * @param bean
     */
    private void userContributionUpdate(UserContributionChangeBean bean) {
        // The ranking payload's avatar fills the entry's head image, and updateUserMsg updates the
        // user with the matching id.
        JoinRoomAudienceBean bean1 = new JoinRoomAudienceBean();
        bean1.setContribution(bean.getContribution());
        bean1.setHeadImg(bean.getAvatar());
        bean1.setUserId(bean.getUserId());
        mRoomAudienceListView.updateUserMsg(bean1);
    }

    /**
     * 用户离开房间
     *
     * @param bean
     */
    private void userExitRoomMsg(UserExitRoomMsgBean bean) {
        // Only the user id is set; the list view uses it to find the entry to remove.
        JoinRoomAudienceBean bean1 = new JoinRoomAudienceBean();
        bean1.setUserId(bean.getUserId());
        mRoomAudienceListView.userLeaveRoom(bean1);
    }

    /**
     * 收到礼物消息
     *
     * @param bean
     */
    private void receiveSendGiftMsg(SendGiftMsgBean bean) {
        // Every gift adds a barrage line; an animation is queued only when gift info is present.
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
     * 播放礼物或者进场动画
     *
     * @param giftInfoBean
     */
    private void playAnimation(SendGiftMsgBean.GiftInfoBean giftInfoBean) {
        // Shared by gift animations and car entrance animations; both are queued on the same
        // animation view.
        if (giftInfoBean == null) {
            return;
        }
        if (mAnimationView != null) {
            mAnimationView.addAnimation(giftInfoBean);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fragment_anchor_operation_root:
                // Tapping the root area hides the keyboard and collapses the function menu if
                // either is showing.
                if (mChatEditView != null && mChatEditView.getVisibility() == View.VISIBLE) {
                    mChatEditView.hideKeyBoard();
                }
                if (mLiveRoomMenuView != null && mLiveRoomMenuView.getVisibility() == View.VISIBLE) {
                    mLiveRoomMenuView.setVisibility(View.GONE);
                }
                break;
            case R.id.fragment_anchor_operation_iv_audience:
                if (mOnAnchorOperationListener != null) {
                    mOnAnchorOperationListener.onOpenVipSeats();
                }
                break;
            case R.id.fragment_anchor_operation_tv_charm:
                if (mOnAnchorOperationListener != null) {
                    mOnAnchorOperationListener.onOpenAnchorRank();
                }
                break;
            case R.id.fragment_anchor_operation_iv_interacte:
                // The interaction dialog is opened for the logged-in anchor's own user id and room
                // number.
                InteracteWithAnchorDialog.newInstance(App.getUserBean().getUserId(), App.getUserBean().getRoomNumber(), 1).showDialog(mActivity);
                break;
        }
    }

    /**
     * The anchor side takes no follow or gift action, so these callbacks do nothing.
     */
    @Override
    public void onClickAttentionOrGuard() {

    }

    @Override
    public void onClickGift() {

    }

    @Override
    public void onSponsorPk() {
        // No new PK invite dialog while a PK is running.
        if (mViewModel.isPk()) {
            return;
        }
        showSponsorPkDialog();
    }

    @Override
    public void onBreakPk() {
        // The break request goes out by transport, and local PK state is cleared at once instead
        // of waiting for a reply.
        if (mViewModel.isPk()) {
            if (mViewModel.isTxCloud()) {
                closepk();
            } else {
                mViewModel.sendBreakPkMsg();
            }
            mPkPanelView.setIsPk(false);
            mViewModel.setPk(false);
        }
    }

    @Override
    public void onPkFinish() {
        // Only reports that PK time ran out. isPk stays true, which receiveIntoPunitive needs, and
        // the state is cleared later in onPkPunitiveEnd.
        if (mViewModel.isPk()) {
            if (mViewModel.isTxCloud()) {
                endpk();
            } else {
                mViewModel.sendPkFinish();
            }
        }
    }

    @Override
    public void onPkPunitiveEnd() {
        // Ends the punishment phase and clears PK state the same way onBreakPk does.
        if (mViewModel.isPk()) {
            if (mViewModel.isTxCloud()) {
                closepk();
            } else {
                mViewModel.sendPkPunitiveEndMsg();
            }
            mPkPanelView.setIsPk(false);
            mViewModel.setPk(false);
        }
    }

    @Override
    public void onClickAnchorHead() {
        // The anchor's own card is opened with the view model's user id.
        showUserCard(mViewModel.getUserId());
    }

    @Override
    public void onShowUserCard(String userId) {
        // Empty ids open nothing.
        if (!TextUtils.isEmpty(userId)) {
            showUserCard(userId);
        }
    }

    @Override
    public void onToPay() {
        if (mActivity != null) {
            BalanceActivity.startActivity(mActivity);
        }
    }

    @Override
    public void onClickEdit() {
        mChatEditView.showKeyBoard();
    }

    @Override
    public void onClickMenu() {
        mLiveRoomMenuView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickShare() {
        // The share link is the configured live-room share URL with the room number appended
        // directly. No share happens when the stored config is missing or lacks that entry.
        WebUrlExBean webUrlBean = WebUrlExBean.getWebUrlBean(SpUtil.getConfigString("WebUrl"));
        if (webUrlBean != null && webUrlBean.getLiveRoomShare() != null) {
            ShareBean shareBean = new ShareBean("嗅嗅 - 开启一万种可能", "嗅嗅 - 开启一万种可能 更多精彩等你发现", webUrlBean.getLiveRoomShare().getUrl() + mViewModel.getLiveRoomBean().getUserInfo().getRoomNumber());
            ShareDialog.startShareData(mActivity, shareBean);
        }
    }

    @Override
    public void onClickClose() {
        showIsExitDialog();
    }

    @Override
    public void onSend(String msg, boolean isSpeak, EditText editText) {
        // An empty message closes the keyboard instead of sending. A non-empty one is sent by
        // transport and the field is cleared at once, without waiting for the result.
        if (!TextUtils.isEmpty(msg)) {
            if (mViewModel.isTxCloud()) {
                sendIMMsg(msg);
            } else {
                mViewModel.sendMsg(msg, isSpeak);
            }
            editText.setText("");
        } else {
            closeChatEdit();
        }
    }

    /**
     * Errors show resource.msg as a toast for any status except -26, and also for status 200 with
     * null data; a 200 reply with data is silent.
     */
    private void sendIMMsg(String msg) {
        ((LiveViewModel) mViewModel).sendMessage(groupId, msg).observe(this, resource -> {
            if (resource != null) {
                if (resource.status == -26) {
                    return;
                } else if (resource.status == 200) {
                    if (resource.data != null) {
                        return;
                    }
                }
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    @Override
    public void onGetJoinAudience() {
        getJoinAudienceList();
    }

    @Override
    public void onStartLinkVideo() {
        // Only one link at a time; the menu is collapsed before the invite dialog opens.
        if (mViewModel.isLinking()) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.on_linking));
            return;
        }
        mLiveRoomMenuView.setVisibility(View.GONE);
        showLinkDialog();
    }

    @Override
    public void onOpenManagerList() {
        if (mOnAnchorOperationListener != null) {
            mOnAnchorOperationListener.onOpenManagerList();
        }
    }

    @Override
    public void onGiftMusic(boolean isMusic) {
        // The toggle from the room menu controls whether gift animations play sound.
        if (mAnimationView != null) {
            mAnimationView.setPlayMusic(isMusic);
        }
    }

    @Override
    public void onTextSizeChange(int which) {
        if (mChatRoomView != null) {
            // The grade value from the menu is passed through unchanged.
            mChatRoomView.setTextSizeGrade(which);
        }
    }

    /**
     * 关闭键盘
     */
    private void closeChatEdit() {
        if (mChatEditView != null) {
            mChatEditView.hideKeyBoard();
        }
    }

    /**
     * 显示用户卡片
     *
     * @param userId
     */
    private void showUserCard(String userId) {
        // Reads the room number from the room bean's user info. The card's @ action puts the
        // chosen name into the chat edit view.
        UserCardDialogFragment cardDialogFragment = UserCardDialogFragment.newInstance(userId, mViewModel.getUserId(), mViewModel.getLiveRoomBean().getUserInfo().getRoomNumber(), true);
        cardDialogFragment.setOnAtUserListener(new UserCardDialogFragment.OnAtUserListener() {
            @Override
            public void onAtUser(String userName) {
                if (mChatEditView != null) {
                    mChatEditView.setAtUser(userName);
                }
            }

            @Override
            public void attentionAnchor() {
            }
        });
        cardDialogFragment.showDialog(mActivity);
    }

    /**
     * 显示pk对话框
     */
    private void showSponsorPkDialog() {
        // Built once. Each show refreshes the opposite's name and avatar from the current
        // LinkMicPkBean, so a PK invite always names the linked opponent.
        if (mSponsorPkDialog == null) {
            mSponsorPkDialog = new SponsorPkDialog(mActivity);
            mSponsorPkDialog.setOnSponsorPkListener(time -> {
                sendPkMsg(time);
            });
        }
        mSponsorPkDialog.setUserMsg(mViewModel.getLinkMicPkBean().getOppositeName(), mViewModel.getLinkMicPkBean().getOppositeHeadImg());
        mSponsorPkDialog.show();
    }

    /**
     * 发送PK
     *
     * @param time
     */
    private void sendPkMsg(String time) {
        // Requires a LinkMicPkBean. The chosen duration is stored on it before sending.
        if (mViewModel.getLinkMicPkBean() == null) {
            return;
        }
        mViewModel.getLinkMicPkBean().setTime(time);
        if (mViewModel.isTxCloud()) {
            sendPk(mViewModel.getLinkMicPkBean().getOppositeRoomNumber(), time);
        } else {
            mViewModel.sendSponsorPkMsg(time);
        }
        // The waiting dialog opens in PK mode with a null bean, so its user info stays as last set
        // by the link invite.
        shoWaitOppositeAcceptDialog(false, null);
    }

    /**
     * 设置自己等待
     */
    private void showWaitSelfAcceptDialog(boolean isLinkMic, LinkMsgBean bean) {
        // Schedules the automatic reject 30 * 1000 = 30000 ms ahead with the opposite's room
        // number, using the link or PK code as isLinkMic says. Every answer from the dialog
        // removes that code first, so the reject comes from either the anchor or the timer, not
        // both.
        if (isLinkMic) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = HANDLER_REJECT_LINK_MIC;
                msg.obj = bean.getOppositeNumber();
                mHandler.sendMessageDelayed(msg, 30 * 1000);
            }
        } else {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = HANDLER_REJECT_PK;
                msg.obj = bean.getOppositeNumber();
                mHandler.sendMessageDelayed(msg, 30 * 1000);
            }
        }
        // The listener is attached only when the dialog is created; each callback receives the
        // room number that setUserMsg placed in the dialog.
        if (mWaitSelfAcceptDialog == null) {
            mWaitSelfAcceptDialog = new WaitSelfAcceptDialog(mActivity);
            mWaitSelfAcceptDialog.setOnWaitSelfAcceptListener(new WaitSelfAcceptDialog.OnWaitSelfAcceptListener() {
                @Override
                public void onRejectLinkMic(String oppositeRoomNumber) {
                    if (mHandler != null) {
                        mHandler.removeMessages(HANDLER_REJECT_LINK_MIC);
                    }
                    if (mViewModel.isTxCloud()) {
                        refuseLianmai(oppositeRoomNumber);
                    } else {
                        rejectLinkMic(oppositeRoomNumber);
                    }
                }

                @Override
                public void onRejectPk(String oppositeRoomNumber) {
                    if (mHandler != null) {
                        mHandler.removeMessages(HANDLER_REJECT_PK);
                    }
                    if (mViewModel.isTxCloud()) {
                        refusePK(oppositeRoomNumber);
                    } else {
                        rejectPk(oppositeRoomNumber);
                    }
                }

                @Override
                public void onAcceptLinkMic(String oppositeRoomNumber) {
                    if (mHandler != null) {
                        mHandler.removeMessages(HANDLER_REJECT_LINK_MIC);
                    }
                    if (mViewModel.isTxCloud()) {
                        // On the isTxCloud route, accepting a link calls agreeaPointPk; the other
                        // route calls acceptLinkLMic.
                        agreeaPointPk(oppositeRoomNumber);
                    } else {
                        acceptLinkLMic(oppositeRoomNumber);
                    }
                }

                @Override
                public void onAcceptPk(String oppositeRoomNumber) {
                    if (mHandler != null) {
                        mHandler.removeMessages(HANDLER_REJECT_PK);
                    }
                    if (mViewModel.isTxCloud()) {
                        // The PK duration stored by receivePkInvite is sent back with the
                        // acceptance.
                        agreepk(oppositeRoomNumber, mViewModel.getLinkMicPkBean().getTime());
                    } else {
                        acceptPk(oppositeRoomNumber);
                    }
                }
            });
        }
        // Mode and user info are reset on every show because one dialog serves both link and PK
        // invites.
        mWaitSelfAcceptDialog.setLinkMic(isLinkMic);
        mWaitSelfAcceptDialog.setUserMsg(bean.getOppositeNumber(), bean.getName(), bean.getHeadImg());
        mWaitSelfAcceptDialog.show();
    }

    /**
     * 同意Pk
     */
    private void acceptPk(String oppositeRoomNumber) {
        mViewModel.sendAcceptPkMsg();
    }

    /**
     * 同意连麦
     *
     * @param oppositeRoomNumber
     */
    private void acceptLinkLMic(String oppositeRoomNumber) {
        // Used when isTxCloud is false; the view model sends the message and no result is observed
        // here, as with rejectLinkMic and rejectPk.
        mViewModel.sendAcceptLinkMicMsg(oppositeRoomNumber);
    }

    /**
     * 拒绝连麦
     *
     * @param oppositeRoomNumber
     */
    private void rejectLinkMic(String oppositeRoomNumber) {
        mViewModel.sendRejectLinkMicMsg(oppositeRoomNumber);
    }

    /**
     * 拒绝Pk
     *
     * @param oppositeRoomNumber
     */
    private void rejectPk(String oppositeRoomNumber) {
        mViewModel.sendRejectPkMsg(oppositeRoomNumber);
    }

    private void showLinkDialog() {
        if (mSponsorLinkDialog == null) {
            mSponsorLinkDialog = new SponsorLinkDialog(mActivity);
            // The room number typed into the dialog is sent by transport; the dialog itself is
            // reused across invites.
            mSponsorLinkDialog.setOnSponsorLinkListener(oppositeRoomNumber -> {
                if (mViewModel.isTxCloud()) {
                    sponsorLinkNew(oppositeRoomNumber);
                } else {
                    sponsorLink(oppositeRoomNumber);
                }
            });
        }
        mSponsorLinkDialog.show();
    }

    /**
     * Success means status 200 with data: the reply's message is shown and the wait dialog opens.
     * Otherwise resource.msg is shown, except for -26, which is silent.
     */
    private void sponsorLink(String oppositeRoomNumber) {
        ((LiveViewModel) mViewModel).anchorLink(oppositeRoomNumber).observe(AnchorOperationFragment.this, resource -> {
            if (resource != null) {
                if (resource.status == -26) {
                    return;
                }
                if (resource.status == 200 && resource.data != null) {
                    ToastUtil.showToast(resource.data.getMsg());
                    setWaitOppositeAccept(resource.data);
                    return;
                }
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * 发起连麦
     *
     * @param oppositeRoomNumber
     */
    private void sponsorLinkNew(String oppositeRoomNumber) {
        ((LiveViewModel) mViewModel).anchorLinkNew(oppositeRoomNumber).observe(AnchorOperationFragment.this, resource -> {
            if (resource != null) {
                if (resource.status == -26) {
                    return;
                }
                // Same outcome handling as sponsorLink, for the isTxCloud request.
                if (resource.status == 200 && resource.data != null) {
                    ToastUtil.showToast(resource.data.getMsg());
                    setWaitOppositeAccept(resource.data);
                    return;
                }
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * 同意连麦
     *
     * @param oppositeRoomNumber
     */
    private void agreeaPointPk(String oppositeRoomNumber) {
        ((LiveViewModel) mViewModel).agreeaPointPk(oppositeRoomNumber).observe(AnchorOperationFragment.this, resource -> {
            if (resource != null) {
                if (resource.status == -26) {
                    return;
                }
                // Success needs status 200, data and a data status of "1"; only then is the
                // server's message shown. A 200 reply with any other status falls through and
                // shows resource.msg, and -26 stays silent.
                if (resource.status == 200 && resource.data != null) {
                    if (resource.data.getStatus().equals("1")) {
                        ToastUtil.showToast(resource.data.getMsg());
                        return;
                    }
                }
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * 拒绝连麦
     *
     * @param oppositeRoomNumber
     */
    private void refuseLianmai(String oppositeRoomNumber) {
        ((LiveViewModel) mViewModel).refuseLianmai(oppositeRoomNumber).observe(AnchorOperationFragment.this, resource -> {
            if (resource != null) {
                if (resource.status == -26) {
                    return;
                }
                // Same three-way outcome as agreeaPointPk.
                if (resource.status == 200 && resource.data != null) {
                    if (resource.data.getStatus().equals("1")) {
                        ToastUtil.showToast(resource.data.getMsg());
                        return;
                    }
                }
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * 拒绝PK
     *
     * @param oppositeRoomNumber
     */
    private void refusePK(String oppositeRoomNumber) {
        ((LiveViewModel) mViewModel).refusePK(oppositeRoomNumber).observe(AnchorOperationFragment.this, resource -> {
            if (resource != null) {
                if (resource.status == -26) {
                    return;
                }
                // Same three-way outcome as agreeaPointPk.
                if (resource.status == 200 && resource.data != null) {
                    if (resource.data.getStatus().equals("1")) {
                        ToastUtil.showToast(resource.data.getMsg());
                        return;
                    }
                }
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * 发起pk
     *
     * @param roomNumber
     * @param time
     */
    private void sendPk(String roomNumber, String time) {
        ((LiveViewModel) mViewModel).sendPk(roomNumber, time).observe(AnchorOperationFragment.this, resource -> {
            if (resource != null) {
                if (resource.status == -26) {
                    return;
                }
                // Same three-way outcome as agreeaPointPk; the wait dialog was already opened by
                // sendPkMsg, whatever the reply.
                if (resource.status == 200 && resource.data != null) {
                    if (resource.data.getStatus().equals("1")) {
                        ToastUtil.showToast(resource.data.getMsg());
                        return;
                    }
                }
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * 同意pk
     *
     * @param roomNumber
     * @param time
     */
    private void agreepk(String roomNumber, String time) {
        ((LiveViewModel) mViewModel).agreepk(roomNumber, time).observe(AnchorOperationFragment.this, resource -> {
            if (resource != null) {
                if (resource.status == -26) {
                    return;
                }
                // Same three-way outcome as agreeaPointPk.
                if (resource.status == 200 && resource.data != null) {
                    if (resource.data.getStatus().equals("1")) {
                        ToastUtil.showToast(resource.data.getMsg());
                        return;
                    }
                }
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * 关闭pk
     */
    private void closepk() {
        ((LiveViewModel) mViewModel).closepk().observe(AnchorOperationFragment.this, resource -> {
            if (resource != null) {
                if (resource.status == -26) {
                    return;
                }
                // Same three-way outcome; local PK state was already cleared by the caller.
                if (resource.status == 200 && resource.data != null) {
                    if (resource.data.getStatus().equals("1")) {
                        ToastUtil.showToast(resource.data.getMsg());
                        return;
                    }
                }
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * 等待对方同意
     *
     * @param bean
     */
    private void setWaitOppositeAccept(SponsorLinkBean bean) {
        // The wait dialog opens only when the reply names the opposite user.
        if (bean.getUserBean() == null) {
            return;
        }
        shoWaitOppositeAcceptDialog(true, bean);
    }

    /**
     * 显示Pk或者连线对话框
     *
     * @param isLinkMic
     */
    private void shoWaitOppositeAcceptDialog(boolean isLinkMic, SponsorLinkBean bean) {
        // Built once; cancelling on the non-isTxCloud route passes the room number for a link,
        // while the PK cancel takes none.
        if (mWaitOppositeAcceptDialog == null) {
            mWaitOppositeAcceptDialog = new WaitOppositeAcceptDialog(mActivity);
            mWaitOppositeAcceptDialog.setOnWaitOppositeAcceptListener(new WaitOppositeAcceptDialog.OnWaitOppositeAcceptListener() {
                @Override
                public void onCancelWaitLinkMic(String oppositeRoomNumber) {
                    if (mViewModel.isTxCloud()) {
                        cancelLianmai(oppositeRoomNumber);
                    } else {
                        ((LiveViewModel) mViewModel).anchorCancelWaitLinkMic(oppositeRoomNumber);
                    }

                }

                @Override
                public void onCancelWaitPk(String oppositeRoomNumber) {
                    if (mViewModel.isTxCloud()) {
                        cancelpk(oppositeRoomNumber);
                    } else {
                        ((LiveViewModel) mViewModel).anchorCancelWaitPkMic();
                    }
                }
            });
        }
        // With a null bean (the PK case), the previously shown opposite info stays in place.
        if (bean != null) {
            mWaitOppositeAcceptDialog.setUserMsg(bean.getUserBean().getRoomNumber(), bean.getUserBean().getName(), bean.getUserBean().getHeadImg());
        }
        mWaitOppositeAcceptDialog.setLinkMic(isLinkMic);
        mWaitOppositeAcceptDialog.show();
    }

    /**
     * 取消连麦
     *
     * @param oppositeRoomNumber
     */
    private void cancelLianmai(String oppositeRoomNumber) {
        ((LiveViewModel) mViewModel).cancelLianmai(oppositeRoomNumber).observe(AnchorOperationFragment.this, resource -> {
            if (resource != null) {
                if (resource.status == -26) {
                    return;
                }
                if (resource.status == 200 && resource.data != null) {
                    if (resource.data.getStatus().equals("1")) {
                        ToastUtil.showToast(resource.data.getMsg());
                        return;
                    }
                }
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * 取消pk
     *
     * @param oppositeRoomNumber
     */
    private void cancelpk(String oppositeRoomNumber) {
        ((LiveViewModel) mViewModel).cancelpk(oppositeRoomNumber).observe(AnchorOperationFragment.this, resource -> {
            if (resource != null) {
                if (resource.status == -26) {
                    return;
                }
                if (resource.status == 200 && resource.data != null) {
                    if (resource.data.getStatus().equals("1")) {
                        ToastUtil.showToast(resource.data.getMsg());
                        return;
                    }
                }
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * 显示主播是否退出
     */
    private void showIsExitDialog() {
        // Built once; confirming ends the live through the host.
        if (mFinishLiveDialog == null) {
            mFinishLiveDialog = new FinishLiveDialog(mActivity);
            mFinishLiveDialog.setOnAnchorFinishListener(() -> {
                if (mOnAnchorOperationListener != null) {
                    mOnAnchorOperationListener.onLiveFinish();
                }
            });
        }
        mFinishLiveDialog.show();
    }

    @Subscribe
    public void receiveRoomMsg(BusRoomMsgBean msgBean) {
        // Parses an EventBus payload into a ChatRoomResource for the isTxCloud route. A message
        // needs a non-empty type and a data member; data is read into the bean for that type, and
        // only a non-null result is posted, so unknown types and null data are dropped. Parse
        // failures are caught and printed.
        if (msgBean == null) {
            return;
        }
        if (msgBean.message == null || TextUtils.isEmpty(msgBean.message)) {
            return;
        }
        try {
            // getAsJsonObject throws for JSON that is not an object, and the catch below absorbs
            // it.
            JsonObject jsonObj = new JsonParser().parse(msgBean.message).getAsJsonObject();
            if (jsonObj.has("type")) {
                String type = jsonObj.get("type").getAsString();
                ChatRoomResource resource = ChatRoomResource.createOnMsgResource();
                resource.type = type;
                if (TextUtils.isEmpty(type)) {
                    return;
                }
                if (!jsonObj.has("data")) {
                    return;
                }
                if (!TextUtils.isEmpty(type)) {
                    switch (type) {
                        case "j":
                            // A new Gson is built for each message; serializeNulls changes only
                            // output, so reading behaves as with a default Gson.
                            resource.setData(new GsonBuilder().serializeNulls().create().fromJson(jsonObj.get("data"), JoinRoomMsgBean.class));
                            break;
                        case "upponit":
                            resource.setData(new GsonBuilder().serializeNulls().create().fromJson(jsonObj.get("data"), AnchorCharmChangeBean.class));
                            break;
                        case "deluser":
                            resource.setData(new GsonBuilder().serializeNulls().create().fromJson(jsonObj.get("data"), UserExitRoomMsgBean.class));
                            break;
                        case "g":
                            resource.setData(new GsonBuilder().serializeNulls().create().fromJson(jsonObj.get("data"), RoomSysMsgBean.class));
                            break;
                        case "b":
                            resource.setData(new GsonBuilder().serializeNulls().create().fromJson(jsonObj.get("data"), RoomChatMsgBean.class));
                            break;
                        case "a":
                            resource.setData(new GsonBuilder().serializeNulls().create().fromJson(jsonObj.get("data"), FlyScreenMsgBean.class));
                            break;
                        case "d":
                            resource.setData(new GsonBuilder().serializeNulls().create().fromJson(jsonObj.get("data"), SendGiftMsgBean.class));
                            break;
                        case "ranking":
                            resource.setData(new GsonBuilder().serializeNulls().create().fromJson(jsonObj.get("data"), UserContributionChangeBean.class));
                            break;
                        case "p":
                        // Both type strings share the LinkMsgBean shape.
                        case "okliu":
                            resource.setData(new GsonBuilder().serializeNulls().create().fromJson(jsonObj.get("data"), LinkMsgBean.class));
                            break;
                        case "cancellianmai":
                            resource.setData(new GsonBuilder().serializeNulls().create().fromJson(jsonObj.get("data"), CancelLinkMicBean.class));
                            break;
                        case "pksendgift":
                            resource.setData(new GsonBuilder().serializeNulls().create().fromJson(jsonObj.get("data"), PkValueBean.class));
                            break;
                        case "o":
                            resource.setData(new GsonBuilder().serializeNulls().create().fromJson(jsonObj.get("data"), RoomSysMsgBean.class));
                            break;
                        case "upuserprice":
                            resource.setData(new GsonBuilder().serializeNulls().create().fromJson(jsonObj.get("data"), ConsumeMsgBean.class));
                            break;
                        case "upuser":
                            resource.setData(new GsonBuilder().serializeNulls().create().fromJson(jsonObj.get("data"), UserMsgChangeBean.class));
                            break;
                        case "upheat":
                            resource.setData(new GsonBuilder().serializeNulls().create().fromJson(jsonObj.get("data"), HeatChangeBean.class));
                            break;
                    }
                    // Posting through mHandler moves handling to the main thread, since EventBus
                    // delivers a plain @Subscribe method on the posting thread.
                    if (resource.getData() != null) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = HANDLER_RECEIVE_IM_MSG;
                        msg.obj = resource;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created in initData only on the isTxCloud route; onDestroy leaves the group and releases it.
     */
    private IMMessageMgr mIMMessageMgr;

    /**
     * IM消息处理
     *
     * @param resource
     */
    private void receiveIMMsg(ChatRoomResource resource) {
        // Mirrors onReceiveMsg for the isTxCloud route. The difference is the join case, which
        // uses the IM variants that decide on the entrance animation by the car's gift id.
        if (resource == null || TextUtils.isEmpty(resource.type)) {
            return;
        }
        switch (resource.type) {
            case "j":
                JoinRoomMsgBean joinRoomMsgBean = (JoinRoomMsgBean) resource.getData();
                // Compared from the logged-in side, so a null user id in the payload is treated as
                // another user.
                if (App.getUserBean().getUserId().equals(joinRoomMsgBean.getUserId())) {
                    joinRoomSuccessIm(joinRoomMsgBean);
                    return;
                }
                userJoinRoomIM(joinRoomMsgBean);
                break;
            case "upponit":
                anchorCharmChange((AnchorCharmChangeBean) resource.getData());
                break;
            case "deluser":
                userExitRoomMsg((UserExitRoomMsgBean) resource.getData());
                break;
            case "b":
            case "g":
                mChatRoomView.addMeg(resource);
                break;
            case "a":
                receiveJoinOrBarrage((FlyScreenMsgBean) resource.getData());
                break;
            case "d":
                receiveSendGiftMsg((SendGiftMsgBean) resource.getData());
                break;
            case "ranking":
                userContributionUpdate((UserContributionChangeBean) resource.getData());
                break;
            case "p":
                receiveLinkMsg((LinkMsgBean) resource.getData());
                break;
            case "cancellianmai":
                CancelLinkMicBean bean = (CancelLinkMicBean) resource.getData();
                ToastUtil.showToast(bean.getMsg());
                if (mWaitSelfAcceptDialog != null) {
                    mWaitSelfAcceptDialog.dismiss();
                }
                // Removes the pending link automatic reject, as in the other route.
                mHandler.removeMessages(HANDLER_REJECT_LINK_MIC);
                break;
            case "o": {
                RoomSysMsgBean roomSysMsgBean = (RoomSysMsgBean) resource.getData();
                if (mOnAnchorOperationListener != null) {
                    mOnAnchorOperationListener.onConstraintBack(roomSysMsgBean.getTip());
                }
                break;
            }
            case "upuserprice":
                consumeMsg((ConsumeMsgBean) resource.getData());
                break;
            case "pksendgift":
                pkCharmChange((PkValueBean) resource.getData());
                break;
            case "upheat":
                roomHeatChange((HeatChangeBean) resource.getData());
                break;
        }
    }

    @Override
    public void onBreakLinkMic() {
        // Same broadcast as brearLinkMic, started from the panel instead of a room message.
        if (mViewModel.isLinking()) {
            EventBus.getDefault().post(new BusBreakLinkMicBean());
        }
    }


    @Subscribe
    public void receiveOppositeExit(BusLinkMicExitBean bean) {
        // Ending a link also ends any PK: the end request goes out by transport, then both PK and
        // link flags are cleared locally.
        if (mViewModel.isTxCloud()) {
            endLianmai();
        } else {
            mViewModel.sendBreakMicMsg();
        }
        mPkPanelView.setIsPk(false);
        mViewModel.setPk(false);
        mPkPanelView.setIsLinkMic(false);
        mViewModel.setLinking(false);
    }

    /**
     * 关闭连麦
     */
    private void endLianmai() {
        ((LiveViewModel) mViewModel).endLianmai().observe(AnchorOperationFragment.this, resource -> {
            if (resource != null) {
                if (resource.status == -26) {
                    return;
                }
                if (resource.status == 200 && resource.data != null) {
                    if (resource.data.getStatus().equals("1")) {
                        ToastUtil.showToast(resource.data.getMsg());
                        return;
                    }
                }
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * 结束当前pk
     */
    private void endpk() {
        ((LiveViewModel) mViewModel).endpk().observe(AnchorOperationFragment.this, resource -> {
            if (resource != null) {
                if (resource.status == -26) {
                    return;
                }
                if (resource.status == 200 && resource.data != null) {
                    if (resource.data.getStatus().equals("1")) {
                        ToastUtil.showToast(resource.data.getMsg());
                        return;
                    }
                }
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    @Subscribe
    public void receiveOppositeVideoData(BusLinkMicSuccessBean msgBean) {
        // Marks the link active and shows the opposite user stored by oppositeAgreeLinkMic; it
        // needs that LinkMicPkBean to exist.
        mPkPanelView.setIsLinkMic(true);
        mViewModel.setLinking(true);
        mPkPanelView.setUserMsg(mViewModel.getLinkMicPkBean().getOppositeHeadImg(), mViewModel.getLinkMicPkBean().getOppositeName(),
                mViewModel.getLinkMicPkBean().getOppositeRoomNumber());
    }

    /**
     * Static, and holds the fragment only weakly, so queued messages (up to 30 s for automatic
     * rejects) do not keep a destroyed fragment reachable; messages that arrive after it is
     * collected are dropped.
     */
    public static class AnchorOperationHandler extends Handler {
        private WeakReference<AnchorOperationFragment> mWeakReference;

        public AnchorOperationHandler(AnchorOperationFragment reference) {
            mWeakReference = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWeakReference != null && mWeakReference.get() != null) {
                mWeakReference.get().handleMessage(msg);
            }
        }
    }

    /**
     * Runs on the handler's thread. The automatic-reject branches pick the transport by isTxCloud
     * when the message fires, not when it was scheduled.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case HANDLER_REJECT_LINK_MIC:
                if (mViewModel.isTxCloud()) {
                    refuseLianmai((String) msg.obj);
                } else {
                    rejectLinkMic((String) msg.obj);
                }
                break;
            case HANDLER_REJECT_PK:
                if (mViewModel.isTxCloud()) {
                    refusePK((String) msg.obj);
                } else {
                    rejectPk((String) msg.obj);
                }
                break;
            case HANDLER_GET_AD:
                getRoomAd();
                break;
            case HANDLER_RECEIVE_MSG:
                ChatRoomResource resource = (ChatRoomResource) msg.obj;
                onReceiveMsg(resource);
                break;
            case HANDLER_RECEIVE_IM_MSG:
                receiveIMMsg((ChatRoomResource) msg.obj);
                break;
        }
    }

    /**
     * 加入直播间IM获取的信息
     */
    private void joinRoomGetInfo() {
        ((LiveViewModel) mViewModel).joinRoomGetInfo().observe(this, resource -> {
            // Success is status 200 with a join bean; anything else except -26 shows resource.msg.
            if (resource != null) {
                if (resource.status == -26) {
                    return;
                }
                if (resource.status == 200 && resource.data != null) {
                    if (resource.data.getJoinRoomMsgBean() != null) {
                        return;
                    }
                }
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    private String groupId;
    private Disposable mDisposable;

    /**
     * Observable.interval first emits after one full period and then once every period, with the
     * period in seconds from the join_robot_time resource. Emissions are observed on the main
     * thread, where joinRobot must observe its LiveData. The subscription is kept in mDisposable
     * and cancelled in onDestroy.
     */
    private void loopTask() {
        Observable.interval(GetResourceUtil.getResources().getInteger(R.integer.join_robot_time), TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Saved before the first tick so cancel can stop the timer even if no tick
                        // has fired.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        joinRobot();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void joinRobot() {
        // 结果无需处理
        ((LiveViewModel) mViewModel).joinRobot().observe(this, resource -> {
        });
    }

    private void cancel() {
        // Disposes only once; a second call, or a timer that never started, does nothing.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            LogUtil.debugInfo("====循环器取消======");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAnimationView != null) {
            mAnimationView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The end-show message goes out and the room is disconnected first. The listener field is
        // then nulled and all pending handler messages, including automatic rejects and the ad
        // request, are removed so nothing queued runs after teardown.
        mViewModel.sendEndShowMsg();
        mRoomChatListener = null;
        mViewModel.disConnectRoom();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mBarrageView != null) {
            mBarrageView.onDestroy();
        }
        if (mRoomAudienceListView != null) {
            mRoomAudienceListView.onDestroy();
        }
        if (mWaitSelfAcceptDialog != null) {
            mWaitSelfAcceptDialog.onDestroy();
            mWaitSelfAcceptDialog.dismiss();
            // Dismissed and dropped so a later invite would build a fresh dialog; the other
            // dialogs are left as they are.
            mWaitSelfAcceptDialog = null;
        }
        if (mAnimationView != null) {
            mAnimationView.onDestroy();
        }
        if (mPkPanelView != null) {
            mPkPanelView.onDestroy();
        }
        if (mIMMessageMgr != null) {
            // unInitialize runs in both callbacks, so the IM manager is released whether leaving
            // the group succeeds or fails.
            mIMMessageMgr.quitGroup(groupId, new IMMessageMgr.Callback() {
                @Override
                public void onError(int code, String errMsg) {
                    mIMMessageMgr.unInitialize();
                }

                @Override
                public void onSuccess(Object... args) {
                    mIMMessageMgr.unInitialize();
                }
            });
        }
        // Unregistering before super.onDestroy stops any further @Subscribe delivery; cancel then
        // stops the robot-join timer.
        EventBus.getDefault().unregister(this);
        cancel();
        super.onDestroy();
    }

    /**
     * Callbacks the host activity implements; onAttach picks them up, and each use here first
     * checks that the host provided them.
     */
    public interface OnAnchorOperationListener {
        void onLiveFinish();

        void onLinkVideo();

        void onOpenVipSeats();

        void onConstraintBack(String tip);

        void onOpenManagerList();

        void onOpenAnchorRank();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_anchor_operation;
    }
}
