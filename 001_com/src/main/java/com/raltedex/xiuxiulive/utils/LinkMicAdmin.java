/*
 * Runs one side of a PK session on the Tencent live SDK. joinRoom stores the login data and asks
 * the subclass to create a room, and the subclass's reply fills mPkPushUrl, which addPush then
 * pushes to. getRemoteView plays a remote pull URL; when the player reports event 2004,
 * setMergeStream builds a mix request from the local and remote stream IDs and hands it to the
 * subclass's mergeStream. exitRoom tears down playback and sends a cancel-mix request through
 * closeMergeStream, while onDestroy only releases the player, view and context. Subclasses do the
 * network calls and report outcomes through OnLinkMicListener.
 */
package com.raltedex.xiuxiulive.utils;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alrovo.lib_model.model.roomdata.LiveRoomBean;
import com.alrovo.lib_model.model.roomservicedata.RoomLoginBean;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class LinkMicAdmin {
    private TXCloudVideoView mVideoView;
    private TXLivePlayer mPlayer;
    /**
     * Set by the subclass when room creation succeeds; addPush pushes to it, and its stream ID
     * names both the mix session and the mix output.
     */
    protected String mPkPushUrl;
    /**
     * Remote URL from the latest getRemoteView call; its stream ID becomes the right-hand mix
     * input.
     */
    private String mPkPullUrl;
    /**
     * Sizes the mix canvas and its two halves in createPKRequestParam.
     */
    private int mScreenWidth;
    private Context mContext;

    /**
     * May be null; every callback site checks it before calling.
     */
    protected OnLinkMicListener mOnLinkMicListener;

    /**
     * Supplies the SDK app id written into both the start and cancel mix requests.
     */
    private LiveRoomBean.RoomServiceBean mRoomServiceBean;
    /**
     * Subclasses observe their LiveData with this owner; when it is null, joinRoom and
     * setMergeStream do nothing and exitRoom skips the cancel request.
     */
    protected LifecycleOwner mLifecycleOwner;

    /**
     * Set only in joinRoom; subclasses read the token and user id from it on every request, so
     * joinRoom has to run before any mix or cancel call.
     */
    protected RoomLoginBean mRoomLoginBean;

    /**
     * PK服务初始化
     *
     * @param context          上下文
     * @param screenWidth      屏幕宽度
     * @param lifecycleOwner   生命周期
     * @param roomServiceBean  roomServiceBean
     */
    public LinkMicAdmin(Context context, int screenWidth, LifecycleOwner lifecycleOwner, LiveRoomBean.RoomServiceBean roomServiceBean) {
        mContext = context;
        mScreenWidth = screenWidth;
        mLifecycleOwner = lifecycleOwner;
        mRoomServiceBean = roomServiceBean;
    }

    public void joinRoom(RoomLoginBean bean){
        if (mLifecycleOwner == null){
            return;
        }
        // Stored before createRoom because the subclass reads it inside that call.
        mRoomLoginBean = bean;
        createRoom();
    }

    protected abstract void createRoom();

    /**
     * Stops an active push before changing quality and config, then restarts on mPkPushUrl, so
     * call it only after room creation has filled that URL. Bitrate is pinned at 800 with
     * auto-adjust off and echo cancellation on.
     */
    public void addPush(TXLivePusher mPusher) {
        if (mPusher.isPushing()) {
            mPusher.stopPusher();
        }
        mPusher.setVideoQuality(4, true, true);
        TXLivePushConfig config = mPusher.getConfig();
        config.setVideoResolution(0);
        config.setAutoAdjustBitrate(false);
        config.setVideoBitrate(800);
        config.enableAEC(true);
        mPusher.setConfig(config);
        mPusher.startPusher(mPkPushUrl);
    }


    public View getRemoteView(String pkPullURL) {
        // Stored before playback starts because the mix request built on event 2004 reads it. The
        // player and view are reused while they exist, so repeated calls restart play on the new
        // URL and return the same view.
        mPkPullUrl = pkPullURL;
        //创建player对象
        if (mVideoView == null) {
            mVideoView = new TXCloudVideoView(mContext);
        }
        if (mPlayer == null) {
            mPlayer = new TXLivePlayer(mContext);
        }
        mPlayer.setPlayerView(mVideoView);
        mPlayer.enableHardwareDecode(true);
        //画面的绘制，和“画面的适配”相关
        mPlayer.setRenderMode(0);
        mPlayer.startPlay(pkPullURL, 5);
        // Replaces any earlier listener. Event 2004 sends the mix request. Events -2302, 2006 and
        // -2301 are all reported as onRemoteExit. Other events and network status are ignored.
        mPlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int i, Bundle bundle) {
                if (i == 2004) {
                    setMergeStream();
                } else if (i == -2302 || i == 2006 || i == -2301) {
                    if (mOnLinkMicListener != null){
                        mOnLinkMicListener.onRemoteExit();
                    }
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {

            }
        });

        return mVideoView;
    }

    protected abstract void mergeStream(JSONObject jsonObject);

    /**
     * Rebuilds the request from the current push and pull URLs on every call, which is also how
     * retries get a fresh timestamp. A null result from createPKRequestParam is passed on
     * unchanged.
     */
    public void setMergeStream() {
        if (mLifecycleOwner == null) {
            return;
        }
        JSONObject jsonObject = createPKRequestParam();
        mergeStream(jsonObject);
    }


    /**
     * 退出pk
     */
    public final void exitRoom() {
        // Detaching the listener first keeps teardown events from reaching setMergeStream or
        // onRemoteExit. The player and view are nulled so that a later getRemoteView builds new
        // ones.
        if (mPlayer != null) {
            mPlayer.setPlayListener(null);
            mPlayer.pause();
            mPlayer.stopPlay(true);
        }
        if (mVideoView != null) {
            mVideoView.onDestroy();
        }
        mVideoView = null;
        mPlayer = null;
        if (mLifecycleOwner == null) {
            return;
        }
        cancelMergeStream();
    }

    /**
     * Also used as a retry entry point. It rebuilds the cancel request each time, so the timestamp
     * is current.
     */
    protected void cancelMergeStream() {
        JSONObject cancelPKRequestParam = createCancelPKRequestParam();
        closeMergeStream(cancelPKRequestParam);
    }

    protected abstract void closeMergeStream(JSONObject cancelPKRequestParam);

    /**
     * Stops an active push and switches the pusher to quality 2, GOP 5 and no echo cancellation,
     * but never calls startPusher, so pushing stays stopped until the caller starts it again. A
     * null pusher is ignored.
     */
    public void delPushUrl(TXLivePusher mPusher) {
        if(mPusher != null){
            if (mPusher.isPushing()) {
                mPusher.stopPusher();
            }
            mPusher.setVideoQuality(2, false, false);
            TXLivePushConfig config = mPusher.getConfig();
            config.setVideoEncodeGop(5);
            config.enableAEC(false);
            mPusher.setConfig(config);
        }
    }

    /**
     * Releases the player and view as exitRoom does, but sends no cancel-mix request. It also
     * clears mContext, which getRemoteView uses to build a new player and view.
     */
    public void onDestroy() {
        if (mPlayer != null) {
            mPlayer.setPlayListener(null);
            mPlayer.pause();
            mPlayer.stopPlay(true);
        }
        if (mVideoView != null) {
            mVideoView.onDestroy();
        }
        mVideoView = null;
        mPlayer = null;
        mContext = null;
    }

    /**
     * The boolean in each result callback is true on success and false when the subclass stops
     * trying; onRemoteExit comes from the player listener.
     */
    public interface OnLinkMicListener {
        void onJoinRoom(boolean success);

        void onMergeStream(boolean success);

        void onCancelMergeStream(boolean success);

        void onRemoteExit();
    }

    public void setOnLinkMicListener(OnLinkMicListener onLinkMicListener) {
        mOnLinkMicListener = onLinkMicListener;
    }

    /**
     * Builds a side-by-side layout. A layer-1 entry for the local stream spans the full canvas,
     * the local stream sits on the left half at layer 2, and the remote stream sits on the right
     * half at layer 3. Both halves use a 270×480 crop from the top-left corner.
     */
    private JSONObject createPKRequestParam() {
        String mLocalStreamId = LinkMicAdmin.getStreamIDByStreamUrl(mPkPushUrl);
        String mRemoteStreamId = LinkMicAdmin.getStreamIDByStreamUrl(mPkPullUrl);
        JSONObject jsonObject = null;
        try {
            JSONArray input_stream_list = new JSONArray();
            JSONObject master_pararms = new JSONObject();
            master_pararms.put("image_layer", 1);
            master_pararms.put("input_type", 3);
            master_pararms.put("image_width", mScreenWidth);
            // Integer math divides before it multiplies: width 1080 gives 1080/18=60, then
            // 60*16=960, halves of 540, and the right input at x=540. Width 1079 gives 59*16=944.
            master_pararms.put("image_height", mScreenWidth / 18 * 16);

            JSONObject master_input_stream = new JSONObject();
            // One crop object is shared by both inputs, so a change to it affects both.
            JSONObject crop_params = new JSONObject();
            crop_params.put("crop_width", 270);
            crop_params.put("crop_height", 480);
            crop_params.put("crop_x", 0);
            crop_params.put("crop_y", 0);

            master_input_stream.put("input_stream_id", mLocalStreamId);
            master_input_stream.put("layout_params", master_pararms);
            input_stream_list.put(master_input_stream);

            JSONObject left_layout_params = new JSONObject();
            left_layout_params.put("image_layer", 2);

            left_layout_params.put("image_width", mScreenWidth / 2);
            left_layout_params.put("image_height", mScreenWidth / 18 * 16);

            left_layout_params.put("location_x", 0);
            left_layout_params.put("location_y", 0);
            JSONObject left_stream_input = new JSONObject();
            left_stream_input.put("input_stream_id", mLocalStreamId);
            left_stream_input.put("layout_params", left_layout_params);
            left_stream_input.put("crop_params", crop_params);

            input_stream_list.put(left_stream_input);

            JSONObject right_layout_params = new JSONObject();
            right_layout_params.put("image_layer", 3);
            right_layout_params.put("image_width", mScreenWidth / 2);
            right_layout_params.put("image_height", mScreenWidth / 18 * 16);

            right_layout_params.put("location_x", mScreenWidth / 2);
            right_layout_params.put("location_y", 0);
            JSONObject right_stream_input = new JSONObject();
            right_stream_input.put("input_stream_id", mRemoteStreamId);
            right_stream_input.put("layout_params", right_layout_params);
            right_stream_input.put("crop_params", crop_params);
            input_stream_list.put(right_stream_input);

            JSONObject para = new JSONObject();
            para.put("app_id", Long.valueOf(mRoomServiceBean.getSdkAppId()));
            para.put("interface", "mix_streamv2.start_mix_stream_advanced");
            // Session and output both use the local stream ID; the cancel request sends the same
            // ID to stop this session.
            para.put("mix_stream_session_id", mLocalStreamId);
            para.put("output_stream_id", mLocalStreamId);
            para.put("input_stream_list", input_stream_list);
            JSONObject interfaceObject = new JSONObject();
            interfaceObject.put("interfaceName", "Mix_StreamV2");
            interfaceObject.put("para", para);
            jsonObject = new JSONObject();
            // timestamp and eventId are whole seconds since the epoch, each taken from its own
            // clock read.
            jsonObject.put("timestamp", System.currentTimeMillis() / 1000);
            jsonObject.put("eventId", System.currentTimeMillis() / 1000);
            jsonObject.put("interface", interfaceObject);

        } catch (Exception e) {
            // An exception thrown before the outer object is assigned makes the method return
            // null.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Carries only the app id and the local stream ID, used as both session and output.
     */
    private JSONObject createCancelPKRequestParam() {
        String mLocalStreamId = LinkMicAdmin.getStreamIDByStreamUrl(mPkPushUrl);
        JSONObject jsonObject = null;
        try {
            JSONObject para = new JSONObject();
            para.put("app_id", Long.valueOf(mRoomServiceBean.getSdkAppId()));
            para.put("interface", "mix_streamv2.cancel_mix_stream");
            para.put("mix_stream_session_id", mLocalStreamId);
            para.put("output_stream_id", mLocalStreamId);
            JSONObject interfaceObject = new JSONObject();
            interfaceObject.put("interfaceName", "Mix_StreamV2");
            interfaceObject.put("para", para);
            jsonObject = new JSONObject();
            jsonObject.put("timestamp", System.currentTimeMillis() / 1000);
            jsonObject.put("eventId", System.currentTimeMillis() / 1000);
            jsonObject.put("interface", interfaceObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Drops the query, keeps the text after the last "/", then cuts at the first ".". For example,
     * "x/live/s1.flv?k=v" becomes "x/live/s1.flv", then "s1.flv", then "s1". Null or empty input,
     * or any step that leaves an empty string (such as a URL ending in "/"), gives null.
     */
    private static String getStreamIDByStreamUrl(String strStreamUrl) {
        String strStreamID = null;
        if (strStreamUrl != null && strStreamUrl.length() != 0) {
            int pos = strStreamUrl.indexOf("?");
            if (pos != -1) {
                strStreamID = strStreamUrl.substring(0, pos);
            } else {
                strStreamID = strStreamUrl;
            }

            if (strStreamID != null && strStreamID.length() != 0) {
                pos = strStreamID.lastIndexOf("/");
                if (pos != -1) {
                    strStreamID = strStreamID.substring(pos + 1);
                }

                if (strStreamID != null && strStreamID.length() != 0) {
                    pos = strStreamID.indexOf(".");
                    if (pos != -1) {
                        strStreamID = strStreamID.substring(0, pos);
                    }

                    if (strStreamID != null && strStreamID.length() != 0) {
                        return strStreamID;
                    }
                }
            }
        }

        return null;
    }
}
