/*
 * Shows the signed-in user's profile page and routes each tap on it to another screen or action.
 * initView binds views and wires clicks, initData creates the ViewModel and renders the user bean
 * already held in App at once. onResume, onHiddenChanged (when shown) and pull-to-refresh each
 * fetch fresh user data through the ViewModel. A successful fetch keeps the stored token, replaces
 * the global bean and re-renders the page. EventBus events, registered from onCreate to onDestroy,
 * let other screens ask for a full re-render or just a balance update without a fetch.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.GlobalConfigBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.ShareBean;
import com.alrovo.lib_model.model.busdata.BusRefreshBalanceBean;
import com.alrovo.lib_model.model.busdata.BusRefreshUserBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.PersonalExBean;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.ui.dialog.ShareDialog;
import com.raltedex.xiuxiulive.ui.dynamic.MyDynamicActivity;
import com.raltedex.xiuxiulive.ui.live.anchor.LiveActivity;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.GoWebUtil;
import com.raltedex.xiuxiulive.utils.NumberFormatUtil;
import com.raltedex.xiuxiulive.widget.GenderAgeView;
import com.raltedex.xiuxiulive.widget.GradeView;
import com.raltedex.xiuxiulive.widget.NobilityView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的-首页
 */
public class SelfFragment extends BaseFragment<SelfViewModel> implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Takes no arguments; every value the page shows is read from App.getUserBean(), not from a
     * Bundle.
     */
    public static SelfFragment newInstance() {
        return new SelfFragment();
    }

    /**
     * Its spinner is stopped in getMyUserMsg's observer as soon as any non-loading result arrives,
     * success or not.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView mIvPhoto;
    private GenderAgeView mGenderAgeView;
    private GradeView mGradeView;
    private NobilityView mNobilityView;
    private TextView mTvName;
    private TextView mTvNumber;
    private TextView mTvDynamicNum;
    private TextView mTvAttentionNum;
    private TextView mTvFansNum;
    private TextView mTvCharmValue;
    private TextView mTvBalance;
    /**
     * Hidden by showUserMsg when the user has no getMyGeneralize() value, so the share entry only
     * appears when there is something to share.
     */
    private TextView mTvMyShare;

    private TextView mTvMyCollect;//我的收藏


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_self;
    }

    @Override
    protected void initView(View view) {
        // Only looks up views and wires listeners; filling them with data happens in showUserMsg,
        // which first checks that the view exists.
        super.initView(view);
        mSwipeRefreshLayout = view.findViewById(R.id.fragment_self_swp);
        mIvPhoto = view.findViewById(R.id.fragment_self_iv_photo);
        mGenderAgeView = view.findViewById(R.id.fragment_self_gender_age);
        mGradeView = view.findViewById(R.id.fragment_self_grade);
        mNobilityView = view.findViewById(R.id.fragment_self_nobility);
        mTvName = view.findViewById(R.id.fragment_self_tv_name);
        mTvNumber = view.findViewById(R.id.fragment_self_tv_num);
        mTvDynamicNum = view.findViewById(R.id.fragment_self_tv_dynamic_num);
        mTvAttentionNum = view.findViewById(R.id.fragment_self_tv_attention_num);
        mTvFansNum = view.findViewById(R.id.fragment_self_tv_fans_num);
        mTvCharmValue = view.findViewById(R.id.fragment_self_tv_charm_num);
        mTvBalance = view.findViewById(R.id.fragment_self_tv_balance);
        mTvMyShare = view.findViewById(R.id.fragment_self_tv_my_share);
        mTvMyCollect = view.findViewById(R.id.fragment_self_tv_ll_collect);

        // The fragment is the single click listener for all these views and onClick tells them
        // apart by id, so a new entry needs both a listener here and a case there. The review row
        // is not wired here; showUserMsg attaches or clears its listener depending on whether the
        // user is an anchor.
        view.findViewById(R.id.fragment_self_re_balance).setOnClickListener(this);
        view.findViewById(R.id.fragment_self_tv_my_bill).setOnClickListener(this);
        view.findViewById(R.id.fragment_self_tv_attention).setOnClickListener(this);
        view.findViewById(R.id.fragment_self_tv_fans).setOnClickListener(this);
        view.findViewById(R.id.fragment_self_tv_set).setOnClickListener(this);
        view.findViewById(R.id.fragment_self_tv_ll_phone).setOnClickListener(this);
        view.findViewById(R.id.fragment_self_tv_ll_live).setOnClickListener(this);//我的直播
        mTvMyShare.setOnClickListener(this);
        // The count views open the same screens as their labels, matching the paired cases in
        // onClick.
        mTvAttentionNum.setOnClickListener(this);
        mTvFansNum.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mIvPhoto.setOnClickListener(this);
        mTvName.setOnClickListener(this);
        mTvDynamicNum.setOnClickListener(this);
        mTvMyCollect.setOnClickListener(this);
        view.findViewById(R.id.fragment_self_tv_dynamic).setOnClickListener(this);
        view.findViewById(R.id.fragment_self_ib_next).setOnClickListener(this);
        // The charm label text comes from global config at runtime instead of being fixed in the
        // layout.
        TextView textView = (TextView) view.findViewById(R.id.fragment_self_tv_charm);
        textView.setText(GlobalConfigBean.getCharmValueName());

    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // getMyUserMsg dereferences mViewModel, so this assignment must happen before onResume or
        // a refresh calls it.
        mViewModel = ViewModelProviders.of(this).get(SelfViewModel.class);
        // Renders the cached global user right away, so the page is filled before any fresh fetch
        // returns.
        showUserMsg();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_self_re_balance://余额
                BalanceActivity.startActivity(mActivity);
                break;
            case R.id.fragment_self_tv_my_bill://礼物
                MyPropActivity.startActivity(mActivity);
                break;
            case R.id.fragment_self_tv_attention:
            case R.id.fragment_self_tv_attention_num://我的关注
                MyAttentionActivity.startActivity(mActivity);
                break;
            case R.id.fragment_self_tv_fans:
            case R.id.fragment_self_tv_fans_num://我的粉丝
                MyFansActivity.startActivity(mActivity);
                break;
            case R.id.fragment_self_tv_dynamic_num:
            case R.id.fragment_self_tv_dynamic://我的动态
                MyDynamicActivity.startActivity(mActivity);
                break;
            // This row only reaches onClick for non-anchors, since showUserMsg sets its listener
            // to null for anchors. An empty or null authentication state returns silently; values
            // other than "0" to "3" fall through the inner switch and do nothing.
            case R.id.fragment_self_ll_review:
                if (TextUtils.isEmpty(App.getUserBean().getIdentityAuthentication())) {
                    return;
                }
                switch (App.getUserBean().getIdentityAuthentication()) {
                    case "0"://未认证
                    case "1"://拒绝
                        AnchorAuthenticationActivity.startActivity(mActivity);
                        break;
                    case "2"://审核中
                        ToastUtil.showToast(GetResourceUtil.getString(R.string.check_identity_please_wait));
                        break;
                    case "3"://通过
                        //去直播
                        LiveActivity.startActivity(mActivity);
                        break;
                }
                break;
            case R.id.fragment_self_tv_set://设置
                SettingActivity.startActivity(mActivity);
                break;
            case R.id.fragment_self_tv_my_share://我的分享
                // share() repeats this check, so calling it directly with no link is also a no-op.
                if (!TextUtils.isEmpty(App.getUserBean().getMyGeneralize())) {
                    share();
                }
                break;
            case R.id.fragment_self_tv_ll_phone:  //联系我们
                GoWebUtil.goHelpCenter(mActivity);
                break;
            // The arrow, the photo and the name all lead to the same personal homepage.
            case R.id.fragment_self_ib_next:
            case R.id.fragment_self_iv_photo:
            case R.id.fragment_self_tv_name://昵称
                PersonalHomepageActivity.startActivity(mActivity);
                break;
            case R.id.fragment_self_tv_ll_collect://我的收藏
                DynamicCollectActivity.startActivity(mActivity);
                break;
            case R.id.fragment_self_tv_ll_live: //我的直播
                GoWebUtil.goMyLive(mActivity);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When fragments are switched with show/hide, onResume does not fire again, so becoming
        // visible is the moment to refetch here.
        if (!hidden) {
            getMyUserMsg();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches every time the fragment resumes, so changes made on other screens show up when
        // returning.
        getMyUserMsg();
    }

    private void share() {
        if (!TextUtils.isEmpty(App.getUserBean().getMyGeneralize())) {
            // Uses a fixed title and description with the user's getMyGeneralize() value as the
            // third argument; the dialog is shown on the host activity.
            ShareBean bean = new ShareBean(
                    "嗅嗅 - 开启一万种可能",
                    "嗅嗅 - 开启一万种可能 更多精彩等你发现",
                    App.getUserBean().getMyGeneralize()
            );
            ShareDialog dialog = new ShareDialog(mActivity);
            dialog.setShareBean(bean);
            dialog.show();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh runs the same fetch as resume; the spinner is turned off inside the
        // observer.
        getMyUserMsg();
    }

    private void getMyUserMsg() {
        // Each call observes the LiveData the repository returns, bound to this fragment's
        // lifecycle. Non-loading results stop the spinner; a 200 with data updates the global
        // user, a 200 with null data changes nothing else, and any other status shows resource.msg
        // as a toast.
        mViewModel.getMyUserMsg().observe(this, new Observer<Resource<PersonalExBean>>() {
            @Override
            public void onChanged(@Nullable Resource<PersonalExBean> resource) {
                // -26: still loading
                if (resource == null || resource.status == -26) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                if (resource.status == 200) {
                    if (resource.data != null) {
                        // Copies the token from the bean already stored onto the fetched one, so
                        // the replacement handed to App.setLoginMeg keeps it.
                        resource.data.setToken(App.getUserBean().getToken());
                        App.setLoginMeg(resource.data);
                        showUserMsg();
                    }
                } else {
                    ToastUtil.showToast(resource.msg);
                }
            }
        });
    }


    private void showUserMsg() {
        // Needed because EventBus can call this while no user is stored or while the view is not
        // created, since registration spans the whole fragment lifetime.
        if (App.getUserBean() == null) {
            return;
        }
        if (this.getView() == null) {
            return;
        }
        PersonalExBean userBean = App.getUserBean();
        Drawable drawable;
        // Anchors get the live entry and lose the review row, whose listener is cleared. Ordinary
        // users get the review row, with the authentication state as its text and this fragment as
        // its listener, and the live entry is hidden.
        if (App.getUserBean().isAnchor()) {//主播
            drawable = GetResourceUtil.getDrawable(R.drawable.icon_self_fans_rank);
            this.getView().findViewById(R.id.fragment_self_ll_review).setVisibility(View.GONE);
            this.getView().findViewById(R.id.fragment_self_tv_ll_live).setVisibility(View.VISIBLE);
            this.getView().findViewById(R.id.fragment_self_ll_review).setOnClickListener(null);
        } else {//普通用户
            drawable = GetResourceUtil.getDrawable(R.drawable.icon_self_rank);
            this.getView().findViewById(R.id.fragment_self_ll_review).setVisibility(View.VISIBLE);
            this.getView().findViewById(R.id.fragment_self_ll_review).setOnClickListener(this);
            TextView textView = this.getView().findViewById(R.id.fragment_self_tv_review);
            textView.setText(userBean.getAuthenticationState());
            this.getView().findViewById(R.id.fragment_self_tv_ll_live).setVisibility(View.GONE);//我的直播
        }
        if (TextUtils.isEmpty(userBean.getMyGeneralize())) {
            mTvMyShare.setVisibility(View.GONE);
        } else {
            mTvMyShare.setVisibility(View.VISIBLE);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // Loads the avatar with this fragment as the owner passed to ImageLoadUtil.
        ImageLoadUtil.loadImage(this, userBean.getHeadImg(), mIvPhoto);
        mTvName.setText(userBean.getName());
        mGenderAgeView.setGenderAge(userBean.getGender(), userBean.getAge());
        mGradeView.setGrade(userBean.getGrade());
        mNobilityView.setNobility(userBean.getNobility());

        // The number line is a formatted string resource filled with the config-defined name for
        // user numbers and the room number.
        mTvNumber.setText(GetResourceUtil.getString(R.string.what_beautiful_number, GlobalConfigBean.getUserNumberName(), userBean.getRoomNumber()));
        mTvDynamicNum.setText(userBean.getDynamicCount());
        mTvAttentionNum.setText(userBean.getAttentionCount());
        mTvFansNum.setText(userBean.getFansCount());
        // Charm is the only value passed through NumberFormatUtil.fixWan before display; the
        // counts and balance are set as returned.
        mTvCharmValue.setText(NumberFormatUtil.fixWan(userBean.getCharmValue()));
        mTvBalance.setText(userBean.getBalance());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events can arrive while the
        // view is missing; showUserMsg and refreshBalance guard for that.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void refreshUserInfo(BusRefreshUserBean busRefreshUserBean) {
        showUserMsg();
    }

    @Subscribe
    public void refreshBalance(BusRefreshBalanceBean busRefreshBalanceBean) {
        // mTvBalance is still null before initView runs, so the event is ignored then.
        if (mTvBalance != null)
            mTvBalance.setText(App.getUserBean().getBalance());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
