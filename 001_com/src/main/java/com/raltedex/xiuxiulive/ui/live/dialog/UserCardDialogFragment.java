/*
 * Shows a profile card for one user in a live room and offers actions on that user. newInstance
 * packs the user, anchor, room number and admin flag into arguments, and onCreate copies them into
 * the view model, which holds all state shared by the UI and the requests. iniData then loads the
 * viewed user's profile to fill the card, and the signed-in user's profile to set the super-admin
 * and noble flags that moreHandler reads to choose the action menu. Each action observes a
 * LiveData with this fragment as owner and reports its result as a toast. An event bus
 * subscription, registered in onCreate and removed in onDestroy, marks the card as followed when
 * the anchor is followed elsewhere.
 */
package com.raltedex.xiuxiulive.ui.live.dialog;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.GlobalConfigBean;
import com.alrovo.lib_model.model.busdata.BusAttentionAnchorSuccessBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.PersonalHomePageExBean;
import com.raltedex.xiuxiulive.ui.BaseDialogFragment;
import com.raltedex.xiuxiulive.ui.self.PersonalHomepageActivity;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.SpUtil;
import com.raltedex.xiuxiulive.widget.GenderAgeView;
import com.raltedex.xiuxiulive.widget.GradeView;
import com.raltedex.xiuxiulive.widget.LocationView;
import com.raltedex.xiuxiulive.widget.NobilityView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserCardDialogFragment extends BaseDialogFragment<UserCardDialogViewModel> {

    private ImageView mImageView;
    private TextView mTvName;
    private TextView mTvNumber;
    private TextView mTvCharmValue;
    private TextView mTvContributionValue;
    private TextView mTvSign;
    private TextView mTvAt;
    private TextView mTvAttention;
    private GradeView mGradeView;
    private NobilityView mNobilityView;
    private LocationView mLocationView;
    private GenderAgeView mGenderAgeView;

    /**
     * Set by the host through setOnAtUserListener and may stay null; then the @ action and
     * following the anchor from this card do nothing.
     */
    private OnAtUserListener mOnAtUserListener;

    /**
     * State goes into arguments rather than fields so that onCreate can read it again after the
     * fragment is recreated; isAdmin only feeds the admin branch of the action menu.
     */
    public static UserCardDialogFragment newInstance(String userId, String anchorId, String roomNumber, boolean isAdmin) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putString("anchorId", anchorId);
        args.putString("roomNumber", roomNumber);
        args.putBoolean("isAdmin", isAdmin);
        UserCardDialogFragment fragment = new UserCardDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; an event that arrives before the profile loads
        // is ignored in attentionAnchorSuccess because no user bean is set yet.
        EventBus.getDefault().register(this);
        // Scoped to this fragment, so the view model and its loaded profile survive configuration
        // changes while arguments are copied in again on each onCreate.
        mViewModel = ViewModelProviders.of(this).get(UserCardDialogViewModel.class);
        // Without arguments the ids stay null, and iniData skips the profile request because the
        // user id is empty.
        if (null != getArguments()) {
            String userId = getArguments().getString("userId");
            String anchorId = getArguments().getString("anchorId");
            String roomNumber = getArguments().getString("roomNumber");
            boolean isAdmin = getArguments().getBoolean("isAdmin", false);
            mViewModel.setAdmin(isAdmin);
            mViewModel.setAnchorId(anchorId);
            mViewModel.setUserId(userId);
            mViewModel.setRoomNumber(roomNumber);
        }
    }


    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_room_user_card;
    }

    @Override
    protected void initView(View v) {
        mImageView = (ImageView) v.findViewById(R.id.fragment_user_card_iv);
        mTvName = (TextView) v.findViewById(R.id.fragment_user_card_tv_name);
        mTvNumber = (TextView) v.findViewById(R.id.fragment_user_card_tv_num);
        mTvCharmValue = (TextView) v.findViewById(R.id.fragment_user_card_tv_charm);
        mTvContributionValue = (TextView) v.findViewById(R.id.fragment_user_card_tv_contribution);
        mTvSign = (TextView) v.findViewById(R.id.fragment_user_card_tv_sign);
        mTvAt = (TextView) v.findViewById(R.id.fragment_user_card_tv_at);
        mTvAttention = (TextView) v.findViewById(R.id.fragment_user_card_tv_attention);
        mGradeView = (GradeView) v.findViewById(R.id.fragment_user_card_grade);
        mNobilityView = (NobilityView) v.findViewById(R.id.fragment_user_card_iv_vip);
        mLocationView = (LocationView) v.findViewById(R.id.fragment_user_card_tv_location);
        mGenderAgeView = (GenderAgeView) v.findViewById(R.id.fragment_user_card_gender);
        mImageView.setOnClickListener(this);
        mTvName.setOnClickListener(this);
        mTvAttention.setOnClickListener(this);
        mTvAt.setOnClickListener(this);
        v.setOnClickListener(this);
        v.findViewById(R.id.fragment_user_card_iv_more).setOnClickListener(this);
    }


    @Override
    protected void iniData(Bundle savedInstanceState) {
        super.iniData(savedInstanceState);

        //请求用户数据
        if (!TextUtils.isEmpty(mViewModel.getUserId())) {
            // The two requests run independently; until the owner's profile returns, the
            // super-admin and noble flags stay false and moreHandler offers the narrower menu.
            getUserMsg();
        }
        //请求当前登录用户是不是超管或者贵族
        if (!TextUtils.isEmpty(mViewModel.getOwnerUserId())) {
            getOwnerUserMsg();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fragment_user_card_iv:
            case R.id.fragment_user_card_tv_name:
                if (!TextUtils.isEmpty(mViewModel.getUserId())) {
                    PersonalHomepageActivity.startActivity(mActivity, mViewModel.getUserId());
                }
                break;
            case R.id.fragment_user_card_tv_attention:
                if (!TextUtils.isEmpty(mViewModel.getUserId())) {
                    attentionUser();
                }
                break;
            case R.id.fragment_user_card_tv_at:
                // The name comes from the loaded profile, so a tap before it arrives, or with no
                // listener set, is ignored and the card stays open; on success the card closes.
                if (null != mOnAtUserListener && mViewModel.getUserBean() != null) {
                    mOnAtUserListener.onAtUser(mViewModel.getUserBean().getName());
                    dismissDialog();
                }
                break;
            case R.id.fragment_user_card_iv_more:
                moreHandler();
                break;
            // Reached by the root view's listener, which dismisses the card.
            default:
                dismissDialog();
                break;

        }
    }

    /**
     * Ignores empty ids and the id already held; no request is issued here, so only later reads of
     * getUserId see the new value.
     */
    public void setUserId(String userId) {
        if (!TextUtils.isEmpty(userId) && !userId.equals(mViewModel.getUserId())) {
            mViewModel.setUserId(userId);
        }
    }

    private void getUserMsg() {
        // Status -26 is dropped with no toast, 200 fills the card, and any other status shows the
        // server's msg. Exceptions while filling, such as a null data wrapper, are printed and
        // swallowed, leaving the card partly filled.
        mViewModel.getUserMsg().observe(this, dataOneObjectBeanResource -> {
            if (dataOneObjectBeanResource == null) {
                return;
            }
            if (dataOneObjectBeanResource.status == -26) {
                return;
            }
            if (dataOneObjectBeanResource.status == 200) {
                try {
                    setUserMsg(dataOneObjectBeanResource.data.getObject());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.showToast(dataOneObjectBeanResource.msg);
            }
        });

    }

    private void setUserMsg(PersonalHomePageExBean bean) {
        if (null == bean) {
            return;
        }

        // Stored first because setAttentionMsg, attentionUser, moreHandler and the @ action all
        // read the profile from the view model, not from this parameter.
        mViewModel.setUserBean(bean);
        mTvName.setText(bean.getName());

        ImageLoadUtil.loadImage(this, bean.getHeadImg(), mImageView, R.mipmap.app_icon);

        // The label name comes from the global config and the number from the profile's room
        // number, both formatted by the string resource.
        mTvNumber.setText(GetResourceUtil.getString(R.string.what_beautiful_number, GlobalConfigBean.getUserNumberName(), bean.getRoomNumber()));

        mGenderAgeView.setGenderAge(bean.getGender(), bean.getAge());

        mGradeView.setGrade(bean.getGrade());

        mNobilityView.setNobility(bean.getNobility());

        mLocationView.setLocation(bean.getLocation());

        mTvCharmValue.setText(GetResourceUtil.getString(R.string.how_many_charm_value_right, GlobalConfigBean.getCharmValueName(), bean.getCharmValue()));

        // The separator is set first and the contribution text appended after it; setting the
        // second text instead of appending would drop the separator.
        mTvContributionValue.setText("  |  ");
        mTvContributionValue.append(GetResourceUtil.getString(R.string.how_many_contribution_value_right, bean.getContributionValue()));

        mTvSign.setText(bean.getSign());

        setAttentionMsg();

    }

    private void getOwnerUserMsg() {
        mViewModel.getOwnerUserMsg().observe(this, dataOneObjectBeanResource -> {
            if (dataOneObjectBeanResource == null) {
                return;
            }
            if (dataOneObjectBeanResource.status == -26) {
                return;
            }
            if (dataOneObjectBeanResource.status == 200) {
                try {
                    setOwnerUserMsg(dataOneObjectBeanResource.data.getObject());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.showToast(dataOneObjectBeanResource.msg);
            }
        });

    }

    /**
     * Runs inside the caller's try block. A guizhu level that is not numeric throws
     * NumberFormatException there after the super-admin flag is already updated, so the noble flag
     * keeps its earlier value.
     */
    private void setOwnerUserMsg(PersonalHomePageExBean bean) {
        if (null == bean) {
            return;
        }
        // Only the exact user type "12" sets the super-admin flag; any other value, including
        // null, clears it.
        if ("12".equals(bean.getUsertype())) {
            mViewModel.setOwnerSuperAdmin(true);
        } else {
            mViewModel.setOwnerSuperAdmin(false);
        }
        if (!TextUtils.isEmpty(bean.getGuizhuLevel())) {
            // Positive levels mark the viewer as noble, for example "3" gives true while "0" or
            // "-1" gives false.
            if (Integer.parseInt(bean.getGuizhuLevel()) > 0) {
                mViewModel.setOwnerGuizu(true);
            } else {
                mViewModel.setOwnerGuizu(false);
            }
        } else {
            mViewModel.setOwnerGuizu(false);
        }
    }

    private void setAttentionMsg() {
        if (mViewModel.getUserBean() == null) {
            return;
        }
        // Only "1" counts as followed; any other value, including null, shows the follow label in
        // the other colour.
        if ("1".equals(mViewModel.getUserBean().getIsAttention())) {
            mTvAttention.setText(GetResourceUtil.getString(R.string.is_attention));
            mTvAttention.setTextColor(GetResourceUtil.getColor(R.color.colorC));
        } else {
            mTvAttention.setText(GetResourceUtil.getString(R.string.attention));
            mTvAttention.setTextColor(GetResourceUtil.getColor(R.color.colorFD79A8));
        }
    }

    /**
     * Following the anchor is handed to the host listener instead of the request here, and the
     * label changes only when attentionAnchorSuccess receives its event. For other users the
     * request result flips the local flag.
     */
    private void attentionUser() {
        if (mViewModel.getUserBean() == null) {
            return;
        }
        if (TextUtils.isEmpty(mViewModel.getUserBean().getUserId())) {
            return;
        }
        if (mViewModel.getAnchorId().equals(mViewModel.getUserBean().getUserId())) {
            if (null != mOnAtUserListener) {
                mOnAtUserListener.attentionAnchor();
            }
            return;
        }
        mViewModel.attentionOrCancelAttentionUser().observe(this, buyStatusBeanResource -> {
            if (buyStatusBeanResource == null) {
                return;
            }
            if (buyStatusBeanResource.status == -26) {
                return;
            }
            if (buyStatusBeanResource.status == 200) {
                // On 200 the local flag is flipped rather than refetched, for example "1" becomes
                // "0", so the label matches the change at once.
                if ("1".equals(mViewModel.getUserBean().getIsAttention())) {
                    mViewModel.getUserBean().setIsAttention("0");
                } else {
                    mViewModel.getUserBean().setIsAttention("1");
                }
                setAttentionMsg();
            }
            // Shown for every result except null and -26, whether or not it succeeded.
            ToastUtil.showToast(buyStatusBeanResource.msg);
        });

    }

    /**
     * Branches are tested in order and the first match wins: the room's anchor gets the full list
     * including admin management, a room admin viewing someone other than the anchor gets report,
     * kick and mute, a super admin gets report, kick, mute, block and stop streaming, a noble
     * viewing a non-anchor gets report, plus mute unless config adminJinyan is "1", and everyone
     * else gets report only. So a room admin viewing the anchor falls through to the super-admin
     * and noble tests.
     */
    private void moreHandler() {
        if (mViewModel.getUserBean() == null) {
            return;
        }
        final String[] items;
        if (App.getUserBean().getUserId().equals(mViewModel.getAnchorId())) {
            //主播
            items = new String[]{GetResourceUtil.getString(R.string.report),
                    GetResourceUtil.getString(R.string.kick_out_room),
                    GetResourceUtil.getString(R.string.disable_send_msg),
                    GetResourceUtil.getString(R.string.pull_black),
                    GetResourceUtil.getString(R.string.set_manager),
                    GetResourceUtil.getString(R.string.cancel_manager)};
        } else if (mViewModel.isAdmin() && !mViewModel.getAnchorId().equals(mViewModel.getUserId())) {
            //管理员,并且要看的不是主播
            items = new String[]{GetResourceUtil.getString(R.string.report),
                    GetResourceUtil.getString(R.string.kick_out_room),
                    GetResourceUtil.getString(R.string.disable_send_msg)};
        } else if (mViewModel.isOwnerSuperAdmin()) {
            //当前用户是超管
            items = new String[]{GetResourceUtil.getString(R.string.report),
                    GetResourceUtil.getString(R.string.kick_out_room),
                    GetResourceUtil.getString(R.string.disable_send_msg),
                    GetResourceUtil.getString(R.string.pull_black),
                    GetResourceUtil.getString(R.string.disable_live_push)};
        } else if (mViewModel.isOwnerGuizu() && !mViewModel.getAnchorId().equals(mViewModel.getUserId())) {
            //当前用户是贵族,并且看的不是主播
            if ("1".equals(SpUtil.getConfigString("adminJinyan"))) {
                items = new String[]{GetResourceUtil.getString(R.string.report)};
            } else {
                items = new String[]{GetResourceUtil.getString(R.string.report),
                        GetResourceUtil.getString(R.string.disable_send_msg)};
            }
        } else {
            //普通用户
            items = new String[]{GetResourceUtil.getString(R.string.report)};
        }
        // Dispatch compares the chosen label text with fixed literals, not with resource ids, so
        // each resource string must equal its literal here; a label that matches none reaches
        // default and does nothing.
        new AlertDialog.Builder(mActivity).setItems(items, (dialog, which) -> {
            switch (items[which]) {
                case "举报":
                    reportUser();
                    break;
                case "踢出直播间":
                    kickOutRoom();
                    break;
                case "禁播":
                    disableLivePush();
                    break;
                case "禁言":
                    disableSendMsg();
                    break;
                case "拉黑":
                    pullBlackUser();
                    break;
                case "设为管理员":
                    setAdmin();
                    break;
                case "撤销管理":
                    cancelAdmin();
                    break;
                default:
                    break;
            }
        }).create().show();
    }

    /**
     * 举报
     */
    public void reportUser() {
        // A 200 result with data shows the message from data, while a 200 without data or any
        // other status shows the outer msg; -26 and null show nothing. The other action methods
        // below handle results the same way.
        mViewModel.reportUser().observe(this, buyStatusBeanResource -> {
            if (buyStatusBeanResource == null) {
                return;
            }
            if (buyStatusBeanResource.status == -26) {
                return;
            }
            if (buyStatusBeanResource.status == 200 && buyStatusBeanResource.data != null) {
                ToastUtil.showToast(buyStatusBeanResource.data.getMsg());
            } else {
                ToastUtil.showToast(buyStatusBeanResource.msg);
            }
        });
    }

    /**
     * 踢出直播间
     */
    public void kickOutRoom() {
        // Config isTXcloud equal to "1" selects the New request variant; any other value,
        // including an unset key, uses the older request. Both branches handle results the same
        // way.
        if ("1".equals(SpUtil.getConfigString("isTXcloud"))) {
            //腾讯云直播间 的请求
            mViewModel.kickOutRoomNew().observe(this, buyStatusBeanResource -> {
                if (buyStatusBeanResource == null) {
                    return;
                }
                if (buyStatusBeanResource.status == -26) {
                    return;
                }
                if (buyStatusBeanResource.status == 200 && buyStatusBeanResource.data != null) {
                    ToastUtil.showToast(buyStatusBeanResource.data.getMsg());
                } else {
                    ToastUtil.showToast(buyStatusBeanResource.msg);
                }
            });
        } else {
            mViewModel.kickOutRoom().observe(this, buyStatusBeanResource -> {
                if (buyStatusBeanResource == null) {
                    return;
                }
                if (buyStatusBeanResource.status == -26) {
                    return;
                }
                if (buyStatusBeanResource.status == 200 && buyStatusBeanResource.data != null) {
                    ToastUtil.showToast(buyStatusBeanResource.data.getMsg());
                } else {
                    ToastUtil.showToast(buyStatusBeanResource.msg);
                }
            });
        }
    }

    /**
     * 拉黑
     */
    public void pullBlackUser() {
        // Same variant choice as kickOutRoom, keyed on isTXcloud being "1".
        if ("1".equals(SpUtil.getConfigString("isTXcloud"))) {
            //腾讯云新的请求
            mViewModel.pullBlackUserNew().observe(this, buyStatusBeanResource -> {
                if (buyStatusBeanResource == null) {
                    return;
                }
                if (buyStatusBeanResource.status == -26) {
                    return;
                }
                if (buyStatusBeanResource.status == 200 && buyStatusBeanResource.data != null) {
                    ToastUtil.showToast(buyStatusBeanResource.data.getMsg());
                } else {
                    ToastUtil.showToast(buyStatusBeanResource.msg);
                }
            });
        } else {
            mViewModel.pullBlackUser().observe(this, buyStatusBeanResource -> {
                if (buyStatusBeanResource == null) {
                    return;
                }
                if (buyStatusBeanResource.status == -26) {
                    return;
                }
                if (buyStatusBeanResource.status == 200 && buyStatusBeanResource.data != null) {
                    ToastUtil.showToast(buyStatusBeanResource.data.getMsg());
                } else {
                    ToastUtil.showToast(buyStatusBeanResource.msg);
                }
            });
        }
    }

    /**
     * 禁言
     */
    public void disableSendMsg() {
        // Same variant choice as kickOutRoom, keyed on isTXcloud being "1".
        if ("1".equals(SpUtil.getConfigString("isTXcloud"))) {
            //腾讯云直播的请求
            mViewModel.disableSendMsgNew().observe(this, buyStatusBeanResource -> {
                if (buyStatusBeanResource == null) {
                    return;
                }
                if (buyStatusBeanResource.status == -26) {
                    return;
                }
                if (buyStatusBeanResource.status == 200 && buyStatusBeanResource.data != null) {
                    ToastUtil.showToast(buyStatusBeanResource.data.getMsg());
                } else {
                    ToastUtil.showToast(buyStatusBeanResource.msg);
                }
            });
        } else {
            mViewModel.disableSendMsg().observe(this, buyStatusBeanResource -> {
                if (buyStatusBeanResource == null) {
                    return;
                }
                if (buyStatusBeanResource.status == -26) {
                    return;
                }
                if (buyStatusBeanResource.status == 200 && buyStatusBeanResource.data != null) {
                    ToastUtil.showToast(buyStatusBeanResource.data.getMsg());
                } else {
                    ToastUtil.showToast(buyStatusBeanResource.msg);
                }
            });
        }
    }

    /**
     * 禁播
     */
    public void disableLivePush() {
        // Unlike kick, block and mute, this request has no config-selected variant.
        mViewModel.disableLivePush().observe(this, buyStatusBeanResource -> {
            if (buyStatusBeanResource == null) {
                return;
            }
            if (buyStatusBeanResource.status == -26) {
                return;
            }
            if (buyStatusBeanResource.status == 200 && buyStatusBeanResource.data != null) {
                ToastUtil.showToast(buyStatusBeanResource.data.getMsg());
            } else {
                ToastUtil.showToast(buyStatusBeanResource.msg);
            }
        });
    }

    /**
     * 设置管理员
     */
    public void setAdmin() {
        // Calls the request-returning setAdmin of the view model, not the boolean setter used in
        // onCreate.
        mViewModel.setAdmin().observe(this, buyStatusBeanResource -> {
            if (buyStatusBeanResource == null) {
                return;
            }
            if (buyStatusBeanResource.status == -26) {
                return;
            }
            if (buyStatusBeanResource.status == 200 && buyStatusBeanResource.data != null) {
                ToastUtil.showToast(buyStatusBeanResource.data.getMsg());
            } else {
                ToastUtil.showToast(buyStatusBeanResource.msg);
            }
        });
    }

    /**
     * 取消管理员
     */
    public void cancelAdmin() {
        mViewModel.cancelAdmin().observe(this, buyStatusBeanResource -> {
            if (buyStatusBeanResource == null) {
                return;
            }
            if (buyStatusBeanResource.status == -26) {
                return;
            }
            if (buyStatusBeanResource.status == 200 && buyStatusBeanResource.data != null) {
                ToastUtil.showToast(buyStatusBeanResource.data.getMsg());
            } else {
                ToastUtil.showToast(buyStatusBeanResource.msg);
            }
        });
    }


    /**
     * The event payload is not read, so any such event marks the shown user as followed;
     * attentionUser routes to the host only when that user is the anchor.
     */
    @Subscribe
    public void attentionAnchorSuccess(BusAttentionAnchorSuccessBean bean) {
        if (mViewModel.getUserBean() == null) {
            return;
        }
        mViewModel.getUserBean().setIsAttention("1");
        setAttentionMsg();
    }

    public void setOnAtUserListener(OnAtUserListener listener) {
        mOnAtUserListener = listener;
    }


    /**
     * Must unregister here to match the registration in onCreate, or the bus keeps calling a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * onAtUser receives the profile name shown on the card; attentionAnchor is called instead of a
     * request when the card shows the anchor.
     */
    public interface OnAtUserListener {
        void onAtUser(String name);

        void attentionAnchor();
    }


}
