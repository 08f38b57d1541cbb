/*
 * Shows a paid prize wheel inside a live room. It loads the room's prize list and then one icon
 * per prize, and it builds the WheelSurfView once every icon is ready. Each icon loads on an IO
 * thread and reports back on the main thread into mMap, keyed by prize index. When the map is
 * full, or when any prize lacks an image, a BusInitWheelBean is posted through EventBus and
 * initWheelView builds the wheel. A spin passes through a confirmation dialog and then
 * payRoulette; only a successful payment calls startRotate, and the slot the wheel stops on is
 * later passed to insertbage.
 */
package com.raltedex.xiuxiulive.ui.dialog;

import android.animation.ValueAnimator;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.bravoto.lib_base.utils.SizeUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.BusInitWheelBean;
import com.raltedex.xiuxiulive.model.BusUpdateBalance;
import com.raltedex.xiuxiulive.model.BusUpdateUserBage;
import com.raltedex.xiuxiulive.model.RouletteListBean;
import com.raltedex.xiuxiulive.ui.BaseDialogFragment;
import com.raltedex.xiuxiulive.ui.live.audience.WatchLiveViewModel;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.widget.RotateListener;
import com.raltedex.xiuxiulive.widget.WheelSurfView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @description 幸运转盘Dialog
 */
public class LuckyPanDialog extends BaseDialogFragment<WatchLiveViewModel> {

