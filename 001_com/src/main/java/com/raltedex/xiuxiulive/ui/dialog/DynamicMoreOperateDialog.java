/*
 * Bottom menu for a dynamic post that offers delete and report, shown with the bottom in/out
 * animation. The caller sets an OnDynamicMoreOperateListener and may hide the delete entry with
 * setShowDel. Any tap on an entry closes the menu first and then forwards the choice to the
 * listener.
 */
package com.raltedex.xiuxiulive.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseDialog;

/**
 * Description: <动态菜单更多操作><br>
 */
public class DynamicMoreOperateDialog extends BaseDialog {

    private TextView mTvDel;//删除
    private TextView mTvReport;//举报
    private OnDynamicMoreOperateListener mOnDynamicMoreOperateListener;


    public DynamicMoreOperateDialog(Context context) {
        super(context);
    }

    public DynamicMoreOperateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public DynamicMoreOperateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void initView() {
        // The window is anchored to the bottom gravity, and the slide animation style is applied
        // before the views are looked up.
        initWindow(1f, Gravity.BOTTOM);
        setAnimate(R.style.bottom_in_out_anim_style);
        mTvDel = findViewById(R.id.dialog_dynamic_more_operate_tv_del);
        mTvReport = findViewById(R.id.dialog_dynamic_more_operate_tv_report);
        mTvDel.setOnClickListener(this);
        mTvReport.setOnClickListener(this);
    }

    public void setOnDynamicMoreOperateListener(OnDynamicMoreOperateListener onDynamicMoreOperateListener) {
        this.mOnDynamicMoreOperateListener = onDynamicMoreOperateListener;
    }

    /**
     * 设置是否可以删除
     * @param show
     */
    public void setShowDel(boolean show) {
        // mTvDel is only assigned in initView, so this must run after the views are created; GONE
        // removes the row from the layout rather than leaving an empty gap.
        if (show){
            mTvDel.setVisibility(View.VISIBLE);
        }else {
            mTvDel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The menu is cancelled before the listener check, so a tap closes it even when no
        // listener is set.
        cancel();
        if (mOnDynamicMoreOperateListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.dialog_dynamic_more_operate_tv_del://删除
                mOnDynamicMoreOperateListener.onDel();
                break;
            case R.id.dialog_dynamic_more_operate_tv_report://举报
                mOnDynamicMoreOperateListener.onReport();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_dynamic_more_operate;
    }

    /**
     * Both callbacks run after the menu has already been cancelled.
     */
    public interface OnDynamicMoreOperateListener {
        void onDel();

        void onReport();
    }
}
