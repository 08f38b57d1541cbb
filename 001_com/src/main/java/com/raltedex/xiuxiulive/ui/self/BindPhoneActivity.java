/*
 * Binds a phone number to the current user in two steps: the code link requests an SMS code and
 * starts a shared countdown, and the confirm button sends the phone and code to the server. Both
 * fields report to one TextWatcher, which recolours the code link and dims the confirm button
 * until the input looks complete. A countdown flag in BindPhoneViewModel blocks new code requests
 * and keeps label resets from touching the link while the timer owns it. A successful bind updates
 * and persists the app-wide user bean before the screen closes.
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
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseActivity;
import com.raltedex.xiuxiulive.utils.CodeCountDownTimerUtils;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

/**
 * Serves as the TextWatcher for both input fields and as the listener told when the countdown
 * ends.
 */
public class BindPhoneActivity extends BaseActivity<BindPhoneViewModel> implements TextWatcher, CodeCountDownTimerUtils.OnDownTimeListener {
    private EditText mEdPhone;
    private EditText mEdCode;
    private TextView mTvCode;
    private ImageView mIvClearPhone;
    private Button mButton;
    /**
     * Timer this screen is attached to: set when a countdown starts here or is adopted in
     * initData, and cleared in onFinish.
     */
    private CodeCountDownTimerUtils mCountDownTimerUtils;


    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView() {
        super.initView();
        ToolBar toolBar = findViewById(R.id.activity_bind_phone_bar);
        toolBar.setOnLeftClickListener(() -> finish());
        mEdPhone = findViewById(R.id.activity_bind_phone_ed_phone);
        mEdCode = findViewById(R.id.activity_bind_phone_ed_verification);
        mTvCode = findViewById(R.id.activity_bind_phone_tv_verification);
        mIvClearPhone = findViewById(R.id.activity_bind_phone_iv_clear_phone);
        mButton = findViewById(R.id.activity_bind_phone_btn_sure);
        mIvClearPhone.setOnClickListener(this);
        mEdCode.addTextChangedListener(this);
        mEdPhone.addTextChangedListener(this);
        mButton.setOnClickListener(this);
        mTvCode.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Scoped to this activity, so the countdown flag survives a configuration change of the
        // same activity.
        mViewModel = ViewModelProviders.of(this).get(BindPhoneViewModel.class);
        // When a timer instance already exists, the screen adopts it: it marks the countdown as
        // running, moves the timer's label and finish callback here, and refills the phone the
        // timer was started for. The flag is set first so that any onTextChanged caused by setText
        // leaves the countdown label alone.
        if (CodeCountDownTimerUtils.getInstance() != null) {
            mViewModel.setCountDown(true);
            mCountDownTimerUtils = CodeCountDownTimerUtils.getInstance();
            mCountDownTimerUtils.setTextView(mTvCode);
            mCountDownTimerUtils.setOnDownTimeListener(this);
            mEdPhone.setText(mCountDownTimerUtils.getPhone());
        }
    }

    /**
     * 设置是否可获取验证码
     */
    private void setCanGetCode() {
        if (mViewModel.isCountDown()) {
            return;
        }
        String phone = mEdPhone.getText().toString().trim();
        mTvCode.setText(GetResourceUtil.getString(R.string.get_verification_code));
        // Only the length is checked here, not the format: "12345678901" (11 chars) gets the
        // highlight colour and "1234567890" (10 chars) gets the grey one.
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            mTvCode.setTextColor(GetResourceUtil.getColor(R.color.colorC471F5));
        } else {
            mTvCode.setTextColor(GetResourceUtil.getColor(R.color.colorC));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_bind_phone_btn_sure:
                bindPhone();
                break;
            case R.id.activity_bind_phone_iv_clear_phone:
                mEdPhone.setText("");
                break;
            case R.id.activity_bind_phone_tv_verification:
                getCode();
                break;
            default:
                break;
        }
    }

    /**
     * Ignored while a countdown runs. Otherwise the trimmed phone must be non-empty and pass
     * RegularExpressions.isPhone before the request is sent, and each failure shows its own toast.
     */
    private void getCode() {
        if (mViewModel.isCountDown()) {
            return;
        }
        String phone = mEdPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.please_input_phone_number));
            return;
        }
        if (!RegularExpressions.isPhone(phone)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.phone_format_not_true));
            return;
        }
        showLoadingDialog();
        mViewModel.getMsgCode(phone).observe(this, resource -> {
            // A null resource or status -26 returns without dismissing the loading dialog, so the
            // dialog stays up until a later value arrives.
            if (resource == null || resource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (resource.status == 200) {
                ToastUtil.showToast("发送成功");
                // The timer is created with this phone so that a later screen can read it back
                // through getPhone. The flag is set after start so getCode rejects repeat taps.
                mCountDownTimerUtils = CodeCountDownTimerUtils.createInstance(mTvCode, phone, 60000, 1000);
                mCountDownTimerUtils.setOnDownTimeListener(this);
                mCountDownTimerUtils.start();
                mViewModel.setCountDown(true);
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * Checks run in the order phone empty, phone format, code empty, and only the first failure is
     * toasted. The code's content is left to the server.
     */
    private void bindPhone() {
        String phone = mEdPhone.getText().toString().trim();
        String code = mEdCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.please_input_phone_number));
            return;
        }
        if (!RegularExpressions.isPhone(phone)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.phone_format_not_true));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.please_input_verification_code));
            return;
        }

        showLoadingDialog();
        mViewModel.bindPhone(phone, code).observe(this, resource -> {
            if (resource == null || resource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (resource.status == 200) {
                if (resource.data != null) {
                    // A 200 reply whose data status is not "1" dismisses the dialog but shows
                    // nothing and keeps the screen open.
                    if (resource.data.getStatus().equals("1")) {
                        ToastUtil.showToast(resource.data.getMsg());
                        // The global user bean is changed and then persisted with updateUserMsg
                        // before the screen finishes.
                        App.getUserBean().setBindPhone("1");
                        App.getUserBean().setPhone(phone);
                        App.updateUserMsg();
                        finish();
                    }
                }
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads both fields rather than s, because the same watcher serves the phone field and the
        // code field.
        String phone = mEdPhone.getText().toString().trim();
        String code = mEdCode.getText().toString().trim();
        setCanGetCode();
        if (!TextUtils.isEmpty(phone)) {
            mIvClearPhone.setVisibility(View.VISIBLE);
            // The confirm button reaches full opacity only for exactly 11 phone characters plus a
            // non-empty code. The alpha is only a cue: bindPhone still runs on any tap and does
            // its own checks.
            if (phone.length() != 11) {
                mButton.setAlpha(0.6f);
            } else {
                if (!TextUtils.isEmpty(code)) {
                    mButton.setAlpha(1f);
                } else {
                    mButton.setAlpha(0.6f);
                }
            }
        } else {
            mIvClearPhone.setVisibility(View.INVISIBLE);
            mButton.setAlpha(0.6f);
        }


    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFinish() {
        // The flag must be cleared before setCanGetCode, because that method returns early while
        // the flag is set and would leave the last countdown text on the link.
        mViewModel.setCountDown(false);
        mCountDownTimerUtils = null;
        setCanGetCode();
    }

    @Override
    protected void onDestroy() {
        // After onFinish this reference is null, so only a timer that is still running is released
        // here.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.onDestroy();
        }
        super.onDestroy();
    }
}
