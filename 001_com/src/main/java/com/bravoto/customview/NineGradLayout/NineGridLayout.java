/*
 * Shows a list of image strings as a grid of ImageViews: one image at natural size with a height
 * cap, four images as two rows of two, and any other count as rows of three equal square cells.
 * setList picks the arrangement and reuses existing children by index. It creates ImageViews only
 * when too few exist and hides any surplus, while the abstract show methods load each string into
 * its view. A tap on a cell goes first to the OnClickImageListener, and unless that returns true,
 * a full-screen popup pages through every image starting at the tapped one. Cell size comes from
 * the screen width at construction, so the context must be an Activity.
 */
package com.bravoto.customview.NineGradLayout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bravoto.customview.R;
import com.bravoto.customview.RollPageView.RollPageView;
import com.bravoto.customview.RollPageView.adapter.StaticPagerAdapter;
import com.bravoto.customview.RollPageView.hintview.ColorPointHintView;

import java.util.List;

public abstract class NineGridLayout extends GridLayout {
    //单个图片控件最大高度
    private int mOneImageMaxSize;
    //图片间距
    private int mSpacing;
    //内容区域宽度
    private int mContentWidth;
    /**
     * Side length of each square cell: with a content width of 1020 and spacing of 30, (1020 - 60)
     * / 3 = 320 pixels.
     */
    private int mSingleSize;
    //图片集合
    private List<String> mStrings;
    //所在的list的位置
    private int mParentPosition;
    private OnClickImageListener mOnClickImageListener;
    private OnClickListener mOnClickListener = new OnClickListener(){
        @Override
        public void onClick(View v) {
            if (mStrings == null){
                return;
            }
            // The tag is the image's index in mStrings, set each time the child is laid out.
            int position = (int) v.getTag(R.id.nine_grid_image);
            if (position < mStrings.size()){
                // Returning true from the listener consumes the tap; with no listener or a false
                // result, the popup opens at this image.
                if (mOnClickImageListener == null || !mOnClickImageListener.onClickImage(mParentPosition, position)){
                    showBigImg(position);
                }

            }
        }
    };

    public NineGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default cap, kept when no attributes are given; init overwrites it from the attribute
        // otherwise.
        mOneImageMaxSize = dip2px(200);
        init(context, attrs);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridLayout(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        int spacing = 0;
        if (attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NineGridLayout);
            mOneImageMaxSize = a.getDimensionPixelSize(R.styleable.NineGridLayout_oneImageMaxSize, dip2px(200));
            mSpacing = a.getDimensionPixelSize(R.styleable.NineGridLayout_spacing, 0);
            // leftRightMargin is only subtracted from the content width here, not applied as a
            // margin.
            spacing = a.getDimensionPixelSize(R.styleable.NineGridLayout_leftRightMargin, 0);
            a.recycle();
        }

