/*
 * Shows the anchor's summary after a live ends: the current user's avatar and name, the live
 * duration, the room's heat value, and the fans and charm gained. It reads the start and end times
 * and the live room bean from the LiveViewModel scoped to the host activity, so the prepare screen
 * must already have filled that model. The fans and charm values come from a server call, either
 * finishLiveNew or finishLive depending on isTxCloud. The "again" button only works if the host
 * activity implements OnAnchorFinishListener.
 */
package com.raltedex.xiuxiulive.ui.live.anchor;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoto.lib_base.utils.CalendarUtils;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.GlobalConfigBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.roomdata.LiveFinishBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

/**
 * 主播下播结算页面
 */
public class AnchorLiveFinishFragment extends BaseFragment<LiveViewModel> {

    public static AnchorLiveFinishFragment newInstance() {
        return new AnchorLiveFinishFragment();
    }

    private ImageView mImageView;
    private TextView mTvName;
    private TextView mTvTime;          //直播时长
    private TextView mTvWatchNum;      //观看人数
    private TextView mTvFans;          //粉丝
    private TextView mTvCharm;         //魅力

    /**
     * Set in onAttach. It stays null when the host activity does not implement the interface.
     */
    private OnAnchorFinishListener mOnAnchorFinishListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A failed cast is caught and only printed, so the listener stays null and the "again"
            // click is ignored by the check in onClick.
            mOnAnchorFinishListener = (OnAnchorFinishListener) context;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        mImageView = view.findViewById(R.id.fragment_anchor_finish_live_iv);
        mTvName = view.findViewById(R.id.fragment_anchor_finish_live_tv_name);
        mTvTime = view.findViewById(R.id.fragment_anchor_finish_live_tv_time);
        mTvWatchNum = view.findViewById(R.id.fragment_anchor_finish_live_tv_watch_num);
        mTvFans = view.findViewById(R.id.fragment_anchor_finish_live_tv_fans_num);
        // Filled only by getFinishLive. It keeps the layout's default text until the server
        // answers.
        mTvCharm = view.findViewById(R.id._fragment_anchor_finish_live_tv_point);

        view.findViewById(R.id.fragment_anchor_finish_live_tv_back).setOnClickListener(this);
        view.findViewById(R.id.fragment_anchor_finish_live_tv_again).setOnClickListener(this);

        ((TextView)view.findViewById(R.id.tv_point_align)).setText(GetResourceUtil.getString(R.string.obtain_charm, GlobalConfigBean.getCharmValueName()));

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The provider is keyed on the activity, so this fragment gets the same LiveViewModel
        // instance as other fragments that fetch it from mActivity. That instance holds the times
        // and room data set earlier.
        mViewModel = ViewModelProviders.of(mActivity).get(LiveViewModel.class);

        ImageLoadUtil.loadImage(this,App.getUserBean().getHeadImg(),mImageView);
        mTvName.setText(App.getUserBean().getName());

        // Defaults to 0 if either getter throws, so the duration then shows a zero length.
        // Example: start 1000 and end 61000 pass 60000 to CalendarUtils.getTimeLong.
        long time = 0;
        try {
           time = mViewModel.getLiveEndTime() - mViewModel.getLiveStartTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTvTime.setText(GetResourceUtil.getString(R.string.how_long_live_time, CalendarUtils.getTimeLong(time)));

        // With no room bean, the heat value and the server fetch are both skipped, and the fans
        // and charm views keep their layout defaults.
        if (mViewModel.getLiveRoomBean()==null){
            return;
        }
        mTvWatchNum.setText(mViewModel.getLiveRoomBean().getUserInfo().getHeat());

        getFinishLive();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //离开
            case R.id.fragment_anchor_finish_live_tv_back:
                mActivity.finish();
                break;
            //再次开播
            case R.id.fragment_anchor_finish_live_tv_again:
                if (mOnAnchorFinishListener != null) {
                    mOnAnchorFinishListener.onAnchorLiveAgain();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the request differs between the two branches; the observers are identical. Each
     * observer is bound to this fragment's lifecycle.
     */
    private void getFinishLive() {
        if (mViewModel.isTxCloud()) {
            ((LiveViewModel) mViewModel).finishLiveNew().observe(this, new Observer<Resource<LiveFinishBean>>() {
                @Override
                public void onChanged(@Nullable Resource<LiveFinishBean> resource) {
                    // A null resource or status -26 is ignored silently. Status 200 with data
                    // fills both counters; any other result shows the server message as a toast.
                    if (resource != null && resource.status != -26){
                        if (resource.status == 200 && resource.data != null) {
                            mTvFans.setText(resource.data.getAddFansNumber());
                            mTvCharm.setText(resource.data.getAddCharmNumber());
                        } else {
                            ToastUtil.showToast(resource.msg);
                        }
                    }
                }
            });
        } else {
            ((LiveViewModel) mViewModel).finishLive().observe(this, new Observer<Resource<LiveFinishBean>>() {
                @Override
                public void onChanged(@Nullable Resource<LiveFinishBean> resource) {
                    if (resource != null && resource.status != -26){
                        if (resource.status == 200 && resource.data != null) {
                            mTvFans.setText(resource.data.getAddFansNumber());
                            mTvCharm.setText(resource.data.getAddCharmNumber());
                        } else {
                            ToastUtil.showToast(resource.msg);
                        }
                    }
                }
            });
        }
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_anchor_finish_live;
    }

    /**
     * Implemented by the host activity to restart a live from the summary screen.
     */
    public interface OnAnchorFinishListener {

        /**
         * 再次开播
         */
        void onAnchorLiveAgain();
    }


}
