/*
 * A compound view that shows a live anchor's avatar, name, heat figure and a follow or guard
 * button, inflated from a layout into this RelativeLayout. Every constructor calls init, which
 * finds the children, sets the rounded background and sends clicks on the avatar, name and button
 * to this view. The setters fill the children. onClick forwards each tap to the one registered
 * OnClickUserMsgListener, if there is one.
 */
package com.raltedex.xiuxiulive.widget.live;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

public class AnchorMsgView extends RelativeLayout implements View.OnClickListener {
    private ImageView mImageView;
    private TextView mTvName;
    private TextView mTvNumber;
    private OnClickUserMsgListener mOnClickUserMsgListener;
    private TextView mTvAttention;


    public AnchorMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AnchorMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnchorMsgView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Attaching to this makes this view the parent, so the findViewById calls below find the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_anchor_msg, this, true);
        mImageView = (ImageView) findViewById(R.id.view_anchor_msg_iv);
        mTvName = (TextView) findViewById(R.id.view_anchor_msg_tv_name);
        mTvNumber = (TextView) findViewById(R.id.view_anchor_msg_tv_number);
        mTvAttention = (TextView) findViewById(R.id.view_anchor_msg_tv_attention);
        setBackground(GetResourceUtil.getDrawable(R.drawable.bg_color2black_cir));
        mTvName.setSelected(true);
        mTvName.setOnClickListener(this);
        mImageView.setOnClickListener(this);
        mTvAttention.setOnClickListener(this);

    }

    public void setAnchorName(String name) {
        if (mTvName != null) {
            mTvName.setText(name);
        }
    }


    public void setHeadImg(String url) {

        if (mImageView != null) {
            ImageLoadUtil.loadImage(getContext(), url, mImageView);
        }

    }

    public void setHeat(String heat) {
        if (mTvNumber != null) {
            mTvNumber.setText(heat);
        }
    }

    /**
     * Turns the button into a guard or a follow button based on a flag string.
     */
    public void setAttention(String data) {
        if (mTvAttention != null) {
            // Only the exact string "1" gives the guard style. Null, empty or any other value,
            // such as "0", gets the follow style.
            if (!TextUtils.isEmpty(data) && data.equals("1")) {
                mTvAttention.setText(GetResourceUtil.getString(R.string.guard));
                mTvAttention.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_white_cir_fd79a8_bor));
                mTvAttention.setTextColor(GetResourceUtil.getColor(R.color.colorFD79A8));
            } else {
                mTvAttention.setText(GetResourceUtil.getString(R.string.attention));
                mTvAttention.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_fa71cd_c471f5_cir));
                mTvAttention.setTextColor(Color.WHITE);
            }

        }
    }

    /**
     * Hides the follow or guard button. Nothing here makes it visible again, so a later
     * setAttention restyles it but leaves it hidden.
     */
    public void setAnchor() {
        mTvAttention.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The avatar and the name share a case, so a tap on either one raises
            // onClickAnchorHead.
            case R.id.view_anchor_msg_iv:
            case R.id.view_anchor_msg_tv_name:
               // Until a listener is set, taps are ignored rather than failing.
               if (mOnClickUserMsgListener!=null){
                   mOnClickUserMsgListener.onClickAnchorHead();
               }
                break;
            case R.id.view_anchor_msg_tv_attention:
                if (mOnClickUserMsgListener!=null){
                    mOnClickUserMsgListener.onClickAttentionOrGuard();
                }
                break;
        }

    }

    /**
     * Replaces any earlier listener. Passing null turns off both callbacks.
     */
    public void setOnClickUserMsgListener(OnClickUserMsgListener onClickUserMsgListener) {
        mOnClickUserMsgListener = onClickUserMsgListener;
    }

    public interface OnClickUserMsgListener {
        void onClickAnchorHead();
        void onClickAttentionOrGuard();

    }

}