        // Uses the full screen width rather than the measured width of this view, and the cast
        // fails for any context that is not an Activity.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int maxWidth = displayMetrics.widthPixels;
        mContentWidth = maxWidth - spacing - getPaddingLeft() - getPaddingRight();
        // Two gaps separate three columns, so both are removed before dividing.
        mSingleSize = (mContentWidth - mSpacing * 2 ) / 3;
        setColumnCount(3);
    }

    public void setList(List<String> list, int parentPosition) {
        // The list is kept by reference; click handling and the popup read it later, so later
        // changes to it show up there.
        mStrings = list;
        mParentPosition = parentPosition;
        if (list == null || list.isEmpty()) {
            setEmptyLayout();
        } else {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
            // Counts of one and four get special arrangements; every other count, including more
            // than nine, gets one cell per image in rows of three.
            if (list.size() == 1){
                setOneImageLayout(mStrings.get(0));
            }else if (list.size() == 4){
                setFourImageLayout(list);
            }else{
                setMoreImageLayout(list);
            }
        }
    }

    /**
     * Hides the whole layout and blanks every child, but keeps the children so a later setList can
     * reuse them.
     */
    private void setEmptyLayout() {
        setVisibility(GONE);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != null) {
                getChildAt(i).setImageDrawable(null);
                getChildAt(i).setOnClickListener(null);
                getChildAt(i).setVisibility(GONE);
            }
        }
    }

    /**
     * Child 0 is reused if present; its tag is already 0 because every arrangement tags child 0
     * with 0.
     */
    private void setOneImageLayout(String str) {
        ImageView imageView ;
        LayoutParams params;
        if (getChildCount() == 0 || getChildAt(0) == null){
            imageView = new ImageView(getContext());
            imageView.setTag(R.id.nine_grid_image,0);
            params = new LayoutParams();
            addView(imageView, params);
        }else{
            imageView = getChildAt(0);
            imageView.setVisibility(VISIBLE);
            params = (LayoutParams) imageView.getLayoutParams();
        }
        imageView.setOnClickListener(mOnClickListener);
        // FIT_CENTER with adjustViewBounds and a max height lets the view follow the image's
        // aspect ratio while never exceeding mOneImageMaxSize in height.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageView.setMaxHeight(mOneImageMaxSize);
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.WRAP_CONTENT;
        setItemLayout(1, 1, 0, params);
        showOneImage(imageView, str, mContentWidth, mOneImageMaxSize);
        for (int i = 1; i < getChildCount(); i++) {
            if (getChildAt(i) != null) {
                getChildAt(i).setImageDrawable(null);
                getChildAt(i).setOnClickListener(null);
                getChildAt(i).setVisibility(GONE);
            }
        }
    }

    /**
     * Lays out five children, with child 2 kept hidden, so the four images land at positions 0, 1,
     * 3 and 4. The margins computed for those positions match columns 0 and 1 of two rows, leaving
     * the third column empty.
     */
    private void setFourImageLayout(List<String> list) {
        int imgCount = 0;
        for (int i = 0; i < 5; i++) {
            ImageView imageView;
            LayoutParams params;
            if (getChildCount() > i && getChildAt(i) != null) {
                imageView = getChildAt(i);
                params = (LayoutParams) imageView.getLayoutParams();
                imageView.setVisibility(VISIBLE);
                // Tags skip the hidden slot: children 0, 1, 3 and 4 get tags 0, 1, 2 and 3,
                // matching the list indexes.
                imageView.setTag(R.id.nine_grid_image, i > 2 ? i - 1 : i);
            } else {
                imageView = new ImageView(getContext());
                if (i > 2){
                    imageView.setTag(R.id.nine_grid_image,i - 1);
                }else{
                    imageView.setTag(R.id.nine_grid_image,i);
                }
                params = new LayoutParams();
                addView(imageView, params);
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAdjustViewBounds(false);
            params.width = mSingleSize;
            params.height = mSingleSize;
            if (i == 2) {
                imageView.setImageDrawable(null);
                imageView.setOnClickListener(null);
                imageView.setVisibility(GONE);
            } else {
                imageView.setOnClickListener(mOnClickListener);
                setItemLayout(2, 2, i, params);
                // imgCount tracks the list index separately from i because slot 2 consumes no
                // image.
                showImage(imageView, list.get(imgCount), mSingleSize);
                imgCount++;
            }
        }
        // Five children are in use, so hiding starts at index list.size() + 1, which is 5.
        if (getChildCount() > list.size()+1){
            for (int i = list.size()+1; i < getChildCount(); i++) {
                if (getChildAt(i) != null) {
                    getChildAt(i).setImageDrawable(null);
                    getChildAt(i).setOnClickListener(null);
                    getChildAt(i).setVisibility(GONE);
                }
            }
        }
    }

    private void setMoreImageLayout(List<String> list) {
        // Rounds up: seven images give 7 / 3 = 2, plus one for the remainder, so three rows.
        int rowCount = list.size()/3;
        if (list.size()%3>0){
            rowCount++;
        }
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView;
            LayoutParams params;
            if (getChildCount() > i && getChildAt(i) != null) {
                imageView = getChildAt(i);
                params = (LayoutParams) imageView.getLayoutParams();
                imageView.setVisibility(VISIBLE);
                imageView.setTag(R.id.nine_grid_image, i);
            } else {
                imageView = new ImageView(getContext());
                imageView.setTag(R.id.nine_grid_image,i);
                params = new LayoutParams();
                addView(imageView, params);
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAdjustViewBounds(false);
            params.width = mSingleSize;
            params.height = mSingleSize;
            imageView.setOnClickListener(mOnClickListener);
            setItemLayout(3, rowCount, i, params);
            showImage(imageView, list.get(i), mSingleSize);
        }
        // Children beyond the list are hidden rather than removed, so a later, longer list can
        // reuse them.
        if (getChildCount() > list.size()){
            for (int i = list.size(); i < getChildCount(); i++) {
                if (getChildAt(i) != null) {
                    getChildAt(i).setImageDrawable(null);
                    getChildAt(i).setOnClickListener(null);
                    getChildAt(i).setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Sets margins for the cell at position in a three-column grid; imgCount only matters when it
     * is 1, which clears all margins.
     */
    private void setItemLayout(int imgCount, int rowCount, int position, LayoutParams params) {
        if (params == null) {
            return;
        }
        if (imgCount == 1){
            params.setMargins(0,0,0,0);
        }else{
            int columnIndex = position%3;
            // rowIndex is the 1-based row, the ceiling of (position + 1) / 3. Position 4 gives 5 /
            // 3 = 1, plus one for the remainder, so row 2. Position 2 gives 3 / 3 = 1 with no
            // remainder, so row 1.
            int rowIndex = (position+1)/3;
            if ((position+1)%3 > 0){
                rowIndex++;
            }
            // Half the spacing on each inner edge adds up to one full mSpacing between neighbours,
            // with none on the outer edges.
            if (columnIndex == 0){
                params.leftMargin = 0;
                params.rightMargin = mSpacing/2;
            }else if(columnIndex == 2){
                params.leftMargin = mSpacing/2;
                params.rightMargin = 0;
            }else{
                params.leftMargin = mSpacing/2;
                params.rightMargin = mSpacing/2;
            }
            // Vertical margins follow the same rule: none above the first row or below the last,
            // and none at all when there is a single row.
            if (rowCount == 1){
                params.bottomMargin = 0;
                params.topMargin = 0;
            }else if(rowIndex == 1){
                params.bottomMargin = mSpacing/2;
                params.topMargin = 0;
            }else if (rowIndex == rowCount){
                params.bottomMargin = 0;
                params.topMargin = mSpacing/2;
            }else {
                params.bottomMargin = mSpacing/2;
                params.topMargin = mSpacing/2;
            }
        }
    }

    @Override
    public ImageView getChildAt(int index) {
        return (ImageView) super.getChildAt(index);
    }

    /**
     * Multiplies by screen density and adds 0.5 so the cast rounds to nearest: 200 at density 3.0
     * gives 600.5, truncated to 600.
     */
    public int dip2px(float pxValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5f);
    }

    /**
     * 显示大图
     */
    private void showBigImg(int position) {
        final View springView = LayoutInflater.from(getContext()).inflate(R.layout.pop_big_img, null);
        final PopupWindow Pop = new PopupWindow(springView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        Pop.setFocusable(true);
        Pop.setAnimationStyle(R.style.popupwindow_anim_style);
        //点击空白处时，隐藏掉pop窗口
        Pop.setBackgroundDrawable(new ColorDrawable());
        Pop.setOutsideTouchable(true);
        Pop.setClippingEnabled(false);

        RollPageView mRollPageView = (RollPageView) springView.findViewById(R.id.pop_big_img_rp);
        mRollPageView.setAnimationDurtion(500);
        mRollPageView.setAdapter(new ImgsNormalAdapter(Pop));
        mRollPageView.setHintView(new ColorPointHintView(getContext(), Color.WHITE, 0x00FFFFFF));
        mRollPageView.setHintViewMargin(0,0,0,100);
        ViewPager viewPager = mRollPageView.getViewPager();
        // Adds position to the pager's current item instead of setting it outright, so the first
        // page shown is offset from wherever the RollPageView started.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + position);
        Pop.showAtLocation(this, Gravity.CENTER, 0, 0);
    }

    /**
     * Subclasses load str into imageView: showBigImage for popup pages, showOneImage for the
     * single image with the content width and height cap as limits, and showImage for square grid
     * cells of the given side.
     */
    public abstract void showBigImage(ImageView imageView, String str);
    public abstract void showOneImage(ImageView imageView, String str, int maxWidth, int maxHeight);
    public abstract void showImage(ImageView imageView, String str, int width);

    /**
     * Builds popup pages on demand from mStrings as it stands at that moment; tapping any page
     * dismisses the popup.
     */
    private class ImgsNormalAdapter extends StaticPagerAdapter {
        private PopupWindow Pop;
        public ImgsNormalAdapter(PopupWindow pop) {
            Pop = pop;
        }

        @Override
        public View getView(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            showBigImage(view, mStrings.get(position));
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Pop.dismiss();
                }
            });
            return view;
        }

        @Override
        public int getCount() {
            if (mStrings != null){
                return mStrings.size();
            }
            return 0;
        }
    }

    public void setOnClickImageListener(OnClickImageListener listener){
        mOnClickImageListener = listener;
    }

    public interface OnClickImageListener {
        /**
         *
         * @param listIndex        图片父controller在listview或recyclerview等 集合容器中的位置
         * @param positionInGridLayout        图片在父controller的位置
         * return 是否自行处理，自行处理true,不处理false,将显示大图浏览
         */
        boolean onClickImage(int listIndex, int positionInGridLayout);
    }
}
