/*
 * Shows an anchor rank with the first three entries on an animated podium and the whole list in a
 * RecyclerView, optionally with a back button and a day/week/month switch. onCreate translates the
 * "type" argument into the code the ViewModel expects. initData then selects the matching radio
 * button and starts observeData, and each successful result fills both the podium and the adapter.
 * Changing the radio selection rewrites mType, blanks the podium, resets the adapter and observes
 * a fresh LiveData. The podium entrance animation runs only once, the first time a result arrives.
 */
package com.raltedex.xiuxiulive.ui.rank;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.HomeUserBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.RankListAdapter;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.ui.self.PersonalHomepageActivity;
import com.raltedex.xiuxiulive.widget.RankTopThreeLayout;

import java.util.List;

/**
 * This fragment is the click listener for the podium layouts and the back button, and it overrides
 * BaseFragment's onClick to route those clicks.
 */
public class AnchorPodiumRankFragment extends BaseFragment<AnchorRankListViewModel> implements RadioGroup.OnCheckedChangeListener {

    private RankTopThreeLayout mRankTopOneLayout;
    private RankTopThreeLayout mRankTopTwoLayout;
    private RankTopThreeLayout mRankTopThreeLayout;
    private RadioGroup radioGroup;
    private RankListAdapter mAdapter;

    /**
     * Type code sent to the ViewModel: after onCreate it holds the translated value, and the radio
     * switch later overwrites it with "2", "3" or "4".
     */
    private String mType;
    private boolean mIsNeedReturn;
    private boolean mIsNeedMenu;

    /**
     * Default variant: back button shown, radio menu hidden.
     */
    public static AnchorPodiumRankFragment newInstance(String type) {
        return newInstance(type, true, false);
    }

