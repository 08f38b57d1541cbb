/*
 * Collects an anchor's name, ID number, Alipay account, phone, SMS code and two document photos,
 * then submits them through AnchorAuthenticationViewModel. onClick routes each click by view id to
 * photo picking, photo deletion, the code request or submission. mSelectIndex is state shared
 * between these steps: selectImg and showDelImgDialog store 1 or 2 before the album, permission
 * request or dialog opens, and setImgView, delImage and getPermissionSuccess read it later to pick
 * the slot. The resend countdown lives in a CodeCountDownTimerUtils instance, and the view model's
 * countdown flag stops setCanGetCode from resetting the code button while it runs.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoto.customview.ToolBar;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.bravoto.lib_base.utils.PermissionManger;
import com.bravoto.lib_base.utils.RegularExpressions;
import com.bravoto.lib_base.utils.SizeUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseActivity;
import com.raltedex.xiuxiulive.utils.CodeCountDownTimerUtils;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.SelectPhotoUtils;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AnchorAuthenticationActivity extends BaseActivity<AnchorAuthenticationViewModel>
        implements View.OnClickListener, TextWatcher, CodeCountDownTimerUtils.OnDownTimeListener {
    private EditText mEdName;
    private EditText mEdId;
    private EditText mEdAli;
    private EditText mEdPhone;
    private EditText mEdCode;
    private TextView mTvCode;
    private TextView mTvSure;
    private ImageView mIvOne;
    private ImageView mIvTwo;
    private ImageView mIvOneClose;
    private ImageView mIvTwoClose;
    /**
     * Starts at -1. A value of 1 means the first photo slot, and any other value is handled as the
     * second slot by delImage and setImgView.
     */
    private int mSelectIndex = -1;
    /**
     * These hold the photos picked for the two slots; go will not submit while either one is null.
     */
    private File mFileOne;
    private File mFileTwo;
    /**
     * Corner radius in pixels for the loaded thumbnails, set in initData from 8 dp.
     */
    private int mRadius;
    /**
     * Built on first use and then reused. Its confirm button calls delImage, which reads
     * mSelectIndex at click time, so one dialog serves both slots.
     */
    private AlertDialog mAlertDialog;
    /**
     * Null when no countdown is held. onFinish clears it, and onDestroy releases it if it is still
     * set.
     */
    private CodeCountDownTimerUtils mCountDownTimerUtils;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AnchorAuthenticationActivity.class));
    }

    @Override
    protected void initView() {
        super.initView();
        mEdName = findViewById(R.id.activity_anchor_authentication_ed_name);
        mEdId = findViewById(R.id.activity_anchor_authentication_ed_id);
        mEdAli = findViewById(R.id.activity_anchor_authentication_ed_alipay);
        mEdPhone = findViewById(R.id.activity_anchor_authentication_ed_phone);
        mEdCode = findViewById(R.id.activity_anchor_authentication_ed_code);
        mTvCode = findViewById(R.id.activity_anchor_authentication_tv_code);
        mTvSure = findViewById(R.id.activity_anchor_authentication_tv_submit);
        mIvOne = findViewById(R.id.activity_anchor_authentication_iv_one);
        mIvTwo = findViewById(R.id.activity_anchor_authentication_iv_two);
        mIvOneClose = findViewById(R.id.activity_anchor_authentication_iv_one_close);
        mIvTwoClose = findViewById(R.id.activity_anchor_authentication_iv_two_close);
        ToolBar toolBar = findViewById(R.id.activity_anchor_authentication_bar);
        toolBar.setOnLeftClickListener(this::finish);
        mTvSure.setOnClickListener(this);
        mIvOne.setOnClickListener(this);
        mIvTwo.setOnClickListener(this);
        mIvOneClose.setOnClickListener(this);
        mIvTwoClose.setOnClickListener(this);
        mTvCode.setOnClickListener(this);
        // Only the phone field is watched, so the code button can be recoloured as the number's
        // length changes.
        mEdPhone.addTextChangedListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anchor_authentication;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(AnchorAuthenticationViewModel.class);
        mRadius = SizeUtil.dip2px(this, 8);
        // A non-null instance means an earlier countdown still exists. It is rebound to this
        // screen's button and listener, and the flag is set first. Restoring the phone text also
        // fires afterTextChanged.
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
            case R.id.activity_anchor_authentication_iv_one_close:
                showDelImgDialog(1);
                break;
            case R.id.activity_anchor_authentication_iv_two_close:
                showDelImgDialog(2);
                break;
            case R.id.activity_anchor_authentication_tv_code:
                getCode();
                break;
            case R.id.activity_anchor_authentication_iv_one:
                selectImg(1);
                break;
            case R.id.activity_anchor_authentication_iv_two:
                selectImg(2);
                break;
            case R.id.activity_anchor_authentication_tv_submit:
                go();
                break;
            default:
                break;
        }
    }

    /**
     * 选择 图片
     *
     * @param index
     */
    private void selectImg(int index) {
        mSelectIndex = index;
        // Permission code 2 is checked before the album opens. If it is missing, a request is
        // made, and getPermissionSuccess later reruns this method with the saved index.
        if (PermissionManger.hasPermission(this, 2)) {
            SelectPhotoUtils.SelectFromPhotoAlbum(this, 1, false, true);
        } else {
            PermissionManger.getPermission(this, 2);
        }
    }

    /**
     * 弹出删除图片确认框
     */
    private void showDelImgDialog(int index) {
        // The index is stored before the dialog shows, because the shared confirm handler decides
        // which slot to clear from it.
        mSelectIndex = index;
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(this)
                    .setTitle(GetResourceUtil.getString(R.string.warm_prompt))
                    .setMessage(GetResourceUtil.getString(R.string.is_sure_to_delete_picture))
                    .setNegativeButton(GetResourceUtil.getString(R.string.cancel), null)
                    .setPositiveButton(GetResourceUtil.getString(R.string.confirm), (dialog, which) -> delImage())
                    .create();
        }
        mAlertDialog.show();
    }

    /**
     * 删除图片
     */
    private void delImage() {
        if (mSelectIndex == 1) {
            mFileOne = null;
            mIvOne.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.bg_self_add_img));
            mIvOneClose.setVisibility(View.GONE);
        } else {
            mIvTwo.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.bg_self_add_img));
            mFileTwo = null;
            mIvTwoClose.setVisibility(View.GONE);
        }
    }

    /**
     * 设置图片
     *
     * @param file
     */
    private void setImgView(File file) {
        // A null file leaves both slots and their close buttons unchanged.
        if (file == null) {
            return;
        }
        if (mSelectIndex == 1) {
            mFileOne = file;
            ImageLoadUtil.loadLocalImage(this, file, mRadius, mIvOne);
            mIvOneClose.setVisibility(View.VISIBLE);
        } else {
            mFileTwo = file;
            ImageLoadUtil.loadLocalImage(this, file, mRadius, mIvTwo);
            mIvTwoClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Checks run in this order: empty, then phone format. Each failure shows a toast and
        // returns before the loading dialog appears.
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
            // -26 表示仍在加载
            if (resource == null || resource.status == -26) {
                return;
            }
            // The loading dialog closes on any settled result, whether it succeeded or failed.
            dismissLoadingDialog();
            if (resource.status == 200) {
                ToastUtil.showToast("发送成功");
                // 1000 * 60 = 60,000 ms in total with 1,000 ms ticks gives a 60-second countdown
                // on mTvCode. The phone is passed along so initData can restore it through
                // getPhone.
                mCountDownTimerUtils = CodeCountDownTimerUtils.createInstance(mTvCode, phone, 1000 * 60, 1000);
                mCountDownTimerUtils.setOnDownTimeListener(AnchorAuthenticationActivity.this);
                mCountDownTimerUtils.start();
                // Setting the flag keeps setCanGetCode from overwriting the countdown text until
                // onFinish clears it.
                mViewModel.setCountDown(true);
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    @Override
    public void onFinish() {
        // The flag must be cleared before setCanGetCode runs; otherwise that method returns early
        // and the button keeps its countdown text.
        mViewModel.setCountDown(false);
        // Dropping the reference keeps onDestroy from calling onDestroy on a timer that has
        // already finished.
        mCountDownTimerUtils = null;
        setCanGetCode();
    }

    /**
     * 获取验证码按钮是否可点击
     */
    private void setCanGetCode() {
        // While a countdown runs, the timer owns the button text, so nothing is changed.
        if (mViewModel.isCountDown()) {
            return;
        }
        String s = mEdPhone.getText().toString().trim();
        mTvCode.setText(GetResourceUtil.getString(R.string.get_verification_code));
        // Fewer than 11 characters, for example "1234567" (7), greys the button with colorC, and
        // 11 or more uses colorC471F5. Only the colour changes; clicks still reach getCode, which
        // does its own validation.
        if (TextUtils.isEmpty(s) || s.length() < 11) {
            mTvCode.setTextColor(GetResourceUtil.getColor(R.color.colorC));
        } else {
            mTvCode.setTextColor(GetResourceUtil.getColor(R.color.colorC471F5));
        }
    }

    /**
     * 提交信息
     */
    private void go() {
        // All five fields are trimmed. Checks run in order: any empty field, then phone format,
        // then both photos, and the first failure stops with a toast.
        String name = mEdName.getText().toString().trim();
        String id = mEdId.getText().toString().trim();
        String ali = mEdAli.getText().toString().trim();
        String phone = mEdPhone.getText().toString().trim();
        String code = mEdCode.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id) || TextUtils.isEmpty(ali)
                || TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.msg_can_not_empty));
            return;
        }
        if (!RegularExpressions.isPhone(phone)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.phone_format_not_true));
            return;
        }
        if (mFileOne == null || mFileTwo == null) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.please_upload_papers));
            return;
        }
        // The first-slot photo goes first, so the repository receives the files in slot order.
        List<File> fileList = new ArrayList<>();
        fileList.add(mFileOne);
        fileList.add(mFileTwo);
        showLoadingDialog();
        mViewModel.anchorAuthentication(name, id, ali, phone, code, fileList).observe(this, resource -> {
            if (resource == null || resource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            // Success needs status 200, non-null data and a body status of "1". The cached user's
            // identity authentication is then set to "2", pushed with updateUserMsg, and the
            // screen closes. The body message is shown as a toast either way.
            if (resource.status == 200 && resource.data != null) {
                if(resource.data.getStatus().equals("1")){
                    App.getUserBean().setIdentityAuthentication("2");
                    App.updateUserMsg();
                    finish();
                }
                ToastUtil.showToast(resource.data.getMsg());
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }



    @Override
    public void afterTextChanged(Editable s) {
        // 监听手机号
        if (s.length() == 11) {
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

    }

    @Override
    protected void getPermissionSuccess(int REQUEST_CODE) {
        // Once permission is granted, the pick is rerun for the slot saved in mSelectIndex,
        // whatever REQUEST_CODE is.
        super.getPermissionSuccess(REQUEST_CODE);
        selectImg(mSelectIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 113, RESULT_OK and non-null data are handled. The first
        // path from the Matisse result fills the slot chosen by mSelectIndex.
        if (resultCode == Activity.RESULT_OK && requestCode == 113
                && data != null) {
            List<String> list = Matisse.obtainPathResult(data);
            setImgView(new File(list.get(0)));
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown is released only if it is still held, because onFinish has already nulled
        // a finished one.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.onDestroy();
        }
        super.onDestroy();
    }
}
