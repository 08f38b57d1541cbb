/*
 * Carries out LinkMicAdmin's three network steps (room creation, mix start and mix cancel) through
 * LiveRepository, observing each reply on mLifecycleOwner. A reply either reports success to the
 * listener, schedules a retry 1000 ms later through MyHandler, or, once retries run out, reports
 * failure. One counter is shared by all three steps and is reset to 0 on each success or final
 * failure. onDestroy drops queued retries so none run after teardown.
 */
package com.raltedex.xiuxiulive.utils;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alrovo.lib_model.model.roomdata.LiveRoomBean;
import com.raltedex.xiuxiulive.data.LiveRepository;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class LinkMicManager extends LinkMicAdmin {

    /**
     * One counter shared by createRoom, mergeStream and closeMergeStream, so overlapping failures
     * in different steps count against the same budget.
     */
    private int mTryCount;
    private final int TRY_COUNT = 3;

    /**
     * Created in the constructor with the no-argument Handler constructor, so it binds to that
     * thread's Looper; the constructor has to run on a thread that has one.
     */
    private MyHandler mMyHandler;

    /**
     * PK服务初始化
     *
     * @param context         上下文
     * @param screenWidth     屏幕宽度
     * @param lifecycleOwner  生命周期
     * @param roomServiceBean roomServiceBean
     */
    public LinkMicManager(Context context, int screenWidth, LifecycleOwner lifecycleOwner, LiveRoomBean.RoomServiceBean roomServiceBean) {
        super(context, screenWidth, lifecycleOwner, roomServiceBean);
        mMyHandler = new MyHandler(this);
    }

    @Override
    protected void closeMergeStream(JSONObject cancelPKRequestParam) {
        LiveRepository.getInstance().mergeStream(mRoomLoginBean.getToken(), mRoomLoginBean.getUserId(), mRoomLoginBean.getUserId(), cancelPKRequestParam).observe(mLifecycleOwner, resource -> {
            // Replies with status -26 are ignored entirely, counting as neither success nor
            // failure.
            if (resource != null && resource.status != -26) {
                try {
                    // Both the outer and the inner code must be 0. A missing data or result object
                    // throws, which is caught, and the reply falls through to the retry path.
                    if (resource.data.getCode() == 0 && resource.data.getResult().getCode() == 0) {
                        mTryCount = 0;
                        if (mOnLinkMicListener != null){
                            mOnLinkMicListener.onCancelMergeStream(true);
                        }
                        return;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Retries from 0: failures raise the counter to 1, 2 and 3. The next failure finds
                // 3 < 3 false, resets the counter and reports false, so there are four attempts at
                // most, 1000 ms apart.
                if (mTryCount < TRY_COUNT) {
                    mTryCount++;
                    if (mMyHandler != null) {
                        // What 2 makes MyHandler call cancelMergeStream, which rebuilds the cancel
                        // request. After onDestroy the handler is null and no retry is scheduled.
                        mMyHandler.sendEmptyMessageDelayed(2, 1000);
                    }
                } else {
                    mTryCount = 0;
                    if (mOnLinkMicListener != null){
                        mOnLinkMicListener.onCancelMergeStream(false);
                    }
                }

            }
        });
    }

    @Override
    protected void mergeStream(JSONObject jsonObject) {
        // Same reply handling as closeMergeStream, but it retries with what 1 (setMergeStream) and
        // reports through onMergeStream.
        LiveRepository.getInstance().mergeStream(mRoomLoginBean.getToken(), mRoomLoginBean.getUserId(), mRoomLoginBean.getUserId(), jsonObject).observe(mLifecycleOwner, resource -> {
            if (resource != null && resource.status != -26) {
                try {
                    if (resource.data.getCode() == 0 && resource.data.getResult().getCode() == 0) {
                        mTryCount = 0;
                        if (mOnLinkMicListener != null){
                            mOnLinkMicListener.onMergeStream(true);
                        }
                        return;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mTryCount < TRY_COUNT) {
                    mTryCount++;
                    if (mMyHandler != null) {
                        mMyHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                } else {
                    mTryCount = 0;
                    if (mOnLinkMicListener != null){
                        mOnLinkMicListener.onMergeStream(false);
                    }
                }

            }
        });
    }

    @Override
    protected void createRoom() {
        LiveRepository.getInstance().createLinkRoom(mRoomLoginBean.getToken(), mRoomLoginBean.getUserId(), mRoomLoginBean.getUserId()).observe(mLifecycleOwner, resource -> {
            if (resource != null && resource.status != -26) {
                // Unlike the mix calls, success here also requires HTTP-style status 200 and
                // non-null data, so a missing body goes straight to the retry branch.
                if (resource.status == 200 && resource.data != null && resource.data.getCode() == 0 && resource.data.getCode() == 0) {
                    mTryCount = 0;
                    // Fills the push URL that addPush and both mix requests depend on.
                    mPkPushUrl = resource.data.getPushURL();
                    if (mOnLinkMicListener != null){
                        mOnLinkMicListener.onJoinRoom(true);
                    }
                } else {
                    if (mTryCount < TRY_COUNT) {
                        mTryCount++;
                        if (mMyHandler != null) {
                            mMyHandler.sendEmptyMessageDelayed(0, 1000);
                        }
                    } else {
                        mTryCount = 0;
                        if (mOnLinkMicListener != null){
                            mOnLinkMicListener.onJoinRoom(false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mMyHandler != null) {
            // Removing every queued message stops pending retries from running on a torn-down
            // instance; nulling the handler blocks new ones.
            mMyHandler.removeCallbacksAndMessages(null);
            mMyHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Holds the manager weakly so queued retries don't keep it reachable; if it has been
     * collected, the message is dropped.
     */
    private static class MyHandler extends Handler {

        private WeakReference<LinkMicManager> mReference;

        public MyHandler(LinkMicManager linkMicManager) {
            mReference = new WeakReference<LinkMicManager>(linkMicManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mReference != null && mReference.get() != null) {
                switch (msg.what) {
                    case 0:
                        mReference.get().createRoom();
                        break;
                    case 1:
                        mReference.get().setMergeStream();
                        break;
                    case 2:
                        mReference.get().cancelMergeStream();
                        break;
                }
            }
        }
    }

}