    public static AnchorPodiumRankFragment newInstance(String type, boolean isNeedReturn, boolean isNeedMenu) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putBoolean("isNeedReturn", isNeedReturn);
        args.putBoolean("isNeedMenu", isNeedMenu);
        AnchorPodiumRankFragment fragment = new AnchorPodiumRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing type argument defaults to "5".
            mType = getArguments().getString("type", "5");
            mIsNeedReturn = getArguments().getBoolean("isNeedReturn");
            mIsNeedMenu = getArguments().getBoolean("isNeedMenu");
            // Shifts incoming codes: "1" becomes "2", "2" becomes "3", "3" becomes "4" and "5"
            // becomes "1"; any other value, such as "4", is kept. So the default "5" reaches the
            // ViewModel as "1".
            switch (mType) {
                case "1":
                    mType = "2";
                    break;
                case "2":
                    mType = "3";
                    break;
                case "3":
                    mType = "4";
                    break;
                case "5":
                    mType = "1";
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_podium_rank_pink_list;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mRankTopOneLayout = rootView.findViewById(R.id.fragment_podium_rank_list_first);
        mRankTopTwoLayout = rootView.findViewById(R.id.fragment_podium_rank_list_second);
        mRankTopThreeLayout = rootView.findViewById(R.id.fragment_podium_rank_list_third);
        RecyclerView mRecyclerView = rootView.findViewById(R.id.fragment_podium_rank_list_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // Podium clicks read positions 0, 1 and 2 of this adapter's list, so the podium and the
        // adapter must be filled from the same list.
        mAdapter = new RankListAdapter(mActivity);
        mAdapter.setMode(1);
        mAdapter.setLoadMoreAvailable(false);
        mAdapter.setDelTopThree(true);
        mRecyclerView.setAdapter(mAdapter);

        mRankTopOneLayout.setOnClickListener(this);
        mRankTopTwoLayout.setOnClickListener(this);
        mRankTopThreeLayout.setOnClickListener(this);
        // Without the back option the button is hidden and gets no listener.
        if (mIsNeedReturn) {
            rootView.findViewById(R.id.fragment_podium_rank_list_iv_return).setOnClickListener(this);
        } else {
            rootView.findViewById(R.id.fragment_podium_rank_list_iv_return).setVisibility(View.GONE);
        }
        // radioGroup stays null unless the menu is requested, and initData checks it for null
        // before selecting a tab.
        if (mIsNeedMenu) {
            radioGroup = rootView.findViewById(R.id.fragment_podium_rank_list_rg);
            radioGroup.setVisibility(View.VISIBLE);
            radioGroup.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fragment_podium_rank_list_iv_return:
                // Back pops this fragment's manager stack when it has entries; otherwise it closes
                // the hosting activity.
                if (requireFragmentManager().getBackStackEntryCount() > 0) {
                    requireFragmentManager().popBackStack();
                } else {
                    mActivity.finish();
                }
                break;
            case R.id.fragment_podium_rank_list_first:
                // Each podium slot opens the homepage of the adapter entry at its rank index (0, 1
                // or 2). It does nothing when the list is missing or too short; e.g. with two
                // entries the third slot does nothing.
                if (mAdapter == null || mAdapter.getHomeUserBeans() == null) {
                    return;
                }
                if (mAdapter.getHomeUserBeans().size() >= 1) {
                    HomeUserBean homeUserBean = mAdapter.getHomeUserBeans().get(0);
                    if (homeUserBean != null) {
                        PersonalHomepageActivity.startActivity(mActivity, homeUserBean.getUserId());
                    }
                }
                break;
            case R.id.fragment_podium_rank_list_second:
                if (mAdapter == null || mAdapter.getHomeUserBeans() == null) {
                    return;
                }
                if (mAdapter.getHomeUserBeans().size() >= 2) {
                    HomeUserBean homeUserBean = mAdapter.getHomeUserBeans().get(1);
                    if (homeUserBean != null) {
                        PersonalHomepageActivity.startActivity(mActivity, homeUserBean.getUserId());
                    }
                }
                break;
            case R.id.fragment_podium_rank_list_third:
                if (mAdapter == null || mAdapter.getHomeUserBeans() == null) {
                    return;
                }
                if (mAdapter.getHomeUserBeans().size() >= 3) {
                    HomeUserBean homeUserBean = mAdapter.getHomeUserBeans().get(2);
                    if (homeUserBean != null) {
                        PersonalHomepageActivity.startActivity(mActivity, homeUserBean.getUserId());
                    }
                }
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // mViewModel must be assigned before radioGroup.check: a check that changes the selection
        // fires onCheckedChanged, which calls mViewModel.setType.
        mViewModel = ViewModelProviders.of(this).get(AnchorRankListViewModel.class);
        // Maps the code back to a tab: "2" selects day, "3" week, "4" month, and anything else,
        // including "1", selects day. If that changes the selection, onCheckedChanged then turns
        // mType into "2".
        if (mType != null && radioGroup != null) {
            switch (mType) {
                case "2":
                    radioGroup.check(R.id.fragment_podium_rank_list_rb_day);
                    break;
                case "3":
                    radioGroup.check(R.id.fragment_podium_rank_list_rb_week);
                    break;
                case "4":
                    radioGroup.check(R.id.fragment_podium_rank_list_rb_month);
                    break;
                default:
                    radioGroup.check(R.id.fragment_podium_rank_list_rb_day);
            }
        }
        // Without the menu, mType keeps the value computed in onCreate.
        mViewModel.setType(mType);
        observeData();
    }

    private void observeData() {
        mViewModel.getAnchorRankList().observe(this, dataListBeanResource -> {
            // A null resource or status -26 is ignored and leaves the adapter's loading state as
            // it is.
            if (dataListBeanResource == null || dataListBeanResource.status == -26) {
                return;
            }
            mAdapter.setIsLoading(false);
            if (dataListBeanResource.status == 200) {
                setData(dataListBeanResource.data.getList());
            } else {
                // Any status other than 200 shows the server message as a toast and marks the
                // adapter as failed.
                ToastUtil.showToast(dataListBeanResource.msg);
                mAdapter.setLoadingFail();
            }
        });
    }

    /**
     * Always fills all three slots; positions past the end of the list get null, e.g. a two-entry
     * list leaves the third layout with null.
     */
    private void setTopData(List<HomeUserBean> beans) {
        for (int i = 0; i < 3; i++) {
            HomeUserBean bean = null;
            if (i < beans.size()) {
                bean = beans.get(i);
            }
            if (i == 0) {
                mRankTopOneLayout.setData(bean);
            } else if (i == 1) {
                mRankTopTwoLayout.setData(bean);
            } else {
                mRankTopThreeLayout.setData(bean);
            }
        }
    }

    private void setData(List<HomeUserBean> userBeans) {
        // Runs before the empty check, so the podium appears and animates even when the list is
        // empty.
        setAnimator();
        // A null or empty list leaves the podium and the adapter untouched.
        if (userBeans == null || userBeans.isEmpty()) {
            return;
        }
        setTopData(userBeans);
        mAdapter.setRefresh();
        mAdapter.addUserBeans(userBeans);
        // The inserted range is the tail of the adapter: with 12 items after adding 10 beans it
        // starts at 2 and spans 10.
        mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - userBeans.size(), userBeans.size());
        mAdapter.setLoadingSuccess();
    }

    /**
     * 加载动画
     */
    private void setAnimator() {
        // The podium images are looked up in the inflated view, so nothing runs before it exists.
        if (getView() == null) {
            return;
        }
        // 领奖台动画没执行过再执行
        if (mRankTopOneLayout.getVisibility() == View.GONE) {
            // Making the layouts visible is what stops this block from running again, because
            // later calls find them VISIBLE.
            mRankTopOneLayout.setVisibility(View.VISIBLE);
            mRankTopTwoLayout.setVisibility(View.VISIBLE);
            mRankTopThreeLayout.setVisibility(View.VISIBLE);
            // 前三名信息的动画
            Animation top_animation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_up);
            // One Animation with a 500 ms delay is shared by all three info layouts, so they fade
            // in together.
            top_animation.setStartOffset(500);
            mRankTopOneLayout.setAnimation(top_animation);
            mRankTopTwoLayout.setAnimation(top_animation);
            mRankTopThreeLayout.setAnimation(top_animation);
            ImageView mIvFirst = getView().findViewById(R.id.fragment_podium_rank_list_iv_podium_first);
            ImageView mIvLight = getView().findViewById(R.id.fragment_podium_rank_list_iv_podium_light);
            ImageView mIvSecond = getView().findViewById(R.id.fragment_podium_rank_list_iv_podium_second);
            ImageView mIvThird = getView().findViewById(R.id.fragment_podium_rank_list_iv_podium_third);
            // 第一名图片从底部进入
            Animation first_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_bottom_in);
            mIvFirst.setAnimation(first_animation);
            mIvFirst.setVisibility(View.VISIBLE);
            // 第二名图片从底部进入
            Animation second_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_bottom_in);
            // The starts are staggered: first image at 0 ms, second at 100 ms, third at 200 ms,
            // and the light and info layouts at 500 ms.
            second_animation.setStartOffset(100);
            mIvSecond.setAnimation(second_animation);
            mIvSecond.setVisibility(View.VISIBLE);
            // 第三名图片从底部进入
            Animation third_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_bottom_in);
            third_animation.setStartOffset(200);
            mIvThird.setAnimation(third_animation);
            mIvThird.setVisibility(View.VISIBLE);
            // 背景渐变
            Animation alpha_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_up);
            alpha_animation.setStartOffset(500);
            mIvLight.setAnimation(alpha_animation);
            mIvLight.setVisibility(View.VISIBLE);
            // The set groups the five animations already attached to their views and starts them;
            // true makes them share the set's interpolator.
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(first_animation);
            animationSet.addAnimation(second_animation);
            animationSet.addAnimation(third_animation);
            animationSet.addAnimation(alpha_animation);
            animationSet.addAnimation(top_animation);
            animationSet.start();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = group.findViewById(checkedId);
        // Only a button that is now checked reloads data.
        if (!radioButton.isChecked()) {
            return;
        }
        // An unknown id keeps the previous mType but still reloads.
        switch (checkedId) {
            case R.id.fragment_podium_rank_list_rb_day:
                mType = "2";
                break;
            case R.id.fragment_podium_rank_list_rb_week:
                mType = "3";
                break;
            case R.id.fragment_podium_rank_list_rb_month:
                mType = "4";
                break;
        }
        mViewModel.setType(mType);
        refreshData();
    }

    /**
     * Blanks the podium and calls setRefresh on the adapter before observing a new LiveData for
     * the updated type. The entrance animation does not run again because the podium is already
     * visible.
     */
    private void refreshData() {
        mRankTopOneLayout.setData(null);
        mRankTopTwoLayout.setData(null);
        mRankTopThreeLayout.setData(null);
        mAdapter.setRefresh();
        observeData();
    }
}
