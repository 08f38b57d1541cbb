/*
 * Dialog that collects a phone number and a verification code and binds the phone to the signed-in
 * account. The phone field's watcher drives the enabled look of the code link and confirm button,
 * while a shared CodeCountDownTimerUtils instance, kept in BindPhoneViewModel's countdown flag,
 * blocks new code requests while a countdown runs. On a successful bind the local user bean is
 * updated and saved, and closing the dialog hides the keyboard and destroys any countdown this
 * dialog holds.
 */
package com.raltedex.xiuxiulive.ui.live.dialog;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravoto.lib_base.utils.RegularExpressions;
import com.bravoto.lib_base.utils.ToastUtil;
import com.bravoto.lib_base.utils.WindowSoftUtil;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.Resource;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseDialogFragment;
import com.raltedex.xiuxiulive.ui.self.BindPhoneViewModel;
import com.raltedex.xiuxiulive.utils.CodeCountDownTimerUtils;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

/**
 * Acts as its own TextWatcher for the phone field and as the countdown listener so it learns when
 * the wait ends.
 */
public class BindPhoneDialog extends BaseDialogFragment<BindPhoneViewModel> implements TextWatcher, CodeCountDownTimerUtils.OnDownTimeListener {

    private AppCompatEditText mEdPhone, mEdCode;
    private TextView mTvCode;
    private Button mButton;

    /**
     * Holds the shared countdown only when one was running as the dialog opened; set to null when
     * it finishes.
     */
    private CodeCountDownTimerUtils mCountDownTimerUtils;

    public static BindPhoneDialog newInstance() {
        return new BindPhoneDialog();
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.dialog_bind_phone_iv_close).setOnClickListener(this);
        mTvCode = view.findViewById(R.id.dialog_bind_phone_tv_verification);
        mTvCode.setOnClickListener(this);
        mEdPhone = view.findViewById(R.id.dialog_bind_phone_ed_phone);
        mEdCode = view.findViewById(R.id.dialog_bind_phone_ed_verification);
        mButton = view.findViewById(R.id.dialog_bind_phone_btn_sure);
        mButton.setOnClickListener(this);
        // Only the phone field gets this watcher, so the confirm button's alpha is recalculated
        // only when the phone text changes.
        mEdPhone.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dialog_bind_phone_iv_close:
                dismissDialog();
                break;
            case R.id.dialog_bind_phone_tv_verification:
                getCode();
                break;
            case R.id.dialog_bind_phone_btn_sure:
                bindPhone();
                break;
        }
    }

    @Override
    protected void iniData(Bundle savedInstanceState) {
        super.iniData(savedInstanceState);
        // The ViewModel must exist before the countdown check below, because setCountDown and the
        // text watcher both read it.
        mViewModel = ViewModelProviders.of(this).get(BindPhoneViewModel.class);

        // a countdown from an earlier request is still running
        if (CodeCountDownTimerUtils.getInstance() != null) {
            // The flag is set before the phone text is restored, so the afterTextChanged that
            // setText triggers finds a countdown and leaves the running label unchanged.
            mViewModel.setCountDown(true);

            mCountDownTimerUtils = CodeCountDownTimerUtils.getInstance();
            // Reattaches the running timer to this dialog's label and listener so the countdown
            // text and onFinish reach the new view.
            mCountDownTimerUtils.setTextView(mTvCode);
            mCountDownTimerUtils.setOnDownTimeListener(this);
            mEdPhone.setText(mCountDownTimerUtils.getPhone());
        }
    }

    private void getCode() {
        // Returns right away while a countdown runs; after that the number is checked for being
        // empty, then for format, each failure showing its own toast.
        if (mViewModel.isCountDown()) return;

        String phone = mEdPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.please_input_phone_number));
            return;
        }
        if (!RegularExpressions.isPhone(phone)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.phone_format_not_true));
            return;
        }
    }

    /**
     * Checks run in order phone empty, phone format, code empty, and the first failure shows its
     * toast and stops.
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
        mViewModel.bindPhone(phone, code).observe(this, (Resource<BuyStatusBean> resource) -> {
            // -26 is the loading state
            if (resource != null && resource.status != -26) {
                // A 200 response only closes the dialog when the body's status is "1"; any other
                // body status shows nothing, while a non-200 status shows the resource message.
                if (resource.status == 200) {
                    if (resource.data != null && resource.data.getStatus().equals("1")) {
                        ToastUtil.showToast(resource.data.getMsg());
                        // Marks the cached user as bound with the new number and saves it through
                        // App.updateUserMsg before closing.
                        App.getUserBean().setBindPhone("1");
                        App.getUserBean().setPhone(phone);
                        App.updateUserMsg();
                        dismissDialog();
                    }
                } else {
                    ToastUtil.showToast(resource.msg);
                }
            }
        });


    }

    /**
     * Leaves the label alone during a countdown; otherwise resets its text and greys it under 11
     * characters, e.g. "1380013800" (10 digits) is grey and 11 digits turn it purple.
     */
    private void setCanGetCode() {
        if (mViewModel.isCountDown()) return;

        String phone = mEdPhone.getText().toString().trim();
        mTvCode.setText(GetResourceUtil.getString(R.string.get_verification_code));
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            mTvCode.setTextColor(GetResourceUtil.getColor(R.color.colorC));
        } else {
            mTvCode.setTextColor(GetResourceUtil.getColor(R.color.colorC471F5));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String phone = mEdPhone.getText().toString().trim();
        String code = mEdCode.getText().toString().trim();

        // The link and button use different length rules: 12 digits colour the code link, but the
        // button stays dimmed because it needs exactly 11.
        setCanGetCode();
        if (TextUtils.isEmpty(phone)) {
            mButton.setAlpha(0.6f);
        } else {
            if (phone.length() != 11) {
                mButton.setAlpha(0.6f);
            } else {
                if (TextUtils.isEmpty(code)) {
                    mButton.setAlpha(0.6f);
                } else {
                    // Full opacity only when the phone has exactly 11 characters and the code is
                    // not empty; every other case stays at 0.6.
                    mButton.setAlpha(1.0f);
                }
            }
        }
    }


    /**
     * Called when the shared countdown ends: clears the flag and reference, then re-enables the
     * code link based on the current phone text.
     */
    @Override
    public void onFinish() {
        mViewModel.setCountDown(false);
        mCountDownTimerUtils = null;
        setCanGetCode();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bind_phone;
    }

    @Override
    public void dismissDialog() {
        // Guarded because the field stays null if the dialog is dismissed before initView runs.
        if (mEdPhone != null) {
            WindowSoftUtil.hideSoftInput(mEdPhone);
        }
        if (mCountDownTimerUtils != null) {
            // Only destroys a timer this dialog picked up in iniData; after onFinish the reference
            // is null and nothing is destroyed.
            mCountDownTimerUtils.onDestroy();
        }
        super.dismissDialog();
    }
}
