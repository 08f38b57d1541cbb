/*
 * Builds a fixed-height title bar from the inflated common_top_bar layout, with a left image
 * button, a centre title, and either a right image button or right text. The constructors end in
 * init, which looks up the child views and then lets parseStyle apply XML attributes. Clicks on
 * the left button, right button and right text all go to onClick, which passes them on to up to
 * three listener slots. The public setters change visibility and attach or detach this class as
 * the click listener together, so a hidden control never fires.
 */
package com.bravoto.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/********************
 * 描述说明: 自定义标题栏控件。
 *
 */

public class ToolBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Child views from the inflated layout, assigned in init; the right text and right image take
     * turns in the right-hand slot.
     */
    private ImageButton mImageButtonLeft;
    private ImageButton mImageButtonRight;
    private TextView tv_center, tv_right;

    /**
     * Listener slots are independent; onClick calls every one that is set, the combined listener
     * first.
     */
    private OnToolBarClickListener mOnToolBarClickListener;
    private OnLeftClickListener mOnLeftClickListener;
    private OnRightClickListener mOnRightClickListener;

    public ToolBar(Context context) {
        this(context, null);
    }

    public ToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so init runs once for every way the view is created.
     */
    public ToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this bar, so the
     * findViewById calls below only work after the inflate.
     */
    private void init(Context context, AttributeSet attrs) {
        //填充标题栏布局并添加到当前控件中
        LayoutInflater.from(context).inflate(R.layout.common_top_bar, this, true);

        mImageButtonLeft = (ImageButton) findViewById(R.id.common_top_bar_left);
        mImageButtonRight = (ImageButton) findViewById(R.id.common_top_bar_right);
        tv_center = (TextView) findViewById(R.id.common_top_bar_title);
        tv_right = (TextView) findViewById(R.id.common_top_bar_right_tv);

        //解析自定义样式
        parseStyle(context, attrs);

    }

    /**
     * Without attrs, as with the one-argument constructor, nothing is configured and the children
     * keep what the layout file gives them.
     */
    private void parseStyle(Context context, AttributeSet attrs) {
        if (attrs != null) {
            //获取自定义属性集合
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ToolBar);

            //获取标题栏背景颜色
            int backgroundRes = ta.getResourceId(R.styleable.ToolBar_barBackground, R.color.barBgColor);
            // The background falls back to the barBgColor resource when the attribute is absent.
            setBackgroundResource(backgroundRes);

            //获取个性化的左边按钮样式
            int source = ta.getResourceId(R.styleable.ToolBar_leftSrc, R.drawable.icon_back_grey);
            // The 18dp default goes through dip2px; at density 2 this is 36px on each side.
            int padding = ta.getDimensionPixelOffset(R.styleable.ToolBar_leftPadding, dip2px(18));

            // 0 means visible, 1 invisible and 2 gone; any other value leaves the layout's
            // visibility and attaches no listener.
            int value = ta.getInt(R.styleable.ToolBar_leftIsVisibility, 0);

            // -1 marks that no tint attribute was given and selects the untinted branch below.
            int tint = ta.getColor(R.styleable.ToolBar_leftTint, -1);

            mImageButtonLeft.setPadding(padding, padding, padding, padding);
            // 设置了着色时使用DrawableCompat对图标着色
            if (tint != -1) {
                // mutate gives this drawable its own state, so tinting it does not recolour other
                // drawables loaded from the same resource.
                Drawable drawable = DrawableCompat.wrap(getResources().getDrawable(source)).mutate();
                DrawableCompat.setTint(drawable, tint);
                mImageButtonLeft.setImageDrawable(drawable);
            } else {
                // Without a tint the icon is decoded to a bitmap and shown as is.
                mImageButtonLeft.setImageBitmap(BitmapFactory.decodeResource(getResources(), source));

            }

            //根据value值来设置左边按钮的隐藏或者显示
            switch (value) {
                case 0:
                    //显示
                    mImageButtonLeft.setVisibility(View.VISIBLE);
                    // Only the visible case registers the click listener; the invisible and gone
                    // cases leave the button without one.
                    mImageButtonLeft.setOnClickListener(this);
                    break;
                case 1:
                    //隐藏
                    mImageButtonLeft.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    //消失
                    mImageButtonLeft.setVisibility(View.GONE);
                    break;
            }


            //获取自定义标题内容
            String title = ta.getString(R.styleable.ToolBar_titleContent);
            // Title colour falls back to the barTextColor resource.
            int titleColor = ta.getColor(R.styleable.ToolBar_titleColor, getResources().getColor(R.color.barTextColor));
            // -1 means no size attribute, leaving the size from the layout or the text appearance.
            int titleSize = ta.getDimensionPixelSize(R.styleable.ToolBar_titleSize, -1);
            //重心
            int titleGravity = ta.getInt(R.styleable.ToolBar_titleGravity, 1);

            //获取标题左边距离
            int leftMargin = ta.getDimensionPixelOffset(R.styleable.ToolBar_titleMarginLeft, 0);
            //标题字体样式
            int titleStyleId = ta.getResourceId(R.styleable.ToolBar_titleStyle, -1);

            tv_center.setText(title);
            // The text appearance is applied before colour and size, so an explicit colour or size
            // set below overrides the style's.
            if (titleStyleId != -1) {
                tv_center.setTextAppearance(getContext(), titleStyleId);
            }
            tv_center.setTextColor(titleColor);

            if (titleSize != -1) {
                // The size was already converted to pixels by getDimensionPixelSize, so it is set
                // in PX units to avoid scaling it twice.
                tv_center.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            }

            //重心
            if (titleGravity == 0) {
                //居左
                ((LayoutParams) tv_center.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, mImageButtonLeft.getId());
            } else {
                //居中
                ((LayoutParams) tv_center.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
            }

            //标题左边距离

            if (leftMargin > 0) {
                ((LayoutParams) tv_center.getLayoutParams()).leftMargin = leftMargin;
            }

            //右图片
            int rightSrc = ta.getResourceId(R.styleable.ToolBar_rightSrc, -1);
            // As with the left tint, -1 here means no tint was given.
            int tintRight = ta.getColor(R.styleable.ToolBar_rightTint, -1);
            // The right padding defaults to 2dp and is shared by the right image and the right
            // text.
            int rightPadding = ta.getDimensionPixelOffset(R.styleable.ToolBar_rightPadding, dip2px(2));

            //未设置右边图片隐藏
            if (rightSrc == -1) {
                // With no right image the slot is freed for the right text checked further down.
                mImageButtonRight.setVisibility(View.GONE);
            } else {
                // 设置了着色时对右边图标着色
                if (tintRight != -1) {
                    Drawable drawable = DrawableCompat.wrap(getResources().getDrawable(rightSrc)).mutate();
                    DrawableCompat.setTint(drawable, tintRight);
                    mImageButtonRight.setVisibility(View.VISIBLE);
                    mImageButtonRight.setImageDrawable(drawable);
                    mImageButtonRight.setOnClickListener(this);
                } else {
                    //显示右边图标
                    mImageButtonRight.setVisibility(View.VISIBLE);
                    mImageButtonRight.setImageBitmap(BitmapFactory.decodeResource(getResources(), rightSrc));
                    mImageButtonRight.setOnClickListener(this);
                }
            }
            // Padding is set even on a gone button, so a later setRightButtonImage shows it with
            // this padding.
            mImageButtonRight.setPadding(rightPadding, rightPadding, rightPadding, rightPadding);

            //右边文字
            final String rightText = ta.getString(R.styleable.ToolBar_rightText);
            int rightTextColor = ta.getColor(R.styleable.ToolBar_rightTextColor, getResources().getColor(R.color.barTextColor));
            int rightTextSize = ta.getDimensionPixelOffset(R.styleable.ToolBar_rightTextSize, -1);

            // The text only replaces the image when the image is not visible; if both attributes
            // are set, the image wins and the text stays hidden.
            if (mImageButtonRight.getVisibility() != View.VISIBLE) {
                if (!TextUtils.isEmpty(rightText)) {
                    tv_right.setVisibility(View.VISIBLE);
                    mImageButtonRight.setVisibility(View.GONE);
                    tv_right.setText(rightText);
                    tv_right.setOnClickListener(this);
                }
            }
            // Colour and padding are applied to the text view even when it stays hidden, ready for
            // setRightContent.
            tv_right.setTextColor(rightTextColor);
            // The text gets horizontal padding only; top and bottom are zero.
            tv_right.setPadding(rightPadding, 0, rightPadding, 0);
            if (rightTextSize != -1) {
                tv_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
            }

            // Recycling must come after every read, since the TypedArray cannot be used once
            // returned.
            ta.recycle();
        }

    }


    @Override
    public void onClick(View v) {
        // Only the left button is matched by id; any other view this bar listens to, the right
        // image or the right text, counts as a right click.
        if (v.getId() == R.id.common_top_bar_left) {
            if (mOnToolBarClickListener != null) {
                mOnToolBarClickListener.onClickLeft();
            }
            if (mOnLeftClickListener != null) {
                mOnLeftClickListener.onClickLeft();
            }
        } else {
            if (mOnToolBarClickListener != null) {
                mOnToolBarClickListener.onClickRight();
            }
            if (mOnRightClickListener != null) {
                mOnRightClickListener.onClickRight();
            }
        }
    }


    /**
     * Combined callback for both sides.
     */
    public interface OnToolBarClickListener {
        void onClickLeft();

        void onClickRight();
    }

    //设置标题栏左右点击接口
    public void setOnToolBarClickListener(OnToolBarClickListener onToolBarClickListener) {
        mOnToolBarClickListener = onToolBarClickListener;
    }

    /**
     * Left-only callback, called after the combined one.
     */
    public interface OnLeftClickListener {
        void onClickLeft();
    }

    public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        mOnLeftClickListener = onLeftClickListener;
    }


    /**
     * Right-only callback, fired by either the right image or the right text.
     */
    public interface OnRightClickListener {
        void onClickRight();
    }

    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        mOnRightClickListener = onRightClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly 44dp whatever layout_height says; the width spec is
        // passed through unchanged.
        int height = MeasureSpec.makeMeasureSpec(dip2px(44), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, height);
    }

    public void setTitleContent(String content) {
        tv_center.setText(content);
    }


    /**
     * Each call adds a new image button anchored left of the right button with no click listener;
     * every added button uses the same anchor rather than the one added before it. Resource id 0
     * is ignored.
     */
    public void addRightMenu(int resId) {
        if (resId == 0)
            return;
        ImageButton badgeView = new ImageButton(getContext());
        badgeView.setBackground(null);
        badgeView.setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        badgeView.setPadding(mImageButtonRight.getPaddingLeft(), mImageButtonRight.getPaddingTop(), 0, mImageButtonRight.getPaddingBottom());
        params.addRule(RelativeLayout.LEFT_OF, mImageButtonRight.getId());
        addView(badgeView, params);
    }

    /**
     * Same placement as the resource overload, using the given drawable; null is ignored.
     */
    public void addRightMenu(Drawable resId) {
        if (resId == null)
            return;
        ImageButton badgeView = new ImageButton(getContext());
        badgeView.setBackground(null);
        badgeView.setImageDrawable(resId);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        badgeView.setPadding(mImageButtonRight.getPaddingLeft(), mImageButtonRight.getPaddingTop(), 0, mImageButtonRight.getPaddingBottom());
        params.addRule(RelativeLayout.LEFT_OF, mImageButtonRight.getId());
        addView(badgeView, params);
    }

    /**
     * Same placement again with a ready bitmap; null is ignored.
     */
    public void addRightMenu(Bitmap resId) {
        if (resId == null)
            return;
        ImageButton badgeView = new ImageButton(getContext());
        badgeView.setBackground(null);
        badgeView.setImageBitmap(resId);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        badgeView.setPadding(mImageButtonRight.getPaddingLeft(), mImageButtonRight.getPaddingTop(), 0, mImageButtonRight.getPaddingBottom());
        params.addRule(RelativeLayout.LEFT_OF, mImageButtonRight.getId());
        addView(badgeView, params);
    }


    /**
     * Switches the right slot from image to text: the text gets the listener and the image is
     * hidden and detached. If the text is already visible, only its content changes.
     */
    public void setRightContent(String str) {
        if (tv_right == null)
            return;

        tv_right.setText(str);
        if (tv_right.getVisibility() != View.VISIBLE) {
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setOnClickListener(this);
            if (mImageButtonRight.getVisibility() == View.VISIBLE) {
                mImageButtonRight.setVisibility(View.GONE);
                mImageButtonRight.setOnClickListener(null);
            }
        }
    }

    /**
     * Visibility and the click listener change together; any state other than visible detaches the
     * listener, and a call matching the current state does nothing.
     */
    public void setLeftButtonVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            if (mImageButtonLeft != null && mImageButtonLeft.getVisibility() != View.VISIBLE) {
                mImageButtonLeft.setVisibility(View.VISIBLE);
                mImageButtonLeft.setOnClickListener(this);
            }
        } else {
            if (mImageButtonLeft != null && mImageButtonLeft.getVisibility() != visibility) {
                mImageButtonLeft.setVisibility(visibility);
                mImageButtonLeft.setOnClickListener(null);
            }

        }
    }

    /**
     * Shows the right button if needed and swaps in an untinted bitmap from the resource; a
     * visible right text is not hidden here.
     */
    public void setRightButtonImage(int resId) {
        if (mImageButtonRight != null) {
            if (mImageButtonRight.getVisibility() != View.VISIBLE) {
                mImageButtonRight.setVisibility(View.VISIBLE);
                mImageButtonRight.setOnClickListener(this);
            }
            mImageButtonRight.setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
        }
    }

    public void setLeftButtonImage(int resId) {
        if (mImageButtonLeft != null) {
            if (mImageButtonLeft.getVisibility() != View.VISIBLE) {
                mImageButtonLeft.setVisibility(View.VISIBLE);
                mImageButtonLeft.setOnClickListener(this);
            }
            mImageButtonLeft.setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
        }
    }

    /**
     * The argument is in dp and is converted; unlike parseStyle, the text gets padding on all four
     * sides.
     */
    public void setRightButtonImagePadding(int buttonImagePadding) {
        if (mImageButtonRight != null) {
            mImageButtonRight.setPadding(dip2px(buttonImagePadding), dip2px(buttonImagePadding), dip2px(buttonImagePadding), dip2px(buttonImagePadding));
        }
        if (tv_right != null) {
            tv_right.setPadding(dip2px(buttonImagePadding), dip2px(buttonImagePadding), dip2px(buttonImagePadding), dip2px(buttonImagePadding));
        }
    }

    /**
     * Mirrors setLeftButtonVisibility for the right image button; the right text is not affected.
     */
    public void setRightButtonVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            if (mImageButtonRight != null && mImageButtonRight.getVisibility() != View.VISIBLE) {
                mImageButtonRight.setVisibility(View.VISIBLE);
                mImageButtonRight.setOnClickListener(this);
            }
        } else {
            if (mImageButtonRight != null && mImageButtonRight.getVisibility() != visibility) {
                mImageButtonRight.setVisibility(visibility);
                mImageButtonRight.setOnClickListener(null);
            }

        }
    }


    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input, for
     * example 18dp at density 2.625 gives 47.25 plus 0.5, truncated to 47.
     */
    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
