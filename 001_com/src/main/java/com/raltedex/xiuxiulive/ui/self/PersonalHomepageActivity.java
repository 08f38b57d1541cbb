/*
 * Shows a user's profile page: getIntentData picks the user from the "userId" extra, or the
 * logged-in user when it is missing, and the view model loads that profile, which showUserInfo
 * renders into a collapsing header. One list adapter serves three tabs (dynamic posts, followed
 * users and fans). The view model keeps the current mode and one bean per mode, and
 * onClickLeftMenu swaps the adapter onto the chosen mode's bean while loadMore fetches the next
 * page for that mode. Every request observes a result from the view model, skipping null results
 * and status -26 and acting on 200. The app bar offset becomes a 0 to 1 fraction that tints the
 * icons and title and slides the title. EventBus registration, from onCreate to onDestroy, lets a
 * BusRefreshUserBean event reload the profile.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.customview.RollPageView.RollPageView;
import com.bravoto.customview.RollPageView.hintview.ShapeHintView;
import com.bravoto.lib_base.utils.ColorUtil;
import com.bravoto.lib_base.utils.FullScreenUtil;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.bravoto.lib_base.utils.SizeUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.DynamicBean;
import com.alrovo.lib_model.model.GlobalConfigBean;
import com.alrovo.lib_model.model.HomeUserBean;
import com.alrovo.lib_model.model.apidata.DataOneObjectBean;
import com.alrovo.lib_model.model.busdata.BusRefreshUserBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.PersonalHomePageAdapter;
import com.raltedex.xiuxiulive.adapter.RollViewAdapter;
import com.raltedex.xiuxiulive.model.DynamicExBean;
import com.raltedex.xiuxiulive.model.PersonalHomePageExBean;
import com.raltedex.xiuxiulive.ui.BaseActivity;
import com.raltedex.xiuxiulive.ui.live.audience.WatchLiveActivity;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.widget.CustomTabLayout;
import com.raltedex.xiuxiulive.widget.LocationView;
import com.raltedex.xiuxiulive.widget.UserMsgView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人主页页面
 */
public class PersonalHomepageActivity extends BaseActivity<PersonalHomepageViewModel> implements LoadMoreAdapter.OnLoadingMoreListener, CustomTabLayout.OnClickLeftMenuListener, PersonalHomePageAdapter.OnPersonalHomeListener {
    /**
     * The modes double as tab positions: onClickLeftMenu passes the tab index straight to setMode,
     * and the tab labels at initView are ordered dynamic, attention, fans, so indexes 0, 1 and 2
     * line up with these values.
     */
    public static final int MODE_DYNAMIC = 0;
    public static final int MODE_ATTENTION = 1;
    public static final int MODE_FANS = 2;

    /**
     * Never empty once getIntentData has run. Comparing it with the logged-in user's id decides
     * whether the page shows the edit button or the block/report menu, and whether the follow
     * button is styled.
     */
    private String mUserId;
    private PersonalHomePageAdapter mAdapter;
    private AlertDialog mBlackDialog;
    private Drawable mLeftDrawable;
    private Drawable mRightDrawable;
    /**
     * Collapse fraction of the app bar, clamped to the range 0 to 1: 0 when fully expanded and 1
     * after scrolling mOffsetHeight pixels. setTitleLayout reads it to place the title.
     */
    private float mOffsetP;

    private ImageButton mIbLeft;
    private ImageView mIvCollapsing;
    private ImageButton mIbRight;
    /**
     * 关注容器
     */
    private View mViewAttention;
    private TextView mTvAttention;
    private RollPageView mRollPageView;
    /**
     * 美号
     */
    private TextView mTvNumber;
    private TextView mTvTitle;
    private TextView mTvLiving;
    /**
     * 用户信息
     */
    private UserMsgView mUserMsgView;
    private LocationView mLocationView;
    private TextView mTvCharmValue;
    private TextView mTvContributionValue;
    private TextView mTvSign;
    private TextView mTvBirthday;
    private TextView mTvEmotion;
    private TextView mTvJob;
    private CustomTabLayout mCustomTabLayout;
    private View mGroup;

