/*
 * Static helpers that apply shared default settings to a pusher and a player, with no state of
 * their own.
 */
package com.tencent.tencentlinkmic;

import android.graphics.Bitmap;

import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;

public class LiveManager {



    /**
     * Only edits pushConfig and sets quality 2 on the pusher; it does not pass pushConfig to the
     * pusher, so GOP, bitrate and pause settings stay in the caller's config object.
     */
    public static void configurePusher(TXLivePushConfig pushConfig, TXLivePusher pusher, Bitmap backGroundImage) {
        pushConfig.setVideoEncodeGop(5);

        pushConfig.enableNearestIP(true);
        //关闭自动调整码率
        pushConfig.setAutoAdjustBitrate(false);

        pusher.setVideoQuality(2, false, false);
        //暂停推流时使用背景图代替画面
        pushConfig.setPauseImg(300, 5);
        pushConfig.setPauseImg(backGroundImage);
        pushConfig.setPauseFlag(3);

    }

    public static void configurePlayer(TXLivePlayer player) {

        TXLivePlayConfig mPlayConfig = new TXLivePlayConfig();
        mPlayConfig.setAutoAdjustCacheTime(true);
        // Equal minimum and maximum values pin the automatically adjusted cache time at 1.
        mPlayConfig.setMinAutoAdjustCacheTime(1f);
        mPlayConfig.setMaxAutoAdjustCacheTime(1f);
        mPlayConfig.setConnectRetryInterval(5);
        player.enableHardwareDecode(true);
        player.setConfig(mPlayConfig);

    }
}
