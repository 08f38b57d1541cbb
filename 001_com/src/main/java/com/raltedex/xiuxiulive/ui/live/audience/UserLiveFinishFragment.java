/*
 * Shows a viewer the end screen of a live broadcast: the anchor's avatar and name with a
 * follow/unfollow button, and below them a paged two-column grid of other users. Data comes from
 * the activity-scoped UserLiveFinishViewModel, which receives the anchor id in initData and holds
 * both the profile bean and the user list that setData appends to. The follow button toggles the
 * follow state on the server and flips the local flag on success. Further pages load through the
 * adapter's load-more callback, and an empty batch with nothing loaded yet hides the
 * recommendation section entirely.
 */
package com.raltedex.xiuxiulive.ui.live.audience;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.bravoto.lib_base.utils.SizeUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.HomeLiveFragmentAdapter;
import com.raltedex.xiuxiulive.model.HomeUserExBean;
import com.raltedex.xiuxiulive.model.PersonalHomePageExBean;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.widget.GridItemDecoration;

import java.util.List;

public class UserLiveFinishFragment extends BaseFragment<UserLiveFinishViewModel> implements LoadMoreAdapter.OnLoadingMoreListener {

    /**
     * Read from the arguments in onCreate and given to the view model as the user id before any
     * request is made.
     */
    private String mAnchorId;

    private ImageView mImageView;
    private TextView mTvName;
    private TextView mTvAttention;
    private View mLlYouLike;
    private RecyclerView mRecyclerView;

    private HomeLiveFragmentAdapter mAdapter;

