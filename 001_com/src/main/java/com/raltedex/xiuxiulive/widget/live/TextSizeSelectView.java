/*
 * Lets the user choose a room text size with a seek bar. The chosen index is stored under the key
 * "roomTextSize" through SpUtil, previewed on a title and reported to a listener. On creation the
 * stored index sets the bar and the title. The bar's listener is attached only afterwards, so
 * setting the initial progress causes no extra store.
 */
package com.raltedex.xiuxiulive.widget.live;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.utils.SpUtil;

/**
 * 字体大小选择
 */
public class TextSizeSelectView extends ConstraintLayout {

    private TextView mIvTitle;
    /**
     * -1 until init reads the stored index, with 0 as the default.
     */
    private int mCurrentIndex = -1;

    private OnTextSizeSelectListener mOnTextSizeSelectListener;

    public TextSizeSelectView(Context context) {
        super(context);
        init(context);
    }

    public TextSizeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextSizeSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_text_select, this, true);
        mCurrentIndex = SpUtil.getUserInt("roomTextSize", 0);
        mIvTitle = findViewById(R.id.view_text_select_tv_title);
        SeekBar seekBar = findViewById(R.id.view_text_select_seek);
        seekBar.setProgress(mCurrentIndex);
        // No listener can be set yet during init, so the stored size is applied only to the title
        // and is not reported.
        setTitleSize(mCurrentIndex);

        seekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
    }

    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Acts only on a real change. fromUser is not checked, so changes made in code are
            // also stored and reported.
            if (progress != mCurrentIndex) {
                mCurrentIndex = progress;
                setTitleSize(progress);
                SpUtil.putUserInt("roomTextSize", progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private void setTitleSize(int size) {
        if (mOnTextSizeSelectListener != null) {
            mOnTextSizeSelectListener.onSelectSize(size);
        }
        // Indices 0 to 3 map to 13 to 16 sp; for example, progress 2 gives 15 sp, and any other
        // value falls back to 13.
        switch (size) {
            case 0:
                mIvTitle.setTextSize(13);
                break;
            case 1:
                mIvTitle.setTextSize(14);
                break;
            case 2:
                mIvTitle.setTextSize(15);
                break;
            case 3:
                mIvTitle.setTextSize(16);
                break;
            default:
                mIvTitle.setTextSize(13);
        }
    }

    public void setOnTextSizeSelectListener(OnTextSizeSelectListener listener) {
        mOnTextSizeSelectListener = listener;
    }

    /**
     * Receives the selected index, not a text size.
     */
    public interface OnTextSizeSelectListener {
        /**
         * 选择大小
         *
         * @param index
         */
        void onSelectSize(int index);
    }

}
