// Stand-in for the Tencent IM SDK (TIM legacy API, com.tencent.imsdk): group join/quit kept in memory
// for the logged-in user; callbacks run on the main thread.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMGroupManager {
    private static final TIMGroupManager sInstance = new TIMGroupManager();

    private final Map<String, Set<String>> mMembers = new HashMap<>();

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return sInstance;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        TIMManager.getInstance().postLoggedIn(callback, user -> {
            synchronized (mMembers) {
                Set<String> members = mMembers.get(groupId);
                if (members == null) {
                    members = new LinkedHashSet<>();
                    mMembers.put(groupId, members);
                }
                members.add(user);
            }
        });
    }

    public void quitGroup(String groupId, TIMCallBack callback) {
        TIMManager.getInstance().postLoggedIn(callback, user -> {
            synchronized (mMembers) {
                Set<String> members = mMembers.get(groupId);
                if (members != null) {
                    members.remove(user);
                }
            }
        });
    }

    /** Not part of the SDK: lets the stand-in's TIMGroupManagerExt read the in-memory members. */
    public List<String> memberIds(String groupId) {
        synchronized (mMembers) {
            Set<String> members = mMembers.get(groupId);
            return members == null ? new ArrayList<>() : new ArrayList<>(members);
        }
    }
}
