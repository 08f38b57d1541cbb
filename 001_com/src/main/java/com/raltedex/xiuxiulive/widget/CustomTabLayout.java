/*
 * A RelativeLayout toolbar that places its own children: a row of text tabs from the left edge (or
 * centred), and a row of image buttons from the right edge. setLeftMenu and setRightMenu rebuild
 * these child lists and tag each child with its array position. One shared click listener reads
 * that tag to recolor and rescale the old and new tab, slide the optional underline, and pass the
 * index to any listeners that are set. mSelectIndex holds the current tab and goes back to -1 on
 * every rebuild, so a tab with the same index can be selected again.
 */
package com.raltedex.xiuxiulive.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravoto.lib_base.utils.SizeUtil;
import com.raltedex.xiuxiulive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 左侧为文字的TabLayout，右侧为图片的工具栏控件
 */
public class CustomTabLayout extends RelativeLayout {

    /**
     * Pixel sizes. The first three are fixed dp values converted in init; GAP comes from a styled
     * attribute.
     */
    private int LEFT_RIGHT_PADDING; // 左右padding
    private int CHILD_PADDING; // 子View的内边距
    private int BOTTOM_GAP; //下划线与控件边界的间隙
    private int GAP; // TextView之间的间隙

    private String[] mLeftMenu;

    /**
     * -1 means no tab is selected. It is compared with the clicked view's tag, so a repeat click
     * on the selected tab is ignored.
     */
    private int mSelectIndex;

    private List<TextView> mTextViews;
    private List<ImageButton> mImageButtons;

    private View mLineView;

    private int mSelectedColor;
    private int mUnSelectedColor;
    private int mTitleSize;

    private boolean mLeftMenuIsCenter;

    /**
     * Both scale animations use this value, so the selected tab stays enlarged at this factor
     * until another tab takes its place.
     */
    private float mScaleF = 1.2f;

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        BOTTOM_GAP = SizeUtil.dip2px(1);
        LEFT_RIGHT_PADDING = SizeUtil.dip2px(15);
        CHILD_PADDING = SizeUtil.dip2px(3);

        // Attributes are read by their position in the styleable array, so the indices 0 to 5 must
        // follow the order of the declared attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTabLayout);
        // -1 is the fallback when no background attribute is given, which selects the plain white
        // background below.
        int bgId = a.getResourceId(0, -1);
        if(bgId != -1) {
            setBackgroundResource(bgId);
        } else {
            setBackgroundColor(Color.WHITE);
        }