    /**
     * Created the first time a profile with a show list arrives and reused on later refreshes, so
     * the hint view and adapter are attached only once.
     */
    private RollViewAdapter mRollViewAdapter;
    /**
     * 标题背景高度
     */
    private int mOffsetHeight;

    //标题标记
    private int mTitleMarginTop;
    /**
     * The distances the title travels as the header collapses: horizontally from the 15dp left
     * margin to screen centre, and vertically from the header bottom up to the toolbar row. Both
     * stay 0 until calculateTitleSize runs after the name is known.
     */
    private int mTitleXOffset, mTitleYOffset;

    /**
     * 个人主页
     *
     * @param activity 启动来源Activity
     */
    public static void startActivity(Activity activity) {
        // No extra is added, so getIntentData falls back to the logged-in user and the page opens
        // as the user's own profile.
        Intent intent = new Intent(activity, PersonalHomepageActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 个人主页
     *
     * @param activity 启动来源Activity
     * @param userId   用户ID
     */
    public static void startActivity(Activity activity, String userId) {
        Intent intent = new Intent(activity, PersonalHomepageActivity.class);
        // The key must match the one getIntentData reads.
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_homepage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it refreshUserInfo is never delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();

        // A missing intent or extra leaves mUserId null, and the empty check below then treats
        // that the same as an empty string.
        if (getIntent() != null) {
            mUserId = getIntent().getStringExtra("userId");
        }
        // Example: startActivity(activity) sends no extra, so mUserId becomes the current user's
        // id and the own-profile layout is chosen in initView.
        if (TextUtils.isEmpty(mUserId)) {
            mUserId = App.getUserBean().getUserId();
        }
    }

    @Override
    protected void initView() {
        super.initView();

        // The content is drawn under the status bar, which is why the status bar height is
        // subtracted here and added back to the title's top margin in calculateTitleSize.
        FullScreenUtil.fullScreen(this);

        // The scroll distance over which the colour fade and title slide complete. Example: if
        // 281dp is 843px and the status bar is 72px, the effect finishes after 771px of scroll.
        mOffsetHeight = SizeUtil.dip2px(this, 281) - SizeUtil.getStatusBarHeight(this);

        RecyclerView mRecycler = findViewById(R.id.activity_personal_homepage_recycler);
        // A staggered grid with a single span lays rows out as a plain vertical list.
        mRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new PersonalHomePageAdapter(this);
        // Layout that showNotDataView displays when the current mode's list is still empty after a
        // load returns no rows.
        mAdapter.setNotDataViewId(R.layout.layout_empty_person);
        mRecycler.setAdapter(mAdapter);

        AppBarLayout mAppBarLayout = findViewById(R.id.activity_personal_homepage_app_bar);

        mIbLeft = findViewById(R.id.activity_personal_homepage_ib_left);
        mIbRight = findViewById(R.id.activity_personal_homepage_ib_right);

        mViewAttention = findViewById(R.id.activity_personal_homepage_attention);
        mTvAttention = findViewById(R.id.activity_personal_homepage_tv_attention);

        mLeftDrawable = GetResourceUtil.getDrawable(this, R.drawable.icon_back_white);
        mRollPageView = findViewById(R.id.activity_personal_homepage_roll);
        mTvNumber = findViewById(R.id.activity_personal_homepage_tv_number);
        mTvTitle = findViewById(R.id.activity_personal_homepage_tv_title);
        mTvLiving = findViewById(R.id.activity_personal_homepage_tv_live);
        mUserMsgView = findViewById(R.id.activity_personal_homepage_user);
        mLocationView = findViewById(R.id.activity_personal_homepage_location);
        mTvCharmValue = findViewById(R.id.activity_personal_homepage_tv_charm);
        mTvContributionValue = findViewById(R.id.activity_personal_homepage_tv_contribution);
        mTvSign = findViewById(R.id.activity_personal_homepage_tv_sign);
        mTvBirthday = findViewById(R.id.activity_personal_homepage_tv_bir);
        mTvEmotion = findViewById(R.id.activity_personal_homepage_tv_emotion);
        mTvJob = findViewById(R.id.activity_personal_homepage_tv_job);
        mCustomTabLayout = findViewById(R.id.activity_personal_homepage_tab);
        mIvCollapsing = findViewById(R.id.activity_personal_homepage_iv_collapsing);
        mGroup = findViewById(R.id.activity_personal_homepage_group);

        // Own profile: the right button edits and the follow/action container is hidden. Anyone
        // else's profile: the right button opens the block/report menu. onClick repeats the same
        // id check to choose the action.
        if (mUserId.equals(App.getUserBean().getUserId())) {
            mRightDrawable = GetResourceUtil.getDrawable(this, R.drawable.icon_edit_white);
            findViewById(R.id.activity_personal_homepage_do).setVisibility(View.GONE);
        } else {
            mRightDrawable = GetResourceUtil.getDrawable(this, R.drawable.icon_more_white);
            findViewById(R.id.activity_personal_homepage_do).setVisibility(View.VISIBLE);
        }

        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // verticalOffset is 0 when expanded and grows negative while scrolling, so it is
            // negated before dividing. Example: -385 with mOffsetHeight 771 gives about 0.5, while
            // -900 gives 1.17 and is clamped to 1.
            mOffsetP = (float) -verticalOffset / mOffsetHeight;
            if (mOffsetP < 0) {
                mOffsetP = 0;
            } else if (mOffsetP > 1) {
                mOffsetP = 1;
            }
            // Blends from white at fraction 0 to color3 at fraction 1, so the icons and title stay
            // readable once the header background is scrolled away.
            int color = ColorUtil.getCurrentColor(mOffsetP, Color.WHITE, GetResourceUtil.getColor(this, R.color.color3));
            DrawableCompat.setTint(mLeftDrawable, color);
            DrawableCompat.setTint(mRightDrawable, color);
            mTvTitle.setTextColor(color);
            // The tinted drawables are set on the buttons on every offset change, together with
            // the title colour.
            mIbLeft.setImageDrawable(mLeftDrawable);
            mIbRight.setImageDrawable(mRightDrawable);
            // Moves the title to match the new fraction.
            setTitleLayout();
        });

        // This order fixes the meaning of the MODE constants.
        mCustomTabLayout.setLeftMenu(new String[]{GetResourceUtil.getString(R.string.dynamic), GetResourceUtil.getString(R.string.attention), GetResourceUtil.getString(R.string.fans)});
        mCustomTabLayout.setLineView(R.drawable.bg_fa71cd_c471f5_3cir);

        // The activity handles these clicks in onClick. The live tag gets its listener later, in
        // showUserInfo, and only while the user is live.
        mIbRight.setOnClickListener(this);
        mIbLeft.setOnClickListener(this);
        mIvCollapsing.setOnClickListener(this);
        mViewAttention.setOnClickListener(this);
    }

