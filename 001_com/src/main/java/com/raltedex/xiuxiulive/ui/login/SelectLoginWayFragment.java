/*
 * Offers two ways to log in: through WeChat, or by switching to the phone login fragment. WeChat
 * login runs in stages. wxLogin sends an authorization request through the WeChat SDK, and the
 * result arrives as a BusWechatLoginBean on the EventBus. Its code is exchanged for user info,
 * which is then sent to the backend with the stored device token; the returned profile is stored
 * and home is opened. One loading dialog stays up across these stages and is dismissed at
 * whichever stage ends the flow.
 */
package com.raltedex.xiuxiulive.ui.login;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bravoto.lib_base.utils.SpannableStringUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.busdata.BusWechatLoginBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.PersonalExBean;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.ui.home.HomeActivity;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.GoWebUtil;
import com.raltedex.xiuxiulive.utils.SpUtil;
import com.raltedex.xiuxiulive.utils.WxUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectLoginWayFragment extends BaseFragment<SelectLoginWayFragmentViewModel> {

    public static SelectLoginWayFragment newInstance() {
        return new SelectLoginWayFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.fragment_select_login_way_wechat_login).setOnClickListener(this);
        view.findViewById(R.id.fragment_select_login_way_phone_login).setOnClickListener(this);
        TextView tvAgreement = view.findViewById(R.id.fragment_select_login_way_tv_agreement);
        tvAgreement.setText(SpannableStringUtil.getBuilder("登录即代表您同意《")
                .append("嗅嗅服务和隐私政策").setUnderline().append("》").create());
        tvAgreement.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(SelectLoginWayFragmentViewModel.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_select_login_way_wechat_login:
                wxLogin();
                break;
            case R.id.fragment_select_login_way_phone_login:
                // Replaces the fragment in the shared container and adds the step to the back
                // stack, so back returns to this screen.
                requireFragmentManager().beginTransaction().replace(R.id.common_fl,PhoneLoginFragment
                        .newInstance()).addToBackStack(null).commit();
                break;
            case R.id.fragment_select_login_way_tv_agreement:
                GoWebUtil.goPrivacyAgreement(mActivity);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_login_way;
    }


    public void wxLogin() {
        IWXAPI wxApi = WxUtil.getWxApi(mActivity);
        // Without the WeChat app installed, no request is sent and no loading dialog appears.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.you_not_install_wx));
            return;
        }
        showLoadingDialog();
        // The result does not come back here; it arrives later through wxReq.
        wxApi.sendReq(WxUtil.wxLoginReq());
    }

    /**
     * Delivered on the main thread. An empty code ends the flow by only dismissing the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxReq(BusWechatLoginBean bean) {
        if (!TextUtils.isEmpty(bean.code)) {
            getWxData(bean.code);

        } else {
            dismissLoadingDialog();
        }
    }

    private void getWxData(String code) {
        mViewModel.getWxMsg(code).observe(this, (Resource<WxUtil.WXUserInfo> bean) -> {
            // -26: still loading
            if (bean == null || bean.status == -26) {
                return;
            }
            // The dialog stays up on success because wechatLogin continues the flow and dismisses
            // it later.
            if (bean.status == 200) {
                WxUtil.WXUserInfo userInfo = bean.data;
                wechatLogin(userInfo);
            } else {
                dismissLoadingDialog();
                ToastUtil.showToast(bean.msg);
            }
        });

    }

    private void wechatLogin(WxUtil.WXUserInfo userInfo) {
        // A success response without user info ends the flow silently.
        if (userInfo == null) {
            dismissLoadingDialog();
            return;
        }
        // The device token is read from config storage under "userDeviceToken" and passed on
        // without any check.
        String token = SpUtil.getConfigString("userDeviceToken");
        mViewModel.wxLogin(userInfo, token).observe(this, (Resource<PersonalExBean> bean) -> {
            if (bean == null || bean.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (bean.status == 200) {
                startMainActivity(bean.data);
            } else {
                ToastUtil.showToast(bean.msg);
            }

        });
    }

    private void startMainActivity(PersonalExBean bean) {
        // The profile is stored globally first. Home opens and the activity finishes only if App
        // then reports a login.
        App.setLoginMeg(bean);
        if (App.isLogin()) {
            HomeActivity.startActivity(mActivity);
            mActivity.finish();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
