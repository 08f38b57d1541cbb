// Stand-in for the Tencent IM SDK (TIM legacy API, com.tencent.imsdk.ext.group): lists the members
// that joined a group in this process; the callback runs on the main thread.
package com.tencent.imsdk.ext.group;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupManagerExt {
    private static final TIMGroupManagerExt sInstance = new TIMGroupManagerExt();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private TIMGroupManagerExt() {
    }

    public static TIMGroupManagerExt getInstance() {
        return sInstance;
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> callback) {
        mHandler.post(() -> {
            List<TIMGroupMemberInfo> infos = new ArrayList<>();
            for (String id : TIMGroupManager.getInstance().memberIds(groupId)) {
                infos.add(new TIMGroupMemberInfo(id));
            }
            if (callback != null) callback.onSuccess(infos);
        });
    }
}
