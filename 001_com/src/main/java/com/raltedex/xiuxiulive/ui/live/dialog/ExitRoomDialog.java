/*
 * Asks a viewer who is leaving a room whether to just leave or to follow-and-leave, showing a head
 * image and texts that depend on an attention flag. setHeadImg and setIsAttention can run before
 * or after initView. They store their value in a field and update the views only once those views
 * exist, and initView replays both stored values. Button clicks go to OnExitRoomListener. Only the
 * back and close buttons always close the dialog themselves.
 */
package com.raltedex.xiuxiulive.ui.live.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bravoto.customview.CircleImageView;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseDialog;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

public class ExitRoomDialog extends BaseDialog {

    private OnExitRoomListener mOnExitRoomListener;

    private TextView tv_attention, tv_cancel;
    private CircleImageView mCircleImageView;

    private TextView tv_title;

    /**
     * Kept so that initView can load the image when setHeadImg ran before the views were found.
     */
    private String mHeadImg;

    /**
     * The string "1" selects the already-attention texts and button behaviour. Any other value,
     * including null or empty, selects the attention-and-exit texts.
     */
    private String mIsAttention;

    public ExitRoomDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        initWindow(0.85f, 0);

        tv_attention = findViewById(R.id.dialog_room_call_back_tv_attention);
        tv_cancel = findViewById(R.id.dialog_room_call_back_tv_back);
        mCircleImageView = findViewById(R.id.dialog_room_call_back_iv);
        tv_title = findViewById(R.id.dialog_room_call_back_tv);

        // Replays a head image that was set before the layout was inflated.
        if (!TextUtils.isEmpty(mHeadImg)) {
            ImageLoadUtil.loadImage(getContext(), mHeadImg, mCircleImageView);
        }

        tv_cancel.setOnClickListener(this);
        tv_attention.setOnClickListener(this);
        findViewById(R.id.dialog_room_call_back_iv_cancel).setOnClickListener(this);

        // When no flag was set, setIsAttention is skipped, so the layout's own texts stay instead
        // of the "else" texts.
        if (!TextUtils.isEmpty(mIsAttention)) {
            setIsAttention(mIsAttention);
        }
    }

    public void setHeadImg(String headImg) {
        mHeadImg = headImg;
        // The view check covers calls made before initView. The value is still stored so initView
        // can apply it later.
        if (!TextUtils.isEmpty(headImg) && mCircleImageView != null) {
            ImageLoadUtil.loadImage(getContext(), headImg, mCircleImageView);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Calls onExit first and then closes the dialog.
            case R.id.dialog_room_call_back_tv_back: {
                if (mOnExitRoomListener != null) {
                    mOnExitRoomListener.onExit();
                }
                cancel();
                break;
            }
            // The close icon only cancels and sends no callback.
            case R.id.dialog_room_call_back_iv_cancel: {
                cancel();
                break;
            }
            case R.id.dialog_room_call_back_tv_attention: {
                // With flag "1" this button only closes the dialog. Otherwise it calls
                // onAttentionAndExit and leaves the dialog open, so closing it is up to the
                // listener.
                if (!TextUtils.isEmpty(mIsAttention) && mIsAttention.equals("1")) {
                    cancel();
                    return;
                }
                if (mOnExitRoomListener != null) {
                    mOnExitRoomListener.onAttentionAndExit();
                }
                break;
            }
        }
    }

    public void setIsAttention(String isAttention) {
        mIsAttention = isAttention;
        // For example, "1" sets click_error on the button and do_you_really_leave as the title.
        // "0" or null sets attention_and_exit and like_just_attention_anchor.
        if (!TextUtils.isEmpty(isAttention) && isAttention.equals("1")) {

            if (tv_attention != null) {
                tv_attention.setText(GetResourceUtil.getString(R.string.click_error));
            }

            if (tv_title != null) {
                tv_title.setText(GetResourceUtil.getString(R.string.do_you_really_leave));
            }
        } else {
            if (tv_attention != null) {
                tv_attention.setText(GetResourceUtil.getString(R.string.attention_and_exit));
            }
            if (tv_title != null) {
                tv_title.setText(GetResourceUtil.getString(R.string.like_just_attention_anchor));
            }
        }
    }

    public void setOnExitRoomListener(OnExitRoomListener onExitRoomListener) {
        mOnExitRoomListener = onExitRoomListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_exit_room;
    }

    public interface OnExitRoomListener {
        void onExit();

        void onAttentionAndExit();
    }

}
