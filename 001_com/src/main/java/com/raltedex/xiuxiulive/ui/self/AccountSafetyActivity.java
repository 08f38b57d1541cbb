/*
 * Account security screen. It shows the bound phone and WeChat name, opens the password change
 * screen, and sends the phone row to either the bind or the change-binding screen. The choice
 * depends on the user bean's bindPhone flag, where "1" means bound. WeChat binding is a chain:
 * bindWx sends a login request to the WeChat app, and the auth code comes back as a
 * BusWechatLoginBean on EventBus. getWxData then exchanges that code for user info, and bind posts
 * the info to the server. mIsWechatBind records whether the event arrived, so onResume leaves the
 * loading dialog up while the chain still needs it.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bravoto.customview.ToolBar;
import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.busdata.BusWechatLoginBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseActivity;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.WxUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountSafetyActivity extends BaseActivity<AccountSafetyViewModel>
{
    private TextView mTvWechat;
    private TextView mTvPhone;
    /**
     * Set true when the WeChat login event arrives and cleared before each new request.
     */
    private boolean mIsWechatBind;

    public static void startActivity(Activity activity)
    {
        Intent intent = new Intent(activity, AccountSafetyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView()
    {
        super.initView();
        ToolBar toolBar = findViewById(R.id.activity_account_safety_bar);
        toolBar.setOnLeftClickListener(this::finish);
        mTvPhone = findViewById(R.id.activity_account_safety_tv_bind_phone);
        mTvWechat = findViewById(R.id.activity_account_safety_tv_bind_wechat);
        findViewById(R.id.activity_account_safety_tv_update_psw).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(AccountSafetyViewModel.class);
        // The WeChat row gets a click listener only while the account is not bound; a bound
        // account just shows the stored WeChat name.
        if (TextUtils.isEmpty(App.getUserBean().getBindWechat()) || !App.getUserBean().getBindWechat().equals("1"))
        {
            findViewById(R.id.activity_account_safety_rl_bind_wechat).setOnClickListener(this);
        } else
        {
            mTvWechat.setText(App.getUserBean().getWechatName());
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.activity_account_safety_tv_update_psw:
                UpdatePswActivity.startActivity(this);
                break;
            case R.id.activity_account_safety_rl_bind_phone:
                if (TextUtils.isEmpty(App.getUserBean().getBindPhone()) || !App.getUserBean().getBindPhone().equals("1"))
                {
                    BindPhoneActivity.startActivity(this);
                } else
                {
                    ChangeBindPhoneActivity.startActivity(this);
                }
                break;
            case R.id.activity_account_safety_rl_bind_wechat:
                bindWx();
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Coming back to this screen with no login event received closes the loading dialog. If
        // the event was received first, the dialog stays up for getWxData and bind.
        if (!mIsWechatBind)
        {
            dismissLoadingDialog();
        }
        // Runs on every resume, so a number bound in BindPhoneActivity shows on return; the phone
        // row's listener is attached here and not in initView.
        if (!TextUtils.isEmpty(App.getUserBean().getBindPhone()) && App.getUserBean().getBindPhone().equals("1"))
        {
            mTvPhone.setText(App.getUserBean().getPhone());
        }
        findViewById(R.id.activity_account_safety_rl_bind_phone).setOnClickListener(this);
    }

    private void bindWx()
    {
        IWXAPI msgApi = WxUtil.getWxApi(this);
        // Without the WeChat app installed, a toast is shown and no request or loading dialog
        // starts.
        if (!msgApi.isWXAppInstalled())
        {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.you_not_install_wx));
            return;
        }
        // Cleared before sending, so a true left over from an earlier bind cannot keep the dialog
        // up this time.
        mIsWechatBind = false;
        showLoadingDialog();
        msgApi.sendReq(WxUtil.wxLoginReq());
    }

    /**
     * Delivered on the main thread. An empty code closes the dialog and ends the chain.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxReq(BusWechatLoginBean wechatLoginBean)
    {
        mIsWechatBind = true;
        if (!TextUtils.isEmpty(wechatLoginBean.code))
        {
            getWxData(wechatLoginBean.code);
        } else
        {
            dismissLoadingDialog();
        }
    }

    private void getWxData(String code)
    {
        mViewModel.getWxMsg(code).observe(this, (resource)->
        {
            if (resource == null || resource.status == -26)
            {
                return;
            }
            if (resource.status == 200)
            {
                bind(resource.data);
            } else
            {
                dismissLoadingDialog();
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    private void bind(WxUtil.WXUserInfo wxUserInfo)
    {
        // Null user info closes the dialog and stops before any server call.
        if (wxUserInfo == null)
        {
            dismissLoadingDialog();
            return;
        }
        mViewModel.bindWechat(wxUserInfo).observe(this, (resource)->
        {
            if (resource == null || resource.status == -26)
            {
                return;
            }
            dismissLoadingDialog();
            if (resource.status == 200 && resource.data != null)
            {
                // Inner status "1" means bound, and msg carries the WeChat name. The name is
                // shown, stored in the user bean with bindWechat "1", and saved, and the row's
                // listener is removed so it cannot be tapped again.
                if (resource.data.getStatus().equals("1"))
                {
                    ToastUtil.showToast(GetResourceUtil.getString(R.string.bind_success));
                    mTvWechat.setText(resource.data.getMsg());
                    findViewById(R.id.activity_account_safety_rl_bind_wechat).setOnClickListener(null);
                    App.getUserBean().setWechatName(resource.data.getMsg());
                    App.getUserBean().setBindWechat("1");
                    App.updateUserMsg();
                } else
                {
                    ToastUtil.showToast(resource.data.getMsg());
                }
            } else
            {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_account_safety;
    }
}