    private void setTitleLayout() {
        // Linear interpolation on mOffsetP. At 0 the title sits at x = 15dp and y =
        // mTitleMarginTop + mTitleYOffset, near the header bottom. At 1 it sits at x = 15dp +
        // mTitleXOffset, centred, and y = mTitleMarginTop, inside the toolbar row.
        mTvTitle.setX(SizeUtil.dip2px(this, 15) + mTitleXOffset * mOffsetP);
        mTvTitle.setY(mTitleMarginTop + mTitleYOffset * (1 - mOffsetP));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Must be assigned before setUserId and every fetch below, all of which go through
        // mViewModel.
        mViewModel = ViewModelProviders.of(this).get(PersonalHomepageViewModel.class);

        // The id is handed over before getUserMsg so the profile request targets the right user.
        mViewModel.setUserId(mUserId);
        getUserMsg();

        mAdapter.setOnPersonalHomeListener(this);
        mAdapter.setIsLoading(true);
        mAdapter.addLoadingMoreListener(this);
        // Tab 0 (dynamic) is selected before the click listener is attached, and the mode kept by
        // the view model is what loadMore routes on.
        mCustomTabLayout.setSelectLeftMenu(0);
        mCustomTabLayout.setOnClickLeftMenuListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The live tag only reaches this switch while showUserInfo has
        // attached a listener to it.
        switch (v.getId()) {
            case R.id.activity_personal_homepage_ib_left:
                finish();
                break;
            case R.id.activity_personal_homepage_ib_right:
                if (mUserId.equals(App.getUserBean().getUserId())) {
                    // Opens the editor with the show list of the profile last loaded into the view
                    // model.
                    EditPersonalMsgActivity.startActivity(this, (ArrayList) mViewModel.getPersonalHomePageBean().getShowList());
                } else {
                    showPullBlackDialog();
                }
                break;
            case R.id.activity_personal_homepage_iv_collapsing:
                // Toggles the detail group. The icon shows "spread" while the group is hidden and
                // "collapsed" while it is shown.
                if (mGroup.getVisibility() == View.VISIBLE) {
                    mGroup.setVisibility(View.GONE);
                    mIvCollapsing.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.icon_self_spread));
                } else {
                    mIvCollapsing.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.icon_self_collapsed));
                    mGroup.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.activity_personal_homepage_attention:
                attentionUser();
                break;
            case R.id.activity_personal_homepage_tv_live:
                WatchLiveActivity.startActivity(this, mUserId);
                break;
        }
    }

    @Override
    public void loadMore() {
        // Routes paging to the fetch for the current mode. Each fetch appends to that mode's own
        // bean, so the other tabs' lists keep their pages.
        switch (mViewModel.getMode()) {
            case MODE_DYNAMIC:
                getDynamicData();
                break;
            case MODE_ATTENTION:
                getAttentionData();
                break;
            case MODE_FANS:
                getFansData();
                break;
        }
    }

    @Override
    public void onClickLeftMenu(View v, int position) {
        // The mode is stored before swapping beans, so any load result arriving afterwards checks
        // against the new tab when deciding whether to touch the adapter.
        mViewModel.setMode(position);
        switch (position) {
            case MODE_DYNAMIC:
                mAdapter.setModeBean(((PersonalHomepageViewModel) mViewModel).getDynamicModeBean());
                break;
            case MODE_ATTENTION:
                mAdapter.setModeBean(((PersonalHomepageViewModel) mViewModel).getAttentionModeBean());
                break;
            case MODE_FANS:
                mAdapter.setModeBean(((PersonalHomepageViewModel) mViewModel).getFansModeBean());
                break;
        }
    }

    /**
     * 获取个人主页用户信息
     */
    private void getUserMsg() {
        ((PersonalHomepageViewModel) mViewModel).getUserMsg().observe(this, resource -> {
            // Null results and status -26 are skipped. Only 200 renders, and any other status
            // leaves the page as it was.
            if (resource == null || resource.status == -26) return;
            if (resource.status == 200) {
                showUserInfo(((DataOneObjectBean<PersonalHomePageExBean>) resource.data).getObject());
            }
        });
    }

    private void calculateTitleSize() {
        // An UNSPECIFIED spec measures the title at its natural size, before layout, so the
        // offsets can be computed right after its text changes.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mTvTitle.measure(spec, spec);
        int height = mTvTitle.getMeasuredHeight();
        int width = mTvTitle.getMeasuredWidth();
        // Example: screen width 1080, title width 200, 15dp = 45 gives 540 - 100 - 45 = 395. Fully
        // collapsed, x = 45 + 395 = 440, which centres the 200px title.
        mTitleXOffset = SizeUtil.getScreenWidth(this) / 2 - width / 2 - SizeUtil.dip2px(this, 15);
        // Centres the title vertically in a 44dp toolbar row below the status bar. Example: 132 /
        // 2 - 60 / 2 + 72 = 108 for a 60px title and a 72px status bar.
        mTitleMarginTop = SizeUtil.dip2px(this, 44) / 2 - height / 2 + SizeUtil.getStatusBarHeight(this);
        // Chosen so that the expanded y, mTitleMarginTop + mTitleYOffset, equals 290dp - height,
        // putting the title's bottom at 290dp. Example: 870 - 60 - 108 = 702.
        mTitleYOffset = SizeUtil.dip2px(this, 290) - height - mTitleMarginTop;
        setTitleLayout();
        mTvLiving.measure(spec, spec);
        // The live tag is placed once, 20dp right of the title's expanded x of 15dp, and centred
        // on the title's height. The offset listener does not move it.
        mTvLiving.setX(SizeUtil.dip2px(this, 20) + width);
        mTvLiving.setY(SizeUtil.dip2px(this, 290) - height + (height - mTvLiving.getMeasuredHeight()) / 2);
    }


    private void setAttention() {
        // On the own profile the follow container is hidden, so it is not styled.
        if (mUserId.equals(App.getUserBean().getUserId())) return;
        Drawable drawable;
        // "1" means already following: a raised white pill with dark text. Any other value shows
        // the gradient "follow" style with white text.
        if ("1".equals(mViewModel.getPersonalHomePageBean().getIsAttention())) {
            ViewCompat.setElevation(mViewAttention, 2);
            mViewAttention.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_white_cir));
            mTvAttention.setText(GetResourceUtil.getString(R.string.is_attention));
            mTvAttention.setTextColor(GetResourceUtil.getColor(R.color.color3));
            drawable = GetResourceUtil.getDrawable(R.drawable.icon_person_attentioned);
        } else {
            ViewCompat.setElevation(mViewAttention, 0);
            mViewAttention.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_fa71cd_c471f5_cir));
            mTvAttention.setText(GetResourceUtil.getString(R.string.attention));
            mTvAttention.setTextColor(Color.WHITE);
            drawable = GetResourceUtil.getDrawable(R.drawable.icon_person_attention);
        }
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first. Without this the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvAttention.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 拉黑举报
     */
    private void showPullBlackDialog() {
        // Built on first use and reused for later taps.
        if (mBlackDialog == null)
            mBlackDialog = new AlertDialog.Builder(this).setItems(new String[]{GetResourceUtil.getString(R.string.pull_black), GetResourceUtil.getString(R.string.report)}, (dialog, which) -> {
                // Item 0 is block and item 1 is report, matching the array order above.
                if (which == 0) {
                    pullBlackUser();
                } else {
                    reportUser();
                }
            }).setPositiveButton(GetResourceUtil.getString(R.string.cancel), null).create();
        mBlackDialog.show();
    }

    private void pullBlackUser() {

        ((PersonalHomepageViewModel) mViewModel).pullBlackUser().observe(this, resource -> {
            // Shown again on every emission, including the skipped null and -26 ones. It is
            // dismissed only once a status worth reporting arrives.
            showLoadingDialog();
            if (resource == null || resource.status == -26) return;
            dismissLoadingDialog();
            // On success the server message in the body is shown; otherwise the result's own
            // message is shown.
            if (resource.status == 200 && resource.data != null) {
                ToastUtil.showToast(resource.data.getMsg());
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    private void reportUser() {

        ((PersonalHomepageViewModel) mViewModel).reportUser().observe(this, resource -> {
            showLoadingDialog();
            if (resource == null || resource.status == -26) return;
            dismissLoadingDialog();
            if (resource.status == 200 && resource.data != null) {
                ToastUtil.showToast(resource.data.getMsg());
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * 关注用户
     */
    private void attentionUser() {
        // Does nothing until a profile with a user id has been loaded.
        if (TextUtils.isEmpty(mViewModel.getPersonalHomePageBean().getUserId())) return;
        showLoadingDialog();
        ((PersonalHomepageViewModel) mViewModel).attentionOrCancelAttentionUser().observe(this, resource -> {
            if (resource == null || resource.status == -26) return;
            dismissLoadingDialog();
            // On success the local follow flag is flipped rather than reloading the profile, then
            // setAttention restyles the button. The message is shown for success and failure
            // alike.
            if (resource.status == 200) {
                if ("1".equals(mViewModel.getPersonalHomePageBean().getIsAttention())) {
                    mViewModel.getPersonalHomePageBean().setIsAttention("0");
                } else {
                    mViewModel.getPersonalHomePageBean().setIsAttention("1");
                }
                setAttention();
            }
            ToastUtil.showToast(resource.msg);
        });
    }

    /**
     * 点赞动态
     *
     * @param dataBean 动态数据
     */
    @Override
    public void praiseDynamic(DynamicBean dataBean, int position) {
        // A post that is already praised sends no request.
        if (dataBean == null || dataBean.getIsPraise().equals("1")) return;

        this.showLoadingDialog();
        ((PersonalHomepageViewModel) mViewModel).praiseDynamic(dataBean.getDynamicId()).observe(this, resource -> {
            if (resource == null || resource.status == -26) return;
            this.dismissLoadingDialog();
            if (resource.status == 200) {
                // Only a body status of "1" counts as praised. The post's flag and count are
                // updated in place, and just that row is rebound.
                if (resource.data != null && resource.data.getStatus().equals("1")) {
                    dataBean.setIsPraise("1");
                    dataBean.addPraiseCount();
                    mAdapter.notifyItemChanged(position);
                } else if (resource.data != null) {
                    ToastUtil.showToast(resource.data.getMsg());
                }
            } else {
                ToastUtil.showToast(GetResourceUtil.getString(R.string.operation_failed));
            }
        });
    }

    /**
     * 动态更多操作
     *
     * @param dataBean 动态数据
     */
    @Override
    public void moreOperate(DynamicBean dataBean, int position) {
        // The user's own posts offer report and delete, others only report, so index 0 is always
        // report and index 1 can only be delete.
        String[] items = dataBean.getUserId().equals(App.getUserBean().getUserId()) ? new String[]{GetResourceUtil.getString(R.string.report), GetResourceUtil.getString(R.string.del)} : new String[]{GetResourceUtil.getString(R.string.report)};
        new AlertDialog.Builder(this).setItems(items, (dialog, which) -> {
            if (which == 0) {
                report(dataBean);
            } else {
                del(dataBean.getDynamicId(), position);
            }
        }).setPositiveButton(GetResourceUtil.getString(R.string.cancel), null).create().show();
    }

    /**
     * 删除动态
     *
     * @param dynamicId 动态id
     */
    private void del(String dynamicId, int position) {
        this.showLoadingDialog();
        ((PersonalHomepageViewModel) mViewModel).delDynamic(dynamicId).observe(this, resource -> {
            if (resource == null || resource.status == -26) return;
            this.dismissLoadingDialog();

            if (resource.status == 200) {
                if (resource.data != null && resource.data.getStatus().equals("1")) {
                    ((PersonalHomepageViewModel) mViewModel).getDynamicModeBean().getList().remove(position);
                    if (mViewModel.getMode() == MODE_DYNAMIC) {
                        mAdapter.notifyItemRemoved(position);
                        // The rows below are bound again, so their image grids carry their
                        // new positions.
                        mAdapter.notifyItemRangeChanged(position, ((PersonalHomepageViewModel) mViewModel).getDynamicModeBean().getList().size() - position);
                    }
                    ToastUtil.showToast(resource.data.getMsg());
                } else if (resource.data != null) {
                    ToastUtil.showToast(resource.data.getMsg());
                }
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * 举报动态
     *
     * @param dataBean 动态数据
     */
    private void report(DynamicBean dataBean) {

        this.showLoadingDialog();
        ((PersonalHomepageViewModel) mViewModel).reportDynamic(dataBean.getDynamicId()).observe(this, resource -> {
            if (resource == null || resource.status == -26) return;
            this.dismissLoadingDialog();
            if (resource.status == 200 && resource.data != null) {
                ToastUtil.showToast(resource.data.getMsg());
            } else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }


    private void showUserInfo(PersonalHomePageExBean data) {
        // A null profile leaves the page unchanged.
        if (data == null) return;

        // Stored first because setAttention, attentionUser and the edit button all read the
        // profile from the view model.
        mViewModel.setPersonalHomePageBean(data);

        setAttention();

        mTvTitle.setText(data.getName());

        // Runs after setText so the measurement uses the new name.
        calculateTitleSize();

        // The live tag shows only when isachor is set and not "0", and isLiving is exactly "1".
        // Otherwise its listener is removed too, so the hidden tag cannot open the live room.
        if (TextUtils.isEmpty(data.getIsachor()) || data.getIsachor().equals("0") || TextUtils.isEmpty(data.getIsLiving()) || !data.getIsLiving().equals("1")) {
            mTvLiving.setVisibility(View.GONE);
            mTvLiving.setOnClickListener(null);
        } else {
            mTvLiving.setVisibility(View.VISIBLE);
            mTvLiving.setOnClickListener(this);
        }

        mTvNumber.setText(GetResourceUtil.getString(R.string.what_beautiful_number, GlobalConfigBean.getUserNumberName(), data.getRoomNumber()));

        mUserMsgView.setGenderAge(data.getGender(), data.getAge());
        mUserMsgView.setGrade(data.getGrade());
        mUserMsgView.setNobility(data.getNobility());

        mLocationView.setLocation(data.getLocation());

        mTvCharmValue.setText(GetResourceUtil.getString(R.string.how_many_charm_value_right, GlobalConfigBean.getCharmValueName(), data.getCharmValue()));
        mTvContributionValue.setText(GetResourceUtil.getString(R.string.how_many_contribution_value_right, data.getContributionValue()));
        mTvSign.setText(data.getSign());

        mTvBirthday.setText(GetResourceUtil.getString(R.string.how_many_birthday, data.getBirthday()));
        mTvEmotion.setText(GetResourceUtil.getString(R.string.what_emotion_condition, data.getEmotion()));
        mTvJob.setText(GetResourceUtil.getString(R.string.what_job, data.getJob()));

        // Without a show list the roll view keeps whatever it showed before.
        if (mViewModel.getPersonalHomePageBean().getShowList() == null) return;

        if (mRollViewAdapter == null) {
            mRollPageView.setHintView(new ShapeHintView(this) {
                @Override
                public Drawable makeFocusDrawable() {
                    return GetResourceUtil.getDrawable(R.drawable.hint_person_select);
                }

                @Override
                public Drawable makeNormalDrawable() {
                    return GetResourceUtil.getDrawable(R.drawable.hint_person_unselect);
                }
            });
            mRollViewAdapter = new RollViewAdapter(this);
            mRollPageView.setAdapter(mRollViewAdapter);
        }

        // New image views are built for every refresh, one per show-list item in order, and
        // replace the adapter's previous set.
        List<View> mViews = new ArrayList<>();

        for (int i = 0; i < mViewModel.getPersonalHomePageBean().getShowList().size(); i++) {
            ImageView view = new ImageView(this);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoadUtil.loadImage(this, mViewModel.getPersonalHomePageBean().getShowList().get(i).getPath(), view);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViews.add(view);
        }

        mRollViewAdapter.setViews(mViews);
        mRollViewAdapter.notifyDataSetChanged();
    }


    /**
     * 获取动态
     */
    private void getDynamicData() {
        ((PersonalHomepageViewModel) mViewModel).getDynamicData().observe(this, resource -> {
            if (resource == null || resource.status == -26) return;
            // Any result other than 200 with a body marks the mode's last page. The adapter shows
            // the failure only if this mode is still the visible tab.
            if (200 == resource.status && resource.data != null) {
                setDynamicData(resource.data.getList());
            } else {
                ((PersonalHomepageViewModel) mViewModel).getDynamicModeBean().setLastPage();
                if (mViewModel.getMode() == MODE_DYNAMIC)
                    mAdapter.setLoadingFail();
            }
        });
    }

    private void setDynamicData(List<DynamicExBean> datas) {

        // When the dynamic tab is showing, the adapter is updated. An empty batch shows the empty
        // layout if nothing has loaded yet, or the "no more" footer otherwise. A non-empty batch
        // is appended and announced as an inserted range counted back from the adapter's item
        // count.
        if (mViewModel.getMode() == MODE_DYNAMIC) {
            mAdapter.setIsLoading(false);
            if (datas == null || datas.isEmpty()) {
                ((PersonalHomepageViewModel) mViewModel).getDynamicModeBean().setHaveData(false);
                if (((PersonalHomepageViewModel) mViewModel).getDynamicModeBean().getList().isEmpty()) {
                    mAdapter.showNotDataView();
                } else {
                    mAdapter.setNotMoreData();
                }
            } else {
                ((PersonalHomepageViewModel) mViewModel).getDynamicModeBean().setHaveData(true);
                ((PersonalHomepageViewModel) mViewModel).getDynamicModeBean().getList().addAll(datas);
                mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - datas.size(), datas.size());
                mAdapter.setLoadingSuccess();
            }
        } else {
            // If another tab is showing, the batch is only stored in the dynamic bean, with no
            // adapter notification.
            if (datas != null && !datas.isEmpty()) {
                ((PersonalHomepageViewModel) mViewModel).getDynamicModeBean().setHaveData(true);
                ((PersonalHomepageViewModel) mViewModel).getDynamicModeBean().getList().addAll(datas);
            } else {
                ((PersonalHomepageViewModel) mViewModel).getDynamicModeBean().setHaveData(false);
            }
        }
    }

    /**
     * 获取关注
     */
    private void getAttentionData() {
        ((PersonalHomepageViewModel) mViewModel).getAttentionData().observe(this, resource -> {
            if (resource == null || resource.status == -26) return;
            if (200 == resource.status && resource.data != null) {
                // Same handling as getDynamicData, applied to the attention bean and checked
                // against MODE_ATTENTION.
                setAttentionData(resource.data.getList());
            } else {
                ((PersonalHomepageViewModel) mViewModel).getAttentionModeBean().setLastPage();
                if (mViewModel.getMode() == MODE_ATTENTION)
                    mAdapter.setLoadingFail();
            }
        });
    }

    private void setAttentionData(List<HomeUserBean> datas) {
        // Follows the same pattern as setDynamicData for the attention bean. A non-empty batch
        // here only appends and does not set haveData.
        if (mViewModel.getMode() == MODE_ATTENTION) {
            mAdapter.setIsLoading(false);
            if (datas == null || datas.isEmpty()) {
                ((PersonalHomepageViewModel) mViewModel).getAttentionModeBean().setHaveData(false);
                if (((PersonalHomepageViewModel) mViewModel).getAttentionModeBean().getList().isEmpty()) {
                    mAdapter.showNotDataView();
                } else {
                    mAdapter.setNotMoreData();
                }
            } else {
                ((PersonalHomepageViewModel) mViewModel).getAttentionModeBean().getList().addAll(datas);
                mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - datas.size(), datas.size());
                mAdapter.setLoadingSuccess();
            }
        } else {
            if (datas != null && !datas.isEmpty())
                ((PersonalHomepageViewModel) mViewModel).getAttentionModeBean().getList().addAll(datas);
            else
                ((PersonalHomepageViewModel) mViewModel).getAttentionModeBean().setHaveData(false);
        }
    }

    /**
     * 获取粉丝
     */
    private void getFansData() {

        ((PersonalHomepageViewModel) mViewModel).getFansData().observe(this, resource -> {
            if (resource == null || resource.status == -26) return;
            if (200 == resource.status && resource.data != null) {
                // Same handling as getDynamicData, applied to the fans bean and checked against
                // MODE_FANS.
                setFansData(resource.data.getList());
            } else {
                ((PersonalHomepageViewModel) mViewModel).getFansModeBean().setLastPage();
                if (mViewModel.getMode() == MODE_FANS)
                    mAdapter.setLoadingFail();
            }
        });
    }

    private void setFansData(List<HomeUserBean> datas) {
        // Follows the same pattern as setAttentionData for the fans bean and MODE_FANS.
        if (mViewModel.getMode() == MODE_FANS) {
            mAdapter.setIsLoading(false);
            if (datas == null || datas.isEmpty()) {
                ((PersonalHomepageViewModel) mViewModel).getFansModeBean().setHaveData(false);
                if (((PersonalHomepageViewModel) mViewModel).getFansModeBean().getList().isEmpty()) {
                    mAdapter.showNotDataView();
                } else {
                    mAdapter.setNotMoreData();
                }
            } else {
                ((PersonalHomepageViewModel) mViewModel).getFansModeBean().getList().addAll(datas);
                mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - datas.size(), datas.size());
                mAdapter.setLoadingSuccess();
            }
        } else {
            if (datas != null && !datas.isEmpty())
                ((PersonalHomepageViewModel) mViewModel).getFansModeBean().getList().addAll(datas);
            else
                ((PersonalHomepageViewModel) mViewModel).getFansModeBean().setHaveData(false);
        }
    }

    /**
     * 刷新相关信息
     *
     * @param dataBean 刷新用户bean
     */
    @Subscribe
    public void refreshUserInfo(BusRefreshUserBean dataBean) {
        // Fetches the profile again. showUserInfo then re-renders the header, the follow state and
        // the show list.
        getUserMsg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so no events are delivered to this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