    public static UserLiveFinishFragment newInstance(String anchorId) {
        Bundle bundle = new Bundle();
        bundle.putString("anchorId", anchorId);
        UserLiveFinishFragment fragment = new UserLiveFinishFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mAnchorId = getArguments().getString("anchorId");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_live_finish;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mImageView = view.findViewById(R.id.fragment_user_live_finish_iv_photo);
        mTvName = view.findViewById(R.id.fragment_user_live_finish_tv_name);
        mTvAttention = view.findViewById(R.id.fragment_user_live_finish_tv_attention);
        mLlYouLike = view.findViewById(R.id.fragment_user_live_finish_ll);
        mRecyclerView = view.findViewById(R.id.fragment_user_live_finish_recycler);
        // Two columns with staggered heights; the decoration uses the same column count with
        // spacing of 10 dp and 7 dp.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.addItemDecoration(new GridItemDecoration(2, SizeUtil.dip2px(10), SizeUtil.dip2px(7)));
        mAdapter = new HomeLiveFragmentAdapter(mActivity);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setFragment(this);
        mTvAttention.setOnClickListener(this);
        view.findViewById(R.id.fragment_user_live_finish_iv_close).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(mActivity).get(UserLiveFinishViewModel.class);
        // Set before getUserMsg and any page load are triggered.
        mViewModel.setUserId(mAnchorId);
        // The adapter is given the view model's list, and setData later appends new users to the
        // list that getHomeUserBeans returns before notifying the adapter of the range.
        mAdapter.setHomeUserBeans(mViewModel.getHomeUserBeans());
        mAdapter.addLoadingMoreListener(this);
        getUserMsg();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.fragment_user_live_finish_tv_attention:
                attentionUser();
                break;
            case R.id.fragment_user_live_finish_iv_close:
                mActivity.finish();
                break;
        }
    }

    private void getUserMsg() {
        // Only a 200 status shows the profile; any other final status is ignored without feedback.
        mViewModel.getUserMsg().observe(this, resource -> {
            // -26: still loading
            if (resource == null || resource.status == -26) {
                return;
            }
            if (resource.status == 200) {
                // The payload object is cast to PersonalHomePageExBean; showUserInfo ignores a
                // null result.
                showUserInfo((PersonalHomePageExBean)resource.data.getObject());
            }
        });
    }
    private void showUserInfo(PersonalHomePageExBean personalHomePageBean) {
        if (personalHomePageBean == null) {
            return;
        }
        // Stored in the view model because the follow button and its styling read the bean from
        // there later.
        mViewModel.setPersonalHomePageBean(personalHomePageBean);
        ImageLoadUtil.loadImage(this, mViewModel.getPersonalHomePageBean().getHeadImg(), mImageView);
        mTvName.setText(mViewModel.getPersonalHomePageBean().getName());
        setAttention();
        // Made visible only after a profile has been stored and the button styled.
        mTvAttention.setVisibility(View.VISIBLE);
    }

    private void setAttention() {
        Drawable drawable;
        // The follow flag is a string: exactly "1" means already followed, and any other value,
        // including null, gets the follow style.
        if ("1".equals(mViewModel.getPersonalHomePageBean().getIsAttention())) {
            mTvAttention.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_white_cir));
            mTvAttention.setText(GetResourceUtil.getString(R.string.is_attention));
            mTvAttention.setTextColor(GetResourceUtil.getColor(R.color.color3));
            drawable = GetResourceUtil.getDrawable(R.drawable.icon_person_attentioned);
        } else {
            mTvAttention.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_fa71cd_c471f5_cir));
            mTvAttention.setText(GetResourceUtil.getString(R.string.attention));
            mTvAttention.setTextColor(Color.WHITE);
            drawable = GetResourceUtil.getDrawable(R.drawable.icon_person_attention);
        }
        // setCompoundDrawables needs explicit bounds, so they are set to the drawable's minimum
        // size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvAttention.setCompoundDrawables(drawable, null, null, null);
    }

    private void attentionUser() {
        // No request is sent without a user id in the loaded profile.
        if (TextUtils.isEmpty(mViewModel.getPersonalHomePageBean().getUserId())) {
            return;
        }
        showLoadingDialog();
        // The loading dialog stays up until a result that is not still loading arrives.
        mViewModel.attentionOrCancelAttentionUser().observe(this, dataOneStringBeanResource -> {
            if (dataOneStringBeanResource == null || dataOneStringBeanResource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            // On success the local flag is flipped rather than fetched again: "1" becomes "0" and
            // any other value becomes "1", and then the button is restyled.
            if (dataOneStringBeanResource.status == 200) {
                if ("1".equals(mViewModel.getPersonalHomePageBean().getIsAttention())) {
                    mViewModel.getPersonalHomePageBean().setIsAttention("0");
                } else {
                    mViewModel.getPersonalHomePageBean().setIsAttention("1");
                }
                setAttention();
            }
            // The server's message is shown for both success and failure.
            ToastUtil.showToast(dataOneStringBeanResource.msg);
        });
    }

    @Override
    public void loadMore() {
        observeData();
    }

    private void observeData() {
        // Marks the adapter as busy until a final result arrives.
        mAdapter.setIsLoading(true);
        mViewModel.getData().observe(this, dataListBeanResource -> {
            if (dataListBeanResource == null || dataListBeanResource.status == -26) {
                return;
            }
            mAdapter.setIsLoading(false);
            if (dataListBeanResource.status == 200) {
                setData(dataListBeanResource.data.getList());
            } else {
                // A failed page marks the view model as at its last page and puts the adapter in
                // its failure state.
                mViewModel.setLastPage();
                mAdapter.setLoadingFail();
            }
        });
    }

    private void setData(List<HomeUserExBean> homeLiveExBeans) {
        // An empty batch hides the whole recommendation area when nothing has been loaded yet;
        // otherwise it only marks the end of the list.
        if (homeLiveExBeans == null || homeLiveExBeans.isEmpty()) {
            if (mViewModel.getHomeUserBeans().isEmpty()) {
                mLlYouLike.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mAdapter.setNotMoreData();
            }
        }else {
            mViewModel.getHomeUserBeans().addAll(homeLiveExBeans);
            // The start position is the item count minus the batch size; for example, if the count
            // is 16 after 6 users are appended, positions 10 to 15 are reported as inserted.
            mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - homeLiveExBeans.size(), homeLiveExBeans.size());
            mAdapter.setLoadingSuccess();
        }
    }
}
