/*
 * Phone-and-password login screen shown inside LoginActivity's container. The forget-password and
 * register links push a RegisterFindPswFragment onto the back stack. The login button checks both
 * fields, asks LoginViewModel to log in, and observes the returned LiveData: status -26 shows a
 * loading dialog, 200 stores the result in App and opens HomeActivity, and any other status shows
 * its message. A text watcher on both fields dims the login button until the input looks complete.
 */
package com.raltedex.xiuxiulive.ui.login;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bravoto.customview.ToolBar;
import com.bravoto.lib_base.utils.SpannableStringUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.Resource;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.PersonalExBean;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.ui.home.HomeActivity;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.GoWebUtil;
import com.raltedex.xiuxiulive.utils.SpUtil;

/**
 * 用手机号登陆。
 */
public class PhoneLoginFragment extends BaseFragment<LoginViewModel> implements ToolBar.OnToolBarClickListener, TextWatcher {

    private EditText ed_phone;
    private EditText ed_psw;
    private Button mButton;

    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_phone_login;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);


        ed_phone = view.findViewById(R.id.fragment_phone_login_ed_phone);
        ed_psw = view.findViewById(R.id.fragment_phone_login_ed_psw);
        view.findViewById(R.id.fragment_phone_login_tv_forget).setOnClickListener(this);

        view.findViewById(R.id.fragment_phone_login_tv_register).setOnClickListener(this);
        TextView tv_agreement = view.findViewById(R.id.fragment_phone_login_tv_agreement);
        // The agreement text is built from four pieces. The last three share one color and the
        // middle one is underlined, and a tap anywhere on the TextView opens the agreement page.
        tv_agreement.setText(SpannableStringUtil.getBuilder(GetResourceUtil.getString(R.string.login_is_to_consent))
                .append(GetResourceUtil.getString(R.string.opening_chevron)).setForegroundColor(GetResourceUtil.getColor(mActivity, R.color.colorC471F5))
                .append(GetResourceUtil.getString(R.string.alrovo_terms_of_service_and_privacy_policy)).setUnderline().setForegroundColor(GetResourceUtil.getColor(mActivity, R.color.colorC471F5))
                .append(GetResourceUtil.getString(R.string.closing_chevron)).setForegroundColor(GetResourceUtil.getColor(mActivity, R.color.colorC471F5))
                .create());

        tv_agreement.setOnClickListener(this);
        mButton = (Button) view.findViewById(R.id.fragment_phone_login_btn_login);
        mButton.setOnClickListener(this);


        ToolBar toolBar = view.findViewById(R.id.fragment_phone_login_bar);

        toolBar.setOnToolBarClickListener(this);

        // Both fields share one watcher, so an edit in either one re-checks the button state.
        ed_phone.addTextChangedListener(this);
        ed_psw.addTextChangedListener(this);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
// The ViewModel is scoped to this fragment. mViewModel comes from the base class, which is why
// login() casts it.
mViewModel=ViewModelProviders.of(this).get(LoginViewModel.class);
    }

    @Override
    public void onClickLeft() {
        // This returns to whatever transaction added this fragment to the back stack.
        requireFragmentManager().popBackStack();
    }

    @Override
    public void onClickRight() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.fragment_phone_login_tv_forget:

                // One fragment class serves both flows: argument 0 is used for the forget link and
                // 1 for register. addToBackStack lets back or the toolbar return here.
                requireFragmentManager().beginTransaction().replace(R.id.common_fl, RegisterFindPswFragment.newInstance(0)).addToBackStack(null).commit();

                break;

            case R.id.fragment_phone_login_tv_register:

                requireFragmentManager().beginTransaction().replace(R.id.common_fl, RegisterFindPswFragment.newInstance(1)).addToBackStack(null).commit();
                break;

            case R.id.fragment_phone_login_tv_agreement:
                GoWebUtil.goPrivacyAgreement(mActivity);
                break;

            case R.id.fragment_phone_login_btn_login:
                login();
                break;
        }
    }


    private void login() {

        String phone = ed_phone.getText().toString().trim();
        String psw = ed_psw.getText().toString().trim();
        // The device token is read from config on every attempt, before the fields are checked,
        // and is forwarded as it is.
        String  mNullValue= SpUtil.getConfigString("userDeviceToken");
        // Both fields are trimmed first, so input of only spaces counts as empty and stops here
        // with a toast.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.please_input_phone_number));
            return;
        }

        if (TextUtils.isEmpty(psw)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.please_input_psw));
            return;
        }

        // Each tap calls the repository again and attaches a new observer tied to this fragment's
        // lifecycle.
        observeLogin( ((LoginViewModel) mViewModel).login(phone, psw, mNullValue));


    }

    private void observeLogin(LiveData<Resource<PersonalExBean>> login) {
        login.observe(this, personalExBeanResource -> {
            if (personalExBeanResource != null) {
                //正在加载
                if(personalExBeanResource.status==-26){
                    // A status of -26 is handled as the in-progress state. The dialog stays up
                    // until a later update with 200 or any other status.
                    showLoadingDialog(true);
                }else if(personalExBeanResource.status==200){
                    dismissLoadingDialog();
                    ToastUtil.showToast(GetResourceUtil.getString(R.string.login_success));
                    // The data of the 200 response becomes the app's login state.
                    startMainActivity(personalExBeanResource.data);
                }else {
                    //各种错误显示信息。
                    dismissLoadingDialog();
                    // Every status other than -26 and 200 ends loading and shows the message from
                    // the response.
                    ToastUtil.showToast(personalExBeanResource.msg);
                }
            }
        });
    }

    private void startMainActivity(PersonalExBean personalExBean) {
        // The bean is stored first and then checked through App.isLogin. If that check fails, the
        // user stays on this screen after the success toast.
        App.setLoginMeg(personalExBean);
        if (App.isLogin()) {
            HomeActivity.startActivity(mActivity);
            // Finishing the host activity keeps back from home from returning to login.
            mActivity.finish();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String phone = ed_phone.getText().toString().trim();
        String psw = ed_psw.getText().toString().trim();
        // Example: a phone of 10 characters with a password gives alpha 0.6, and 11 characters
        // gives 1. Only the look changes, since the click listener stays set and login() does its
        // own checks.
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11 && !TextUtils.isEmpty(psw)) {
            mButton.setAlpha(1);
        } else {
            mButton.setAlpha((float) 0.6);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
