/*
 * Page-number hint view that shows the current page as one-based "current/total" text in white,
 * with its horizontal alignment chosen by a numeric code. initView must run first, because
 * setCurrent reads the total that initView stores.
 */
package com.bravoto.customview.RollPageView.hintview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.bravoto.customview.RollPageView.HintView;

/**
 * 数字型提示视图，显示“当前页/总页数”，例如“3/10”
 */

public class TextHintView extends AppCompatTextView implements HintView {

    /**
     * Total page count, used as the denominator of the displayed text.
     */
    private int length;

    public TextHintView(Context context) {
        super(context);
    }

    public TextHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView(int length, int gravity) {
        this.length = length;
        setTextColor(Color.WHITE);
        // 0：居左，1：居中，2：居右
        switch (gravity) {
            case 0:
                setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                break;
            case 1:
                setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                break;
            case 2:
                setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                break;
        }
        //初始化为第一个指示点被选中
        setCurrent(0);
    }

    @Override
    public void setCurrent(int current) {
        // Converts the zero-based index to one-based, so current 2 with length 10 shows "3/10".
        setText((current + 1) + "/" + length);
    }
}
