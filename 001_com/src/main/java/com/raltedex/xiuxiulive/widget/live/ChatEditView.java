/*
 * A chat input bar that follows the soft keyboard. A global layout listener compares the window's
 * visible frame with the root height. When more than a fifth of the screen is covered, the bar is
 * lifted above the keyboard through its bottom margin and shown; otherwise it is hidden. mIsShow
 * limits show and hide to real transitions. The send button hands the trimmed text, the barrage
 * flag and the EditText to an OnEditListener, after a balance check in barrage mode.
 */
package com.raltedex.xiuxiulive.widget.live;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravoto.lib_base.utils.NavigationBarUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.bravoto.lib_base.utils.WindowSoftUtil;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

public class ChatEditView extends RelativeLayout implements View.OnClickListener, View.OnLayoutChangeListener, ViewTreeObserver.OnGlobalLayoutListener, CompoundButton.OnCheckedChangeListener {
    private EditText mEditText;
    private SwitchCompat mSwitch;
    private TextView mTextView;

    private boolean mIsBarrage;
    private boolean mIsShow;//当前View是否显示

    /**
     * Checked only before showing; when false the bar stays hidden even with the keyboard open.
     */
    private boolean mEditable = true;//是否允许弹出输入框

    private OnEditListener mOnEditListener;

    public ChatEditView(Context context) {
        super(context);
        init(context);
    }

    public ChatEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_chat_edit, this, true);
        setBackgroundColor(GetResourceUtil.getColor(R.color.colorFA));
        mEditText = (EditText) findViewById(R.id.view_chat_edit_ed);
        mSwitch = (SwitchCompat) findViewById(R.id.view_chat_edit_switch);
        mTextView = (TextView) findViewById(R.id.view_chat_edit_tv_send);

        // Invisible rather than gone, so the bar keeps its layout slot while hidden.
        setVisibility(View.INVISIBLE);

        mEditText.addOnLayoutChangeListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        mTextView.setOnClickListener(this);
        mSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mIsBarrage) {
            // Barrage mode needs a balance of at least 100, and an empty balance fails too; the
            // text stays as typed and nothing is sent.
            if (TextUtils.isEmpty(App.getUserBean().getBalance()) || Double.parseDouble(App.getUserBean().getBalance()) < 100) {
                ToastUtil.showToast(GetResourceUtil.getString(R.string.current_balance_not_enough));
                return;
            }
        }
        String content = mEditText.getText().toString().trim();

        if (mOnEditListener != null) {
            // The EditText is passed along with the text; this method does not clear it, so any
            // clearing happens in the listener.
            mOnEditListener.onSend(content, mIsBarrage, mEditText);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isBarrage) {
        if (isBarrage) {
            mEditText.setHint(GetResourceUtil.getString(R.string.send_barrage_one_hundred));
        } else {
            mEditText.setHint(GetResourceUtil.getString(R.string.say_what_to_he));
        }
        mIsBarrage = isBarrage;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // When the input's bottom edge moves down, the bar is hidden.
        if (bottom - oldBottom > 0) {
            hide();
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        getWindowVisibleDisplayFrame(r);
        int screenHeight = getRootView().getHeight();
        // The height below the visible frame: with a 2000 px root and a frame bottom of 1200 it is
        // 800, above the 400 px threshold, so the bar is shown.
        int heightDifference = screenHeight - r.bottom;

        if (Math.abs(heightDifference) > screenHeight / 5) {
            if (!mIsShow && mEditable) {
                // The navigation bar helper's height is subtracted first: 800 minus 100 leaves a
                // 700 px margin.
                setEditLLBottom(heightDifference - NavigationBarUtil.getNavigationBarHeightIfRoom(getContext()));
                show();
            }
        } else {
            if (mIsShow) {
                hide();
            }
        }
    }

    /**
     * 设置当前View margin值 控制显示位置
     * @param bottom
     */
    private void setEditLLBottom(int bottom) {
        // The parent must be a ConstraintLayout, or this cast throws.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
        params.bottomMargin = bottom;
        setLayoutParams(params);
    }

    private void show() {
        setVisibility(View.VISIBLE);
        // The cursor goes to the end of any existing text, such as the mention set by setAtUser.
        mEditText.setSelection(mEditText.getText().toString().length());
        mIsShow = true;
    }

    public void showKeyBoard() {
        mEditText.requestFocus();
        // The context must be an Activity; the bar itself appears only once the keyboard resizes
        // the window and onGlobalLayout reacts.
        WindowSoftUtil.show((Activity) getContext());
    }

    public void hideKeyBoard() {
        WindowSoftUtil.close((Activity) getContext());
        mEditText.clearFocus();
    }

    public void setAtUser(String nickname) {
        // Replaces any typed text with the formatted mention before opening the keyboard.
        mEditText.setText(GetResourceUtil.getString(R.string.at_who, new Object[]{nickname}));
        showKeyBoard();
    }

    private void hide() {
        // The margin goes back to 0 so the hidden bar no longer sits at the old keyboard height.
        setEditLLBottom(0);
        setVisibility(View.INVISIBLE);
        mIsShow = false;
    }

    public void setOnEditListener(OnEditListener onEditListener) {
        mOnEditListener = onEditListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the listener added in init, so the detached view stops reacting to layout
        // passes.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    public interface OnEditListener {

        void onSend(String content, boolean isBarrage, EditText editText);
    }
}
