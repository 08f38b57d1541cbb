/*
 * A small bold white label, centred, that shows an age. setGenderAge also picks one of two
 * backgrounds and icons from a gender code. Both setters write getLayoutParams().width directly,
 * so the view must already have layout params. When the age is empty, they set the width equal to
 * the height so only the icon shows in a square badge.
 */
package com.raltedex.xiuxiulive.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

public class GenderAgeView extends AppCompatTextView {
    private int mPadding;

    public GenderAgeView(Context context) {
        super(context);
        init();
    }

    public GenderAgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GenderAgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The plain setTextSize overload uses sp, so this is 9 sp.
        setTextSize(9);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        setGravity(Gravity.CENTER);
    }


    public void setAge(String age) {
        setText(age);
        int width = 0;
        if (TextUtils.isEmpty(age)) {
            // With no age text, the width copies the height. The fixed 8 and 15 paddings below are
            // raw pixels.
            width = getLayoutParams().height;
            setPadding(mPadding, 0, 0, 0);
        } else {
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
            setPadding(8, 0, 15, 0);
        }
        getLayoutParams().width = width;
    }

    public void setGenderAge(String gender, String age) {
        // A null or empty gender becomes "0". Only "1" selects the first background and icon; any
        // other value selects the second.
        if (TextUtils.isEmpty(gender)) {
            gender = "0";
        }
        setVisibility(View.VISIBLE);
        setText(age);
        Drawable drawable = null;
        if ("1".equals(gender)) {
            setBackground(GetResourceUtil.getDrawable(getContext(), R.drawable.bg_74b9ff_cir));
            drawable = getResources().getDrawable(R.drawable.icon_boy);
        } else {
            setBackground(GetResourceUtil.getDrawable(getContext(), R.drawable.bg_fd79a8_cir));
            drawable = getResources().getDrawable(R.drawable.icon_girl);
        }
        // setCompoundDrawables draws nothing without bounds, so the icon is given its minimum size
        // here.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        setCompoundDrawables(drawable, null, null, null);

        int width = 0;
        if (TextUtils.isEmpty(age)) {
            width = getLayoutParams().height;
            // Centres the icon in the square. Example: height 40, icon 25 gives a difference of
            // 15, so padding is 7 + 1 = 8 and the odd pixel goes on the left.
            int padding = (width - drawable.getMinimumWidth()) / 2;
            if ((width - drawable.getMinimumWidth()) % 2 != 0) {
                padding += 1;
            }
            setPadding(padding, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        } else {
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
            setPadding(8, 0, 15, 0);
        }
        getLayoutParams().width = width;
    }


    public void setGender(String gender) {
    }

    public void setGenderAgeGrade(String gender, String age, String grade) {
    }
}
