/*
 * Overlays a live room with four kinds of animated messages: scrolling user comments, entry
 * banners, system notices and gift banners. Each public entry point turns an incoming bean into a
 * BarrageBean or GiftBarrageBean, takes a pooled, reused or new child view, fills it, and posts
 * the start of its animation so the view's measured width is known. System notices share one
 * banner and a queue whose head is the notice on screen. Gift banners use two fixed slots that
 * merge repeats and park overflow in a map. A handler drives timed work: message 1 empties the
 * comment-view pool every 5 s, and messages 2 and 3 send gift slot one or two off screen, until
 * onDestroy stops it.
 */
package com.raltedex.xiuxiulive.widget.live;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravoto.customview.CircleImageView;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.bravoto.lib_base.utils.SizeUtil;
import com.alrovo.lib_model.model.roomdata.FlyScreenMsgBean;
import com.alrovo.lib_model.model.roomdata.ImageBean;
import com.alrovo.lib_model.model.roomdata.RoomTextColorBean;
import com.alrovo.lib_model.model.roomdata.SendGiftMsgBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.widget.ResourceImageView;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Children are positioned with setX and translationX against the screen size read in init, so
 * every slide distance is in screen pixels rather than this view's own width.
 */
public class BarrageView extends FrameLayout {

    /**
     * Gifts waiting while both slots are busy, keyed by userId + giftId. A new gift whose key is
     * already waiting replaces the waiting entry. ArrayMap orders entries by key hash, so index 0
     * is not necessarily the earliest one queued.
     */
    private ArrayMap<String, GiftBarrageBean> mGiftBarrageBeanArray;

    /**
     * Set to null in onDestroy; clearCache, putGift and startGiftAnimation all check for null, so
     * after that they send no new timed messages.
     */
    private MyHandler mMyHandler;
    /**
     * Pending system notices. Index 0 is the notice currently on screen and is removed only after
     * it has finished, in checkIsHaveNoticeBarrage.
     */
    private List<BarrageBean> mBarrageBeans;
    /**
     * Detached comment views kept for reuse, capped in recyclerBarrageView and emptied every 5 s
     * by clearCache.
     */
    private List<View> mBarrageViews;
    /**
     * The two gift banner views, created on the first gift: index 0 sits 30dp above the bottom and
     * index 1 sits 90dp above it.
     */
    private List<View> mGiftBarrageViews;
    /**
     * Gift shown in slot one, or null once its exit has begun; while non-null, a repeat of the
     * same user and gift adds to its count instead of opening a new banner.
     */
    private GiftBarrageBean mOneGiftBean;
    /**
     * Same as mOneGiftBean, for slot two.
     */
    private GiftBarrageBean mTwoGiftBean;

    /**
     * Runs on the looper of the thread that created it in init and holds the view only weakly, so
     * a message that arrives after the view is gone does nothing.
     */
    private static class MyHandler extends Handler {

        private WeakReference<BarrageView> mWeakReference;

        public MyHandler(BarrageView barrageView) {
            mWeakReference = new WeakReference<>(barrageView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null == mWeakReference || null == mWeakReference.get()) {
                return;
            }
            // What 1 is the cache cycle; any other value goes to startGiftSecondAnimation, which
            // maps 2 and 3 back to gift slot one and two.
            if (msg.what == 1) {
                mWeakReference.get().clearCache();
            } else {
                mWeakReference.get().startGiftSecondAnimation(msg.what);
            }


        }
    }

    /**
     * 屏幕宽度
     */
    private int mScreenWidth;
    /**
     * Multiplied by a comment's y fraction to place it vertically.
     */
    private int mScreenHeight;

    /**
     * 弹幕动画时间
     */
    private final long BARRAGE_TIME = 1000 * 10;
    /**
     * Duration of the join banner's slide-in and of each notice text's slide-in, in ms.
     */
    private final long ANIMATION_TIME = 3000;
    /**
     * Duration of the short slides: gift entry and exit, join exit, notice bar entry and exit, and
     * notice text exit.
     */
    private final long ANIMATION_SECOND_TIME = 1000;
    /**
     * Hold before the last notice bar leaves; doubled to 4000 ms as the delay for the join
     * banner's exit.
     */
    private final long ANIMATION_KEEP_TIME = 2000;
    /**
     * Hold before a notice's text slides out to make room for the next queued notice.
     */
    private final long ANIMATION_KEEP_TIME_SHORT = 1000;
    /**
     * Read as sp, because the one-argument TextView.setTextSize uses that unit.
     */
    private final int TEXT_SIZE = 12;

    /**
     * 系统通知飞屏宽度缩放倍数
     */
    private final float NOTICE_FLY_SCALE = 0.9f;

    private final float JOIN_FLY_SCREEN_SCALE = 0.68f;

    /**
     * Paddings in pixels, converted from 2dp and 8dp, used by join banners and the notice bar and
     * its text.
     */
    private final int TEXT_PADDING_V = SizeUtil.dip2px(2);
    private final int TEXT_PADDING_H = SizeUtil.dip2px(8);


    private LinearLayout mSysFlyScreenView; // 系统飞屏View

