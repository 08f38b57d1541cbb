/*
 * Tip overlay that invites the user to follow the anchor, inflated from dialog_attention_anchor
 * with name, avatar and attention views. Tapping the attention text calls the listener's
 * attentionAnchor and then removes the tip. Tapping anywhere else on the tip only removes it.
 */
package com.raltedex.xiuxiulive.widget.live;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravoto.customview.CircleImageView;
import com.raltedex.xiuxiulive.R;

public class AttentionAnchorTipView extends ConstraintLayout implements View.OnClickListener {

    private TextView mTvAttention;
    private TextView mTvName;
    private CircleImageView mCircleImageView;

    private OnAttentionTipListener mOnAttentionTipListener;

    public AttentionAnchorTipView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AttentionAnchorTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AttentionAnchorTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dialog_attention_anchor, this, true);
        mTvAttention = findViewById(R.id.dialog_attention_anchor_tv_attention);
        mTvName = findViewById(R.id.dialog_attention_anchor_tv_name);
        mCircleImageView = findViewById(R.id.dialog_attention_anchor_iv);
        mTvAttention.setOnClickListener(this);
        // The whole tip is clickable, so any tap dismisses it.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener runs only for the attention text, and only when one is set. Dismissal below
        // happens either way.
        if (v.getId() == R.id.dialog_attention_anchor_tv_attention && mOnAttentionTipListener != null) {
            mOnAttentionTipListener.attentionAnchor();
        }
        // The parent check makes a click after removal do nothing.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void setOnAttentionTipListener(OnAttentionTipListener onAttentionTipListener) {
        mOnAttentionTipListener = onAttentionTipListener;
    }

    /**
     * Host callback for a tap on the attention text. It is called before the tip is detached.
     */
    public interface OnAttentionTipListener {
        void attentionAnchor();
    }
}
