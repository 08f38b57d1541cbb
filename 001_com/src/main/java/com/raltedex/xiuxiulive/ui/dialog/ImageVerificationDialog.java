/*
 * Full-screen dialog fragment that shows an image captcha for a phone number and reports the code
 * the user types. newInstance stores the phone in the arguments; iniData passes it to
 * ImageVerificationViewModel and fetches the first image, and tapping the image fetches a new one.
 * The text watcher forwards the input to OnImageVerificationListener as soon as it is exactly four
 * characters long.
 */
package com.raltedex.xiuxiulive.ui.dialog;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bravoto.lib_base.utils.RegularExpressions;
import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.Base64ImageBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseDialogFragment;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

/**
 * Description: <图片验证码><br>
 */
public class ImageVerificationDialog extends BaseDialogFragment<ImageVerificationViewModel> {

    private EditText mEditText;
    private ImageView mImageView;
    private OnImageVerificationListener mOnImageVerificationListener;
    /**
     * Only onTextChanged does any work, and it fires on every edit, so deleting back down to four
     * characters sends that code again.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Exactly four characters triggers the callback, and shorter or longer input is
            // ignored; for example, typing a fifth character sends nothing.
            if (!TextUtils.isEmpty(s) && s.length() == 4) {
                setImageCode(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public static ImageVerificationDialog newInstance(String phone) {
        Bundle args = new Bundle();
        args.putString("phone", phone);
        ImageVerificationDialog fragment = new ImageVerificationDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_image_verification_code;
    }

    @Override
    protected void initView(View view) {
        mEditText = view.findViewById(R.id.dialog_image_verification_code_ed_image_code);
        mImageView = view.findViewById(R.id.dialog_image_verification_code_iv_code);
        mImageView.setOnClickListener(this);
        mEditText.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void iniData(Bundle savedInstanceState) {
        super.iniData(savedInstanceState);
        // The view model is set up here, before getImageCode reads the phone from it.
        mViewModel = ViewModelProviders.of(this).get(ImageVerificationViewModel.class);
        // Without arguments the phone stays null, and getImageCode then shows the enter-phone
        // toast instead of fetching an image.
        if (getArguments() != null) {
            mViewModel.setPhone(getArguments().getString("phone"));
        }
        getImageCode();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dialog_image_verification_code_iv_code:
                getImageCode();
                break;
        }
    }

    /***
     * 设置图片验证码
     *
     * @param imageCode
     */
    private void setImageCode(String imageCode) {
        if (mOnImageVerificationListener != null) {
            mOnImageVerificationListener.onImageCode(imageCode);
        }
    }

    private void getImageCode() {
        // The phone is checked first for emptiness and then for format before any request is made;
        // each failure shows its own toast and stops.
        String phone = mViewModel.getPhone();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.please_input_phone_number));
            return;
        }
        if (!RegularExpressions.isPhone(phone)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.phone_format_not_true));
            return;
        }
        // Each call observes a new LiveData from the view model, bound to this fragment's
        // lifecycle.
        mViewModel.getImageCode().observe(this, resource -> {
            // A null resource or status -26 is skipped without a toast. Status 200 with data draws
            // the image, and any other status shows the server's message.
            if (resource == null || resource.status == -26) return;
            if (resource.status == 200 && resource.data != null) {
                ImageVerificationDialog.this.setImageCode(resource.data);
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * 设置图片验证码
     *
     * @param bean
     */
    private void setImageCode(Base64ImageBean bean) {
        // The img field holds Base64 text, which is decoded to bytes and then to a Bitmap shown in
        // the image view; an empty or missing img leaves the previous image in place.
        if (bean == null || TextUtils.isEmpty(bean.getImg())) return;
        byte[] bitmapArray = Base64.decode(bean.getImg(), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        mImageView.setImageBitmap(bitmap);
    }

    public void setOnImageVerificationListener(OnImageVerificationListener onImageVerificationListener) {
        mOnImageVerificationListener = onImageVerificationListener;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    public interface OnImageVerificationListener {
        void onImageCode(String imageCode);
    }
}
