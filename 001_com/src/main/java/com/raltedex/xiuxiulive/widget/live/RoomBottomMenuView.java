/*
 * A bottom menu bar inflated from a layout, with an edit text field and four icon buttons. Each
 * click is routed by view id to the matching callback of one listener. When no listener is set,
 * the bar ignores clicks. The gift icon can be hidden.
 */
package com.raltedex.xiuxiulive.widget.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltedex.xiuxiulive.R;

public class RoomBottomMenuView extends LinearLayout implements View.OnClickListener {

    private TextView mTextView;
    private ImageView mIvGift;
    private ImageView mIvMenu;
    private ImageView mIvShare;
    private ImageView mIvClose;

    private OnClickMenuListener mOnClickMenuListener;

    public RoomBottomMenuView(Context context) {
        super(context);
        init(context);
    }

    public RoomBottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoomBottomMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflated with attachToRoot set to true, so the layout's views become children of this
        // bar and findViewById can find them.
        LayoutInflater.from(context).inflate(R.layout.view_room_bottom_menu, this, true);
        mTextView = findViewById(R.id.view_room_bottom_menu_tv_edit);
        mIvGift = findViewById(R.id.view_room_bottom_menu_iv_gift);
        mIvMenu = findViewById(R.id.view_room_bottom_menu_iv_menu);
        mIvShare = findViewById(R.id.view_room_bottom_menu_iv_share);
        mIvClose = findViewById(R.id.view_room_bottom_menu_iv_close);
        setVerticalGravity(0);
        mTextView.setOnClickListener(this);
        mIvGift.setOnClickListener(this);
        mIvMenu.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mOnClickMenuListener == null) {
            return;
        }
        // Only the five ids wired in init reach a callback; any other id falls through to the
        // empty default.
        switch (v.getId()) {
            case R.id.view_room_bottom_menu_tv_edit:
                mOnClickMenuListener.onClickEdit();
                break;
            case R.id.view_room_bottom_menu_iv_gift:
                mOnClickMenuListener.onClickGift();
                break;
            case R.id.view_room_bottom_menu_iv_menu:
                mOnClickMenuListener.onClickMenu();
                break;
            case R.id.view_room_bottom_menu_iv_share:
                mOnClickMenuListener.onClickShare();
                break;
            case R.id.view_room_bottom_menu_iv_close:
                mOnClickMenuListener.onClickClose();
                break;
            default:

        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden gift icon takes no space in the row.
     */
    public void setIsShowGiftIcon(boolean isShowGiftIcon) {
        if (!isShowGiftIcon) {
            mIvGift.setVisibility(View.GONE);
        } else {
            mIvGift.setVisibility(View.VISIBLE);
        }
    }

    public void setOnClickMenuListener(OnClickMenuListener listener) {
        mOnClickMenuListener = listener;
    }

    /**
     * One callback for each of the five clickable views.
     */
    public interface OnClickMenuListener {
        void onClickEdit();

        void onClickGift();

        void onClickMenu();

        void onClickShare();

        void onClickClose();
    }
}
