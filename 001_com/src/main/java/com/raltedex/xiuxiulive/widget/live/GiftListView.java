/*
 * Builds a live-room gift panel with five tabs, each tab backed by its own adapter over one list,
 * shown in a two-row horizontally scrolling grid. setList splits one gift list into four category
 * lists by category id, and setBageList fills the fifth, backpack list. All five adapters share
 * one selection index: tapping an item sets it, and switching tabs clears it. The send button
 * validates the selection, sends once through OnSendGiftListener, then swaps in a combo button;
 * each combo tap restarts a countdown and sends again until the countdown ends or the quantity
 * changes. The balance label follows EventBus refresh events, so the host must call onDestroy to
 * unregister.
 */
package com.raltedex.xiuxiulive.widget.live;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.bravoto.lib_base.utils.SizeUtil;
import com.bravoto.lib_base.utils.SpannableStringUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.GlobalConfigBean;
import com.alrovo.lib_model.model.busdata.BusRefreshBalanceBean;
import com.alrovo.lib_model.model.roomdata.RoomGiftListBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.RoomGiftListExBean;
import com.raltedex.xiuxiulive.ui.self.BalanceActivity;
import com.raltedex.xiuxiulive.utils.CustomCountDownTimer;
import com.raltedex.xiuxiulive.utils.FileUtil;
import com.raltedex.xiuxiulive.utils.GallerySnapHelper;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Root view of the panel. It is also its own click listener for the pay, quantity, send and combo
 * buttons, for every quantity option, and for itself, so all taps are routed through the single
 * onClick switch.
 */
