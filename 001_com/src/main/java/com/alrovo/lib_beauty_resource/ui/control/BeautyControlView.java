package com.alrovo.lib_beauty_resource.ui.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.faceunity.FURenderer;
import com.raltedex.xiuxiulive.R;

/**
 * The beauty panel: one slider (0 to 100) per beauty parameter. Values are kept in the
 * "beauty_control" preferences, so every panel (the prepare screen's and the live screen's)
 * shows the same values; onResume reads them again. Each value goes to the renderer as a level
 * from 0 to 1: all of them when the renderer is set, and one as its slider moves. The panel takes
 * its own taps, so a tap on it does not reach the screen behind.
 */
public class BeautyControlView extends FrameLayout {

    private static final String SP_NAME = "beauty_control";
    private static final String[] NAMES = {"磨皮", "美白", "红润", "大眼", "瘦脸"};
    private static final String[] KEYS = {"blur_level", "color_level", "red_level",
            "eye_enlarging", "cheek_thinning"};
    private static final int[] DEFAULTS = {70, 50, 50, 40, 40};

    private final SharedPreferences mPreferences;
    private final SeekBar[] mSeekBars = new SeekBar[KEYS.length];
    private final TextView[] mTvValues = new TextView[KEYS.length];
    private FURenderer mOnFUControlListener;

    public BeautyControlView(Context context) {
        this(context, null);
    }

    public BeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        setClickable(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.beauty_control_view, this, true);
        ViewGroup items = findViewById(R.id.beauty_control_view_items);
        for (int i = 0; i < KEYS.length; i++) {
            View item = inflater.inflate(R.layout.beauty_control_view_item, items, false);
            ((TextView) item.findViewById(R.id.beauty_control_view_item_name)).setText(NAMES[i]);
            mSeekBars[i] = item.findViewById(R.id.beauty_control_view_item_seek);
            mTvValues[i] = item.findViewById(R.id.beauty_control_view_item_value);
            final int index = i;
            mSeekBars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    mTvValues[index].setText(String.valueOf(progress));
                    if (fromUser) {
                        mPreferences.edit().putInt(KEYS[index], progress).apply();
                        setLevel(index, progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            items.addView(item);
        }
        onResume();
    }

    /**
     * The renderer the panel's values are for.
     */
    public void setOnFUControlListener(FURenderer onFUControlListener) {
        mOnFUControlListener = onFUControlListener;
        for (int i = 0; i < KEYS.length; i++) {
            setLevel(i, mPreferences.getInt(KEYS[i], DEFAULTS[i]));
        }
    }

    public FURenderer getOnFUControlListener() {
        return mOnFUControlListener;
    }

    private void setLevel(int index, int value) {
        if (mOnFUControlListener == null) {
            return;
        }
        float level = value / 100f;
        switch (index) {
            case 0:
                mOnFUControlListener.onBlurLevelSelected(level);
                break;
            case 1:
                mOnFUControlListener.onColorLevelSelected(level);
                break;
            case 2:
                mOnFUControlListener.onRedLevelSelected(level);
                break;
            case 3:
                mOnFUControlListener.onEyeEnlargeSelected(level);
                break;
            default:
                mOnFUControlListener.onCheekThinningSelected(level);
                break;
        }
    }

    /**
     * Shows the stored values again (another panel may have changed them).
     */
    public void onResume() {
        for (int i = 0; i < KEYS.length; i++) {
            int value = mPreferences.getInt(KEYS[i], DEFAULTS[i]);
            mSeekBars[i].setProgress(value);
            mTvValues[i].setText(String.valueOf(value));
        }
    }
}