    /**
     * The notice banner is held only weakly after it leaves the screen, so it is reused if it is
     * still alive and rebuilt otherwise.
     */
    private WeakReference<LinearLayout> mSysFlyScreenViewWeakReference;
    /**
     * 当前是否有飞屏，动画显示中
     */
    private boolean mCurrentIsAnimation;


    public BarrageView(Context context) {
        super(context);
        init(context);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The context must be an Activity, or the cast below throws ClassCastException. Width and
     * height are the display's full pixel size, not this view's size.
     */
    private void init(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;
        mMyHandler = new MyHandler(this);
        // First cache clear after 5 s; clearCache re-arms the message, so it repeats every 5 s
        // until onDestroy nulls the handler.
        mMyHandler.sendEmptyMessageDelayed(1, 5000);
    }

    /**
     * 添加飞屏或者弹幕信息
     */
    public void addJoinOrBarrage(FlyScreenMsgBean flyScreenMsgBean) {

        // Type "2" is a scrolling comment, "1" an entry banner and "3" a system notice. Any other
        // type is ignored, and a null type throws NullPointerException from equals.
        if (flyScreenMsgBean == null) {
            return;
        }

        if (flyScreenMsgBean.getType().equals("2")) {
            addBarrage(flyScreenMsgBean);
        } else if (flyScreenMsgBean.getType().equals("1")) {
            addJoinFlyScreen(flyScreenMsgBean);
        } else if (flyScreenMsgBean.getType().equals("3")) {
            addSysFlyScreen(flyScreenMsgBean);
        }
    }

    /**
     * The text arrives URL-encoded: "hi%20there" is shown as "hi there". Any exception from
     * decoding, from parsing y or from colour parsing in fitBarrage is caught here, and the
     * comment is dropped.
     */
    private void addBarrage(final FlyScreenMsgBean flyScreenMsgBean) {

        if (flyScreenMsgBean == null) {
            return;
        }

        // 弹幕解码后再显示
        if (!TextUtils.isEmpty(flyScreenMsgBean.getMsg())) {
            String msg = null;
            try {
                msg = URLDecoder.decode(flyScreenMsgBean.getMsg(), "UTF-8");
                final SpannableString spannText = new SpannableString(msg);
                // y is parsed as a fraction of the screen height, e.g. "0.25".
                BarrageBean barrageBean = new BarrageBean(spannText, flyScreenMsgBean.getBgColor(), flyScreenMsgBean.getHeadImg(),
                        flyScreenMsgBean.getFontColor(), Float.parseFloat(flyScreenMsgBean.getY()));
                fitBarrage(barrageBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 填充弹幕内容
     *
     * @param barrageBean 弹幕bean
     */
    private void fitBarrage(final BarrageBean barrageBean) {

        if (TextUtils.isEmpty(barrageBean.text)) {
            return;
        }

        // The view is either pooled or new; fitBarrage relies on child 0 being the avatar and
        // child 1 the text.
        final LinearLayout barrageView = getBarrageView();

        // The colour is set every time because a pooled view's drawable keeps the last colour it
        // was given; with no bgColor the background becomes white.
        int color = Color.WHITE;
        if (!TextUtils.isEmpty(barrageBean.bgColor)) {
            color = Color.parseColor(barrageBean.bgColor);
        }
        ((GradientDrawable) barrageView.getBackground()).setColor(color);

        // 加载图片
        ImageView img = (ImageView) barrageView.getChildAt(0);
        ImageLoadUtil.loadImage(getContext(), barrageBean.imgPath, img);
        // 设置内容和颜色
        TextView text = (TextView) barrageView.getChildAt(1);
        text.setText(barrageBean.text);
        // There is no default text colour: a null or malformed value throws out to the catch in
        // addBarrage.
        text.setTextColor(Color.parseColor(barrageBean.textColor));

        // For example, y 0.25 on a 1920 px tall screen gives 480 px from the top, and x equal to
        // the screen width starts the view just past the right edge.
        barrageView.setY(barrageBean.y * mScreenHeight);
        barrageView.setX(mScreenWidth);

        addView(barrageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Posting waits for layout, so the getWidth call in the animation sees the measured width
        // instead of 0.
        text.post(() -> {
            startTextBarrageAnimation(barrageView);
        });
    }

    /**
     * 开启文字弹幕动画
     *
     * @param barrageView 文字弹幕
     */
    private void startTextBarrageAnimation(final View barrageView) {
        if (barrageView == null) {
            return;
        }

        // The view sits at left 0 in this frame, so translationX equals x; ending at minus its
        // width puts its right edge at 0, fully off the left side after 10 s.
        barrageView.animate().translationX(-barrageView.getWidth())
                .setDuration(BARRAGE_TIME)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view is detached before it goes back to the pool, because a pooled
                        // view is later added to this frame again and a view can have only one
                        // parent.
                        removeView(barrageView);
                        recyclerBarrageView(barrageView);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .start();
    }

    /**
     * 添加入场飞屏
     */
    public void addJoinFlyScreen(final FlyScreenMsgBean flyScreenMsgBean) {
        // Unlike addBarrage, the message text is used as it arrives, without URL decoding.
        if (flyScreenMsgBean == null) {
            return;
        }

        final SpannableString spannText = new SpannableString(flyScreenMsgBean.getMsg());
        List<RoomTextColorBean> textColors = flyScreenMsgBean.getTextColors();
        if (textColors != null) {
            // Each colour entry covers [start, start + length): start "3" with length "4" colours
            // characters 3 to 6. A bad colour, non-numeric field or out-of-range span throws and
            // only that entry is skipped.
            for (int i = 0; i < textColors.size(); i++) {
                final RoomTextColorBean bean = textColors.get(i);

                if (bean == null) {
                    continue;
                }
                try {
                    spannText.setSpan(new ForegroundColorSpan(Color.parseColor(bean.getColor())), Integer.parseInt(bean.getStart()),
                            Integer.parseInt(bean.getStart()) + Integer.parseInt(bean.getLength()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        BarrageBean barrageBean = new BarrageBean(spannText,
                flyScreenMsgBean.getBgColor(),
                flyScreenMsgBean.getFontColor(),
                JOIN_FLY_SCREEN_SCALE);

        List<ImageBean> images = flyScreenMsgBean.getImages();
        // Only the first image is examined. Its URL picks one badge by substring, tested in the
        // order admin, fav, guard, guizhu, so a URL containing both "admin" and "guard" becomes
        // the admin badge.
        if (images != null && images.size() >= 1) {
            ImageBean imageBean = images.get(0);
            if (imageBean != null) {
                String url = imageBean.getImg();
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("admin")) {
                        barrageBean.adminImg = imageBean.getImg();
                    } else if (url.contains("fav")) {
                        barrageBean.fansImg = imageBean.getImg();
                    } else if (url.contains("guard")) {
                        barrageBean.guard = imageBean.getImg();
                    } else if (url.contains("guizhu")) {
                        barrageBean.nobility = imageBean.getImg();
                    }
                }
            }
        }

        // The grade image goes into imgPath and becomes the first badge in the banner.
        if (!TextUtils.isEmpty(flyScreenMsgBean.getGrade())) {
            barrageBean.imgPath = flyScreenMsgBean.getGrade();
        }
        fitJoinFlyScreen(barrageBean);
    }

    /**
     * Join banners are built new each time and are not pooled; the view starts just past the right
     * edge of the screen.
     */
    private void fitJoinFlyScreen(final BarrageBean bean) {

        if (TextUtils.isEmpty(bean.text)) {
            return;
        }

        final LinearLayout linearLayout = getJoinFlyScreenView(bean);
        linearLayout.setX(mScreenWidth);

        // Without a bgColor, the drawable keeps the default colour set in getJoinFlyScreenView.
        if (!TextUtils.isEmpty(bean.bgColor)) {
            // 设置背景
            ((GradientDrawable) linearLayout.getBackground()).setColor(Color.parseColor(bean.bgColor));
        }

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Bottom gravity lays the banner along the bottom edge of this view.
        params.gravity = Gravity.BOTTOM;
        addView(linearLayout, params);

        // The text is always the last child, because getJoinFlyScreenView adds zero to five badges
        // before it.
        int count = linearLayout.getChildCount();
        TextView text = (TextView) linearLayout.getChildAt(count - 1);

        text.setText(bean.text);
        text.post(() -> startJoinBarrageAnimation(linearLayout));
    }


    /**
     * 开启入场飞屏动画
     *
     * @param joinBarrageView 入场飞屏
     */
    private void startJoinBarrageAnimation(final View joinBarrageView) {

        // Entry slide from the screen width to 0 over 3 s.
        ObjectAnimator animator = ObjectAnimator.ofFloat(joinBarrageView,
                "translationX", mScreenWidth, 0);
        animator.setDuration(ANIMATION_TIME);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(joinBarrageView,
                "translationX", 0, -joinBarrageView.getWidth());
        animator1.setDuration(ANIMATION_SECOND_TIME);

        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimationFinishListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                removeView(joinBarrageView);
            }
        });

        // animator1 waits both for the 4000 ms delay and for the entry animator, and both begin
        // when the set starts. The exit therefore begins about 4 s in, after a 3 s entry and about
        // 1 s at rest, and the banner is removed about 5 s in.
        set.play(animator1).after(ANIMATION_KEEP_TIME * 2).after(animator);
        set.start();
    }

    /**
     * 添加系统飞屏
     */
    public void addSysFlyScreen(final FlyScreenMsgBean flyScreenMsgBean) {

        // Notices are queued and share one banner, so a notice can wait while earlier ones play
        // out.
        if (flyScreenMsgBean == null) {
            return;
        }

        final SpannableString spannText = new SpannableString(flyScreenMsgBean.getMsg());
        List<RoomTextColorBean> textColors = flyScreenMsgBean.getTextColors();
        if (textColors != null) {
            for (int i = 0; i < textColors.size(); i++) {
                final RoomTextColorBean bean = textColors.get(i);

                if (bean == null) {
                    continue;
                }

                try {
                    spannText.setSpan(new ForegroundColorSpan(Color.parseColor(bean.getColor())), Integer.parseInt(bean.getStart()),
                            Integer.parseInt(bean.getStart()) + Integer.parseInt(bean.getLength()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // sysBgColor is expected as two comma-separated colours, e.g. "#112233,#445566". A null
        // value throws here and is caught; any count other than two falls back to the default pair
        // below.
        String[] split = null;
        try {
            split = flyScreenMsgBean.getSysBgColor().split(",");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String color1 = "#FA71CD";
        String color2 = "#C471F5";
        if (split != null && split.length == 2) {
            color1 = split[0];
            color2 = split[1];
        }
        int color[] = {Color.parseColor(color1), Color.parseColor(color2)};
        // The three-argument constructor stores the system icon as the image and the two colours
        // as the banner gradient.
        BarrageBean barrageBean = new BarrageBean(spannText, flyScreenMsgBean.getSysIcon(), color);

        if (TextUtils.isEmpty(barrageBean.text)) {
            return;
        }
        if (mBarrageBeans == null) {
            mBarrageBeans = new ArrayList<>();
        }
        // A new notice starts only if none is showing. Otherwise it waits in the queue, including
        // while the last notice is still leaving, and startNotice picks it up after that exit.
        mBarrageBeans.add(barrageBean);
        if (!mCurrentIsAnimation) {
            createNoticeBarrage(mBarrageBeans.get(0));
        }
    }

    /**
     * Called after the banner has been removed; it shows the queue's new head if one arrived
     * during the exit.
     */
    private void startNotice() {
        if (mBarrageBeans.size() < 1) {
            return;
        }
        createNoticeBarrage(mBarrageBeans.get(0));
    }

    /**
     * 开启系统通知弹幕
     */
    private void createNoticeBarrage(BarrageBean barrageBean) {

        if (TextUtils.isEmpty(barrageBean.text)) {
            return;
        }


        // Set before the banner is built, so any addSysFlyScreen call from now on only queues its
        // notice.
        mCurrentIsAnimation = true;

        // This returns the banner released by recyclerSysFlyScreenView if it is still alive;
        // otherwise it builds a new one with the icon at child 0 and the text at child 1.
        final LinearLayout linearLayout = getSysScreenView();
        linearLayout.setX(mScreenWidth);

        if (barrageBean.colors != null) {
            ((GradientDrawable) linearLayout.getBackground()).setColors(barrageBean.colors);
        }

        // The bar has a fixed width of 90 % of the screen, e.g. 972 px on a 1080 px screen.
        addView(linearLayout, new LayoutParams((int) (NOTICE_FLY_SCALE * mScreenWidth), LayoutParams.WRAP_CONTENT));

        ImageView imageView = (ImageView) linearLayout.getChildAt(0);
        ImageLoadUtil.loadImage(getContext(), barrageBean.imgPath, imageView);
        TextView textView = (TextView) linearLayout.getChildAt(1);
        textView.setText(barrageBean.text);


        // Pushing the text to the bar's right edge keeps it clipped out of sight until it slides
        // in after the bar has arrived.
        textView.setX(NOTICE_FLY_SCALE * mScreenWidth);

        textView.post(() -> startNoticeBarrageAnimation(linearLayout));
    }

    /**
     * 复用TextView，增加效率
     */
    private void reuseTextView(final TextView textView) {
        BarrageBean bean = mBarrageBeans.get(0);
        textView.setText(bean.text);
        textView.setTextSize(TEXT_SIZE);
        textView.setX(NOTICE_FLY_SCALE * mScreenWidth);
        textView.animate().translationX(0).setDuration(ANIMATION_TIME).setListener(new AnimationFinishListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                ViewGroup parent = (ViewGroup) textView.getParent();
                checkIsHaveNoticeBarrage(parent);
            }

        }).start();
    }

    /**
     * 开启系统通知飞屏动画
     */
    private void startNoticeBarrageAnimation(final ViewGroup barrageView) {

        // The bar slides from the screen width to W·(1−0.9)/2, which centres it: on a 1080 px
        // screen it stops at 54 px, leaving 54 px on each side.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(barrageView,
                "translationX", mScreenWidth, mScreenWidth * (1 - NOTICE_FLY_SCALE) / 2);
        translationX.setDuration(ANIMATION_SECOND_TIME);

        // The text then slides from the bar's right edge to 0 over 3 s.
        ObjectAnimator translationX1 = ObjectAnimator.ofFloat(barrageView.getChildAt(1),
                "translationX", NOTICE_FLY_SCALE * mScreenWidth, 0);
        translationX1.setDuration(ANIMATION_TIME);

        AnimatorSet set = new AnimatorSet();
        // The text starts only after the bar has arrived, so the whole entry takes about 4 s.
        set.play(translationX).before(translationX1); // 一开始显示的动画
        set.start();

        // The listener is added after start but still fires, because the set only ends later; the
        // end hands the banner on to remove the finished notice.
        set.addListener(new AnimationFinishListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                checkIsHaveNoticeBarrage(barrageView);
            }
        });
    }

    /**
     * 移除当前通知，没有下一条时飞屏移出，否则切换到下一条文字
     */
    private void checkIsHaveNoticeBarrage(ViewGroup barrageView) {

        // The finished notice is always the head, because the head is what was shown.
        mBarrageBeans.remove(0);
        if (mBarrageBeans.isEmpty()) {
            // With nothing left, the bar holds for 2 s, then moves left by its own width, 0.9·W,
            // over 1 s, which puts its right edge at 0.
            barrageView.animate().translationX(-mScreenWidth * NOTICE_FLY_SCALE)
                    .setStartDelay(ANIMATION_KEEP_TIME)
                    .setDuration(ANIMATION_SECOND_TIME)
                    .setListener(new AnimationFinishListener() {

                        @Override
                        public void onAnimationEnd(Animator animator) {

                            // The flag is cleared and the banner released and detached before
                            // startNotice, so a notice queued during the exit gets a freshly
                            // fetched banner.
                            mCurrentIsAnimation = false;
                            recyclerSysFlyScreenView((LinearLayout) barrageView);
                            removeView(barrageView);

                            startNotice();

                        }
                    }).start();
        } else {
            // With more notices queued, the current text waits 1 s, slides left by its own width
            // over 1 s, and then its TextView is reused for the next notice.
            final View view = barrageView.getChildAt(1);
            view.animate().translationX(-view.getWidth())
                    .setDuration(ANIMATION_SECOND_TIME)
                    .setStartDelay(ANIMATION_KEEP_TIME_SHORT)
                    .setListener(new AnimationFinishListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            reuseTextView((TextView) view);
                        }
                    })
                    .start();
        }
    }

    /**
     * 添加礼物弹幕
     */
    public void addGiftBarrageView(final SendGiftMsgBean sendGiftMsgBean) {
        if (sendGiftMsgBean == null || sendGiftMsgBean.getGiftInfo() == null) {
            return;
        }
        // Both slot views are created once, on the first gift, and kept for the life of this view.
        if (mGiftBarrageViews == null) {
            mGiftBarrageViews = new ArrayList<>();
            mGiftBarrageViews.add(getGiftFlyScreenView(1));
            mGiftBarrageViews.add(getGiftFlyScreenView(2));
        }
        // Any exception while building or routing the gift is caught, e.g. a non-numeric count
        // reaching putGift.
        try {
            checkIsHaveTheSameGiftShowing(new GiftBarrageBean(sendGiftMsgBean.getGiftInfo().getGiftImg(), sendGiftMsgBean.getName(), sendGiftMsgBean.getHeadImg(),
                    sendGiftMsgBean.getUserId(), sendGiftMsgBean.getGiftInfo().getGiftId(), sendGiftMsgBean.getGiftNumber()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果还在播动画中的礼物相同,就不执行动画了。
     *
     * @param giftBarrageBean 礼物
     */
    private void checkIsHaveTheSameGiftShowing(GiftBarrageBean giftBarrageBean) {
        // The routing order is: merge into slot one, merge into slot two, open slot one, open slot
        // two, otherwise park the gift. A match compares the concatenated userId and giftId
        // strings.
        if (mOneGiftBean != null
                && (giftBarrageBean.userId + giftBarrageBean.giftId).equals(mOneGiftBean.userId + mOneGiftBean.giftId)) {
            putGift(1, giftBarrageBean);
            return;
        }

        if (mTwoGiftBean != null
                && (giftBarrageBean.userId + giftBarrageBean.giftId).equals(mTwoGiftBean.userId + mTwoGiftBean.giftId)) {
            putGift(2, giftBarrageBean);
            return;
        }

        // A slot is free only when its bean is null and its view is detached. A slot whose bean
        // was cleared but is still sliding out is not reused until it has been removed.
        if (mOneGiftBean == null && mGiftBarrageViews.get(0).getParent() == null) {
            startShowGiftFlyScreen(1, giftBarrageBean);
            return;
        }

        if (mTwoGiftBean == null && mGiftBarrageViews.get(1).getParent() == null) {
            startShowGiftFlyScreen(2, giftBarrageBean);
            return;
        }
        // 两个位置都被占用了，放进集合存着
        if (mGiftBarrageBeanArray == null) {
            mGiftBarrageBeanArray = new ArrayMap<>();
        }
        // Both slots are busy and neither matches, so the gift is parked under the same key; a
        // later gift with the same key overwrites it.
        mGiftBarrageBeanArray.put(giftBarrageBean.userId + giftBarrageBean.giftId, giftBarrageBean);
    }

    /**
     * 累加礼物数量,并且重置时间。
     *
     * @param index           第几个
     * @param giftBarrageBean 新的礼物
     */
    private void putGift(int index, GiftBarrageBean giftBarrageBean) {
        if (mMyHandler == null) {
            return;
        }

        // This cancels the slot's pending exit timer; slot one uses what 2 and slot two uses what
        // 3.
        mMyHandler.removeMessages(index + 1);
        if (index == 1) {
            // Counts are added as integers: a showing "3" plus a new "2" becomes "5", shown
            // through the x_how_many string in child 3.
            mOneGiftBean.gifNumber = String.valueOf(Integer.parseInt(mOneGiftBean.gifNumber) + Integer.parseInt(giftBarrageBean.gifNumber));
            ((TextView) ((RelativeLayout) mGiftBarrageViews.get(0)).getChildAt(3)).setText(GetResourceUtil.getString(R.string.x_how_many, mOneGiftBean.gifNumber));
        } else {
            mTwoGiftBean.gifNumber = String.valueOf(Integer.parseInt(mTwoGiftBean.gifNumber) + Integer.parseInt(giftBarrageBean.gifNumber));
            ((TextView) ((RelativeLayout) mGiftBarrageViews.get(1)).getChildAt(3)).setText(GetResourceUtil.getString(R.string.x_how_many, mTwoGiftBean.gifNumber));
        }

        Message msg = mMyHandler.obtainMessage();
        msg.what = index + 1;
        // The exit is re-armed 3 s from now, so a steady stream of repeats keeps the banner on
        // screen.
        mMyHandler.sendMessageDelayed(msg, 3000);
    }

    /**
     * 展示礼物飞屏动画
     *
     * @param index           第一个飞屏还是第二个
     * @param giftBarrageBean 展示的礼物
     */
    private void startShowGiftFlyScreen(int index, GiftBarrageBean giftBarrageBean) {
        RelativeLayout relativeLayout;
        if (index == 1) {
            // Storing the bean marks the slot as taken and makes it a merge target for putGift.
            mOneGiftBean = giftBarrageBean;
            relativeLayout = (RelativeLayout) mGiftBarrageViews.get(0);
        } else {
            mTwoGiftBean = giftBarrageBean;
            relativeLayout = (RelativeLayout) mGiftBarrageViews.get(1);
        }
        // The banner starts a full screen width off the left edge.
        relativeLayout.setX(-mScreenWidth);

        // Children are read by index: 0 avatar, 1 gift icon, 2 name, 3 count. This must match the
        // order in the view_gift_barrage layout.
        ImageView imageIcon = (ImageView) relativeLayout.getChildAt(0);
        ImageLoadUtil.loadImage(getContext(), giftBarrageBean.userImg, imageIcon);
        ImageView giftIcon = (ImageView) relativeLayout.getChildAt(1);
        ImageLoadUtil.loadImage(getContext(), giftBarrageBean.giftImg, giftIcon);

        TextView name = (TextView) relativeLayout.getChildAt(2);
        name.setText(giftBarrageBean.userName);

        TextView num = (TextView) relativeLayout.getChildAt(3);
        num.setText(GetResourceUtil.getString(R.string.x_how_many, giftBarrageBean.gifNumber));

        // 开启礼物飞屏动画
        addView(relativeLayout);

        // Posted so the banner is attached and laid out before its animation starts.
        num.post(() -> {
            startGiftAnimation(index);
        });
    }

    /**
     * 开启礼物飞屏动画
     */
    private void startGiftAnimation(final int which) {
        // The banner slides in to 10dp from the left edge over 1 s.
        mGiftBarrageViews.get(which - 1).animate().translationX(SizeUtil.dip2px(getContext(), 10))
                .setDuration(ANIMATION_SECOND_TIME)
                .setListener(new AnimationFinishListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // 停留一段时间后移除飞屏
                        if (mMyHandler == null) {
                            return;
                        }
                        // After arriving, it holds for 3 s before exit message 2 or 3 fires.
                        Message msg = mMyHandler.obtainMessage();
                        msg.what = which + 1;
                        mMyHandler.sendMessageDelayed(msg, 3000);
                    }
                })
                .start();
    }

    private void startGiftSecondAnimation(final int which) {
        // What 2 clears slot one and uses view index 0; what 3 clears slot two and uses index 1.
        if (which - 1 == 1) {
            // The bean is cleared before the exit, so repeats arriving during the exit start a new
            // banner or are parked, instead of merging into a leaving one.
            mOneGiftBean = null;
        } else {
            mTwoGiftBean = null;
        }
        final View view = mGiftBarrageViews.get(which - 2);
        // The banner slides left by its own width over 1 s.
        view.animate().translationX(-view.getWidth()).setDuration(ANIMATION_SECOND_TIME).setListener(new AnimationFinishListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(view);

                // After removal, one parked gift goes through the same routing again, and it can
                // now take the freed slot.
                if (mGiftBarrageBeanArray == null || mGiftBarrageBeanArray.isEmpty()) {
                    return;
                }
                // ArrayMap orders entries by key hash, so this takes the entry with the lowest
                // hash, not the one parked first.
                GiftBarrageBean giftBarrageBean = mGiftBarrageBeanArray.valueAt(0);
                mGiftBarrageBeanArray.removeAt(0);
                checkIsHaveTheSameGiftShowing(giftBarrageBean);
            }
        }).start();
    }


    /**
     * 获取一个弹幕视图
     */
    private LinearLayout getBarrageView() {
        LinearLayout linearLayout = null;
        // The first pooled view is taken and removed from the pool; with an empty pool, a new view
        // is built below.
        if (mBarrageViews != null && mBarrageViews.size() >= 1) {
            linearLayout = (LinearLayout) mBarrageViews.get(0);
            mBarrageViews.remove(0);
        }

        if (linearLayout == null) {
            linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setPadding(0, 0, SizeUtil.dip2px(10), 0);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(SizeUtil.dip2px(12));
            // An alpha of 51 out of 255 makes the background about 20 % opaque, whichever colour
            // fitBarrage sets later.
            drawable.setAlpha(51);
            drawable.setColor(Color.BLACK);

            linearLayout.setBackground(drawable);
            // Child 0 is a 24dp round avatar.
            linearLayout.addView(new CircleImageView(getContext())
                    , new LinearLayout.LayoutParams(SizeUtil.dip2px(getContext(), 24), SizeUtil.dip2px(getContext(), 24))
            );
            TextView textView = new TextView(getContext());
            textView.setLines(1);
            textView.setTextSize(TEXT_SIZE);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(SizeUtil.dip2px(5), 0, 0, 0);
            // Child 1 is the single-line text, with a 5dp left margin.
            linearLayout.addView(textView, layoutParams);
        }
        return linearLayout;
    }

    /**
     * 回收弹幕View
     *
     * @param barrageView 弹幕View
     */
    private void recyclerBarrageView(View barrageView) {
        if (barrageView == null) {
            return;
        }
        if (mBarrageViews == null) {
            mBarrageViews = new ArrayList<>();
            mBarrageViews.add(barrageView);
        } else if (mBarrageViews.size() <= 5) {
            mBarrageViews.add(barrageView);
        }
    }


    private LinearLayout getJoinFlyScreenView(BarrageBean barrageBean) {

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setVerticalGravity(Gravity.NO_GRAVITY);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setPadding(TEXT_PADDING_H, TEXT_PADDING_V, TEXT_PADDING_H, TEXT_PADDING_V);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(GetResourceUtil.getColor(R.color.colorFA71CD));
        // A 200 px corner radius is larger than half the banner's height, which gives a pill
        // shape.
        drawable.setCornerRadius(200);
        drawable.setAlpha(51);
        linearLayout.setBackground(drawable);

        // 设置图片
        if (!TextUtils.isEmpty(barrageBean.imgPath)) {
            ResourceImageView imageView = new ResourceImageView(getContext());
            linearLayout.addView(imageView, new ViewGroup.LayoutParams(SizeUtil.dip2px(getContext(), 34), SizeUtil.dip2px(getContext(), 14)));
            imageView.setImagePath(barrageBean.imgPath);
        }

        // 贵族图片
        if (!TextUtils.isEmpty(barrageBean.nobility)) {
            ResourceImageView imageView = new ResourceImageView(getContext());
            linearLayout.addView(imageView, new ViewGroup.LayoutParams(SizeUtil.dip2px(getContext(), 34), SizeUtil.dip2px(getContext(), 14)));
            imageView.setImagePath(barrageBean.nobility);
        }

        // 守护图片
        if (!TextUtils.isEmpty(barrageBean.guard)) {
            ResourceImageView imageView = new ResourceImageView(getContext());
            linearLayout.addView(imageView, new ViewGroup.LayoutParams(SizeUtil.dip2px(getContext(), 14), SizeUtil.dip2px(getContext(), 14)));
            imageView.setImagePath(barrageBean.guard);
        }

        // 房管图片
        if (!TextUtils.isEmpty(barrageBean.adminImg)) {
            ResourceImageView imageView = new ResourceImageView(getContext());
            linearLayout.addView(imageView, new ViewGroup.LayoutParams(SizeUtil.dip2px(getContext(), 14), SizeUtil.dip2px(getContext(), 14)));
            imageView.setImagePath(barrageBean.adminImg);
        }

        // 粉丝图片
        if (!TextUtils.isEmpty(barrageBean.fansImg)) {
            ResourceImageView imageView = new ResourceImageView(getContext());
            linearLayout.addView(imageView, new ViewGroup.LayoutParams(SizeUtil.dip2px(getContext(), 14), SizeUtil.dip2px(getContext(), 14)));
            imageView.setImagePath(barrageBean.fansImg);
        }

        // The text is added last, which fitJoinFlyScreen relies on when it reads the last child.
        TextView textView = new TextView(getContext());
        textView.setLines(1);
        textView.setTextSize(TEXT_SIZE);
        textView.setText(barrageBean.text);

        linearLayout.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return linearLayout;
    }

    private void recyclerJoinFlyScreen(LinearLayout barrageView) {
        if (barrageView == null) {
            return;
        }

        try {
            removeView(barrageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private LinearLayout getSysScreenView() {
        LinearLayout linearLayout = null;
        if (mSysFlyScreenView != null) {
            linearLayout = mSysFlyScreenView;
        } else {
            // Clearing the weak reference after taking the banner means it is handed out only
            // once.
            if (mSysFlyScreenViewWeakReference != null && mSysFlyScreenViewWeakReference.get() != null) {
                linearLayout = mSysFlyScreenViewWeakReference.get();
                mSysFlyScreenViewWeakReference = null;
            }
        }

        if (linearLayout == null) {
            linearLayout = new LinearLayout(getContext());
            linearLayout.setVerticalGravity(Gravity.NO_GRAVITY);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(GetResourceUtil.getColor(R.color.colorFA71CD));
            drawable.setCornerRadius(200);

            linearLayout.setBackground(drawable);
            // Child 0 is the icon, 20dp high with its width following the image; child 1 is the
            // text.
            linearLayout.addView(new ImageView(getContext())
                    , new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, SizeUtil.dip2px(getContext(), 20)));

            TextView textView = new TextView(getContext());
            textView.setLines(1);
            textView.setTextSize(TEXT_SIZE);
            textView.setPadding(TEXT_PADDING_H, 0, TEXT_PADDING_H, 0);
            linearLayout.setPadding(TEXT_PADDING_H, 0, TEXT_PADDING_H, 0);

            linearLayout.addView(textView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        return linearLayout;
    }

    /**
     * Called when the last notice's bar has left the screen, just before it is detached.
     */
    private void recyclerSysFlyScreenView(LinearLayout barrageView) {
        if (barrageView == null) {
            return;
        }
        ImageView imageView = (ImageView) barrageView.getChildAt(0);
        // The icon is cleared so a reused banner does not show the previous icon while the new one
        // loads.
        imageView.setImageDrawable(null);

        mSysFlyScreenView = null;
        mSysFlyScreenViewWeakReference = new WeakReference<>(barrageView);
    }

    /**
     * 获取礼物飞屏View
     */
    private RelativeLayout getGiftFlyScreenView(int which) {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());

        // The layout is inflated into the RelativeLayout itself, so its top-level children become
        // children 0–3 that the gift code reads by index.
        LayoutInflater.from(getContext()).inflate(R.layout.view_gift_barrage, relativeLayout, true);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                SizeUtil.dip2px(getContext(), 50));
        layoutParams.gravity = Gravity.BOTTOM;
        // Each banner is 50dp high. Slot one sits 30dp from the bottom and slot two 90dp from the
        // bottom, leaving a 10dp gap between them.
        if (which == 1) {
            layoutParams.bottomMargin = SizeUtil.dip2px(30);
        } else {
            layoutParams.bottomMargin = SizeUtil.dip2px(90);
        }
        // The params are stored on the view, so the single-argument addView in
        // startShowGiftFlyScreen uses them.
        relativeLayout.setLayoutParams(layoutParams);

        return relativeLayout;
    }

    /**
     * 礼物弹幕bean
     */
    public static class GiftBarrageBean {
        private String giftImg;
        private String userName;
        private String userImg;
        private String giftId;
        private String userId;
        /**
         * The gift count as a decimal string; putGift replaces it with the running sum.
         */
        private String gifNumber;

        /**
         * userId comes before giftId in the parameter order, unlike the field order.
         */
        public GiftBarrageBean(String giftImg, String userName, String userImg, String userId, String giftId, String gifNumber) {
            this.giftImg = giftImg;
            this.userName = userName;
            this.userImg = userImg;
            this.giftId = giftId;
            this.userId = userId;
            this.gifNumber = gifNumber;
        }
    }

    /**
     * One holder for comments, join banners and notices; which fields are filled depends on the
     * constructor used.
     */
    public static class BarrageBean {
        private SpannableString text;
        private String bgColor;
        private String textColor;
        /**
         * Fraction of the screen height, read only by fitBarrage.
         */
        private float y;
        // 头像
        private String imgPath;
        /**
         * Two gradient colours for a notice bar.
         */
        private int[] colors;

        private String adminImg; // 房管图片
        private String fansImg;// 粉丝图片
        private String guard; // 守护图片
        private String nobility; // 贵族图片

        /**
         * Comment constructor: avatar path, background and text colours, and vertical position.
         */
        public BarrageBean(SpannableString text, String bgColor, String imgPath, String textColor, float y) {
            this.text = text;
            this.bgColor = bgColor;
            this.imgPath = imgPath;
            this.textColor = textColor;
            this.y = y;
        }

        /**
         * Join banner constructor; imgPath and the badge fields are filled in afterwards by
         * addJoinFlyScreen.
         */
        public BarrageBean(SpannableString text, String bgColor, String textColor, float y) {
            this.text = text;
            this.bgColor = bgColor;
            this.textColor = textColor;
            this.y = y;
        }

        /**
         * Notice constructor: the system icon path and the two-colour gradient.
         */
        public BarrageBean(SpannableString text, String imgPath, int[] colors) {
            this.text = text;
            this.imgPath = imgPath;
            this.colors = colors;
        }
    }

    /**
     * 清除缓存view
     */
    private void clearCache() {
        // Only the idle pool is emptied; views still animating are not in it and go back to it
        // when their animation ends.
        if (mBarrageViews != null) {
            mBarrageViews.clear();
        }

        if (mMyHandler == null) {
            return;
        }
        // Re-arms the 5 s cycle unless onDestroy has nulled the handler.
        mMyHandler.sendEmptyMessageDelayed(1, 5000);
    }

    /**
     * Walks the tree recursively and cancels the animate() (ViewPropertyAnimator) work on each
     * view it visits; exceptions are logged and swallowed.
     */
    private void cancelAllAnimation(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    cancelAllAnimation(viewGroup.getChildAt(i));
                    viewGroup.animate().cancel();
                }
            } else {
                view.animate().cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        try {
            // Every direct child is visited, from last to first.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                cancelAllAnimation(getChildAt(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All three message kinds are removed before the handler is dropped, so no queued cache
        // clear or gift exit runs after teardown.
        if (mMyHandler != null) {
            mMyHandler.removeMessages(1);
            mMyHandler.removeMessages(2);
            mMyHandler.removeMessages(3);
            mMyHandler = null;
        }
    }

    /**
     * Default no-op methods let each anonymous listener in this class override only
     * onAnimationEnd.
     */
    private interface AnimationFinishListener extends Animator.AnimatorListener {

        @Override
        default void onAnimationEnd(Animator animator) {
        }

        @Override
        default void onAnimationStart(Animator animator) {
        }

        @Override
        default void onAnimationCancel(Animator animator) {
        }

        @Override
        default void onAnimationRepeat(Animator animator) {
        }
    }
}
