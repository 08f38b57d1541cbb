/*
 * Bottom panel for starting a PK against a user whose name and image are set through setUserMsg.
 * The typed duration must be a whole number from 1 to 20. A valid entry is passed to
 * OnSponsorPkListener as the trimmed text and then the dialog is dismissed. Invalid or empty input
 * shows a toast and keeps the dialog open.
 */
package com.raltedex.xiuxiulive.ui.live.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseDialog;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

public class SponsorPkDialog extends BaseDialog {

    private OnSponsorPkListener mOnSponsorPkListener;

    private ImageView mImageView;
    private TextView mTvName;
    private EditText mEditText;

    public SponsorPkDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        initWindow(1.0f, Gravity.BOTTOM);

        mImageView = findViewById(R.id.dialog_sponsor_pk_iv);
        mTvName = findViewById(R.id.dialog_sponsor_pk_tv_name);
        mEditText = findViewById(R.id.dialog_sponsor_pk_ed);

        findViewById(R.id.dialog_sponsor_pk_tv_sponsor).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.dialog_sponsor_pk_tv_sponsor) {
            // Surrounding spaces are dropped, so " 8 " is checked and sent as "8".
            String s = mEditText.getText().toString().trim();
            if (TextUtils.isEmpty(s)) {
                ToastUtil.showToast(GetResourceUtil.getString(R.string.please_input_pk_time));
                return;
            }

            try {
                // Non-numeric text such as "abc" or "3.5" throws NumberFormatException, which the
                // catch turns into the same toast as an out-of-range value.
                int i = Integer.parseInt(s);
                // Both bounds are inclusive. 1 and 20 pass, while 0 and 21 are rejected.
                if (i > 20 || i < 1) {
                    ToastUtil.showToast(GetResourceUtil.getString(R.string.pk_time_at_five_ten));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(GetResourceUtil.getString(R.string.pk_time_at_five_ten));
                return;
            }

            // Sends the trimmed string, not the parsed int, so "05" passes validation as 5 but
            // reaches the listener as "05".
            mOnSponsorPkListener.sponsorPk(s);
            dismiss();
        }
    }

    /**
     * The views are looked up in initView, so this must be called after initView has run.
     */
    public void setUserMsg(String uname, String Imageurl) {
        mTvName.setText(uname);

        ImageLoadUtil.loadImage(getContext(), Imageurl, mImageView);
    }

    public void setOnSponsorPkListener(OnSponsorPkListener onSponsorPkListener) {
        mOnSponsorPkListener = onSponsorPkListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sponsor_pk;
    }

    public interface OnSponsorPkListener {
        void sponsorPk(String time);
    }

}
