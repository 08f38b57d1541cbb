/*
 * Shows a full-screen wheel of interest names and returns the chosen InterestListBean to a
 * listener. The current choice is kept in InterestDialogViewModel: loading the list preselects the
 * first entry, and scrolling the wheel replaces it. The confirm button shows a prompt while
 * nothing is chosen. Otherwise it calls the listener, if one is set, and dismisses. Cancel just
 * dismisses.
 */
package com.raltedex.xiuxiulive.ui.dialog;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.Resource;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.InterestListBean;
import com.raltedex.xiuxiulive.ui.BaseDialogFragment;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class InterestDialog extends BaseDialogFragment<InterestDialogViewModel> {

    private LoopView mWheelProvince;

    /**
     * Kept in the same order as the wheel items, so a wheel index maps straight to an entry.
     */
    private List<InterestListBean> mLists;
    private onSelectInterestListener mOnSelectInterestListener;

    public static InterestDialog newInstance() {
        return new InterestDialog();
    }

    public InterestDialog() {
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mWheelProvince = view.findViewById(R.id.dialog_select_interest);

        mWheelProvince.setTextSize(15);
        mWheelProvince.setNotLoop();
        mWheelProvince.setListener(mOnItemSelectedListener);
        view.findViewById(R.id.dialog_select_tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_select_tv_sure).setOnClickListener(this);
    }

    @Override
    protected void iniData(Bundle savedInstanceState) {
        super.iniData(savedInstanceState);
        // Must be assigned before onViewCreated observes interestslist.
        mViewModel = ViewModelProviders.of(this).get(InterestDialogViewModel.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewModel.interestslist().observe(this, interestListBeen -> {
            if (interestListBeen != null && interestListBeen.status != -26) {
                if (interestListBeen.status == 200 && interestListBeen.data != null) {
                    setInterestData(interestListBeen.data);
                }
                // The server message is toasted for every response that is not skipped, successful
                // ones included.
                ToastUtil.showToast(interestListBeen.msg);
            }
        });
    }

    /**
     * @param view 下方的 取消 确认
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.dialog_select_tv_cancel:
                dismissDialog();
                break;
            case R.id.dialog_select_tv_sure:
                sure();
                break;
            default:
                break;
        }

    }

    private void sure() {
        // The choice stays null until the list has loaded, so confirming early shows a prompt
        // instead of closing.
        if (mViewModel.getInterBean() == null) {
            ToastUtil.showToast("请选择兴趣");
            return;
        }
        if (mOnSelectInterestListener != null) {
            mOnSelectInterestListener.OnSelectInterest(mViewModel.getInterBean());
        }
        dismissDialog();
    }

    private void setInterestData(List<InterestListBean> bean) {
        if (bean == null) {
            return;
        }
        mLists = bean;
        // Preselecting entry 0 matches setInitPosition(0) below. Confirming without scrolling
        // therefore returns the name the wheel shows.
        mViewModel.setInterBean(mLists.get(0));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < mLists.size(); i++) {
            names.add(mLists.get(i).getInsteretsname());
        }
        mWheelProvince.setItems(names);
        mWheelProvince.setInitPosition(0);
    }

    private OnItemSelectedListener mOnItemSelectedListener = index -> {
        if (mLists != null) {
            // Indexes outside the loaded list are ignored, and the previous choice stays.
            if (index >= 0 && index < mLists.size()) {
                mViewModel.setInterBean(mLists.get(index));
            }
        }
    };


    /**
     * With no listener set, confirm still closes the dialog, but the choice is not passed
     * anywhere.
     */
    public void setOnSelectInterestListener(onSelectInterestListener mOnSelectInterestListener) {
        this.mOnSelectInterestListener = mOnSelectInterestListener;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_interest;
    }

    public interface onSelectInterestListener {
        void OnSelectInterest(InterestListBean bean);
    }
}
