/*
 * Runs the first step of changing the bound phone: the user proves they own the old number by
 * requesting an SMS code and then submitting it. Edits to either field refresh the clear icon, the
 * button alpha and the colour of the code link. Clicks are routed to getCode or checkOldPhone,
 * each of which calls BindPhoneViewModel and observes the returned result. The shared
 * CodeCountDownTimerUtils instance and the view model's countdown flag block repeat code requests
 * until onFinish clears them. A successful check swaps in ChangeBindNewPhoneFragment.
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
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.utils.CodeCountDownTimerUtils;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

/**
 * Registered as the TextWatcher for both EditTexts and as the countdown's finish listener; onClick
 * overrides the BaseFragment handler.
 */
public class ChangeBindOldPhoneFragment extends BaseFragment<BindPhoneViewModel> implements TextWatcher
        , CodeCountDownTimerUtils.OnDownTimeListener {


    private EditText mEdPhone;
    private EditText mEdCode;
    private TextView mTvCode;
    private ImageView mIvClearPhone;
    private Button mButton;
    /**
     * Null while no countdown is held here; it is set in initData or getCode and cleared in
     * onFinish.
     */
    private CodeCountDownTimerUtils mCountDownTimerUtils;

    public static ChangeBindOldPhoneFragment newInstance() {
        return new ChangeBindOldPhoneFragment();
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        ToolBar toolBar = parentView.findViewById(R.id.fragment_change_phone_bar);
        toolBar.setOnLeftClickListener(() -> mActivity.finish());
        mEdPhone = parentView.findViewById(R.id.activity_change_phone_ed_phone);
        mEdCode = parentView.findViewById(R.id.activity_change_phone_ed_verification);
        mTvCode = parentView.findViewById(R.id.activity_change_phone_tv_verification);
        mIvClearPhone = parentView.findViewById(R.id.activity_change_phone_iv_clear_phone);
        mButton = parentView.findViewById(R.id.activity_change_phone_btn_sure);
        // Every click listener here is this fragment, so onClick has to dispatch by view id.
        mIvClearPhone.setOnClickListener(this);
        mEdPhone.setHint(R.string.please_input_old_phone_number);
        mButton.setText(GetResourceUtil.getString(R.string.change_phone_next));
        mEdCode.addTextChangedListener(this);
        mEdPhone.addTextChangedListener(this);
        mButton.setOnClickListener(this);
        mTvCode.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(BindPhoneViewModel.class);
        // A non-null shared instance is reused rather than replaced: the flag is set so getCode
        // and setCanGetCode stay blocked, the timer is pointed at this fragment's mTvCode and
        // listener, and the phone it was created with is put back.
        if (CodeCountDownTimerUtils.getInstance() != null) {
            mViewModel.setCountDown(true);
            mCountDownTimerUtils = CodeCountDownTimerUtils.getInstance();
            mCountDownTimerUtils.setTextView(mTvCode);
            mCountDownTimerUtils.setOnDownTimeListener(this);
            mEdPhone.setText(mCountDownTimerUtils.getPhone());
        }
    }

    private void setCanGetCode() {
        // During a countdown mTvCode is left untouched, since that view was handed to the timer.
        if (mViewModel.isCountDown()) {
            return;
        }
        String phone = mEdPhone.getText().toString().trim();
        mTvCode.setText(GetResourceUtil.getString(R.string.get_verification_code));
        // This only sets a colour: 11 or more characters gives the active colour, while
        // "1380013800" (10 characters) stays grey. getCode does the real format check.
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            mTvCode.setTextColor(GetResourceUtil.getColor(R.color.colorC471F5));
        } else {
            mTvCode.setTextColor(GetResourceUtil.getColor(R.color.colorC));
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields share this watcher, so both are re-read no matter which one changed.
        String phone = mEdPhone.getText().toString().trim();
        String code = mEdCode.getText().toString().trim();
        setCanGetCode();
        if (!TextUtils.isEmpty(phone)) {
            mIvClearPhone.setVisibility(View.VISIBLE);
            // Alpha is 1 only when the phone has exactly 11 characters and a code is present.
            // Alpha is visual only: the button stays clickable and checkOldPhone validates again.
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_bind_phone;
    }

    @Override
    public void onFinish() {
        // The flag is cleared before setCanGetCode so that it resets the label and colour instead
        // of returning early.
        mViewModel.setCountDown(false);
        mCountDownTimerUtils = null;
        setCanGetCode();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_change_phone_btn_sure:
                checkOldPhone();
                break;
            case R.id.activity_change_phone_iv_clear_phone:
                mEdPhone.setText("");
                break;
            case R.id.activity_change_phone_tv_verification:
                getCode();
                break;
            default:
        }
    }

    private void getCode() {
        // Taps are ignored while a countdown runs, so at most one code request is made per
        // countdown.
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
        mViewModel.getBindMsgCode(phone).observe(this, resource -> {
            // A null resource or status -26 returns early and leaves the loading dialog showing.
            if (resource == null || resource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (resource.status == 200) {
                ToastUtil.showToast("发送成功");
                //开始倒计时
                mCountDownTimerUtils = CodeCountDownTimerUtils.createInstance(mTvCode, phone, 60000L, 1000L);
                mCountDownTimerUtils.setOnDownTimeListener(ChangeBindOldPhoneFragment.this);
                mCountDownTimerUtils.start();
                mViewModel.setCountDown(true);
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }


    /**
     * Runs the same empty and format checks as getCode and also requires a code. It does not check
     * the countdown, so it can be submitted while one is running.
     */
    private void checkOldPhone() {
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
        mViewModel.checkOldPhone(phone, code).observe(this, resource -> {
            if (resource == null||resource.status==-26){
                return;
            }
            dismissLoadingDialog();
            if (resource.status == 200) {
                // On 200 the new-phone step replaces this fragment in the activity's common_fl
                // container, and then the message from the response data is shown.
                requireFragmentManager().beginTransaction().replace(R.id.common_fl, ChangeBindNewPhoneFragment.newInstance()).commit();
                ToastUtil.showToast(resource.data.getMsg());
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }
}
