/*
 * Bottom panel where the user either types another user's number to link with or asks for a random
 * partner. Both choices go to OnSponsorLinkListener.sponsorLink, and after either click the soft
 * keyboard is hidden.
 */
package com.raltedex.xiuxiulive.ui.live.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.bravoto.lib_base.utils.ToastUtil;
import com.bravoto.lib_base.utils.WindowSoftUtil;
import com.alrovo.lib_model.model.GlobalConfigBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseDialog;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

public class SponsorLinkDialog extends BaseDialog {

    private EditText mEditText;

    private OnSponsorLinkListener mOnSponsorLinkListener;

    public SponsorLinkDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        initWindow(1.0f, Gravity.BOTTOM);

        mEditText = findViewById(R.id.dialog_pk_panel_ed);

        // The hint is a format string filled with GlobalConfigBean.getUserNumberName().
        mEditText.setHint(GetResourceUtil.getString(R.string.please_input_opposite_number,
                GlobalConfigBean.getUserNumberName()));
        findViewById(R.id.dialog_pk_panel_tv_pk).setOnClickListener(this);
        findViewById(R.id.dialog_pk_panel_tv_random).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.dialog_pk_panel_tv_pk: {
                link();
                break;
            }
            case R.id.dialog_pk_panel_tv_random: {
                random();
                break;
            }
        }
        // Runs after both actions, including when link returned early on empty input, so the
        // keyboard closes even when the dialog stays open.
        WindowSoftUtil.hideSoftInput(mEditText);
    }

    private void link() {
        // Trimming makes whitespace-only input count as empty. For example, "  " becomes "", which
        // shows the toast and keeps the dialog open.
        String userId = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(userId)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.msg_can_not_empty));
            return;
        }
        if (mOnSponsorLinkListener != null) {
            mOnSponsorLinkListener.sponsorLink(userId);
        }
        dismiss();
    }

    private void random() {
        if (mOnSponsorLinkListener != null) {
            // link never passes an empty string, so "" lets the listener tell a random request
            // apart from a typed id.
            mOnSponsorLinkListener.sponsorLink("");
        }
        dismiss();
    }

    public void setOnSponsorLinkListener(OnSponsorLinkListener onSponsorLinkListener) {
        mOnSponsorLinkListener = onSponsorLinkListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pk_panel;
    }

    public interface OnSponsorLinkListener {
        void sponsorLink(String userId);
    }

}
