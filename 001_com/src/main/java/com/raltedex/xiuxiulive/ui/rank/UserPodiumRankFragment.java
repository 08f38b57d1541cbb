/*
 * Shows the user ranking as a podium of the top three plus a RecyclerView list, configured by the
 * newInstance arguments type, isNeedReturn and isNeedMenu. initData gets an
 * AnchorRankListViewModel, gives it the period type and observes getUserRankList. A status of 200
 * leads to setData, which plays the podium entrance animations on the first fill, puts the first
 * three users on the podium and hands the list to the adapter. Any other status shows the message
 * as a toast. When the menu is enabled, a radio group changes the period: it clears the podium and
 * observes again. A tap on a podium slot opens the personal homepage of the user at that index in
 * the adapter's list.
 */
package com.raltedex.xiuxiulive.ui.rank;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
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

public class UserPodiumRankFragment extends BaseFragment<AnchorRankListViewModel> implements RadioGroup.OnCheckedChangeListener {

    /**
     * One-argument form: the return button is shown and the period menu is hidden.
     */
    public static UserPodiumRankFragment newInstance(String type) {
        return newInstance(type, true, false);
    }

    public static UserPodiumRankFragment newInstance(String type, boolean isNeedReturn, boolean isNeedMenu) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putBoolean("isNeedReturn", isNeedReturn);
        args.putBoolean("isNeedMenu", isNeedMenu);
        UserPodiumRankFragment fragment = new UserPodiumRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private RankListAdapter mAdapter;

    private String mType;
    private boolean mIsNeedReturn;
    private boolean mIsNeedMenu;

