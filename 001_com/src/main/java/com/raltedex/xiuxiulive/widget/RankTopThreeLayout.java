/*
 * Compound view for one of the top three entries of a ranking. It inflates its own layout, sizes
 * and decorates it from a rank attribute, and fills it from a HomeUserBean. setData shows the
 * user's avatar, name, gender and age, badge, value line and live tag. A null bean clears them
 * through clearData, and a later non-null bean makes the hidden parts visible again.
 */
package com.raltedex.xiuxiulive.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravoto.customview.CircleImageView;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.bravoto.lib_base.utils.SizeUtil;
import com.alrovo.lib_model.model.GlobalConfigBean;
import com.alrovo.lib_model.model.HomeUserBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

public class RankTopThreeLayout extends RelativeLayout {
    private FrameLayout mFrPhoto;
    private ImageView mIvBg;
    private CircleImageView mIvPhoto;
    private GenderAgeView mGenderAgeView;
    private NobilityView mNobilityView;
    private TextView mTvName;
    private TextView mTvValue;
    private TextView mTvLive;
    /**
     * Rank from the layout attribute. Only 2 and 3 change the look; 1 and any other value keep the
     * inflated layout's sizes.
     */
    private int mRank;

    public RankTopThreeLayout(Context context) {
        this(context, null);
    }

    public RankTopThreeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankTopThreeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RankTopThreeLayout);
        // Reads the first attribute of the RankTopThreeLayout styleable and defaults to 1 when it
        // is not set. The array is recycled right after.
        mRank = typedArray.getInt(0, 1);
        typedArray.recycle();
        // Inflated with attachToRoot true, so the layout's views become children of this view and
        // the findViewById calls below can find them.
        LayoutInflater.from(context)
                .inflate(R.layout.view_rank_top_three, this, true);
        mFrPhoto = findViewById(R.id.view_rank_top_three_fl_photo);
        mIvBg = findViewById(R.id.view_rank_top_three_iv_bg);
        mIvPhoto = findViewById(R.id.view_rank_top_three_iv_photo);
        mTvName = findViewById(R.id.view_rank_top_three_tv_name);
        mTvValue = findViewById(R.id.view_rank_top_three_tv_value);
        mTvLive = findViewById(R.id.view_rank_top_three_tv_live);
        mGenderAgeView = findViewById(R.id.view_rank_top_three_gender);
        mNobilityView = findViewById(R.id.view_rank_top_three_nobility);

        // Ranks 2 and 3 shrink the photo frame to 70x80dp and the avatar to 50dp, and swap the
        // background image; the two cases differ only in that image.
        switch (mRank) {
            case 2:
                mFrPhoto.getLayoutParams().width = SizeUtil.dip2px(70);
                mFrPhoto.getLayoutParams().height = SizeUtil.dip2px(80);
                mIvBg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_rank_top_two));
                mIvPhoto.getLayoutParams().width = SizeUtil.dip2px(50);
                mIvPhoto.getLayoutParams().height = SizeUtil.dip2px(50);
                break;
            case 3:
                mFrPhoto.getLayoutParams().width = SizeUtil.dip2px(70);
                mFrPhoto.getLayoutParams().height = SizeUtil.dip2px(80);
                mIvBg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_rank_top_three));
                mIvPhoto.getLayoutParams().width = SizeUtil.dip2px(50);
                mIvPhoto.getLayoutParams().height = SizeUtil.dip2px(50);
                break;
        }
    }

    public void setData(HomeUserBean homeUserBean) {
        // Shows the charm value by default.
        setData(homeUserBean, true);
    }

    public void setData(HomeUserBean homeUserBean, boolean showCharmValue) {
        if (homeUserBean == null) {
            clearData();
            return;
        }
        // Both views are made visible again because clearData hides them. setNobility may still
        // hide the badge when the bean has no badge path.
        mGenderAgeView.setVisibility(VISIBLE);
        mNobilityView.setVisibility(VISIBLE);
        ImageLoadUtil.loadImage(getContext(), homeUserBean.getHeadImg(), mIvPhoto);
        mTvName.setText(homeUserBean.getName());
        mGenderAgeView.setGenderAge(homeUserBean.getGender(), homeUserBean.getAge());
        mNobilityView.setNobility(homeUserBean.getNobility());
        // true formats the charm value with the configured charm name; false formats the
        // contribution value. Both go through a string resource.
        if (showCharmValue) {
            mTvValue.setText(GetResourceUtil.getString(R.string.how_many_charm_value, homeUserBean.getCharmValue(), GlobalConfigBean.getCharmValueName()));
        } else {
            mTvValue.setText(GetResourceUtil.getString(R.string.how_many_contribution_value, homeUserBean.getContributionValue()));
        }
        // INVISIBLE rather than GONE keeps the live tag's space, so the layout does not shift.
        mTvLive.setVisibility(homeUserBean.isLiving() ? VISIBLE : INVISIBLE);
    }

    private void clearData() {
        mIvPhoto.setImageDrawable(null);
        mTvName.setText("");
        mGenderAgeView.setVisibility(GONE);
        mNobilityView.setVisibility(INVISIBLE);
        mTvValue.setText("");
        mTvLive.setVisibility(INVISIBLE);
    }
}
