// Stand-in for the Tencent IM SDK (TIM legacy API, com.tencent.imsdk): profiles (the type only); a
// profile change is accepted for the logged-in user and not kept; callbacks run on the main thread.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager sInstance = new TIMFriendshipManager();

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() {
        return sInstance;
    }

    public void getUsersProfile(List<String> users, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> callback) {
        TIMManager.getInstance().post(() -> {
            List<TIMUserProfile> profiles = new ArrayList<>();
            if (users != null) {
                for (String user : users) {
                    profiles.add(new TIMUserProfile(user));
                }
            }
            if (callback != null) callback.onSuccess(profiles);
        });
    }

    public void modifySelfProfile(HashMap<String, Object> profileMap, TIMCallBack callback) {
        TIMManager.getInstance().postLoggedIn(callback, user -> {
        });
    }
}