    private RankTopThreeLayout mRankTopOneLayout;
    private RankTopThreeLayout mRankTopTwoLayout;
    private RankTopThreeLayout mRankTopThreeLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing type defaults to "5" and is then normalised by the switch below.
            mType = getArguments().getString("type", "5");
            mIsNeedReturn = getArguments().getBoolean("isNeedReturn");
            mIsNeedMenu = getArguments().getBoolean("isNeedMenu");
            // "1", "2" and "3" stay as they are, "5" becomes "1", and any other value is kept
            // unchanged.
            switch (mType) {
                case "1":
                    mType = "1";
                    break;
                case "2":
                    mType = "2";
                    break;
                case "3":
                    mType = "3";
                    break;
                case "5":
                    mType = "1";
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_podium_rank_blue_list;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mRankTopOneLayout = view.findViewById(R.id.fragment_podium_rank_list_first);
        mRankTopTwoLayout = view.findViewById(R.id.fragment_podium_rank_list_second);
        mRankTopThreeLayout = view.findViewById(R.id.fragment_podium_rank_list_third);

        RecyclerView recyclerView = view.findViewById(R.id.fragment_podium_rank_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        mAdapter = new RankListAdapter(mActivity);
        mAdapter.setMode(1);
        mAdapter.setLoadMoreAvailable(false);
        mAdapter.setDelTopThree(true);
        mAdapter.setMode(0);
        recyclerView.setAdapter(mAdapter);
        mRankTopOneLayout.setOnClickListener(this);
        mRankTopTwoLayout.setOnClickListener(this);
        mRankTopThreeLayout.setOnClickListener(this);

        // The return view only gets this fragment as its click listener when isNeedReturn is set;
        // otherwise it is removed from layout with GONE.
        if (mIsNeedReturn) {
            view.findViewById(R.id.fragment_podium_rank_list_iv_return).setOnClickListener(this);
        } else {
            view.findViewById(R.id.fragment_podium_rank_list_iv_return).setVisibility(View.GONE);
        }

        // The radio group is made visible and listened to only when the menu is needed, so period
        // changes reach onCheckedChanged only in that case.
        if (mIsNeedMenu) {
            RadioGroup radioGroup = view.findViewById(R.id.fragment_podium_rank_list_rg);
            radioGroup.setVisibility(View.VISIBLE);
            radioGroup.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fragment_podium_rank_list_iv_return:
                // Pops the back stack when this fragment was pushed onto it; with an empty stack
                // the host activity is closed instead.
                FragmentManager fragmentManager = requireFragmentManager();
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                } else {
                    mActivity.finish();
                }
                break;
            case R.id.fragment_podium_rank_list_first:
                // The three podium cases read index 0, 1 or 2 of the adapter's bean list, the same
                // list whose first entries fill the podium in setData. The size checks make a tap
                // on an empty slot do nothing, for example a third slot when only two users came
                // back.
                if (mAdapter == null || mAdapter.getHomeUserBeans() == null) return;
                if (mAdapter.getHomeUserBeans().size() >= 1) {
                    HomeUserBean homeUserBean = mAdapter.getHomeUserBeans().get(0);
                    if (homeUserBean != null) {
                        PersonalHomepageActivity.startActivity(mActivity, homeUserBean.getUserId());
                    }
                }

                break;
            case R.id.fragment_podium_rank_list_second:
                if (mAdapter == null || mAdapter.getHomeUserBeans() == null) return;
                if (mAdapter.getHomeUserBeans().size() >= 2) {
                    HomeUserBean homeUserBean = mAdapter.getHomeUserBeans().get(1);
                    if (homeUserBean != null) {
                        PersonalHomepageActivity.startActivity(mActivity, homeUserBean.getUserId());
                    }
                }
                break;
            case R.id.fragment_podium_rank_list_third:
                if (mAdapter == null || mAdapter.getHomeUserBeans() == null) return;
                if (mAdapter.getHomeUserBeans().size() >= 3) {
                    HomeUserBean homeUserBean = mAdapter.getHomeUserBeans().get(2);
                    if (homeUserBean != null) {
                        PersonalHomepageActivity.startActivity(mActivity, homeUserBean.getUserId());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(AnchorRankListViewModel.class);
        mViewModel.setType(mType);
        // Loads the list once for the type set in onCreate; later loads come from refreshData.
        observeData();
    }

    private void observeData() {
        mViewModel.getUserRankList().observe(this, listResource -> {
            // -26: still loading
            if (listResource == null || listResource.status == -26) {
                return;
            }
            mAdapter.setIsLoading(false);

            if (listResource.status == 200) {
                setData(listResource.data.getList());
            } else {
                // On failure the server message is shown and the adapter marks the load as failed,
                // while the podium keeps what it had.
                ToastUtil.showToast(listResource.msg);
                mAdapter.setLoadingFail();
            }
        });
    }

    private void setTopData(List<HomeUserBean> beans) {
        // Always fills all three slots and passes null for missing positions; for example, with
        // two results the third layout gets null.
        for (int i = 0; i < 3; i++) {
            HomeUserBean bean = null;
            if (i < beans.size()) {
                bean = beans.get(i);
            }
            if (i == 0) {
                mRankTopOneLayout.setData(bean, false);
            } else if (i == 1) {
                mRankTopTwoLayout.setData(bean, false);
            } else {
                mRankTopThreeLayout.setData(bean, false);
            }
        }
    }

    private void setData(List<HomeUserBean> homeUserBeans) {
        // Runs before the empty check, so the podium appears and animates even when the list is
        // empty.
        setAnimator();

        // An empty or null list returns here, so the podium cleared by refreshData stays empty and
        // the adapter is not touched.
        if (homeUserBeans == null || homeUserBeans.isEmpty()) {
            return;
        }
        setTopData(homeUserBeans);
        mAdapter.setRefresh();
        mAdapter.addUserBeans(homeUserBeans);
        mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - homeUserBeans.size(), homeUserBeans.size());
        mAdapter.setLoadingSuccess();
    }

    /**
     * Runs only while the first top layout is GONE; once it is made VISIBLE, later calls skip the
     * whole block, so the entrance plays a single time.
     */
    private void setAnimator() {
        View contentView = getView();
        // getView is null when the view is not created or already destroyed; nothing is animated
        // then.
        if (contentView == null) return;
        if (mRankTopOneLayout.getVisibility() == View.GONE) {
            mRankTopOneLayout.setVisibility(View.VISIBLE);
            mRankTopTwoLayout.setVisibility(View.VISIBLE);
            mRankTopThreeLayout.setVisibility(View.VISIBLE);
            // This single animation instance is set on all three top layouts, so they fade in
            // together after 500 ms.
            Animation alphaAnimationFirst = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_up);
            alphaAnimationFirst.setStartOffset(500);
            mRankTopOneLayout.setAnimation(alphaAnimationFirst);
            mRankTopTwoLayout.setAnimation(alphaAnimationFirst);
            mRankTopThreeLayout.setAnimation(alphaAnimationFirst);


            ImageView rankPodiumOne = contentView.findViewById(R.id.fragment_podium_rank_list_iv_podium_first);
            ImageView rankPodiumLight = contentView.findViewById(R.id.fragment_podium_rank_list_iv_podium_light);
            ImageView rankPodiumTwo = contentView.findViewById(R.id.fragment_podium_rank_list_iv_podium_second);
            ImageView rankPodiumThree = contentView.findViewById(R.id.fragment_podium_rank_list_iv_podium_third);

            Animation translateAnimationOne = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_bottom_in);
            rankPodiumOne.setAnimation(translateAnimationOne);
            rankPodiumOne.setVisibility(View.VISIBLE);

            // The podium bases start at 0, 100 and 200 ms so they rise in turn, and the light
            // fades in with the top layouts at 500 ms.
            Animation translateAnimationTwo = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_bottom_in);
            translateAnimationTwo.setStartOffset(100);
            rankPodiumTwo.setAnimation(translateAnimationTwo);
            rankPodiumTwo.setVisibility(View.VISIBLE);

            Animation translateAnimationThree = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_bottom_in);
            translateAnimationThree.setStartOffset(200);
            rankPodiumThree.setAnimation(translateAnimationThree);
            rankPodiumThree.setVisibility(View.VISIBLE);

            Animation alphaAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_up);
            alphaAnimation.setStartOffset(500);
            rankPodiumLight.setAnimation(alphaAnimation);
            rankPodiumLight.setVisibility(View.VISIBLE);

            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(translateAnimationOne);
            animationSet.addAnimation(translateAnimationTwo);
            animationSet.addAnimation(translateAnimationThree);
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(alphaAnimationFirst);
            animationSet.start();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = group.findViewById(checkedId);
        // Only the newly checked button triggers a reload.
        if (!radioButton.isChecked()) return;
        // Day, week and month map to "1", "2" and "3", the same codes as TYPE_DAY, TYPE_WEEK and
        // TYPE_MONTH in RankActivity.
        switch (checkedId) {
            case R.id.fragment_podium_rank_list_rb_day:
                mType = "1";
                break;
            case R.id.fragment_podium_rank_list_rb_month:
                mType = "3";
                break;
            case R.id.fragment_podium_rank_list_rb_week:
                mType = "2";
                break;
            default:
                break;
        }
        mViewModel.setType(mType);
        refreshData();
    }

    private void refreshData() {
        // Clears the podium slots before the new period loads. observeData then requests the list
        // for the type just set on the view model.
        mRankTopOneLayout.setData(null);
        mRankTopTwoLayout.setData(null);
        mRankTopThreeLayout.setData(null);
        mAdapter.setRefresh();
        observeData();
    }
}
