/*
 * Drives one screen that serves both phone registration and password recovery. It chooses between
 * them by a mode read from the fragment arguments and kept in RegisterViewModel. Text watchers on
 * the phone, code and password fields refresh the clear icon, the code link colour and the submit
 * button's alpha on every edit. Requesting a code starts a countdown instance, and if one already
 * exists when initData runs, the screen reattaches to it and restores its phone number. Submit
 * validates the fields in a fixed order, then observes the view model's LiveData and either stores
 * the login and opens home, or leaves the screen after recovery.
 */
package com.raltedex.xiuxiulive.ui.login;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravoto.customview.ToolBar;
import com.bravoto.lib_base.utils.OtherUtil;
import com.bravoto.lib_base.utils.PermissionManger;
import com.bravoto.lib_base.utils.RegularExpressions;
import com.bravoto.lib_base.utils.SpannableStringUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.Resource;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.PersonalExBean;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.ui.dialog.InterestDialog;
import com.raltedex.xiuxiulive.ui.home.HomeActivity;
import com.raltedex.xiuxiulive.utils.CodeCountDownTimerUtils;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.GoWebUtil;

/**
 * Passes itself to setOnClickListener, to three text fields as their watcher and to the countdown
 * as its listener, so every UI event lands in the methods below.
 */
public class RegisterFindPswFragment extends BaseFragment<RegisterViewModel> implements TextWatcher, CodeCountDownTimerUtils.OnDownTimeListener {

    /**
     * These values are stored in the arguments under "mode". Every branch below tests only for
     * MODE_REGISTER, so any other value is handled as password recovery.
     */
    protected static final int MODE_FIND_PSW = 0;
    protected static final int MODE_REGISTER = 1;
    private EditText mEdPhone;
    private EditText mEdCode;
    private EditText mEdPsw;
    private Button mButton;
    private TextView mTvCode;
    private ImageView mIvClearPhone;
    private CheckBox mCheckBox;
    /**
     * Non-null only while a countdown is started or reattached here. onFinish clears it, so
     * onDestroy skips an already finished timer.
     */
    private CodeCountDownTimerUtils mCountDownTimerUtils;
    private TextView mTvTitle,mTvAgreement,mTvInterest;
    private RelativeLayout mRlInterest;
    /**
     * Built lazily on the first tap of the interest row and reused afterwards, so the selection
     * listener is attached only once.
     */
    private InterestDialog mInterestDialog;

