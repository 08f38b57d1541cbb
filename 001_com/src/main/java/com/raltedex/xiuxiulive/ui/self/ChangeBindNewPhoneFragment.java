/*
 * Final step of changing the bound phone: the user enters a new phone, requests a code through
 * getBindMsgCode and confirms through checkNewPhone. It shares BindPhoneViewModel's countdown flag
 * and the CodeCountDownTimerUtils singleton in the same way as BindPhoneActivity. One TextWatcher
 * serves both fields, and the flag gates both the code request and the label reset. A 200 reply to
 * the confirm updates and persists the global user bean, then finishes the hosting activity.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.arch.lifecycle.ViewModelProviders;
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
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.utils.CodeCountDownTimerUtils;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

public class ChangeBindNewPhoneFragment extends BaseFragment<BindPhoneViewModel> implements TextWatcher, CodeCountDownTimerUtils.OnDownTimeListener {
    private EditText mEdPhone;
    private EditText mEdCode;
    private TextView mTvCode;
    private ImageView mIvClearPhone;
    private Button mButton;
    /**
     * Timer started or adopted by this fragment. It is null once onFinish has run.
     */
    private CodeCountDownTimerUtils mCountDownTimerUtils;

    public static ChangeBindNewPhoneFragment newInstance() {
        return new ChangeBindNewPhoneFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_bind_phone;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ToolBar toolBar = view.findViewById(R.id.fragment_change_phone_bar);
        // Back finishes the whole host activity rather than popping this fragment.
        toolBar.setOnLeftClickListener(() -> mActivity.finish());
        mEdPhone = view.findViewById(R.id.activity_change_phone_ed_phone);
        mEdCode = view.findViewById(R.id.activity_change_phone_ed_verification);
        mTvCode = view.findViewById(R.id.activity_change_phone_tv_verification);
        mIvClearPhone = view.findViewById(R.id.activity_change_phone_iv_clear_phone);
        mButton = view.findViewById(R.id.activity_change_phone_btn_sure);
        mIvClearPhone.setOnClickListener(this);
        // Runs before the watchers are added, so clearing the field and setting the new-phone hint
        // and confirm text do not trigger onTextChanged.
        mEdPhone.setText("");
        mEdPhone.setHint(R.string.please_input_new_phone_number);
        mButton.setText(GetResourceUtil.getString(R.string.confirm));
        mEdCode.addTextChangedListener(this);
        mEdPhone.addTextChangedListener(this);
        mButton.setOnClickListener(this);
        mTvCode.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(BindPhoneViewModel.class);
        // When the fragment is restored, reattaches a running countdown and restores the phone it
        // was started with. The flag is set before setText so setCanGetCode keeps the countdown label.
        if (savedInstanceState != null && CodeCountDownTimerUtils.getInstance() != null) {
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
        // Checks length only: 11 or more trimmed characters give the highlight colour and fewer
        // give the grey one. The format is checked in getCode.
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
        // Both fields are read directly because this one watcher serves both of them.
        String phone = mEdPhone.getText().toString().trim();
        String code = mEdCode.getText().toString().trim();
        setCanGetCode();
        if (!TextUtils.isEmpty(phone)) {
            mIvClearPhone.setVisibility(View.VISIBLE);
            // Full opacity needs exactly 11 phone characters and a non-empty code. A 12-character
            // entry therefore highlights the code link but keeps the button at 0.6.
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
        // Clearing the flag first lets setCanGetCode restore the request label instead of
        // returning early.
        mViewModel.setCountDown(false);
        mCountDownTimerUtils = null;
        setCanGetCode();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_change_phone_btn_sure:
                checkNewPhone();
                break;
            case R.id.activity_change_phone_iv_clear_phone:
                mEdPhone.setText("");
                break;
            case R.id.activity_change_phone_tv_verification:
                getCode();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing during a countdown. Otherwise the phone must be non-empty and match isPhone,
     * and each failure shows its own toast.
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
        // Uses getBindMsgCode, which passes 0 to the repository, where BindPhoneActivity's
        // getMsgCode passes 1.
        mViewModel.getBindMsgCode(phone).observe(this, resource -> {
            // A null resource or status -26 returns before dismissLoadingDialog, leaving the
            // dialog up until another value arrives.
            if (resource == null || resource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (resource.status == 200) {
                ToastUtil.showToast("发送成功");
                // The phone is stored with the new timer so that a restored fragment can refill it
                // in initData. The flag then blocks further requests.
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
     * Validation runs in the order phone empty, phone format, code empty. The first failure is
     * toasted and nothing is sent.
     */
    private void checkNewPhone() {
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
        mViewModel.checkNewPhone(phone, code).observe(this, resource -> {
            if (resource == null || resource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            // Unlike BindPhoneActivity, any 200 counts as success here; the data's status field is
            // not checked.
            if (resource.status == 200) {
                // 更换绑定手机号状态 + 更改保存的手机号
                App.getUserBean().setBindPhone("1");
                App.getUserBean().setPhone(phone);
                App.updateUserMsg();
                // The toast comes after the user bean is saved. The finish call closes the host
                // activity, not only this fragment.
                ToastUtil.showToast(resource.data.getMsg());
                mActivity.finish();
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }
}
