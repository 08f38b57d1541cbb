/*
 * Runs the password-reset screen, where the user enters a phone number, a verification code and a
 * new password. Taps on the code label and the confirm button are checked on the client first,
 * then sent through the RegisterViewModel, whose LiveData results this screen observes. A shared
 * CodeCountDownTimerUtils instance and the ViewModel's count-down flag together control when a
 * code may be requested. Because that instance is shared, a countdown started earlier is
 * reattached when the screen reopens. A single TextWatcher updates the clear icon, the code label
 * colour and the confirm button's alpha on every edit.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoto.customview.ToolBar;
import com.bravoto.lib_base.utils.RegularExpressions;
import com.bravoto.lib_base.utils.ToastUtil;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseActivity;
import com.raltedex.xiuxiulive.ui.login.RegisterViewModel;
import com.raltedex.xiuxiulive.utils.CodeCountDownTimerUtils;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

/**
 * 修改密码
 */

public class UpdatePswActivity extends BaseActivity<RegisterViewModel> implements
        TextWatcher, CodeCountDownTimerUtils.OnDownTimeListener {

    private EditText mEdPhone;
    private EditText mEdCode;
    private EditText mEdPsw;
    private Button mButton;
    private TextView mTvCode;
    /**
     * The shared countdown, or null when none is running; onFinish resets it to null, and it is
     * reattached in initData if a countdown already exists.
     */
    private CodeCountDownTimerUtils mCountDownTimerUtils;
    private ImageView mIvClearPhone;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, UpdatePswActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_psw;
    }

    @Override
    protected void initView() {
        // Binds the views and registers listeners; initData relies on mTvCode and mEdPhone being
        // bound here first.
        super.initView();
        ToolBar bar = findViewById(R.id.activity_update_psw_bar);
        mEdPhone = findViewById(R.id.activity_update_psw_ed_phone);
        mEdCode = findViewById(R.id.activity_update_psw_ed_verification);
        mEdPsw = findViewById(R.id.activity_update_psw_ed_psw);
        mButton = findViewById(R.id.activity_update_psw_btn_sure);
        mTvCode = findViewById(R.id.activity_update_psw_tv_verification);
        mIvClearPhone = findViewById(R.id.activity_update_psw_iv_clear_phone);

        bar.setOnLeftClickListener(this::finish);
        mTvCode.setOnClickListener(this);
        mButton.setOnClickListener(this);
        // The same watcher is on all three fields, so editing any of them re-runs the full check
        // in onTextChanged.
        mEdPhone.addTextChangedListener(this);
        mEdPsw.addTextChangedListener(this);
        mEdCode.addTextChangedListener(this);
        mIvClearPhone.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(RegisterViewModel.class);
        //判断是否在倒计时
        if (CodeCountDownTimerUtils.getInstance() != null) {
            mViewModel.setCountDown(true);
            mCountDownTimerUtils = CodeCountDownTimerUtils.getInstance();
            mCountDownTimerUtils.setTextView(mTvCode);
            mCountDownTimerUtils.setOnDownTimeListener(this);
            // Restores the phone the code was sent to; setText also fires onTextChanged, which
            // refreshes the clear icon and button alpha.
            mEdPhone.setText(mCountDownTimerUtils.getPhone());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_update_psw_tv_verification:
                //获取验证码
                getCode();
                break;
            case R.id.activity_update_psw_btn_sure:
                //确认修改
                updatePsw();
                break;
            case R.id.activity_update_psw_iv_clear_phone:
                mEdPhone.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // While the flag is set, taps do nothing, so a second request cannot start during the
        // countdown.
        if (!mViewModel.isCountDown()) {
            //未在倒计时
            String phone = mEdPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast(GetResourceUtil.getString(R.string.please_input_phone_number));
                return;
            }
            boolean phoneFormat = RegularExpressions.isPhone(phone);
            if (!phoneFormat) {
                ToastUtil.showToast(GetResourceUtil.getString(R.string.phone_format_not_true));
                return;
            }
            //开始发送验证码
            showLoadingDialog();
            // The activity is the lifecycle owner, so results are only delivered while this screen
            // is active.
            mViewModel.getMsgCode(phone).observe(this, codeBeanResource -> {
                if (codeBeanResource == null) {
                    return;
                }
                // On this status the observer returns before dismissing the loading dialog,
                // leaving it shown; the observer stays registered, so a later value is handled
                // again.
                if (codeBeanResource.status == -26) {
                    return;
                }
                dismissLoadingDialog();
                if (codeBeanResource.status == 200) {
                    ToastUtil.showToast("发送成功");
                    // Passes the label, the phone and the timing arguments 60 * 1000 and 1000; the
                    // phone is kept on the instance so initData can restore it.
                    mCountDownTimerUtils = CodeCountDownTimerUtils.createInstance(mTvCode, phone, 60 * 1000, 1000);
                    mCountDownTimerUtils.setOnDownTimeListener(this);
                    mCountDownTimerUtils.start();
                    // The flag is set only after a successful send, so a failed request leaves the
                    // code label usable.
                    mViewModel.setCountDown(true);
                } else {
                    ToastUtil.showToast(codeBeanResource.msg);
                }
            });
        }
    }

    /**
     * 设置新密码
     */
    private void updatePsw() {
        // Checks run in a fixed order (phone empty, phone format, code empty, password empty,
        // password format); the first failure shows its message and stops.
        String phone = mEdPhone.getText().toString().trim();
        String psw = mEdPsw.getText().toString().trim();
        String code = mEdCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.please_input_phone_number));
            return;
        }
        boolean phoneFormat = RegularExpressions.isPhone(phone);
        if (!phoneFormat) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.phone_format_not_true));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.please_input_verification_code));
            return;
        }
        if (TextUtils.isEmpty(psw)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.please_input_psw));
            return;
        }
        boolean passwordFormat = RegularExpressions.Password(psw);
        if (!passwordFormat) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.psw_format_not_true));
            return;
        }
        //开始修改密码
        showLoadingDialog();
        mViewModel.findPsw(phone, code, psw).observe(this, resource -> {
            if (resource == null) {
                return;
            }
            if (resource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (resource.status == 200) {
                // Only a non-null body whose status is "1" shows the server message and closes the
                // screen; any other body just ends with the dialog dismissed.
                if (resource.data != null && resource.data.getStatus().equals("1")) {
                    ToastUtil.showToast(resource.data.getMsg());
                    finish();
                }
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * 验证码可不可以获取
     */
    private void setCanGetCode() {
        // During a countdown the timer owns the label, so this returns without touching it.
        if (mViewModel.isCountDown()) {
            return;
        }
        String phone = mEdPhone.getText().toString().trim();
        mTvCode.setText(GetResourceUtil.getString(R.string.get_verification_code));
        // For example, 10 digits gives the grey colour, and 11 or more gives the accent colour.
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            mTvCode.setTextColor(GetResourceUtil.getColor(R.color.colorC471F5));
        } else {
            mTvCode.setTextColor(GetResourceUtil.getColor(R.color.colorC));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The alpha is visual only: the button stays clickable, and updatePsw repeats the
        // validation.
        String phone = mEdPhone.getText().toString().trim();
        String psw = mEdPsw.getText().toString().trim();
        String code = mEdCode.getText().toString().trim();
        setCanGetCode();
        if (!TextUtils.isEmpty(phone)) {
            mIvClearPhone.setVisibility(View.VISIBLE);
            // Full alpha needs a phone of exactly 11 characters plus non-empty code and password;
            // for example, 11 digits with an empty code gives 0.6.
            if (phone.length() == 11) {
                if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(psw)) {
                    mButton.setAlpha(1.0f);
                    return;
                }
                //验证码或密码为空
                mButton.setAlpha(0.6f);
                return;
            }
            //手机号不正确
            mButton.setAlpha(0.6f);
            return;
        } else {
            mIvClearPhone.setVisibility(View.INVISIBLE);
        }
        mButton.setAlpha(0.6f);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFinish() {
        // The flag is cleared before setCanGetCode runs, because setCanGetCode returns early while
        // the flag is still set.
        mViewModel.setCountDown(false);
        mCountDownTimerUtils = null;
        setCanGetCode();
    }

    @Override
    public void onDestroy() {
        // Forwards destruction to the shared countdown only when this screen holds one.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.onDestroy();
        }
        super.onDestroy();
    }
}