    /**
     * Keeping the mode in the arguments lets it survive fragment recreation. initData falls back
     * to MODE_REGISTER when no arguments are set.
     */
    public static RegisterFindPswFragment newInstance(int mode) {

        Bundle args = new Bundle();
        args.putInt("mode", mode);
        RegisterFindPswFragment fragment = new RegisterFindPswFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ToolBar mBar = view.findViewById(R.id.fragment_register_bar);
        mTvTitle = view.findViewById(R.id.fragment_register_title);
        mEdPhone = view.findViewById(R.id.fragment_register_ed_phone);
        mEdCode = view.findViewById(R.id.fragment_register_ed_verification);
        mEdPsw = view.findViewById(R.id.fragment_register_ed_psw);
        mButton = view.findViewById(R.id.fragment_register_btn_sure);
        mTvCode = view.findViewById(R.id.fragment_register_tv_verification);
        mIvClearPhone = view.findViewById(R.id.fragment_register_iv_clear_phone);
        mCheckBox = view.findViewById(R.id.fragment_register_cb);
        mTvAgreement = view.findViewById(R.id.fragment_register_tv_agreement);
        mRlInterest = view.findViewById(R.id.fragment_register_edit_rl_interest);
        mTvInterest = view.findViewById(R.id.fragment_register_edit_tv_interest);
        // Back pops to the previous fragment when the back stack has one; otherwise it closes the
        // hosting activity.
        mBar.setOnLeftClickListener(() -> {
            if (requireFragmentManager().getBackStackEntryCount() > 0) {
                requireFragmentManager().popBackStack();
            } else {
                mActivity.finish();
            }
        });
        mTvCode.setOnClickListener(this);
        mButton.setOnClickListener(this);
        mEdPhone.addTextChangedListener(this);
        mEdPsw.addTextChangedListener(this);
        mEdCode.addTextChangedListener(this);
        mIvClearPhone.setOnClickListener(this);
        mTvAgreement.setOnClickListener(this);
        mRlInterest.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(RegisterViewModel.class);
        int mode;
        if (getArguments() != null) {
            mode = getArguments().getInt("mode");
        } else {
            mode = MODE_REGISTER;
        }
        // The mode goes into the view model before anything else, because onClick reads it from
        // there and getMsgCode sends it with the code request.
        mViewModel.setMode(mode);
        if (mode == MODE_REGISTER) {
            mTvTitle.setText(GetResourceUtil.getString(R.string.phone_register));
            mButton.setText(GetResourceUtil.getString(R.string.register));
            // The checkbox is hidden in both modes. Only its checked state differs: false here and
            // true in recovery mode.
            mCheckBox.setVisibility(View.GONE);
            mRlInterest.setVisibility(View.VISIBLE);
            mCheckBox.setChecked(false);
            mCheckBox.setText(SpannableStringUtil.getBuilder(GetResourceUtil.getString(R.string.i_have_read_and_agree))
                    .append("《").setForegroundColor(getResources().getColor(R.color.colorC471F5))
                    .append(GetResourceUtil.getString(R.string.alrovo_user_register_agreement))
                    .setUnderline().setForegroundColor(getResources().getColor(R.color.colorC471F5))
                    .append("》").setForegroundColor(getResources().getColor(R.color.colorC471F5)).create());
            mTvAgreement.setVisibility(View.VISIBLE);
            mTvAgreement.setText(SpannableStringUtil.getBuilder(GetResourceUtil.getString(R.string.register_is_to_consent))
                    .append(GetResourceUtil.getString(R.string.opening_chevron))
                    .setForegroundColor(GetResourceUtil.getColor(mActivity,R.color.colorC471F5))
                    .append(GetResourceUtil.getString(R.string.alrovo_terms_of_service_and_privacy_policy))
                    .setUnderline().setForegroundColor(GetResourceUtil.getColor(mActivity,R.color.colorC471F5))
                    .append(GetResourceUtil.getString(R.string.closing_chevron))
                    .setForegroundColor(GetResourceUtil.getColor(mActivity,R.color.colorC471F5)).create());
        } else {
            mTvTitle.setText(GetResourceUtil.getString(R.string.find_psw));
            mButton.setText(GetResourceUtil.getString(R.string.confirm));
            mCheckBox.setVisibility(View.GONE);
            mTvAgreement.setVisibility(View.GONE);
            mRlInterest.setVisibility(View.GONE);
            mCheckBox.setChecked(true);

        }
        // When an instance already exists, it is reattached to this screen's code link and
        // listener. The view model is marked as counting, so getCode and setCanGetCode do nothing
        // until onFinish. The phone the countdown was started for is put back in the field.
        if (CodeCountDownTimerUtils.getInstance() != null) {
            mViewModel.setCountDown(true);
            mCountDownTimerUtils = CodeCountDownTimerUtils.getInstance();
            mCountDownTimerUtils.setTextView(mTvCode);
            mCountDownTimerUtils.setOnDownTimeListener(this);
            mEdPhone.setText(mCountDownTimerUtils.getPhone());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fragment_register_iv_clear_phone:
                mEdPhone.setText("");
                break;
            // Submit dispatches on the stored mode rather than on the visible title or button
            // text.
            case R.id.fragment_register_btn_sure:
                if (mViewModel.getMode() == MODE_REGISTER) {
                    register();
                } else {
                    findPsw();
                }
                break;
            case R.id.fragment_register_tv_verification:
                getCode();
                break;
            case R.id.fragment_register_tv_agreement:
                GoWebUtil.goPrivacyAgreement(mActivity);
                break;
            case R.id.fragment_register_edit_rl_interest:
                selectInterest();
                break;
            default:
                break;
        }
    }

