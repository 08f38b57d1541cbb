/*
 * Hosts four switchable lists for a live room (VIP seats, fan rank, rich rank and audience) under
 * a custom tab bar, keeping one child fragment per tab and swapping them with hide and show rather
 * than replace. Tab selection goes through mOnClickLeftMenuListener, which creates the tab's
 * fragment on first use, adds it under a tag equal to its tab index and records that index in
 * mCurrentFragmentIndex. The index is saved with the instance state, and on restore initData hides
 * every surviving child and rebinds the fields by tag before selecting the tab again. An
 * activity-scoped AudienceListViewModel supplies the audience list, whose size is shown in the
 * fourth tab title.
 */
package com.raltedex.xiuxiulive.ui.live.anchor;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.ui.live.AudienceListFragment;
import com.raltedex.xiuxiulive.ui.live.AudienceListViewModel;
import com.raltedex.xiuxiulive.ui.live.VipSeatsListFragment;
import com.raltedex.xiuxiulive.ui.rank.RichRankListFragment;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.widget.CustomTabLayout;

import java.util.List;

public class VipSeatsHomeFragment extends BaseFragment<AudienceListViewModel> {

    private String mRoomNumber; // 房间ID
    /**
     * Read from the arguments in onCreate; passed to the seat, fan-rank and audience lists and
     * used to query the audience list.
     */
    private String mAnchorId;

    private CustomTabLayout mCustomTabLayout;

    /**
     * Cached child fragments, one per tab; each stays null until its tab is first selected or
     * until it is rebound from a restored child fragment manager.
     */
    private BaseFragment mSeatsListFragment;
    private BaseFragment mFansListFragment;
    private BaseFragment mRichListFragment;
    private BaseFragment mAudienceListFragment;

    /**
     * Tab indices as strings that double as fragment tags, so String.valueOf(index) in the
     * listener and findFragmentByTag both rely on tab i being tagged with its own number. They are
     * compile-time constants, which is what lets them serve as switch case labels.
     */
    public final String VIP_SEATS = "0";
    public final String FANS_RANK = "1";
    public final String RICH_RANK = "2";
    public final String AUDIENCE = "3";
    /**
     * Index of the tab whose fragment is shown now; starts at 0 and drives both the hide step and
     * the slide direction of the next switch.
     */
    private int mCurrentFragmentIndex;