        mLeftMenuIsCenter = a.getBoolean(2, false);
        mSelectedColor = a.getColor(3, getResources().getColor(R.color.color3));
        mUnSelectedColor = a.getColor(5, getResources().getColor(R.color.color9));
        mTitleSize = a.getDimensionPixelSize(4, SizeUtil.dip2px(14));
        // Unlike the other defaults, the fallback of 20 is raw pixels, not dp converted through
        // SizeUtil.
        GAP = a.getDimensionPixelSize(1, 20);
        a.recycle();
    }

    public void setLeftMenu(String [] titles) {
        // A null or empty array changes nothing, and any existing tabs stay in place.
        if(titles == null || titles.length <= 0) return;
        mLeftMenu = titles;
        setLeftMenuLayout();
    }

    public void setLineView(int drawableId) {
        // The line view is created and added only once; later calls just swap its drawable. It is
        // 10 by 3 dp.
        if(mLineView == null) {
            mLineView = new View(getContext());
            LayoutParams lp = new LayoutParams(SizeUtil.dip2px(10), SizeUtil.dip2px(3));
            addView(mLineView, lp);
        }
        mLineView.setBackgroundResource(drawableId);
    }

    private void setLeftMenuLayout() {
        // Reset here so a click on the new tab at the old selected index is not treated as a
        // repeat.
        mSelectIndex = -1; // 重置

        if(mTextViews == null) {
            mTextViews = new ArrayList<>();
        } else if(!mTextViews.isEmpty()) {
            // Old tabs lose their listener and are removed from the layout before the list is
            // cleared; otherwise they would stay on screen.
            for(View view: mTextViews) {
                if(view != null) {
                    view.setOnClickListener(null);
                    removeView(view);
                }
            }
            mTextViews.clear();
        }

        // List order matches mLeftMenu order, which onLayout places from left to right.
        for(int i = 0; i < mLeftMenu.length; i++) {
            TextView textView = addTextView(i);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(textView, lp);
            mTextViews.add(textView);
        }

        invalidate();
    }

    private TextView addTextView(final int index) {
        TextView textView = new TextView(getContext());
        textView.setText(mLeftMenu[index]);
        // The click listener casts this tag back to an int to get the tab index.
        textView.setTag(index);
        // mTitleSize is already in pixels from getDimensionPixelSize, so the PX unit avoids
        // scaling it twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
        textView.setTextColor(mUnSelectedColor);
        textView.setOnClickListener(mOnClickListener);
        textView.setPadding(CHILD_PADDING, CHILD_PADDING, CHILD_PADDING, CHILD_PADDING);
        return textView;
    }

    public void clearRightMenu() {
        // Removes the buttons but keeps the list empty rather than null, so the onLayout loop
        // simply places nothing.
        if(mImageButtons == null || mImageButtons.isEmpty()) return;
        for(int i = 0;i < mImageButtons.size(); i++) {
            ImageButton button = mImageButtons.get(i);
            button.setOnClickListener(null);
            removeView(button);
        }
        mImageButtons.clear();
    }

    /**
     * 设置右菜单
     * @param rightMenu
     */
    public void setRightMenu(int [] rightMenu) {
        if(rightMenu == null || rightMenu.length <= 0) return;
        setRightMenuLayout(rightMenu);
    }

    private void setRightMenuLayout(int [] rightMenu) {
        if(mImageButtons == null) {
            mImageButtons = new ArrayList<>();
        } else if(!mImageButtons.isEmpty()) {
            for(View view: mImageButtons) {
                if(view != null) {
                    view.setOnClickListener(null);
                    removeView(view);
                }
            }
            mImageButtons.clear();
        }

        // The first id in the array ends up rightmost, because onLayout fills from the right edge
        // inward.
        for(int i = 0; i < rightMenu.length; i++) {
            ImageButton imageButton = addImageButton(rightMenu[i], i);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(imageButton, lp);
            mImageButtons.add(imageButton);
        }

        invalidate();
    }

    private ImageButton addImageButton(int src, int index) {
        ImageButton imageButton = new ImageButton(getContext());
        imageButton.setTag(index);
        imageButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), src));
        // A zero background color makes the button background transparent, so only the decoded
        // bitmap shows.
        imageButton.setBackgroundColor(0);
        imageButton.setOnClickListener(mOnClickListener);
        imageButton.setPadding(CHILD_PADDING, CHILD_PADDING, CHILD_PADDING, CHILD_PADDING);
        return imageButton;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super.onLayout is never called, so these tabs, the line view and the buttons get their
        // positions only from this method.
        if(mTextViews != null) {
            int left = LEFT_RIGHT_PADDING;
            int childWidth = 0;
            // Example: width 360, tabs 60 and 80 wide, GAP 20: left = (360 - 140 - 20) / 2 = 100,
            // so the tabs sit at 100 and 180.
            if(mLeftMenuIsCenter) {
                for(int i = 0; i < mTextViews.size(); i++) {
                    childWidth += mTextViews.get(i).getMeasuredWidth();
                }

                left = (getMeasuredWidth() - childWidth - (mTextViews.size() - 1) * GAP) / 2;
            }

            for (int i = 0; i < mTextViews.size(); i++) {
                View child = mTextViews.get(i);
                childWidth = child.getMeasuredWidth();
                int top = (getMeasuredHeight() - child.getMeasuredHeight()) / 2;

                // The pivot sits at the bottom centre, so the 1.2 scale grows upward and outward
                // and keeps the tab's bottom edge fixed.
                child.setPivotY(child.getMeasuredHeight());
                child.setPivotX(child.getMeasuredWidth() / 2);

                child.layout(left, top, left + childWidth, top + child.getMeasuredHeight());
                left += childWidth + GAP;
            }

            if (mLineView != null) {
                // The line is laid out at x 0, BOTTOM_GAP above the bottom. setLineMove sets its
                // horizontal position through the X property, which is held as translation and
                // survives relayout.
                int top = getMeasuredHeight() - mLineView.getMeasuredHeight() - BOTTOM_GAP;
                mLineView.layout(0, top, mLineView.getMeasuredWidth(), top + mLineView.getMeasuredHeight());
            }
        }

        if(mImageButtons != null) {
            // Example at density 1: width 360 gives right 345. A 40 px button spans 305 to 345,
            // then right becomes 345 - 40 - 20 = 285 for the next one.
            int right = getMeasuredWidth() - LEFT_RIGHT_PADDING;
            int childWidth = 0;
            for(int i =0; i < mImageButtons.size(); i++) {
                View child = mImageButtons.get(i);
                childWidth = child.getMeasuredWidth();
                int top = (getMeasuredHeight() - child.getMeasuredHeight()) / 2;
                child.layout(right - childWidth, top, right, top + child.getMeasuredHeight());
                right -= (childWidth + GAP);
            }
        }
    }

    /**
     * 设置tab选中
     * @param index
     */
    public void setSelectLeftMenu(final int index) {
        // Nothing happens before a left menu exists, for the current index, or for an out-of-range
        // index.
        if(mTextViews == null) return;
        if(index == mSelectIndex) return;
        if(index < 0 || index >= mTextViews.size()) return;

        // Posting the click runs it on a later UI-thread turn, so tabs added in the same turn can
        // have real positions for the underline.
        post(new Runnable() {
            @Override
            public void run() {
                // performClick goes through mOnClickListener, so a selection made in code follows
                // the same path as a tap, including callbacks.
                mTextViews.get(index).performClick();
            }
        });
    }

    private void setLineMove(float x, int width) {
        // Centres the line under the tab. Example: tab width 60, line width 30 gives dx 15. The
        // subtraction is integer division before it becomes a float.
        float dx = (width - mLineView.getWidth()) / 2;
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLineView, "X", mLineView.getX(), x + dx);
        animator.setDuration(300);
        animator.start();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // TextViews are the left tabs; every other child, meaning the image buttons, takes the
            // right-menu branch.
            if(v instanceof TextView) {
               TextView textView = (TextView)v;
               int index = (int) textView.getTag();
               if(index == mSelectIndex) return;

               // The range check also covers the initial -1, when there is no previous tab to
               // shrink.
               if(mSelectIndex >= 0 && mSelectIndex < mTextViews.size()) {
                   setDownAnimation(mTextViews.get(mSelectIndex));
                   mTextViews.get(mSelectIndex).setTextColor(mUnSelectedColor);
               }

               if(mLineView != null) {
                   setLineMove(textView.getX(), textView.getWidth());
               }

               setUpAnimation(textView);
               textView.setTextColor(mSelectedColor);

               mSelectIndex = index;
               // When both listener kinds are set, both are called with the same index, the
               // combined listener first.
               if(mOnClickTabListener != null) {
                   mOnClickTabListener.onClickLeftMenu(v, index);
               }
               if(mOnClickLeftMenuListener != null) {
                   mOnClickLeftMenuListener.onClickLeftMenu(v, index);
               }
            } else {
                // For buttons, the index is the position in the array passed to setRightMenu.
                int index = (int) v.getTag();
                if(mOnClickTabListener != null) {
                    mOnClickTabListener.onClickRightMenu(v, index);
                }
                if(mOnClickRightMenuListener != null) {
                    mOnClickRightMenuListener.onClickRightMenu(v, index);
                }
            }
        }
    };

    private OnClickTabListener mOnClickTabListener;
    private OnClickLeftMenuListener mOnClickLeftMenuListener;
    private OnClickRightMenuListener mOnClickRightMenuListener;

    public void setOnClickTabListener(OnClickTabListener listener) {
        mOnClickTabListener = listener;
    }

    public void setOnClickLeftMenuListener(OnClickLeftMenuListener listener) {
        mOnClickLeftMenuListener = listener;
    }

    public void setOnClickRightMenuListener(OnClickRightMenuListener listener) {
        mOnClickRightMenuListener = listener;
    }

    /**
     * The start values are fixed at 1.0 and mScaleF rather than read from the view, so each
     * animation assumes the view is at its other end state.
     */
    private void setUpAnimation(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.play(ObjectAnimator.ofFloat(view, "scaleX", 1.0f, mScaleF))
                .with(ObjectAnimator.ofFloat(view, "scaleY", 1.0f, mScaleF));
        animatorSet.start();
    }

    private void setDownAnimation(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.play(ObjectAnimator.ofFloat(view, "scaleX", mScaleF, 1.0f))
                .with(ObjectAnimator.ofFloat(view, "scaleY", mScaleF, 1.0f));
        animatorSet.start();
    }

    public interface OnClickTabListener {
        void onClickLeftMenu(View v, int index);
        void onClickRightMenu(View v, int index);
    }

    public interface OnClickLeftMenuListener {
        void onClickLeftMenu(View v, int index);
    }

    public interface OnClickRightMenuListener {
        void onClickRightMenu(View v, int index);
    }
}