    private void selectInterest() {
            if (mInterestDialog == null){
                mInterestDialog = InterestDialog.newInstance();
                mInterestDialog.setOnSelectInterestListener(bean -> {
                    // A null selection leaves both the label and the stored interest as they were.
                    if (bean == null) return;
                    mTvInterest.setText(bean.getInsteretsname());
                    mViewModel.setInterestListBean(bean);
                });
            }
            mInterestDialog.showDialog(mActivity);
    }

    private void getCode() {
        // While a countdown runs, taps on the code link are ignored, so a second request cannot
        // start.
        if (mViewModel.isCountDown()) {
            return;
        }
        String phoneNumber = mEdPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.please_input_phone_number));
            return;
        }
        if (!RegularExpressions.isPhone(phoneNumber)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.phone_format_not_true));
            return;
        }
        // The loading dialog is dismissed only when a non-null result with a status other than -26
        // arrives.
        showLoadingDialog();
        mViewModel.getMsgCode(phoneNumber).observe(this, (Resource<BuyStatusBean> statusBeanResource) -> {
            // -26: still loading
            if (statusBeanResource == null || statusBeanResource.status == -26) return;
            dismissLoadingDialog();
            if (statusBeanResource.status == 200) {
                ToastUtil.showToast("发送成功");
                // The countdown lasts 60000 ms and ticks every 1000 ms, which gives 60 steps. It
                // keeps the phone number so a recreated screen can restore it.
                mCountDownTimerUtils = CodeCountDownTimerUtils.createInstance(mTvCode, phoneNumber, 60000, 1000);
                mCountDownTimerUtils.setOnDownTimeListener(RegisterFindPswFragment.this);
                mCountDownTimerUtils.start();
                // Setting the flag after start makes further taps return early in getCode and
                // keeps setCanGetCode from overwriting the countdown text.
                mViewModel.setCountDown(true);
            } else {
                // On failure no countdown starts and the flag stays false, so the user can request
                // a code again at once.
                ToastUtil.showToast(statusBeanResource.msg);
            }
        });
    }

    /**
     * Checks the phone, its format, the code, the password and the password format in that order.
     * Only the first failing check is shown, and nothing is sent.
     */
    private void findPsw() {
        String phone = mEdPhone.getText().toString().trim();
        String psw = mEdPsw.getText().toString().trim();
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
        if (TextUtils.isEmpty(psw)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.please_input_psw));
            return;
        }

        if (!RegularExpressions.Password(psw)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.psw_format_not_true));
            return;
        }
        showLoadingDialog();
        mViewModel.findPsw(phone, code, psw).observe(this, (Resource<BuyStatusBean> bean) -> {
            if (bean == null || bean.status == -26) return;
            dismissLoadingDialog();
            if (bean.status == 200) {
                // Status 200 alone is not success: the body's status must also equal "1". The
                // screen then closes the same way as the toolbar back button.
                if (bean.data != null && bean.data.getStatus().equals("1")) {
                    ToastUtil.showToast(bean.data.getMsg());
                    if (requireFragmentManager().getBackStackEntryCount() > 0) {
                        requireFragmentManager().popBackStack();
                    } else {
                        mActivity.finish();
                    }
                } else {
                    // The body's message is preferred, with the envelope message used when the
                    // body is missing.
                    ToastUtil.showToast(bean.data != null ? bean.data.getMsg() : bean.msg);
                }

            } else {
                ToastUtil.showToast(bean.msg);
            }
        });

    }

    private void register() {
        // Registration needs permission request code 5 first. When it is missing, it is requested
        // and this call returns; getPermissionSuccess calls register again once it is granted.
        if (!PermissionManger.hasPermission(mActivity, 5)) {
            PermissionManger.getPermission(this, 5);
            return;
        }
        // Device details are read only after the permission check passes, and they are sent with
        // the registration.
        String imei = OtherUtil.getImei();
        String phoneName = OtherUtil.getPhoneName();
        String phoneSDK = OtherUtil.getPhoneSDK();
        String phone = mEdPhone.getText().toString().trim();
        String psw = mEdPsw.getText().toString().trim();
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
        if (TextUtils.isEmpty(psw)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.please_input_psw));
            return;
        }
        if (!RegularExpressions.Password(psw)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.psw_format_not_true));
            return;
        }
        // An interest must have been picked in the dialog and must carry a non-null id. Both
        // missing cases show the same prompt and send nothing.
        if(mViewModel.getInterestListBean() != null){
            String interestId = mViewModel.getInterestListBean().getId();
            if(interestId == null){
                ToastUtil.showToast(GetResourceUtil.getString(R.string.please_select_interest));
                return;
            }
            showLoadingDialog();
            mViewModel.phoneRegister(phone,code,psw,imei,phoneName,phoneSDK,interestId).observe(this,(Resource<PersonalExBean> bean) -> {
                if (bean == null || bean.status == -26) return;
                dismissLoadingDialog();
                if (bean.status == 200) {
                    // The returned profile is handed to startMainActivity before the success toast
                    // is shown.
                    startMainActivity(bean.data);
                    ToastUtil.showToast(GetResourceUtil.getString(R.string.register_success));
                } else {
                    ToastUtil.showToast(bean.msg);
                }
            });
        }else {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.please_select_interest));
        }
    }
    /**
     * The profile is stored globally first. Home opens and this activity finishes only if App then
     * reports a login; otherwise the screen stays as it is.
     */
    private void startMainActivity(PersonalExBean bean) {
        App.setLoginMeg(bean);
        if (App.isLogin()) {
            HomeActivity.startActivity(mActivity);
            mActivity.finish();
        }
    }

    @Override
    protected void getPermissionSuccess(int requestCode) {
        super.getPermissionSuccess(requestCode);
        // Runs register again after any granted request, so its validation starts over from the
        // current field values.
        register();
    }

    @Override
    public void onFinish() {
        // The flag must be cleared before setCanGetCode, because that method returns early while
        // it is set.
        mViewModel.setCountDown(false);
        mCountDownTimerUtils = null;
        setCanGetCode();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Restores the code link text and colours it active once the phone has at least 11 characters.
     * While a countdown runs, the link is left to the countdown's own text.
     */
    private void setCanGetCode() {
        if (mViewModel.isCountDown()) {
            return;
        }
        String phone = mEdPhone.getText().toString().trim();
        mTvCode.setText(GetResourceUtil.getString(R.string.get_verification_code));
        // For example, a 10-character entry stays grey and an 11-character one turns active.
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            mTvCode.setTextColor(GetResourceUtil.getColor(R.color.colorC471F5));
        } else {
            mTvCode.setTextColor(GetResourceUtil.getColor(R.color.colorC));
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // All three fields share this watcher, so every keystroke in any of them re-reads all
        // three.
        String phone = mEdPhone.getText().toString().trim();
        String psw = mEdPsw.getText().toString().trim();
        String code = mEdCode.getText().toString().trim();
        setCanGetCode();
        if (!TextUtils.isEmpty(phone)) {
            mIvClearPhone.setVisibility(View.VISIBLE);
            // The button is dimmed to 0.6 unless the phone is exactly 11 characters and both code
            // and password are non-empty. Alpha only changes how it looks; clicks still reach
            // validation.
            if (phone.length() != 11) {
                mButton.setAlpha(0.6f);
                return;
            }
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(psw)) {
                mButton.setAlpha(0.6f);
            } else {
                mButton.setAlpha(1f);
            }
        } else {
            mIvClearPhone.setVisibility(View.INVISIBLE);
            mButton.setAlpha(0.6f);
        }
    }

    @Override
    public void onDestroy() {
        // Only an instance held by this screen is released here.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.onDestroy();
        }
        super.onDestroy();
    }
}