public class GiftListView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Tab kinds. onTabSelected maps tab positions 0 to 4 onto these values in order, and sendGift
     * uses them to pick the source list, so the order must match the tabs added in init.
     */
    private static final int NORMAL_GIFT = 0;
    private static final int LUXURY_GIFT = 1;
    private static final int PK_GIFT = 2;
    private static final int SHOUHU_GIFT = 3;
    private static final int PACKAGE_GIFT = 4;
    private TabLayout mTabLayout;

    /**
     * 空布局
     */
    public static final int VIEW_TYPE_EMPTY = 10;
    /**
     * 常规布局
     */
    public static final int VIEW_TYPE_ITEM = 11;

    /**
     * Full list from the last setList call. The send and combo checks use its size as the index
     * bound for the four non-backpack tabs, and GiftAdapter binds straight from it.
     */
    private List<RoomGiftListBean> mList;
    /**
     * Backpack items, filled by copying in setBageList. It is never null, so bound checks against
     * it are always safe to run.
     */
    private List<RoomGiftListExBean> mBageList = new ArrayList<>();
    /**
     * Position of the chosen item in whichever tab is showing, or -1 for none. One value is shared
     * by all five adapters, which is why every tab switch and setNoSelected reset it to -1.
     */
    private int mSelectIndex = -1;
    /**
     * Quantity passed with every send callback. It starts at 1 and changes only when a numeric
     * option in the quantity panel is tapped.
     */
    private int mGiftUnit = 1;
    private TextView mTvTitle; //展示礼物信息的布局
    private TextView mTvBalance; //展示本人余额
    private TextView mTvPay;    //跳转支付页面的按钮
    private TextView mTvNumber; //选择数量
    private TextView mTvSend;   //显示送出或使用按钮
    private TextView mTvEven; //连点按钮
    private RecyclerView mRecyclerView;
    private LinearLayout mLlNumber; //数量选择布局
    private GridLayoutManager mManager;
    private NormalGiftAdapter mNoramlGiftAdapter; //普通礼物适配器
    private LuxuryGiftAdapter mLuxuryGiftAdapter; //豪华礼物适配器
    private PKGiftAdapter mPkGiftAdapter; //PK礼物适配器
    private ShouhuGiftAdapter mShouhuGiftAdapter; //礼物适配器
    private BageGiftAdapter mBageGiftAdapter; //礼物适配器

    /**
     * Tab labels, indexed in the same order as the tab kind constants and the tags 0 to 4 set in
     * init.
     */
    private String giftTitles[] = new String[]{"普通", "豪华", "贵族", "守护", "背包"};

    /**
     * Created on the first send and reused afterwards. Each combo tap cancels and restarts it, so
     * the combo button stays up for as long as the user keeps tapping.
     */
    private CustomCountDownTimer mCountDownTimer; //连点倒计时

    /**
     * True while the combo button is shown in place of the send button. evenClickFinish checks it
     * so the buttons are swapped back only once.
     */
    private boolean mIsEvenState; //是否是连点状态

    /**
     * Tab currently shown. It decides which list sendGift reads and whether the send button uses
     * or sends a backpack item.
     */
    private int selectGiftType = NORMAL_GIFT;
    /**
     * Per-category lists rebuilt by setList. Each adapter reads one of them, and the same list is
     * read again on click so that positions line up.
     */
    private List<RoomGiftListBean> mNormalList = new ArrayList<>();
    private List<RoomGiftListBean> mLuxuryList = new ArrayList<>();
    private List<RoomGiftListBean> mPkList = new ArrayList<>();
    private List<RoomGiftListBean> mShouhuList = new ArrayList<>();

    /**
     * Set by the backpack item click: true for items that are not type "1", which the send button
     * then uses instead of sending. Switching tabs does not reset it. It is read only while the
     * backpack tab is showing.
     */
    private boolean giftUseSelf = false;

    //购买事件
    public interface OnSendGiftListener {
        /**
         * 点击送出按钮或者连点回调
         */
        void onSendGift(String giftCode, int count);

        /**
         * Sends a backpack item; bageid names the backpack entry, and giftCode names the gift.
         */
        void onSendBageGift(String giftCode, int count, String bageid);

        /**
         * Uses a backpack item that is not type "1", passing its backpack id and its type string
         * unchanged.
         */
        void onUseBage(String bageId, String type);

        /**
         * Called from sendGift when the parsed balance is lower than the selected gift's parsed
         * price.
         */
        void onClose();
    }

    /**
     * Receiver for all send, use and close events. Each call site checks it for null, so events
     * are simply dropped until setOnSendGiftListener is called.
     */
    private OnSendGiftListener mOnSendGiftListener;

    /**
     * Drives the combo button label while the countdown runs, and ends combo mode when the
     * countdown finishes.
     */
    private CustomCountDownTimer.OnCountDownListener mOnCountDownListener =
            new CustomCountDownTimer.OnCountDownListener() {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows the remaining time in seconds with two decimals; for example,
                    // millisUntilFinished 3456 becomes 3456 / 1000.0 = 3.456, printed as "3.46".
                    mTvEven.setText(GetResourceUtil.getString(R.string.how_many_even_send
                            , new Object[]{String.format("%.2f", millisUntilFinished / 1000.0)}));
                }

                @Override
                public void onFinish() {
                    // When the countdown runs out, combo mode ends and the plain send button
                    // returns.
                    evenClickFinish();
                }
            };

    /**
     * All three constructors end in init, so every instance inflates its layout and registers with
     * EventBus exactly once.
     */
    public GiftListView(Context context) {
        super(context);
        init(context);
    }

    public GiftListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GiftListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout, binds views, builds the five tabs and five adapters, and wires the
     * listeners. The normal tab's adapter is attached first, matching the default selectGiftType.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_gift_list, this, true);
        //设置圆角背景
        setBackground(GetResourceUtil.getDrawable(R.drawable.bg_color6black_top_8cir));
        mTvTitle = findViewById(R.id.view_gift_list_tv_title);
        mTvBalance = findViewById(R.id.view_gift_list_tv_balance);
        mTvPay = findViewById(R.id.view_gift_list_tv_pay);
        mTvNumber = findViewById(R.id.view_gift_list_tv_number);
        mTvSend = findViewById(R.id.view_gift_list_tv_send);
        mTvEven = findViewById(R.id.view_gift_list_tv_click);
        mRecyclerView = findViewById(R.id.view_gift_list_recycler);
        mLlNumber = findViewById(R.id.view_gift_list_ll_number);
        mTabLayout = findViewById(R.id.tab_layout);


        // Scrollable mode lets all five labels fit even when their combined width exceeds the
        // panel.
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Tabs are added in the same order as the tab kind constants. onTabSelected switches on
        // tab position, not on these tags.
        mTabLayout.addTab(mTabLayout.newTab().setText(giftTitles[0]).setTag(0));
        mTabLayout.addTab(mTabLayout.newTab().setText(giftTitles[1]).setTag(1));
        mTabLayout.addTab(mTabLayout.newTab().setText(giftTitles[2]).setTag(2));
        mTabLayout.addTab(mTabLayout.newTab().setText(giftTitles[3]).setTag(3));
        mTabLayout.addTab(mTabLayout.newTab().setText(giftTitles[4]).setTag(4));

        mTvPay.setOnClickListener(this);
        mTvNumber.setOnClickListener(this);
        mTvSend.setOnClickListener(this);
        mTvEven.setOnClickListener(this);
        // The panel listens to its own taps so they do not fall through to views behind it.
        // onClick sends such taps to the default branch, where they are ignored because the root
        // is not a TextView.
        setOnClickListener(this);
        // Every child of the quantity panel gets the shared listener. onClick treats any TextView
        // among them as a quantity option whose text must parse as an integer.
        for (int i = 0; i < mLlNumber.getChildCount(); i++)
            mLlNumber.getChildAt(i).setOnClickListener(this);

        // Two rows laid out horizontally. Combined with items sized at a quarter of the screen
        // width, this gives a grid that pages sideways.
        mManager = new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mManager);
        // Snaps scrolling to item boundaries through the project's snap helper.
        GallerySnapHelper galleryHelper = new GallerySnapHelper();
        galleryHelper.attachToRecyclerView(mRecyclerView);
        mNoramlGiftAdapter = new NormalGiftAdapter();
        mLuxuryGiftAdapter = new LuxuryGiftAdapter();
        mPkGiftAdapter = new PKGiftAdapter();
        mShouhuGiftAdapter = new ShouhuGiftAdapter();
        mBageGiftAdapter = new BageGiftAdapter();
        // The normal tab shows first. The other adapters are attached only when their tab is
        // selected.
        mRecyclerView.setAdapter(mNoramlGiftAdapter);

        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.colorAccent));
        mTabLayout.setTabTextColors(Color.WHITE, ContextCompat.getColor(context, R.color.colorAccent));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selection is cleared before the adapter is swapped, so the new tab never
                // draws a highlight for a position chosen in another tab.
                mSelectIndex = -1;
                mTvTitle.setText(GetResourceUtil.getResourcesId(R.string.select_the_gift_to_see_details));

                switch (tab.getPosition()) {
                    case 0:
                        selectGiftType = NORMAL_GIFT;
                        mRecyclerView.setAdapter(mNoramlGiftAdapter);
                        mNoramlGiftAdapter.notifyDataSetChanged();
                        mTvSend.setText(GetResourceUtil.getString(R.string.present));
                        break;
                    case 1:
                        selectGiftType = LUXURY_GIFT;
                        mRecyclerView.setAdapter(mLuxuryGiftAdapter);
                        mLuxuryGiftAdapter.notifyDataSetChanged();
                        mTvSend.setText(GetResourceUtil.getString(R.string.present));
                        break;
                    case 2:
                        selectGiftType = PK_GIFT;
                        mRecyclerView.setAdapter(mPkGiftAdapter);
                        mPkGiftAdapter.notifyDataSetChanged();
                        mTvSend.setText(GetResourceUtil.getString(R.string.present));
                        break;
                    case 3:
                        selectGiftType = SHOUHU_GIFT;
                        mRecyclerView.setAdapter(mShouhuGiftAdapter);
                        mShouhuGiftAdapter.notifyDataSetChanged();
                        mTvSend.setText(GetResourceUtil.getString(R.string.present));
                        break;
                    // The backpack tab leaves the send button label as it was. A backpack item tap
                    // later sets it to send or use, depending on the item type.
                    case 4:
                        selectGiftType = PACKAGE_GIFT;
                        mRecyclerView.setAdapter(mBageGiftAdapter);
                        mBageGiftAdapter.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Shows the balance cached on the app's user object at creation time. Later changes arrive
        // through refreshBalance.
        setUserBalance(App.getUserBean().getBalance());
        // Registering here pairs with the unregister in onDestroy. Without that call, the event
        // bus keeps a reference to this view.
        EventBus.getDefault().register(this);
    }

    /**
     * 设置用户余额
     *
     * @param balance
     */
    public void setUserBalance(String balance) {
        // A null or empty balance keeps whatever text the label already shows.
        if (TextUtils.isEmpty(balance)) {
            return;
        }
        mTvBalance.setText(balance);
    }

    /**
     * EventBus subscriber with no thread mode set, so it runs on the thread that posts the event.
     * Because it sets view text, posters need to be on the main thread.
     */
    @Subscribe
    public void refreshBalance(BusRefreshBalanceBean bean) {
        if (mTvBalance != null) {
            // Reads the balance from the app's user object rather than from the event, which
            // serves only as a trigger. The null check covers events that arrive before init has
            // bound the label.
            mTvBalance.setText(App.getUserBean().getBalance());
        }
    }

    /**
     * Time of the last accepted combo tap, in milliseconds since the epoch, used by the 200 ms tap
     * filter.
     */
    private long mLastClickTime;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_gift_list_tv_pay:
                // Casts the view's context to Activity, so the panel must be inflated with an
                // Activity context, or this tap throws ClassCastException.
                BalanceActivity.startActivity(((Activity) getContext()));
                break;
            case R.id.view_gift_list_tv_number:
                showSelectNumber();
                break;
            case R.id.view_gift_list_tv_send:
                // A backpack item that is not type "1" is used and never enters combo mode. Every
                // other case, including type "1" backpack items, goes through the send and combo
                // path.
                if (selectGiftType == PACKAGE_GIFT && giftUseSelf){
                    useBage();
                }else{
                    showEvenButton();
                }
                break;
            case R.id.view_gift_list_tv_click:
                // Only accepted taps update mLastClickTime. For example, taps at 1000, 1150 and
                // 1210 ms: the one at 1150 is dropped (150 < 200), and the one at 1210 is accepted
                // because 1210 − 1000 = 210.
                if (System.currentTimeMillis() - mLastClickTime < 200) {
                    //两次点击时间间隔小于200毫秒，丢弃第二次点击事件
                    return;
                }
                mLastClickTime = System.currentTimeMillis();
                evenClick();
                break;
            //防止点击穿透，点到相应的gift列
            default:
                // Quantity options are TextViews. The root panel, which also routes here, is not,
                // so taps on it do nothing.
                if (v instanceof TextView) {
                    selectNumber(v);
                }
                break;
        }
    }

    /**
     * Toggles the quantity panel together with the selected state of the quantity button.
     * selectNumber calls it first, so choosing an option also closes the panel.
     */
    private void showSelectNumber() {
        mTvNumber.setSelected(!mTvNumber.isSelected());
        if (mLlNumber.getVisibility() == View.VISIBLE)
            mLlNumber.setVisibility(View.GONE);
        else
            mLlNumber.setVisibility(View.VISIBLE);
    }

    /**
     * 使用背包礼物
     */
    private void useBage() {
        // Rejects the none-selected value −1 and any index past the backpack list, showing a
        // prompt instead of calling the listener.
        if (mSelectIndex < 0 || mSelectIndex >= mBageList.size()) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.please_select_gift));
            return;
        }

        if (mSelectIndex < 0 || mSelectIndex > mBageList.size()) {
            return;
        }

        // The type passed on is the raw string from the item; the comment below gives its meaning.
        RoomGiftListExBean bageBean = mBageList.get(mSelectIndex);

        String bageid = bageBean.getBageid();
        //类型，1表示永久礼物，非1就是用天数时
        String type = bageBean.getType();

        if (mOnSendGiftListener != null) {
            mOnSendGiftListener.onUseBage(bageid, type);
        }
    }

    /**
     * 设置礼物列表为未选择状态
     */
    public void setNoSelected() {
        mSelectIndex = -1;
        mTvTitle.setText(GetResourceUtil.getResourcesId(R.string.select_the_gift_to_see_details));
    }

    /**
     * 第一次点击连点符号送礼物
     */
    private void showEvenButton() {
        // The index bound is the backpack list size on the backpack tab and the full list size
        // otherwise. sendGift then applies its own bound against the current tab's category list.
        if (mSelectIndex < 0 || mSelectIndex >= (selectGiftType == PACKAGE_GIFT ? mBageList.size() : mList.size())) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.please_select_gift));
            return;
        }

        // The first send happens immediately on the send button tap. Later sends come from combo
        // taps.
        sendGift();

        mTvSend.setVisibility(GONE);
        mTvEven.setVisibility(VISIBLE);
        // The timer is built lazily, with 5000 and 10 as its arguments, and gets the shared
        // listener once. onDestroy clears it back to null.
        if (mCountDownTimer == null) {
            mCountDownTimer = new CustomCountDownTimer(5000L, 10L);
            mCountDownTimer.setOnCountDownListener(mOnCountDownListener);
        }
        // The combo state is set after the timer starts, so the onFinish call to evenClickFinish
        // swaps the buttons back.
        mCountDownTimer.start();
        mIsEvenState = true;
    }

    /**
     * 点击送出按钮或者连点回调
     */
    private void sendGift() {
        // A copy of the current tab's category list, so the index is read against the same list
        // the visible adapter binds from.
        List<RoomGiftListBean> tempList = new ArrayList<>();
        tempList.clear();
        // 0 means a sale gift from one of the four category tabs, and 1 means a backpack item. The
        // two branches below read different lists and call different callbacks.
        int type = 0;
        switch (selectGiftType) {
            case NORMAL_GIFT:
                tempList.addAll(mNormalList);
                type = 0;
                break;
            case LUXURY_GIFT:
                tempList.addAll(mLuxuryList);
                type = 0;
                break;
            case PK_GIFT:
                tempList.addAll(mPkList);
                type = 0;
                break;
            case SHOUHU_GIFT:
                tempList.addAll(mShouhuList);
                type = 0;
                break;
            case PACKAGE_GIFT:
                type = 1;
                break;
        }

        // The bound is checked against the category list. The caller checked a different list, so
        // this is the check that guards the get calls below.
        if (type == 0) {
            if (mSelectIndex < 0 || mSelectIndex >= tempList.size()) {
                return;
            }

            // The gift id is read before the balance check, and it is sent regardless of how that
            // check turns out.
            String giftCode = tempList.get(mSelectIndex).getGiftId();

            try {
                //当余额小于选择礼物的价格时回调onClose
                RoomGiftListBean listBean = tempList.get(mSelectIndex);

                // Both values are parsed as doubles. A balance of "12.5" and a price of "20" call
                // onClose, while "30" and "20" do not. A value that does not parse throws, is
                // caught below, and skips the comparison.
                double balance = Double.parseDouble(App.getUserBean().getBalance());
                double giftPrice = Double.parseDouble(listBean.getGiftPrice());
                if (balance < giftPrice) {
                    //前者小于后者
                    if (mOnSendGiftListener != null) {
                        mOnSendGiftListener.onClose();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs after the balance check whether or not onClose was called, passing the current
            // quantity.
            if (mOnSendGiftListener != null) {
                mOnSendGiftListener.onSendGift(giftCode, mGiftUnit);
            }
        } else {
            // Backpack items are bounded by mBageList, which BageGiftAdapter also binds from.
            if (mSelectIndex < 0 || mSelectIndex >= mBageList.size()) {
                return;
            }

            RoomGiftListExBean bageBean = mBageList.get(mSelectIndex);

            //礼物id
            String giftCode = bageBean.getGiftId();
            //背包id
            String bageid = bageBean.getBageid();

            // The callback carries the backpack id as well, so the receiver can tell which
            // backpack entry to draw from.
            if (mOnSendGiftListener != null) {
                mOnSendGiftListener.onSendBageGift(giftCode, mGiftUnit, bageid);
            }

            try {
                // With a count of 1 or less the selection is cleared after sending; for example,
                // "1" clears it so the next combo tap shows the select-gift prompt, while "3"
                // keeps it. A non-numeric count is caught and keeps the selection.
                int giftNum = Integer.parseInt(bageBean.getGiftnum());
                if (giftNum <= 1) {
                    setNoSelected();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 连点时调用
     */
    private void evenClick() {
        // Uses the same bound as showEvenButton, and the prompt appears if the selection was
        // cleared during the combo.
        if (mSelectIndex < 0 || mSelectIndex >= (selectGiftType == PACKAGE_GIFT ? mBageList.size() : mList.size())) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.please_select_gift));
            return;
        }
        // Cancelling and then starting again restarts the full countdown, so each accepted tap
        // gives another full window.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer.start();
        }
        // Sends after the timer restarts. sendGift applies its own bound check against the current
        // tab's list.
        sendGift();
    }

    private void selectNumber(View v) {
        showSelectNumber();
        // The option text must parse as an integer, or parseInt below throws
        // NumberFormatException.
        String text = ((TextView) v).getText().toString();
        // Choosing the current quantity only closes the panel; combo mode and the timer are left
        // as they are.
        if (String.valueOf(mGiftUnit).equals(text))
            return;

        mTvNumber.setText(text);
        // A new quantity applies from the next send on. evenClickFinish then ends any combo in
        // progress, so the next send starts from the send button.
        mGiftUnit = Integer.parseInt(text);
        evenClickFinish();
    }

    /**
     * 连点结束或更改数量时调用
     */
    private void evenClickFinish() {
        // Stops the countdown. The buttons are swapped back only if combo mode was actually on, so
        // calling this again is harmless.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        if (mIsEvenState) {
            mIsEvenState = false;
            mTvEven.setVisibility(GONE);
            mTvSend.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置数据
     */
    public void setList(List<RoomGiftListBean> list) {
        // A null list is ignored and keeps the previous data. An empty list clears all four
        // category lists.
        if (list == null)
            return;

        // The caller's list is kept by reference, not copied, and is used for the index bounds and
        // by GiftAdapter.
        mList = list;
        mNormalList.clear();
        mLuxuryList.clear();
        mPkList.clear();
        mShouhuList.clear();

        if (mList.size() > 0) {
            for (RoomGiftListBean bean : mList) {
                String giftcateid = bean.getGiftcateid();
                // A bean goes to a tab only when its category id string matches one of the four
                // cases; any other id puts it in no tab. A null id makes the string switch throw
                // NullPointerException.
                switch (giftcateid) {
                    case "15":
                        // Beans are appended to the per-tab lists, which this method clears
                        // first.
                        mNormalList.add(bean);
                        break;
                    case "6":
                        mLuxuryList.add(bean);
                        break;
                    case "101":
                        mPkList.add(bean);
                        break;
                    case "103":
                        mShouhuList.add(bean);
                        break;
                }
            }
        }
        // Only the normal adapter is refreshed here. The other tabs pick up their new lists when
        // they are selected, because onTabSelected calls notifyDataSetChanged.
        mNoramlGiftAdapter.notifyDataSetChanged();
    }

    /**
     * 设置数据
     */
    public void setBageList(List<RoomGiftListExBean> list) {
        if (list == null)
            return;

        // Elements are copied into the panel's own list, so later changes to the caller's list do
        // not reach the adapter.
        mBageList.clear();
        for (RoomGiftListExBean bean : list) {
            mBageList.add(bean);
        }
        mBageGiftAdapter.notifyDataSetChanged();
    }

    /**
     * Adapter for the normal tab, reading mNormalList. It shows a single placeholder cell when
     * that list is empty.
     */
    private class NormalGiftAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView;
            // When the list is empty, every position reports the empty type, so the one
            // placeholder position gets the empty layout.
            if (viewType == VIEW_TYPE_EMPTY) {
                itemView = LayoutInflater.from(getContext())
                        .inflate(R.layout.adapter_gift_empty, parent, false);
                return new EmptyGiftViewHolder(itemView);
            } else {
                itemView = LayoutInflater.from(getContext())
                        .inflate(R.layout.adapter_gift_list, parent, false);
                return new NormalGiftViewHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int p) {
            if (h instanceof NormalGiftViewHolder) {
                NormalGiftViewHolder holder = (NormalGiftViewHolder) h;
                // Only reached for real item holders, so p is a valid index into mNormalList; the
                // placeholder holder fails the instanceof check.
                RoomGiftListBean bean = mNormalList.get(p);
                ImageLoadUtil.loadImage(getContext(), bean.getGiftImg(), holder.mImageView);
                holder.mTvName.setText(bean.getGiftname());
                holder.mTvPrice.setText(bean.getGiftPrice());
                if (!TextUtils.isEmpty(bean.getType())) {
                    holder.mTvTag.setText(bean.getType());
                    holder.mTvTag.setVisibility(VISIBLE);
                } else {
                    holder.mTvTag.setVisibility(GONE);
                }
                // The highlight comes from the shared index, which is why a selection change must
                // notify both the old and the new position.
                if (p == mSelectIndex)
                    holder.itemView.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_select_gift));
                else
                    holder.itemView.setBackground(null);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The view type depends only on whether the list is empty, not on the position.
            if (mNormalList.size() == 0) {
                return VIEW_TYPE_EMPTY;
            }
            return VIEW_TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // Reports one cell for an empty list so the placeholder shows; for example, 0 items
            // gives 1, and 5 items gives 5.
            return mNormalList != null ? (mNormalList.size() == 0 ? 1 : mNormalList.size()) : 0;
        }

        private class NormalGiftViewHolder extends CommonGiftViewHolder implements OnClickListener {

            public NormalGiftViewHolder(@NonNull View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Tapping the item that is already chosen does nothing, so neither notify call nor
                // the title rebuild runs.
                if (getLayoutPosition() == mSelectIndex) //禁止重复选择
                    return;

                // The old index is kept so its cell can be redrawn without the highlight.
                int lastIndex = mSelectIndex;
                mSelectIndex = getLayoutPosition();

                // Redraws the previous cell, then the new one. onBindViewHolder compares each
                // position with the index that was just updated.
                notifyItemChanged(lastIndex);
                notifyItemChanged(mSelectIndex);

                // The title shows the gift name in the accent color, then a text built from the
                // gift's price and the configured charm value name.
                mTvTitle.setText(SpannableStringUtil.getBuilder(mNormalList.get(mSelectIndex).getGiftname())
                        .setForegroundColor(GetResourceUtil.getColor(R.color.colorFA71CD))
                        .append(" ")
                        .append(GetResourceUtil.getString(R.string.how_many_charm_can_get,
                                mNormalList.get(mSelectIndex).getGiftPrice(),
                                GlobalConfigBean.getCharmValueName()))
                        .create());
            }
        }
    }

    /**
     * Adapter for the luxury tab, reading mLuxuryList. It matches the normal adapter and adds the
     * download indicator.
     */
    private class LuxuryGiftAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView;
            if (viewType == VIEW_TYPE_EMPTY) {
                itemView = LayoutInflater.from(getContext())
                        .inflate(R.layout.adapter_gift_empty, parent, false);
                return new EmptyGiftViewHolder(itemView);
            } else {
                itemView = LayoutInflater.from(getContext())
                        .inflate(R.layout.adapter_gift_list, parent, false);
                return new LuxuryGiftViewHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int p) {
            if (h instanceof LuxuryGiftViewHolder) {
                LuxuryGiftViewHolder holder = (LuxuryGiftViewHolder) h;
                RoomGiftListBean bean = mLuxuryList.get(p);
                ImageLoadUtil.loadImage(getContext(), bean.getGiftImg(), holder.mImageView);
                holder.mTvName.setText(bean.getGiftname());
                holder.mTvPrice.setText(bean.getGiftPrice());
                if (!TextUtils.isEmpty(bean.getType())) {
                    holder.mTvTag.setText(bean.getType());
                    holder.mTvTag.setVisibility(VISIBLE);
                } else {
                    holder.mTvTag.setVisibility(GONE);
                }
                if (p == mSelectIndex)
                    holder.itemView.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_select_gift));
                else
                    holder.itemView.setBackground(null);

                // The indicator depends on a config.ini file inside the gift's resource folder,
                // whose path comes from FileUtil. The file check runs on every bind.
                String fileName = FileUtil.createGoodsResourceFile(bean.getGiftId()) + "/config.ini";
                File file = new File(fileName);
                // The download icon shows only for non-png animations. It hides once the
                // gift's resource folder holds config.ini.
                if (!TextUtils.isEmpty(bean.getGiftAnimation()) && !bean.getGiftAnimation().endsWith("png")) {
                    if (file.exists()) {
                        holder.mIvDownload.setVisibility(GONE);
                    } else {
                        holder.mIvDownload.setVisibility(VISIBLE);
                    }
                } else {
                    holder.mIvDownload.setVisibility(GONE);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (mLuxuryList.size() == 0) {
                return VIEW_TYPE_EMPTY;
            }
            return VIEW_TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            return mLuxuryList != null ? (mLuxuryList.size() == 0 ? 1 : mLuxuryList.size()) : 0;
        }


        private class LuxuryGiftViewHolder extends CommonGiftViewHolder implements OnClickListener {

            public LuxuryGiftViewHolder(@NonNull View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (getLayoutPosition() == mSelectIndex) //禁止重复选择
                    return;

                int lastIndex = mSelectIndex;
                mSelectIndex = getLayoutPosition();

                notifyItemChanged(lastIndex);
                notifyItemChanged(mSelectIndex);

                mTvTitle.setText(SpannableStringUtil.getBuilder(mLuxuryList.get(mSelectIndex).getGiftname())
                        .setForegroundColor(GetResourceUtil.getColor(R.color.colorFA71CD))
                        .append(" ")
                        .append(GetResourceUtil.getString(R.string.how_many_charm_can_get,
                                mLuxuryList.get(mSelectIndex).getGiftPrice(),
                                GlobalConfigBean.getCharmValueName()))
                        .create());
            }
        }
    }

    /**
     * Adapter for the PK tab, reading mPkList, with the same binding, placeholder and selection
     * rules as the luxury adapter.
     */
    private class PKGiftAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView;
            if (viewType == VIEW_TYPE_EMPTY) {
                itemView = LayoutInflater.from(getContext())
                        .inflate(R.layout.adapter_gift_empty, parent, false);
                return new EmptyGiftViewHolder(itemView);
            } else {
                itemView = LayoutInflater.from(getContext())
                        .inflate(R.layout.adapter_gift_list, parent, false);
                return new PKGiftViewHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int p) {
            if (h instanceof PKGiftViewHolder) {
                PKGiftViewHolder holder = (PKGiftViewHolder) h;
                RoomGiftListBean bean = mPkList.get(p);
                ImageLoadUtil.loadImage(getContext(), bean.getGiftImg(), holder.mImageView);
                holder.mTvName.setText(bean.getGiftname());
                holder.mTvPrice.setText(bean.getGiftPrice());
                if (!TextUtils.isEmpty(bean.getType())) {
                    holder.mTvTag.setText(bean.getType());
                    holder.mTvTag.setVisibility(VISIBLE);
                } else {
                    holder.mTvTag.setVisibility(GONE);
                }
                if (p == mSelectIndex)
                    holder.itemView.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_select_gift));
                else
                    holder.itemView.setBackground(null);

                // The download indicator follows the same config.ini and animation-suffix rule as
                // the luxury tab.
                String fileName = FileUtil.createGoodsResourceFile(bean.getGiftId()) + "/config.ini";
                File file = new File(fileName);
                if (!TextUtils.isEmpty(bean.getGiftAnimation()) && !bean.getGiftAnimation().endsWith("png")) {
                    if (file.exists()) {
                        holder.mIvDownload.setVisibility(GONE);
                    } else {
                        holder.mIvDownload.setVisibility(VISIBLE);
                    }
                } else {
                    holder.mIvDownload.setVisibility(GONE);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (mPkList.size() == 0) {
                return VIEW_TYPE_EMPTY;
            }
            return VIEW_TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            return mPkList != null ? (mPkList.size() == 0 ? 1 : mPkList.size()) : 0;
        }


        private class PKGiftViewHolder extends CommonGiftViewHolder implements OnClickListener {

            public PKGiftViewHolder(@NonNull View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (getLayoutPosition() == mSelectIndex) //禁止重复选择
                    return;

                int lastIndex = mSelectIndex;
                mSelectIndex = getLayoutPosition();

                notifyItemChanged(lastIndex);
                notifyItemChanged(mSelectIndex);

                mTvTitle.setText(SpannableStringUtil.getBuilder(mPkList.get(mSelectIndex).getGiftname())
                        .setForegroundColor(GetResourceUtil.getColor(R.color.colorFA71CD))
                        .append(" ")
                        .append(GetResourceUtil.getString(R.string.how_many_charm_can_get,
                                mPkList.get(mSelectIndex).getGiftPrice(),
                                GlobalConfigBean.getCharmValueName()))
                        .create());
            }
        }
    }

    /**
     * Adapter for the Shouhu tab, reading mShouhuList, with the same binding, placeholder and
     * selection rules as the luxury adapter.
     */
    private class ShouhuGiftAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView;
            if (viewType == VIEW_TYPE_EMPTY) {
                itemView = LayoutInflater.from(getContext())
                        .inflate(R.layout.adapter_gift_empty, parent, false);
                return new EmptyGiftViewHolder(itemView);
            } else {
                itemView = LayoutInflater.from(getContext())
                        .inflate(R.layout.adapter_gift_list, parent, false);
                return new ShouhuGiftViewHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int p) {
            if (h instanceof ShouhuGiftViewHolder) {
                ShouhuGiftViewHolder holder = (ShouhuGiftViewHolder) h;
                RoomGiftListBean bean = mShouhuList.get(p);
                ImageLoadUtil.loadImage(getContext(), bean.getGiftImg(), holder.mImageView);
                holder.mTvName.setText(bean.getGiftname());
                holder.mTvPrice.setText(bean.getGiftPrice());
                if (!TextUtils.isEmpty(bean.getType())) {
                    holder.mTvTag.setText(bean.getType());
                    holder.mTvTag.setVisibility(VISIBLE);
                } else {
                    holder.mTvTag.setVisibility(GONE);
                }
                if (p == mSelectIndex)
                    holder.itemView.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_select_gift));
                else
                    holder.itemView.setBackground(null);

                String fileName = FileUtil.createGoodsResourceFile(bean.getGiftId()) + "/config.ini";
                File file = new File(fileName);
                if (!TextUtils.isEmpty(bean.getGiftAnimation()) && !bean.getGiftAnimation().endsWith("png")) {
                    if (file.exists()) {
                        holder.mIvDownload.setVisibility(GONE);
                    } else {
                        holder.mIvDownload.setVisibility(VISIBLE);
                    }
                } else {
                    holder.mIvDownload.setVisibility(GONE);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (mShouhuList.size() == 0) {
                return VIEW_TYPE_EMPTY;
            }
            return VIEW_TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            return mShouhuList != null ? (mShouhuList.size() == 0 ? 1 : mShouhuList.size()) : 0;
        }


        private class ShouhuGiftViewHolder extends CommonGiftViewHolder implements OnClickListener {

            public ShouhuGiftViewHolder(@NonNull View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (getLayoutPosition() == mSelectIndex) //禁止重复选择
                    return;

                int lastIndex = mSelectIndex;
                mSelectIndex = getLayoutPosition();

                notifyItemChanged(lastIndex);
                notifyItemChanged(mSelectIndex);

                mTvTitle.setText(SpannableStringUtil.getBuilder(mShouhuList.get(mSelectIndex).getGiftname())
                        .setForegroundColor(GetResourceUtil.getColor(R.color.colorFA71CD))
                        .append(" ")
                        .append(GetResourceUtil.getString(R.string.how_many_charm_can_get,
                                mShouhuList.get(mSelectIndex).getGiftPrice(),
                                GlobalConfigBean.getCharmValueName()))
                        .create());
            }
        }
    }

    /**
     * Adapter for the backpack tab, reading mBageList. Its cells hide the price and download
     * indicator, and its clicks decide whether the send button sends or uses the item.
     */
    private class BageGiftAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView;
            if (viewType == VIEW_TYPE_EMPTY) {
                itemView = LayoutInflater.from(getContext())
                        .inflate(R.layout.adapter_gift_empty, parent, false);
                return new EmptyGiftViewHolder(itemView);
            } else {
                itemView = LayoutInflater.from(getContext())
                        .inflate(R.layout.adapter_gift_list, parent, false);
                return new BageGiftViewHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int p) {
            if (h instanceof BageGiftViewHolder) {
                BageGiftViewHolder holder = (BageGiftViewHolder) h;
                RoomGiftListExBean bean = mBageList.get(p);
                ImageLoadUtil.loadImage(getContext(), bean.getGiftImg(), holder.mImageView);
                // Type "1" items show only their name. Other types append the count and the day
                // suffix; for example, name "A" with count "7" shows "A7天".
                if ("1".equals(bean.getType())) {
                    holder.mTvName.setText(bean.getGiftname());
                } else {
                    holder.mTvName.setText(bean.getGiftname() + bean.getGiftnum() + "天");
                }
                holder.mTvPrice.setVisibility(GONE);
                holder.mIvDownload.setVisibility(GONE);


                // For type "1" the count appears in the tag. For other types it is already part of
                // the name, so the tag is hidden.
                if ("1".equals(bean.getType()) && !TextUtils.isEmpty(bean.getGiftnum())) {
                    //没有天数就赠送
                    holder.mTvTag.setText(bean.getGiftnum());
                    holder.mTvTag.setVisibility(VISIBLE);
                } else {
                    //有天数就使用
                    holder.mTvTag.setVisibility(GONE);
                }

                // Uses the same shared-index highlight as the category adapters.
                if (p == mSelectIndex)
                    holder.itemView.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_select_gift));
                else
                    holder.itemView.setBackground(null);

            }
        }

        @Override
        public int getItemViewType(int position) {
            if (mBageList.size() == 0) {
                return VIEW_TYPE_EMPTY;
            }
            return VIEW_TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            return mBageList != null ? (mBageList.size() == 0 ? 1 : mBageList.size()) : 0;
        }


        private class BageGiftViewHolder extends CommonGiftViewHolder implements OnClickListener {

            public BageGiftViewHolder(@NonNull View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (getLayoutPosition() == mSelectIndex) //禁止重复选择
                    return;

                int lastIndex = mSelectIndex;
                mSelectIndex = getLayoutPosition();

                notifyItemChanged(lastIndex);
                notifyItemChanged(mSelectIndex);

                //类型为1的礼物可赠送，其余按天数使用
                if ("1".equals(mBageList.get(mSelectIndex).getType())) {
                    mTvTitle.setText(SpannableStringUtil.getBuilder(mBageList.get(mSelectIndex).getGiftname())
                            .setForegroundColor(GetResourceUtil.getColor(R.color.colorFA71CD))
                            .append(" ")
                            .append(GetResourceUtil.getString(R.string.how_many_charm_can_get,
                                    mBageList.get(mSelectIndex).getGiftPrice(),
                                    GlobalConfigBean.getCharmValueName()))
                            .create());
                    // Sets the label and clears the use flag, so a later send-button tap goes
                    // through the send and combo path.
                    mTvSend.setText(GetResourceUtil.getString(R.string.present));
                    giftUseSelf = false;
                }else{
                    mTvTitle.setText(SpannableStringUtil.getBuilder(mBageList.get(mSelectIndex).getGiftname())
                            .setForegroundColor(GetResourceUtil.getColor(R.color.colorFA71CD))
                            .append(" ")
                            .append(mBageList.get(mSelectIndex).getGiftnum() + "天")
                                    .create());
                    mTvSend.setText(GetResourceUtil.getString(R.string.use));
                    // Sets the use label and flag, so the next send-button tap calls useBage
                    // instead of sending.
                    giftUseSelf = true;
                }

            }
        }
    }

    /**
     * Binds the whole mList without splitting it by category and has no placeholder cell. init
     * attaches none of the five tabs to it.
     */
    private class GiftAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext())
                    .inflate(R.layout.adapter_gift_list, parent, false);
            return new GiftViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int p) {
            GiftViewHolder holder = (GiftViewHolder) h;
            // Binds by position straight from the full list, so positions here match indexes in
            // mList rather than in any category list.
            RoomGiftListBean bean = mList.get(p);
            ImageLoadUtil.loadImage(getContext(), bean.getGiftImg(), holder.mImageView);
            holder.mTvName.setText(bean.getGiftname());
            holder.mTvPrice.setText(bean.getGiftPrice());
            if (!TextUtils.isEmpty(bean.getType())) {
                holder.mTvTag.setText(bean.getType());
                holder.mTvTag.setVisibility(VISIBLE);
            } else {
                holder.mTvTag.setVisibility(GONE);
            }
            if (p == mSelectIndex)
                holder.itemView.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_select_gift));
            else
                holder.itemView.setBackground(null);

            String fileName = FileUtil.createGoodsResourceFile(bean.getGiftId()) + "/config.ini";
            File file = new File(fileName);
            if (!TextUtils.isEmpty(bean.getGiftAnimation()) && !bean.getGiftAnimation().endsWith("png")) {
                if (file.exists()) {
                    holder.mIvDownload.setVisibility(GONE);
                } else {
                    holder.mIvDownload.setVisibility(VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 before setList has run, since mList starts as null.
            return mList != null ? mList.size() : 0;
        }


        private class GiftViewHolder extends RecyclerView.ViewHolder implements OnClickListener {
            private TextView mTvName;
            private TextView mTvPrice;
            private TextView mTvTag;
            private ImageView mImageView;
            private ImageView mIvDownload;

            public GiftViewHolder(@NonNull View itemView) {
                super(itemView);
                // Each cell is square, a quarter of the screen width on a side; a 1080 px wide
                // screen gives 270 × 270 cells. The Activity cast needs an Activity context.
                itemView.getLayoutParams().width = SizeUtil.getScreenWidth(((Activity) itemView.getContext())) / 4;
                itemView.getLayoutParams().height = SizeUtil.getScreenWidth(((Activity) itemView.getContext())) / 4;
                mTvName = itemView.findViewById(R.id.adapter_gift_list_tv_name);
                mTvPrice = itemView.findViewById(R.id.adapter_gift_list_tv_price);
                mTvTag = itemView.findViewById(R.id.adapter_gift_list_tv_tag);
                mImageView = itemView.findViewById(R.id.adapter_gift_list_iv);
                mIvDownload = itemView.findViewById(R.id.adapter_gift_list_iv_download);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (getLayoutPosition() == mSelectIndex) //禁止重复选择
                    return;

                int lastIndex = mSelectIndex;
                mSelectIndex = getLayoutPosition();

                notifyItemChanged(lastIndex);
                notifyItemChanged(mSelectIndex);

                mTvTitle.setText(SpannableStringUtil.getBuilder(mList.get(mSelectIndex).getGiftname())
                        .setForegroundColor(GetResourceUtil.getColor(R.color.colorFA71CD))
                        .append(" ")
                        .append(GetResourceUtil.getString(R.string.how_many_charm_can_get,
                                mList.get(mSelectIndex).getGiftPrice(),
                                GlobalConfigBean.getCharmValueName()))
                        .create());
            }
        }
    }

    /**
     * Holder for the placeholder cell. No adapter binds any data to it.
     */
    protected class EmptyGiftViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;

        public EmptyGiftViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.tv_warn);
        }
    }

    /**
     * Shared holder for real gift cells in the five tab adapters. It sizes each cell and looks up
     * its views, leaving click handling to the subclasses.
     */
    protected class CommonGiftViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvName;
        public TextView mTvPrice;
        public TextView mTvTag;
        public ImageView mImageView;
        public ImageView mIvDownload;

        public CommonGiftViewHolder(@NonNull View itemView) {
            super(itemView);
            // The size is set at creation, so every cell is square, with each side a quarter of
            // the screen width. As with GiftViewHolder, the inflating context must be an Activity.
            itemView.getLayoutParams().width = SizeUtil.getScreenWidth(((Activity) itemView.getContext())) / 4;
            itemView.getLayoutParams().height = SizeUtil.getScreenWidth(((Activity) itemView.getContext())) / 4;
            mTvName = itemView.findViewById(R.id.adapter_gift_list_tv_name);
            mTvPrice = itemView.findViewById(R.id.adapter_gift_list_tv_price);
            mTvTag = itemView.findViewById(R.id.adapter_gift_list_tv_tag);
            mImageView = itemView.findViewById(R.id.adapter_gift_list_iv);
            mIvDownload = itemView.findViewById(R.id.adapter_gift_list_iv_download);
        }
    }

    /**
     * 设置礼物监听
     */
    public void setOnSendGiftListener(OnSendGiftListener onSendGiftListener) {
        // Replaces any earlier listener. Passing null makes every send, use and close event a
        // no-op.
        mOnSendGiftListener = onSendGiftListener;
    }

    /**
     * Must be called when the panel is discarded; it undoes the EventBus registration made in init
     * and stops the countdown.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // After this, a new combo would build a timer whose listener is null, so the panel should
        // not be used again once destroyed.
        mOnCountDownListener = null;
    }
}
