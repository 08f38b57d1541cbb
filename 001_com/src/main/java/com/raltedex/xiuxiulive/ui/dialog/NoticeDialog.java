/*
 * Shows a notice that cannot be cancelled, with a title and body passed in as arguments. Its
 * confirm button sends an agreement call through NoticeDialogViewModel and closes the dialog at
 * once.
 */
package com.raltedex.xiuxiulive.ui.dialog;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bravoto.lib_base.utils.ToastUtil;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseDialogFragment;

public class NoticeDialog extends BaseDialogFragment<NoticeDialogViewModel> {
    private String title, content;
    private TextView mTvContent, mTvTitle;
    private Button mButton;

    public static NoticeDialog newInstance(String data1, String data2) {
        Bundle bundle = new Bundle();
        bundle.putString("title", data1);
        bundle.putString("content", data2);
        NoticeDialog dialogFragment = new NoticeDialog();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            content = getArguments().getString("content");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_notice;
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        // Width is 95% of the screen width and height is 1.2 times that width; on a
        // 1080-pixel-wide screen that gives 1026 by 1231 pixels.
        initWindow(0.95f, 1.2f, Gravity.CENTER);
        setIsCancelable(false);
        mTvContent = (TextView) view.findViewById(R.id.dialog_tv_content);
        mTvTitle = (TextView) view.findViewById(R.id.dialog_notice_title);
        mButton = (Button) view.findViewById(R.id.diaglog_notice_confirm);

        mButton.setOnClickListener(this);
    }

    @Override
    protected void iniData(Bundle savedInstanceStates) {
        super.iniData(savedInstanceStates);
        mViewModel = ViewModelProviders.of(this).get(NoticeDialogViewModel.class);


        // The texts come from onCreate, and mTvTitle and mTvContent must already be bound by
        // initView for these calls to work.
        mTvTitle.setText(title);
        mTvContent.setText(content);

    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.diaglog_notice_confirm:
                // The dialog closes right away; the agreement reply arrives later.
                agreeDeclare();
                dismissDialog();
                break;
        }
    }

    private void agreeDeclare() {
        // The activity is the observer's owner, so the reply is still delivered after the dialog
        // is dismissed. Only a data status of 1 shows the server message, and any failure is
        // silent.
        mViewModel.agreeDeclare().observe(getActivity(), (resource) -> {
            if (resource == null || resource.status == -26) return;
            if (resource.status == 200) {
                if (resource.data != null && resource.data.getStatus() == 1) {
                    ToastUtil.showToast(resource.data.getMsg());
                }
            }
        });
    }

    /**
     * Gravity 0 means center. The width is applied only for fractions in (0, 1]. The height is
     * height times screen width times the width fraction, and it is set even when the width
     * fraction falls outside that range.
     */
    public void initWindow(float witdth, float height, int gravity) {
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        if (gravity == 0) {
            window.setGravity(Gravity.CENTER);
        } else {
            window.setGravity(gravity);
        }
        int screenwidth = getContext().getResources().getDisplayMetrics().widthPixels;
        if (witdth > 0 && witdth <= 1) {
            lp.width = (int) (screenwidth * witdth);
        }
        if (height > 0) {
            lp.height = (int) (height * screenwidth * witdth);
        }
        window.setAttributes(lp);
    }
}