    /**
     * The arguments go into a Bundle so they survive when the system re-creates the fragment.
     */
    public static VipSeatsHomeFragment newInstance(String roomNumber, String anchorId) {
        Bundle bundle = new Bundle();
        bundle.putString("roomNumber", roomNumber);
        bundle.putString("anchorId", anchorId);
        VipSeatsHomeFragment fragment = new VipSeatsHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRoomNumber = getArguments().getString("roomNumber");
            mAnchorId = getArguments().getString("anchorId");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_seats;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mCustomTabLayout = view.findViewById(R.id.fragment_vip_seats_tab);
        // Initial titles; the fourth is replaced by a label with a count once the audience list
        // arrives (see updateTitle).
        mCustomTabLayout.setLeftMenu(new String[]{GetResourceUtil.getString(R.string.vip_seats), GetResourceUtil.getString(R.string.fans_rank), GetResourceUtil.getString(R.string.rich_list), GetResourceUtil.getString(R.string.audience_list)});
        mCustomTabLayout.setLineView(R.drawable.bg_fa71cd_c471f5_3cir);

        // Clicks on the root view land in onClick, which pops the parent back stack to dismiss
        // this panel.
        view.setOnClickListener(this);

        mCustomTabLayout.setOnClickLeftMenuListener(mOnClickLeftMenuListener);
        // Selects the first tab before any saved state is read; initData selects the restored
        // index afterwards.
        mCustomTabLayout.setSelectLeftMenu(0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Scoped to the activity, so the same AudienceListViewModel instance is shared with the
        // activity's other fragments.
        mViewModel = ViewModelProviders.of(mActivity).get(AudienceListViewModel.class);
        // After re-creation the child fragment manager already holds the children added earlier,
        // so they are hidden and rebound by tag instead of being created again and stacked in the
        // same container.
        if (savedInstanceState != null) {
            mCurrentFragmentIndex = savedInstanceState.getInt("index", 0);
            FragmentManager fragmentManager = getChildFragmentManager();
            List<Fragment> fragmentList = fragmentManager.getFragments();
            if (!fragmentList.isEmpty()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                for (int i = 0; i < fragmentList.size(); i++) {
                    Fragment fragment = fragmentList.get(i);
                    if (fragment != null) {
                        // Hidden first so that only the tab selected afterwards becomes visible.
                        ft.hide(fragment);
                        String tag = fragment.getTag();
                        // Tags come from the add call in the listener; an untagged child is hidden
                        // but not rebound.
                        if (!TextUtils.isEmpty(tag)) {
                            switch (tag) {
                                case VIP_SEATS:
                                    mSeatsListFragment = (BaseFragment) fragment;
                                    break;
                                case FANS_RANK:
                                    mFansListFragment = (BaseFragment) fragment;
                                    break;
                                case RICH_RANK:
                                    mRichListFragment = (BaseFragment) fragment;
                                    break;
                                case AUDIENCE:
                                    mAudienceListFragment = (BaseFragment) fragment;
                                    break;
                            }
                        }
                    }
                }
                ft.commit();
            }
        }
        // Observation starts before the tab is selected again, so the audience count can update
        // the titles whenever it arrives.
        observeAudience();
        // The restored index, or 0 on a fresh start.
        mCustomTabLayout.setSelectLeftMenu(mCurrentFragmentIndex);
    }

    /**
     * Receives the clicked tab's index; a number outside 0–3 matches no case, leaves fragment null
     * and changes nothing.
     */
    private CustomTabLayout.OnClickLeftMenuListener mOnClickLeftMenuListener = (textView, index) -> {
      BaseFragment fragment = null;
      switch (String.valueOf(index)) {
          case VIP_SEATS:
              if (mSeatsListFragment == null) {
                  mSeatsListFragment = VipSeatsListFragment.newInstance(mRoomNumber, mAnchorId);
              }
              fragment = mSeatsListFragment;
              break;
          case FANS_RANK:
              if (mFansListFragment == null) {
                  // Fan rank and rich rank both use RichRankListFragment with different arguments:
                  // the fan list passes the anchor id, and the rich list passes empty ids.
                  mFansListFragment = RichRankListFragment.newInstance("", mAnchorId, "1");
              }
              fragment = mFansListFragment;
              break;
          case RICH_RANK:
              if (mRichListFragment == null) {
                 mRichListFragment = RichRankListFragment.newInstance("", "", "1");
              }
              fragment = mRichListFragment;
              break;
          case AUDIENCE:
              if (mAudienceListFragment == null) {
                  mAudienceListFragment = AudienceListFragment.newInstance(mRoomNumber, mAnchorId);
              }
              fragment = mAudienceListFragment;
              break;
      }
      if (fragment == null) {
          return;
      }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Slide direction follows tab order: going from tab 1 to tab 3 uses right-in/left-out,
        // while going from 3 to 1, or selecting the same tab again, uses left-in/right-out.
        if (mCurrentFragmentIndex < index) {
            ft.setCustomAnimations(R.anim.translate_right_in, R.anim.translate_left_out);
        } else {
            ft.setCustomAnimations(R.anim.translate_left_in, R.anim.translate_right_out);
        }

        // Finds the visible child through the tag scheme; on the very first selection nothing is
        // tagged yet, so nothing is hidden.
        Fragment fragment1 = fm.findFragmentByTag(String.valueOf(mCurrentFragmentIndex));
        if (fragment1 != null && fragment1.isAdded()) {
            ft.hide(fragment1);
        }
        // An already added fragment is shown again and keeps its state and loaded data; otherwise
        // it is added with its index as tag, which later lookups and state restoration depend on.
        if (fragment.isAdded()) {
            ft.show(fragment);
        }else {
            ft.add(R.id.fragment_vip_seats_fl, fragment, String.valueOf(index));
        }
        ft.commit();
        // Updated after the commit so the next switch hides this fragment and chooses the
        // animation relative to it.
        mCurrentFragmentIndex = index;
    };

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Pops only when the parent's back stack holds an entry.
        if (requireFragmentManager().getBackStackEntryCount() > 0) {
            requireFragmentManager().popBackStack();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initData to reopen the same tab.
        outState.putInt("index", mCurrentFragmentIndex);
    }

    private void observeAudience() {
        // Each emission with data replaces the audience tab title with the list size; null or
        // still-loading emissions are ignored.
        mViewModel.audienceList(mAnchorId).observe(this, listResource -> {
            // -26: still loading
            if (listResource == null || listResource.status == -26) {
                return;
            }
            if (listResource.data != null) {
                int number = listResource.data.size();
                updateTitle(number);
            }
        });
    }
    private void updateTitle(int number) {
        // For example, 12 audience members give the label 观众(12); all four labels are set again
        // because setLeftMenu takes the whole array.
        String audience = String.format("观众(%d)", number);
        mCustomTabLayout.setLeftMenu(new String[]{GetResourceUtil.getString(R.string.vip_seats), GetResourceUtil.getString(R.string.fans_rank), GetResourceUtil.getString(R.string.rich_list), audience});
    }
}
