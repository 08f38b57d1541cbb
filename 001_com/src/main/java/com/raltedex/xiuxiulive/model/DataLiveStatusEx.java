/*
 * Extends the live status response with a nested usersig object that holds a user signature, an
 * SDK app id, a user id and an account type, all as read-only strings.
 */
package com.raltedex.xiuxiulive.model;

import com.alrovo.lib_model.model.apidata.DataLiveStatus;
import com.google.gson.annotations.SerializedName;

public class DataLiveStatusEx extends DataLiveStatus
{
    @SerializedName("usersig")
    private UserSig mUserSig;

    public UserSig getUserSig()
    {
        return mUserSig;
    }

    /**
     * Non-static inner class, so constructing one directly needs an enclosing DataLiveStatusEx
     * instance; a missing key leaves its getter returning null.
     */
    public class UserSig
    {
        @SerializedName("userSig")
        private String userSig;

        public String getUserSig()
        {
            return userSig;
        }

        public String getSdkAppID()
        {
            return sdkAppID;
        }

        public String getUserid()
        {
            return userid;
        }

        public String getAccType()
        {
            return accType;
        }

        @SerializedName("sdkAppID")
        private String sdkAppID;

        @SerializedName("userid")
        private String userid;

        @SerializedName("accType")
        private String accType;
    }


}
