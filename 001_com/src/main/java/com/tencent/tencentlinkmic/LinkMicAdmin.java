/*
 * Runs a link-mic mix session on a live room. Subclasses create the room and send the merge and
 * cancel requests. This class configures the local pusher, plays the remote stream and builds the
 * JSON mix requests. The usual order starts with joinRoom, which stores the login data and calls
 * createRoom. Next, addPush restarts the local pusher at mPkPushUrl, and getRemoteView starts
 * playing the remote URL, where play event 2004 triggers setMergeStream. Finally exitRoom stops
 * playback and asks to cancel the mix; both request builders derive stream ids from the stored
 * push and pull URLs, so those URLs must be set before merging.
 */
package com.tencent.tencentlinkmic;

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

    private Context mContext;

    /**
     * Width used to size every layer of the mix request, including the derived mix height.
     */
    private int mScreenWidth;

    /**
     * A null owner makes joinRoom, setMergeStream and the cancel step of exitRoom do nothing.
     */
    protected LifecycleOwner mLifecycleOwner;

    /**
     * Local push URL, read by addPush and by both request builders but not assigned anywhere in
     * this class.
     */
    protected String mPkPushUrl;

    /**
     * Remote play URL, stored by getRemoteView and used for the stream id of the third mix input.
     */
    private String mPkPullUrl;

    private TXCloudVideoView mVideoView;

    /**
     * Created lazily by getRemoteView together with mVideoView and reused on later calls; exitRoom
     * and onDestroy stop both and set them to null.
     */
    private TXLivePlayer mPlayer;

    protected RoomLoginBean mRoomLoginBean;

    private LiveRoomBean.RoomServiceBean mRoomServiceBean;
    protected OnLinkMicListener mOnLinkMicListener;

    public LinkMicAdmin(Context context, int screenWidth, LifecycleOwner lifecycleOwner, LiveRoomBean.RoomServiceBean roomServiceBean) {
        this.mContext = context;
        this.mScreenWidth = screenWidth;
        this.mLifecycleOwner = lifecycleOwner;
        this.mRoomServiceBean = roomServiceBean;
    }

    /**
     * Of these callbacks, only onRemoteExit is fired by this class, from the remote player's event
     * listener.
     */
    public interface OnLinkMicListener {
        //创建或进入房间结果
        void onJoinRoom(boolean isOk);

        //混流是否成功
        void onMergeStream(boolean isOk);

        //取消混流是否成功
        void onCancelMergeStream(boolean isOk);

        //远端流是否退出
        void onRemoteExit();
    }

    public void setOnLinkMicListener(OnLinkMicListener onLinkMicListener) {
        this.mOnLinkMicListener = onLinkMicListener;
    }

    public void joinRoom(RoomLoginBean loginBean) {
        // Without a lifecycle owner the login bean is not stored and no room is created.
        if (mLifecycleOwner == null) return;
        mRoomLoginBean = loginBean;
        createRoom();
    }

    protected abstract void createRoom();

    public void addPush(TXLivePusher pusher) {

        // A running push is stopped first so that the new quality and config apply when pushing
        // restarts below.
        if (pusher.isPushing()) {
            pusher.stopPusher();
        }

        pusher.setVideoQuality(4, true, true);
        TXLivePushConfig pushConfig = pusher.getConfig();
        pushConfig.setVideoResolution(0);
        //关闭自动调整码率
        pushConfig.setAutoAdjustBitrate(false);
        // Automatic bitrate is turned off just above, so this fixed bitrate of 800 holds for the
        // whole push.
        pushConfig.setVideoBitrate(800);
        //开启音频回声消除
        pushConfig.enableAEC(true);
        pusher.setConfig(pushConfig);

        // mPkPushUrl must already hold the push URL, since this class never assigns it.
        pusher.startPusher(mPkPushUrl);
    }

    public View getRemoteView(String pkPullUrl) {
        this.mPkPullUrl = pkPullUrl;
        // Repeated calls reuse the existing view and player and only restart play with the new
        // URL.
        if (mVideoView == null) mVideoView = new TXCloudVideoView(mContext);
        if (mPlayer == null) mPlayer = new TXLivePlayer(mContext);
        mPlayer.setPlayerView(mVideoView);
        mPlayer.enableHardwareDecode(true);
        mPlayer.setRenderMode(0);
        mPlayer.startPlay(mPkPullUrl, 5);
        // The listener is attached after startPlay, and it replaces any listener set by an earlier
        // call.
        mPlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                // Event 2004 sends the mix request, while events -2302, 2006 and -2301 are
                // reported as the remote side leaving.
                if (event == 2004) {
                    setMergeStream();
                } else if (event == -2302
                        || event == 2006
                        || event == -2301) {
                    if (mOnLinkMicListener != null) mOnLinkMicListener.onRemoteExit();
                }
            }

            @Override
            public void onNetStatus(Bundle status) {
            }
        });

        return mVideoView;
    }

    public void setMergeStream() {
        // Returns without sending anything when there is no lifecycle owner.
        if (mLifecycleOwner == null) return;
        JSONObject json = createPKRequestParam();
        mergeStream(json);
    }

    protected abstract void mergeStream(JSONObject json);

    public final void exitRoom() {

        // Playback is torn down even without a lifecycle owner; only the cancel request depends on
        // the owner.
        if (mPlayer != null) {
            mPlayer.setPlayListener(null);
            mPlayer.pause();
            mPlayer.stopPlay(true);
        }
        if (mVideoView != null) mVideoView.onDestroy();
        mPlayer = null;
        mVideoView = null;
        if (mLifecycleOwner == null) return;
        cancelMergeStream();
    }

    /**
     * The cancel request reuses the session id derived from the push URL, matching the id used
     * when the mix was started.
     */
    protected void cancelMergeStream() {
        JSONObject json = createCancelPKRequestParam();
        closeMergeStream(json);
    }

    protected abstract void closeMergeStream(JSONObject json);

    /**
     * Stops the push and restores quality 2, GOP 5 and AEC off, the same values
     * LiveManager.configurePusher sets, but does not restart pushing.
     */
    public void delPushUrl(TXLivePusher txLivePusher) {
        if (txLivePusher == null) return;
        if (txLivePusher.isPushing()) {
            txLivePusher.stopPusher();
        }
        txLivePusher.setVideoQuality(2, false, false);
        TXLivePushConfig pushConfig = txLivePusher.getConfig();
        pushConfig.setVideoEncodeGop(5);
        pushConfig.enableAEC(false);
        txLivePusher.setConfig(pushConfig);
    }

    /**
     * Releases playback the same way exitRoom does, but sends no cancel request and also drops the
     * Context.
     */
    public void onDestroy() {
        if (mPlayer != null) {
            mPlayer.setPlayListener(null);
            mPlayer.pause();
            mPlayer.stopPlay(true);
        }
        if (mVideoView != null) mVideoView.onDestroy();
        mPlayer = null;
        mVideoView = null;
        mContext = null;
    }

    /**
     * Takes the last path segment before any query and cuts it at the first dot: for example,
     * a/live/abc.flv?k=v becomes a/live/abc.flv, then abc.flv, then abc. Null or empty input, or
     * any empty intermediate result such as a URL ending in a slash, gives null.
     */
    private static String getStreamIDByStreamUrl(String strStreamUrl) {
        if (strStreamUrl == null) return null;
        if (strStreamUrl.length() == 0) return null;

        String strResult;

        int nPos = strStreamUrl.indexOf("?");
        if (nPos != -1) {
            strResult = strStreamUrl.substring(0, nPos);
        } else {
            strResult = strStreamUrl;
        }

        if (strResult == null || strResult.length() == 0) return null;

        nPos = strResult.lastIndexOf("/");
        if (nPos != -1) {
            strResult = strResult.substring(nPos + 1);
        }
        if (strResult == null || strResult.length() == 0) return null;
        nPos = strResult.indexOf(".");
        if (nPos != -1) {
            strResult = strResult.substring(0, nPos);
        }
        if (strResult == null || strResult.length() == 0) return null;
        return strResult;
    }

    /**
     * Builds a three-input mix: the push stream at full width on layer 1, the push stream again on
     * the left half at layer 2, and the pull stream on the right half at layer 3. The push stream
     * id serves as both the session id and the output id.
     */
    private JSONObject createPKRequestParam() {

        JSONObject jsonObject = null;
        String mainStreamId = getStreamIDByStreamUrl(mPkPushUrl);
        String subStreamId = getStreamIDByStreamUrl(mPkPullUrl);

        try {
            JSONArray arry = new JSONArray();
            JSONObject jsonTeacher = new JSONObject();
            //主播大画面
            JSONObject layParamsTeacher = new JSONObject();
            layParamsTeacher.put("image_layer", 1);
            int layout = 3;
            layParamsTeacher.put("input_type", layout);
            layParamsTeacher.put("image_width", mScreenWidth);
            // Width is divided before multiplying, so a width of 1080 gives 60*16 = 960, but 1000
            // gives 55*16 = 880 rather than 888.
            layParamsTeacher.put("image_height", ((mScreenWidth / 18) * 16));

            jsonTeacher.put("input_stream_id", mainStreamId);
            jsonTeacher.put("layout_params", layParamsTeacher);
            arry.put(jsonTeacher);

            JSONObject jsonStudentPush = new JSONObject();
            //本地流小画面（左半屏）
            JSONObject layParamsStudentPush = new JSONObject();
            layParamsStudentPush.put("image_layer", 2);
            layParamsStudentPush.put("image_width", mScreenWidth / 2);
            layParamsStudentPush.put("image_height", ((mScreenWidth / 18) * 16));
            layParamsStudentPush.put("location_x", 0);
            layParamsStudentPush.put("location_y", 0);
            jsonStudentPush.put("input_stream_id", mainStreamId);
            jsonStudentPush.put("layout_params", layParamsStudentPush);
            arry.put(jsonStudentPush);

            JSONObject jsonTeacherPush = new JSONObject();
            //远端流小画面（右半屏）
            JSONObject layParamsTeacherPush = new JSONObject();
            layParamsTeacherPush.put("image_layer", 3);
            layParamsTeacherPush.put("image_width", mScreenWidth / 2);
            layParamsTeacherPush.put("image_height", ((mScreenWidth / 18) * 16));
            // The right half starts at mScreenWidth / 2, for example x = 540 for a width of 1080.
            layParamsTeacherPush.put("location_x", mScreenWidth / 2);
            layParamsTeacherPush.put("location_y", 0);
            jsonTeacherPush.put("input_stream_id", subStreamId);
            jsonTeacherPush.put("layout_params", layParamsTeacherPush);
            arry.put(jsonTeacherPush);

            JSONObject paramsreq = new JSONObject();
            paramsreq.put("app_id", Long.valueOf(mRoomServiceBean.getSdkAppId()));
            paramsreq.put("interface", "mix_streamv2.start_mix_stream_advanced"); //必填|接口名字

            paramsreq.put("mix_stream_session_id", mainStreamId); //必填|混流会话Id
            paramsreq.put("output_stream_id", mainStreamId); //必填|输出流Id
            paramsreq.put("input_stream_list", arry);

            JSONObject timeRequestParams = new JSONObject();
            timeRequestParams.put("interfaceName", "Mix_StreamV2");  //必填|云端接口名称
            timeRequestParams.put("para", paramsreq);   //必填|云端接口请求参数

            jsonObject = new JSONObject();
            // Both fields hold the current time in seconds, and each reads the clock separately.
            jsonObject.put("timestamp", System.currentTimeMillis() / 1000);   //请求发起的时间戳（秒）
            jsonObject.put("eventId", System.currentTimeMillis() / 1000);   //请求序列号
            jsonObject.put("interface", timeRequestParams);
        } catch (Exception e) {
            // On any exception the partly built request is dropped, and null is returned to the
            // caller of mergeStream.
            e.printStackTrace();
        }
        return jsonObject;
    }

    private JSONObject createCancelPKRequestParam() {
        // Uses the same envelope as the start request but carries only the session and output ids,
        // so it targets the mix started by createPKRequestParam; any exception yields null.
        JSONObject jsonObject = null;
        String mainStreamId = getStreamIDByStreamUrl(mPkPushUrl);
        try {
            JSONObject paramsreq = new JSONObject();
            paramsreq.put("app_id", Long.valueOf(mRoomServiceBean.getSdkAppId()));
            paramsreq.put("interface", "mix_streamv2.cancel_mix_stream"); //必填|接口名字

            paramsreq.put("mix_stream_session_id", mainStreamId); //必填|混流会话Id，需和创建时一致
            paramsreq.put("output_stream_id", mainStreamId); //必填|输出流Id

            JSONObject timeRequestParams = new JSONObject();
            timeRequestParams.put("interfaceName", "Mix_StreamV2");  //必填|云端接口名称
            timeRequestParams.put("para", paramsreq);   //必填|云端接口请求参数

            jsonObject = new JSONObject();
            jsonObject.put("timestamp", System.currentTimeMillis() / 1000);   //请求发起的时间戳（秒）
            jsonObject.put("eventId", System.currentTimeMillis() / 1000);   //请求序列号
            jsonObject.put("interface", timeRequestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;

    }
}
