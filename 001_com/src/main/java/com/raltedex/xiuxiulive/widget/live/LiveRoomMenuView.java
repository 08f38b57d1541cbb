/*
 * Builds a grid of icon-and-label menu entries for a live room, with a full set for the anchor and
 * a smaller set for the viewer, and routes taps to one of two listener interfaces or to EventBus
 * events. The view inflates its layout and starts hidden in init. setIsAnchorSide then fills the
 * grid, and setIsCanLinkMic must be called before it for the PK entry to be decided. Each TextView
 * carries its Menu as its tag, which onClick reads to toggle state, dispatch by tag and refresh
 * the icon. Text size choices from the embedded selector are passed on to whichever listeners are
 * set.
 */
package com.raltedex.xiuxiulive.widget.live;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravoto.lib_base.utils.SizeUtil;
import com.alrovo.lib_model.model.busdata.BusCutCameraBean;
import com.alrovo.lib_model.model.busdata.BusCutFlashLightBean;
import com.alrovo.lib_model.model.busdata.BusOpenBeautyPealBean;
import com.alrovo.lib_model.model.busdata.BusPushMirrorChangeBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.utils.EmulatorCheckUtil;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LiveRoomMenuView extends LinearLayout implements View.OnClickListener, TextSizeSelectView.OnTextSizeSelectListener {

    /**
     * Tag constants identify each menu entry, and onClick switches on them, so each value must
     * stay distinct.
     */
    private final int tagDraw = 1;

    private final int tagShowVideo = 2;

    private final int tagGiftEffect = 3;

    private final int tagGiftMusic = 4;

    private final int tagManage = 5;

    private final int tagCutCamera = 6;

    private final int tagBeauty = 7;

    private final int tagFlashLight = 8;

    private final int tagMirror = 9;

    private final int tagPK = 10;

    private final int tagSticker = 11;

    private GridLayout mGridLayout;

    private TextSizeSelectView mTextSizeSelectView;

    private OnAnchorRoomMenuListener mOnAnchorRoomMenuListener;

    private OnUserRoomMenuListener mOnUserRoomMenuListener;

    private Context mContext;

    private List<Menu> mMenus;

    /**
     * Only the exact string "1" adds the PK entry to the anchor grid, so the default shows it. It
     * is read only while setAnchorSideLayout runs, so changing it afterwards does not alter a grid
     * already built.
     */
    private String mIsCanLinkMic = "1";

    public LiveRoomMenuView(Context context) {
        super(context);
        init(context);
    }

    public LiveRoomMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LiveRoomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Shared by all constructors. It inflates the layout into this LinearLayout, starts hidden
     * (GONE) with 20dp padding top and bottom, and registers this view as the text size selector's
     * listener so onSelectSize receives its choices.
     */
    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_live_room_menu, this, true);
        mTextSizeSelectView = (TextSizeSelectView) findViewById(R.id.view_live_room_menu_text_size);
        mGridLayout = (GridLayout) findViewById(R.id.view_live_room_menu_gl);
        setBackground(GetResourceUtil.getDrawable(R.drawable.bg_white_top_16cir));
        setVisibility(GONE);
        setPadding(0, SizeUtil.dip2px(context, 20), 0, SizeUtil.dip2px(context, 20));
        setOrientation(VERTICAL);
        mTextSizeSelectView.setOnTextSizeSelectListener(this);
    }

    /**
     * The anchor side builds the full control set; otherwise the viewer set holds only the two
     * gift toggles.
     */
    public void setIsAnchorSide(boolean isAnchorSide) {
        if (isAnchorSide) {
            setAnchorSideLayout();
        } else {
            setClientSideLayout();
        }
    }

    /**
     * Must be called before setIsAnchorSide(true) to take effect, since the value is consulted
     * only while the anchor grid is built.
     */
    public void setIsCanLinkMic(String isLinkMic) {
        mIsCanLinkMic = isLinkMic;
    }

    /**
     * Both viewer entries are toggles made with the four-argument Menu constructor, so they start
     * selected and show their on icons.
     */
    private void setClientSideLayout() {
        mMenus = new ArrayList<>();
        Menu menu;
        menu = new Menu(GetResourceUtil.getString(R.string.gift_effect), R.drawable.icon_effects_off, R.drawable.icon_effects_on, tagGiftEffect);
        mMenus.add(menu);
        menu = new Menu(GetResourceUtil.getString(R.string.gift_music), R.drawable.icon_music_off, R.drawable.icon_music_on, tagGiftMusic);
        mMenus.add(menu);
        for (int i = 0; i < mMenus.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setTextColor(GetResourceUtil.getColor(R.color.color3));
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, SizeUtil.dip2px(10), 0, SizeUtil.dip2px(10));
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            // Weight 1f on the row and column specs, with UNDEFINED positions, lets GridLayout
            // place cells in insertion order and share spare space evenly among them.
            layoutParams.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
            layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
            mGridLayout.addView(textView, layoutParams);
            setTextView(textView, mMenus.get(i));
        }
    }

    /**
     * Entry order here is the grid order. On an emulator the camera, beauty, flash and mirror
     * entries are left out, and PK appears only when mIsCanLinkMic is "1". For example, a real
     * device with linking allowed gets 8 entries, while an emulator without it gets 3. Only gift
     * music is a toggle; the others use fixed icons.
     */
    private void setAnchorSideLayout() {
        mMenus = new ArrayList<>();
        Menu menu;
        menu = new Menu(GetResourceUtil.getString(R.string.manager), R.drawable.icon_live_manage, tagManage);
        mMenus.add(menu);
        if (!EmulatorCheckUtil.getSingleInstance().isEmulator(mContext)) {
            menu = new Menu(GetResourceUtil.getString(R.string.cut_camera), R.drawable.icon_camera_cut, tagCutCamera);
            mMenus.add(menu);
            menu = new Menu(GetResourceUtil.getString(R.string.beauty_parameters), R.drawable.icon_beauty_big, tagBeauty);
            mMenus.add(menu);
            menu = new Menu(GetResourceUtil.getString(R.string.flash_light), R.drawable.icon_flashlight_on, tagFlashLight);
            mMenus.add(menu);
            menu = new Menu(GetResourceUtil.getString(R.string.video_mirror), R.drawable.icon_video_mirror, tagMirror);
            mMenus.add(menu);
        }

        menu = new Menu(GetResourceUtil.getString(R.string.gift_music), R.drawable.icon_music_off, R.drawable.icon_music_on, tagGiftMusic);
        mMenus.add(menu);
        if (mIsCanLinkMic.equals("1")) {
            menu = new Menu(GetResourceUtil.getString(R.string.link_pk), R.drawable.icon_charm_pk, tagPK);
            mMenus.add(menu);
        }
        menu = new Menu(GetResourceUtil.getString(R.string.funny_sticker), R.drawable.stick2, tagSticker);
        mMenus.add(menu);

        for (int i = 0; i < mMenus.size(); i++) {
            TextView textView = new TextView(getContext());
            // The sticker entry uses a different text colour from the rest.
            if (mMenus.get(i).tag == tagSticker) {
                textView.setTextColor(GetResourceUtil.getColor(R.color.colorC));
            } else {
                textView.setTextColor(GetResourceUtil.getColor(R.color.color3));
            }
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, SizeUtil.dip2px(10), 0, SizeUtil.dip2px(10));
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
            layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
            mGridLayout.addView(textView, layoutParams);
            setTextView(textView, mMenus.get(i));
        }
    }

    /**
     * Binds a Menu to its cell. The Menu is stored as the view tag so onClick and updateTextView
     * can recover it, and the icon is placed above the text.
     */
    private void setTextView(TextView textView, Menu menu) {
        if (textView == null || menu == null) {
            return;
        }
        textView.setText(menu.title);
        textView.setTag(menu);
        Drawable drawable = GetResourceUtil.getDrawable(menu.getIcon());
        // setCompoundDrawables draws with the drawable's own bounds, so they are first set from
        // its minimum size; without bounds the icon would have no area to draw in.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
        textView.setOnClickListener(this);
    }

    /**
     * Passes the selected size to both listeners if they are set, since the anchor and viewer
     * interfaces both declare onTextSizeChange.
     */
    @Override
    public void onSelectSize(int size) {
        if (mOnAnchorRoomMenuListener != null) {
            mOnAnchorRoomMenuListener.onTextSizeChange(size);
        }
        if (mOnUserRoomMenuListener != null) {
            mOnUserRoomMenuListener.onTextSizeChange(size);
        }
    }

    /**
     * Flips isSelect for every tapped entry, including fixed-icon ones where it has no visible
     * effect, then dispatches by tag. Gift effect reaches only the viewer listener and gift music
     * reaches both. Camera, beauty, flash and mirror post EventBus events instead of calling a
     * listener. The sticker tag falls into default and triggers nothing here.
     */
    @Override
    public void onClick(View v) {
        Menu menu = (Menu) v.getTag();
        if (menu == null) {
            return;
        }
        menu.isSelect = !menu.isSelect;
        switch (menu.tag) {
            case tagGiftEffect:
                if (mOnUserRoomMenuListener != null) {
                    mOnUserRoomMenuListener.onGiftAnimation(menu.isSelect);
                }
                break;
            case tagGiftMusic:
                if (mOnAnchorRoomMenuListener != null) {
                    mOnAnchorRoomMenuListener.onGiftMusic(menu.isSelect);
                }
                if (mOnUserRoomMenuListener != null) {
                    mOnUserRoomMenuListener.onGiftMusic(menu.isSelect);
                }
                break;
            case tagManage:
                if (mOnAnchorRoomMenuListener != null) {
                    mOnAnchorRoomMenuListener.onOpenManagerList();
                }
                break;
            case tagCutCamera:
                EventBus.getDefault().post(new BusCutCameraBean());
                break;
            case tagBeauty:
                EventBus.getDefault().post(new BusOpenBeautyPealBean());
                // The menu hides itself after asking for the beauty panel.
                setVisibility(GONE);
                break;
            case tagFlashLight:
                EventBus.getDefault().post(new BusCutFlashLightBean());
                break;
            case tagMirror:
                EventBus.getDefault().post(new BusPushMirrorChangeBean());
                break;
            case tagPK:
                if (mOnAnchorRoomMenuListener != null) {
                    mOnAnchorRoomMenuListener.onStartLinkVideo();
                }
                break;
            default:
                break;
        }
        // Runs after dispatch so the icon matches the toggled state just sent to listeners.
        updateTextView((TextView) v);
    }

    private void updateTextView(TextView textView) {
        if (textView == null) {
            return;
        }

        Menu menu = (Menu) textView.getTag();
        if (menu == null) {
            return;
        }

        // Fixed-icon entries keep their icon, so only toggles are redrawn.
        if (!menu.isSelectable) {
            return;
        }

        Drawable drawable = GetResourceUtil.getDrawable(menu.getIcon());
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    public void setOnAnchorRoomMenuListener(OnAnchorRoomMenuListener onAnchorRoomMenuListener) {
        this.mOnAnchorRoomMenuListener = onAnchorRoomMenuListener;
    }

    public void setOnUserRoomMenuListener(OnUserRoomMenuListener onUserRoomMenuListener) {
        this.mOnUserRoomMenuListener = onUserRoomMenuListener;
    }

    /**
     * Anchor callbacks. onGiftMusic receives the state after the tap, with true meaning the entry
     * is now on.
     */
    public interface OnAnchorRoomMenuListener {
        void onTextSizeChange(int index);

        void onGiftMusic(boolean is);

        void onOpenManagerList();

        void onStartLinkVideo();
    }

    /**
     * Viewer callbacks. The boolean arguments carry the toggle state after the tap.
     */
    public interface OnUserRoomMenuListener {
        void onTextSizeChange(int index);

        void onGiftAnimation(boolean is);

        void onGiftMusic(boolean is);
    }

    /**
     * Describes one grid entry. The three-argument constructor makes a fixed-icon entry, and the
     * four-argument one makes a toggle that starts selected and switches between iconOn and
     * iconOff.
     */
    private static class Menu {
        private String title;

        private int icon;

        private int iconOff;

        private int iconOn;

        private boolean isSelectable;

        private boolean isSelect;

        private int tag;

        public Menu(String title, int icon, int tag) {
            this.title = title;
            this.icon = icon;
            this.tag = tag;
            isSelectable = false;
        }

        public Menu(String title, int iconOFF, int iconOn, int tag) {
            this.title = title;
            this.iconOff = iconOFF;
            this.iconOn = iconOn;
            this.isSelectable = true;
            this.tag = tag;
            isSelect = true;
        }

        /**
         * Returns iconOn or iconOff by isSelect for toggles, or the single icon otherwise. For
         * example, a fresh gift music entry returns its on icon, and after one tap returns its off
         * icon.
         */
        public int getIcon() {
            if (isSelectable) {
                if (isSelect) {
                    return iconOn;
                } else {
                    return iconOff;
                }
            } else {
                return icon;
            }
        }
    }
}
