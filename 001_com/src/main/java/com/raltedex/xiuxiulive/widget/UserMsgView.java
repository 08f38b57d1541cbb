/*
 * Builds a horizontal, vertically centred row of user details: a name text, a gender and age
 * badge, a grade view and a nobility view. Each child is created on the first call to its setter,
 * so children appear in the order their setters are first called. Each later child gets a 5dp left
 * margin. Grade and nobility hide on empty input, and grade also hides while disabled.
 */
package com.raltedex.xiuxiulive.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravoto.lib_base.utils.SizeUtil;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

public class UserMsgView extends LinearLayout {

    private TextView mTvName;

    private GenderAgeView mGenderAgeView;

    private GradeView mGradeView;
    private NobilityView mNobilityView;

    /**
     * Set to true in init. When false, setGrade only hides an existing grade view and never
     * creates one, so call setGradeEnabled before setGrade.
     */
    private boolean mIsGradeEnabled;

    public UserMsgView(Context context) {
        super(context);
        init(context);
    }

    public UserMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mIsGradeEnabled = true;
    }

    public void setNickName(String nickName) {
        if (mTvName == null) {
            mTvName = new TextView(getContext());
            mTvName.setTextColor(GetResourceUtil.getColor(getContext(), R.color.color3));
            mTvName.setTextSize(15);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The margin applies only when another child already exists, so the first child sits
            // flush at the start.
            if (getChildCount() > 0) {
                params.leftMargin = SizeUtil.dip2px(getContext(), 5);
            }
            addView(mTvName, params);
        }
        mTvName.setText(nickName);
    }

    public void setNameSize(float size) {
        // Does nothing until setNickName has created the name view. The size is in scaled pixels,
        // as TextView.setTextSize(float) uses.
        if (mTvName != null) {
            mTvName.setTextSize(size);
        }
    }

    public void setNameColor(int color) {
        if (mTvName != null) {
            // The argument is a colour resource id resolved through GetResourceUtil, not a colour
            // value, and it is ignored before setNickName.
            mTvName.setTextColor(GetResourceUtil.getColor(getContext(), color));
        }
    }

    public void setGenderAge(String gender, String age) {
        if (mGenderAgeView == null) {
            mGenderAgeView = new GenderAgeView(getContext());
            // The badge has a fixed height of 15dp, while its width wraps its content.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, SizeUtil.dip2px(getContext(), 15));
            if (getChildCount() > 0) {
                params.leftMargin = SizeUtil.dip2px(getContext(), 5);
            }
            addView(mGenderAgeView, params);
        }
        // Shows the badge again if a caller hid it.
        if (mGenderAgeView.getVisibility() != VISIBLE) {
            mGenderAgeView.setVisibility(VISIBLE);
        }
        mGenderAgeView.setGenderAge(gender, age);
    }

    public void setGradeEnabled(boolean enabled) {
        mIsGradeEnabled = enabled;
    }

    public void setGrade(String grade) {
        if (!mIsGradeEnabled) {
            // Hiding keeps the view in its slot, so enabling grade again and calling setGrade
            // shows it in the same position.
            if (mGradeView != null && mGradeView.getVisibility() == VISIBLE) {
                mGradeView.setVisibility(GONE);
            }
            return;
        }
        // A null or empty grade hides the view rather than removing it, so the order of the other
        // children does not change.
        if (TextUtils.isEmpty(grade)) {
            if (mGradeView != null) {
                mGradeView.setVisibility(GONE);
            }
            return;
        }
        if (mGradeView == null) {
            mGradeView = new GradeView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (getChildCount() > 0) {
                params.leftMargin = SizeUtil.dip2px(getContext(), 5);
            }
            addView(mGradeView, params);
        }
        if (mGradeView.getVisibility() != VISIBLE) {
            mGradeView.setVisibility(VISIBLE);
        }
        mGradeView.setGrade(grade);
    }

    /**
     *  设置视图
     * @param grade 贵族
     */
    public void setNobility(String grade) {
        // Like grade, a null or empty value only hides an existing view, and no view is created
        // for empty input.
        if (TextUtils.isEmpty(grade)) {
            if (mNobilityView != null) {
                mNobilityView.setVisibility(GONE);
            }
            return;
        }
        if (mNobilityView == null) {
            mNobilityView = new NobilityView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (getChildCount() > 0) {
                params.leftMargin = SizeUtil.dip2px(getContext(), 5);
            }
            addView(mNobilityView, params);
        }
        if(mNobilityView.getVisibility() != VISIBLE){
            mNobilityView.setVisibility(VISIBLE);
        }
        mNobilityView.setNobility(grade);
    }

}
