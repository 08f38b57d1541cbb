/*
 * Text-entry dialog with cancel and confirm buttons, whose hint and starting text can be set
 * either before or after its views exist. Cancel notifies OnInputListener and then closes the
 * dialog. Confirm hands the trimmed text and the EditText to the listener but leaves the dialog
 * open, so the listener decides when to close it.
 */
package com.raltedex.xiuxiulive.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseDialog;

/**
 * Description: <输入文本框><br>
 */
public class InputDialog extends BaseDialog {

    private EditText mEditText;
    private TextView mTvLeft;
    private TextView mTvRight;
    /**
     * The hint and content are kept in fields so that values set before initView are applied once
     * the EditText exists.
     */
    private String mHintMsg;
    public OnInputListener mOnInputListener;
    private String mContent;

    public InputDialog(Context context) {
        super(context);
    }

    public InputDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public InputDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setHintMsg(String hintMsg) {
        // If the views already exist, the hint is applied at once; otherwise initView applies the
        // stored value.
        this.mHintMsg = hintMsg;
        if (mEditText != null) {
            mEditText.setHint(mHintMsg);
        }
    }

    public void setContent(String content) {
        this.mContent = content;
        if (mEditText != null) {
            mEditText.setText(mContent);
            // Moves the cursor to the end of the inserted text.
            mEditText.setSelection(mContent.length());
        }
    }

    @Override
    protected void initView() {
        initWindow(0.75f, 0.45f);
        mEditText = findViewById(R.id.dialog_input_ed);
        mTvLeft = findViewById(R.id.dialog_input_tv_left);
        mTvRight = findViewById(R.id.dialog_input_tv_right);
        mEditText.setHint(mHintMsg);
        // Only non-empty content is written, with the cursor placed after its last character.
        if (!TextUtils.isEmpty(mContent)) {
            mEditText.setText(mContent);
            mEditText.setSelection(mContent.length());
        }
        mTvRight.setOnClickListener(this);
        mTvLeft.setOnClickListener(this);
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.mOnInputListener = onInputListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_input_tv_left:
                if (mOnInputListener != null) {
                    mOnInputListener.onCancel();
                }
                cancel();
                break;
            case R.id.dialog_input_tv_right:
                if (mOnInputListener != null) {
                    // The text is trimmed, so "  abc " arrives as "abc". The EditText is passed as
                    // well so the listener can act on the field directly, and the dialog is not
                    // closed here.
                    mOnInputListener.onSureInput(mEditText.getText().toString().trim(), mEditText);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_input;
    }

    public interface OnInputListener {

        void onSureInput(String s, EditText editText);

        void onCancel();
    }
}