    /**
     * Both values are read from the arguments in onCreate; giftPrice is only used in the
     * confirmation text.
     */
    private String rouletteId, giftPrice;
    private WheelSurfView mWheelSurfView;
    private ImageView mIvClose;
    /**
     * urls, des and probability are parallel lists filled by setWheelData in prize-list order, so
     * index i refers to mRouletteList.get(i), except that urls skips prizes with no image.
     */
    private List<String> urls;
    private List<String> des;
    private List<Integer> probability;
    private List<Bitmap> mListBitmap;
    /**
     * Loaded icons keyed by prize index. initWheelView reads keys 0 to size-1 in order, so the
     * keys must form exactly that range for every icon to be used.
     */
    private HashMap<Integer, Bitmap> mMap = new HashMap<>();
    /**
     * Eight fill colors alternating two shades, applied to the wheel sectors in order.
     */
    private Integer[] colors = {Color.parseColor("#ffdecc"), Color.parseColor("#fbc6a9"),
            Color.parseColor("#ffdecc"), Color.parseColor("#fbc6a9"), Color.parseColor("#ffdecc"),
            Color.parseColor("#fbc6a9"), Color.parseColor("#ffdecc"), Color.parseColor("#fbc6a9")};
    private String roomNumber;
    private List<RouletteListBean> mRouletteList;
    /**
     * Grows by each rotateTime and is reduced modulo the prize count in startRotate to find where
     * the wheel currently rests.
     */
    private int posSum = 0;//累计摇转的总格子数
    /**
     * Holds the icon-loading subscriptions so onDestroyView can cancel loads that are still
     * running.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * The values go into arguments so onCreate can restore them when the fragment is recreated.
     */
    public static LuckyPanDialog newInstance(String data1, String data2, String roomNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("rouletteId", data1);
        bundle.putString("giftPrice", data2);
        bundle.putString("roomNumber", roomNumber);
        LuckyPanDialog dialogFragment = new LuckyPanDialog();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rouletteId = getArguments().getString("rouletteId");
            giftPrice = getArguments().getString("giftPrice");
            roomNumber = getArguments().getString("roomNumber");
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Registered here and again in onStart after onStop removes it, so the build event can
        // reach initWheelView.
        EventBus.getDefault().register(this);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        LayoutParams params = getDialog().getWindow().getAttributes();
        // Stretches the dialog to the full screen width while keeping the window's current height;
        // the transparent background lets the layout's own shape show.
        getDialog().getWindow().setLayout(dm.widthPixels, params.height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        mWheelSurfView = (WheelSurfView) view.findViewById(R.id.wheelSurfView);

        mIvClose = (ImageView) view.findViewById(R.id.iv_luckypan_close);

        mIvClose.setOnClickListener(this);

        urls = new ArrayList<>();
        des = new ArrayList<>();
        probability = new ArrayList<>();

        mListBitmap = new ArrayList<>();

        mWheelSurfView.setRotateListener(new RotateListener() {
            @Override
            public void rotating(ValueAnimator animator) {

            }

            @Override
            public void rotateEnd(int position, String des) {
                // position is the slot the wheel reports at rest, and it is used directly as an
                // index into mRouletteList.
                insertbage(position);
            }

            @Override
            public void rotateBefore(ImageView goImg) {
                // No charge is made here; the wheel spins only after the user confirms and
                // payRoulette reports success.
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("温馨提示");
                builder.setMessage(String.format("确定要花费%s嗅币抽奖？", giftPrice));
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        payRoulette();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();

            }
        });

    }

    /**
     * 抽中后插入背包
     *
     * @param position mRouletteList中索引
     */
    private void insertbage(int position) {
        // A null resource or status -26 is dropped silently. A 200 reply with data status "1"
        // tells other screens through BusUpdateUserBage to refresh the bag, and the server message
        // is toasted whenever data is present.
        RouletteListBean data = mRouletteList.get(position);
        // 嗅嗅红果不插入背包
        if (data.getType() != 4) {
            mViewModel.insertbage(String.valueOf(data.getType()), data.getGiftid(),
                    data.getDuration())
                    .observe(this, (resource)->{
                        if(resource == null || resource.status == -26)return;
                        if(resource.status == 200) {
                            if (resource.data != null && resource.data.getStatus().equals("1")) {
                                EventBus.getDefault().post(new BusUpdateUserBage());
                            }
                            if (resource.data != null) {
                                ToastUtil.showToast(resource.data.getMsg());
                            }
                        }else {
                            ToastUtil.showToast(GetResourceUtil.getString(R.string.operation_failed));
                        }
                    });
        }
    }

    private void payRoulette() {
        // Data status "1" means the payment went through: the room is told to refresh balances,
        // the new balance is posted locally, and only then does the wheel spin. Any other data
        // status shows the server message and the wheel does not spin.
        mViewModel.payRoulette(rouletteId).observe(this, (resource) -> {
            if(resource == null || resource.status == -26)return;
            if(resource.status == 200){
                if (resource.data != null && resource.data.getStatus().equals("1")) {
                    mViewModel.sendUpdateBalanceMsg(roomNumber);
                    // An exception while building or posting the balance event is swallowed, so
                    // startRotate still runs after a paid spin.
                    try {
                        BusUpdateBalance update = new BusUpdateBalance();
                        update.balance = String.valueOf(resource.data.getBalance());
                        EventBus.getDefault().post(update);
                    } catch (Exception e) {
                    }
                    startRotate();
                } else if (resource.data != null) {
                    ToastUtil.showToast(resource.data.getMsg());
                }
            }else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * 开始旋转
     */
    private void startRotate() {
        // Chooses the prize locally by weight. Example with probabilities [10, 20, 70]: total is
        // 100 and the roll is in 1..100; a roll of 25 gives running sums 10 then 30, so index 1
        // wins.
        int current = 0;//抽中的奖品索引
        int total = 0;
        for (int p : probability) {
            total += p;
        }
        // The bound is capped at 100 and floored at 1, so nextInt never receives zero. If every
        // weight is 0, the loop never matches and index 0 is kept.
        int random = new Random().nextInt(Math.max(Math.min(total, 100), 1)) + 1;
        int onceTotal = 0;
        for (int i = 0; i < probability.size(); i++) {
            onceTotal += probability.get(i);//累计概率不小于生成的随机数时停止循环
            if (onceTotal >= random) {
                current = i;
                break;
            }
        }
        // rotateTime counts the slots to turn from the current resting offset so the wheel lands
        // on current. On a first spin with 8 prizes, posSum 0 and current 3, the wheel turns 5
        // slots.
        int wheelListSize = probability.size();//转盘奖品数量
        int posSumTemp;
        int rotateTime;
        if (posSum > wheelListSize) {
            posSumTemp = posSum % wheelListSize;
        } else {
            posSumTemp = posSum;
        }
        // Example with 8 prizes, posSum 5 and current 6: 6 + 5 > 8, so rotateTime = 8 - (6 - 3) =
        // 5 and posSum becomes 10.
        if (current + posSumTemp <= wheelListSize) {//抽中索引加上当前相对位置是否不超过转盘总数
            rotateTime = wheelListSize - current - posSumTemp;
        } else {
            rotateTime = wheelListSize - (current - (wheelListSize - posSumTemp));
        }
        mWheelSurfView.startRotate(rotateTime);
        // Adding the turn count to posSum makes the next spin measure from this landing spot.
        posSum += rotateTime;
    }

    @Override
    protected void iniData(Bundle savedInstanceStates) {
        super.iniData(savedInstanceStates);
        mViewModel = ViewModelProviders.of(this).get(WatchLiveViewModel.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /**
         * 请求数据
         */
        mViewModel.getRoomRouletteGoodList().observe(this, (resource) -> {
            // A null or -26 response, or any reply without a list, leaves the wheel unconfigured.
            if(resource == null || resource.status == -26)return;
            if(resource.status == 200 && resource.data != null && resource.data.getList() != null){
                setWheelData(resource.data.getList());
            }
        });
    }

    /**
     * 根据奖品列表设置转盘数据
     */
    private void setWheelData(List<RouletteListBean> data) {
        mRouletteList = data;
        for (int i = 0; i < mRouletteList.size(); i++) {
            RouletteListBean bean = mRouletteList.get(i);
            // Type 4 prizes get the marker string that addBitmapToList maps to a bundled drawable.
            // A prize with a null image adds nothing to urls, which makes urls shorter than the
            // prize list.
            if (bean.getType() == 4) {
                urls.add("xxhg");
            } else if (bean.getImg() != null) {
                urls.add(bean.getImg());
            }

            des.add(bean.getGiftname());
            // The probability text is parsed as a float and truncated, so "12.7" counts as weight
            // 12; text that is not a number throws NumberFormatException.
            probability.add((int) Float.parseFloat(bean.getProbability()));
        }
        // Icons load only when every prize has an entry. Each load carries its index, so results
        // land at the right key in mMap whatever order they finish in.
        if (urls.size() == mRouletteList.size()) {
            for (int i = 0; i < urls.size(); i++) {
                addBitmapToList(urls.get(i), mListBitmap, i, urls.size());
            }
        } else {
            //有奖品缺少图片时直接用默认图片初始化转盘
            EventBus.getDefault().post(new BusInitWheelBean());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_luckypan_close:
                dismissDialog();
                break;
        }
    }

    private void addBitmapToList(String url, List<Bitmap> listBitmap, int position, int size) {
        // map runs on an IO thread and the observer callbacks run on the main thread, so mMap is
        // only written from the main thread.
        Observable.just(url).map(new Function<String, Bitmap>() {
            @Override
            public Bitmap apply(String s) throws Exception {
                if ("xxhg".equals(s)) {//幸运转盘中嗅嗅红果使用本地图片
                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_xxhg);
                    return icon;
                } else {
                    return ImageLoadUtil.loadImageBitmap(mActivity, s, R.drawable.ic_roulette_gift);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(Bitmap value) {
                mMap.put(position, value);
                // The size check fires the build event once, when the last distinct index arrives.
                if (mMap.size() == size) {
                    EventBus.getDefault().post(new BusInitWheelBean());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed load falls back to the default gift drawable but still counts toward
                // the total, so one bad image does not stop the wheel from being built.
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_roulette_gift);
                mMap.put(position, icon);
                if (mMap.size() == size) {
                    EventBus.getDefault().post(new BusInitWheelBean());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Subscribe
    public void initWheelView(BusInitWheelBean busBean) {
        // Copies icons from mMap in index order, appending them to mListBitmap. When a prize
        // lacked an image, mMap is empty here, so every slot gets the default gift icon instead.
        for (int i = 0; i < mMap.size(); i++) {
            Bitmap bitmap = mMap.get(i);
            mListBitmap.add(bitmap);
        }
        if (mListBitmap.size() == 0) {
            for (int i = 0; i < mRouletteList.size(); i++) {
                mListBitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.ic_roulette_gift));
            }
        }

        // The icons are rotated by WheelSurfView before use, and the sector count comes from the
        // prize list, so des and the icon list should match its size.
        List<Bitmap> bitmaps = WheelSurfView.rotateBitmaps(mListBitmap);
        WheelSurfView.Builder builder = new WheelSurfView.Builder()
                .setmColors(colors)
                .setmDeses(des.toArray(new String[des.size()]))
                .setmIcons(bitmaps)
                .setmTextSize(SizeUtil.dip2px(12.0F))
                .setmType(1)
                .setmMinTimes(5)
                .setmTypeNum(mRouletteList.size())
                .build();
        mWheelSurfView.setConfig(builder);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when the same subscriber registers twice, and initView has already
        // registered once, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // If the build event was posted while the dialog was stopped and unregistered, it was
        // missed. This rebuilds the wheel when every icon is loaded but mListBitmap is still
        // empty.
        if (mRouletteList != null && !mRouletteList.isEmpty() && mListBitmap != null
                && mListBitmap.isEmpty() && mMap.size() == mRouletteList.size()) {
            initWheelView(new BusInitWheelBean());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Cancels icon loads that are still running, so their callbacks don't act on a dialog
        // whose view is gone.
        mDisposables.clear();
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_lucky_pan;
    }
}
