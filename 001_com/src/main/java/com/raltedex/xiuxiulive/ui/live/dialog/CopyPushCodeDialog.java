/*
 * Dialog that shows a stream push URL split into an RTMP address and a live code, with a button to
 * copy each to the clipboard and a start button. setPush fills the two labels and stores both
 * parts for the copy buttons; the start button calls the optional listener and then dismisses the
 * dialog.
 */
package com.raltedex.xiuxiulive.ui.live.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravoto.lib_base.utils.OtherUtil;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseDialog;

public class CopyPushCodeDialog extends BaseDialog {
    private Context mContext;
    private TextView tv_rtmp_address_title;
    private TextView tv_live_code_title;
    private Button bt_copy_rtmp_address;
    private Button bt_copy_live_code;
    private Button bt_start;
    private String rtmp;
    private String liveCode;
    private CopyPushListener mCopyPushListener;

    public CopyPushCodeDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void initView() {
        // Sets the dialog to full width and centred before the views are looked up.
        initWindow(1f, Gravity.CENTER);
        tv_rtmp_address_title = findViewById(R.id.tv_rtmp_address_title);
        tv_live_code_title = findViewById(R.id.tv_live_code_title);
        bt_copy_rtmp_address = findViewById(R.id.bt_copy_rtmp_address);
        bt_copy_live_code = findViewById(R.id.bt_copy_live_code);
        bt_start = findViewById(R.id.bt_start);

        bt_copy_rtmp_address.setOnClickListener(this);
        bt_copy_live_code.setOnClickListener(this);
        bt_start.setOnClickListener(this);
    }

    // splits the push url into the rtmp address and the live code
    public void setPush(String push) {
        String []parts=push.split("/live/");
        rtmp=parts[0]+"/live/";
        // With more than one "/live/", only the text between the first and second one becomes the
        // code.
        liveCode=parts[1];
        tv_rtmp_address_title.setText("RTMP地址:"+rtmp);
        tv_live_code_title.setText("直播码:"+liveCode);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_copy_rtmp_address:
                OtherUtil.copy(rtmp, mContext);
                break;
            case R.id.bt_copy_live_code:
                OtherUtil.copy(liveCode, mContext);
                break;
            case R.id.bt_start:
                // The listener is optional; the dialog is dismissed whether or not one is set.
                if (mCopyPushListener != null) {
                    mCopyPushListener.start();
                }
                dismiss();
                break;
        }
    }

    public void setOnCopyPushListener(CopyPushListener copyPushListener) {
        mCopyPushListener = copyPushListener;
    }

    public interface CopyPushListener {
        void start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_copy_push_code;
    }


}
