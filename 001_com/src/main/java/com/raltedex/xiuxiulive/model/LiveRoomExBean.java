/*
 * Extends the live room model with a video play address, a group id and a nested IM signature
 * object, which Gson maps from the JSON keys videoplayadress, GroupId and sign_new.
 */
package com.raltedex.xiuxiulive.model;

import com.alrovo.lib_model.model.roomdata.LiveRoomBean;
import com.google.gson.annotations.SerializedName;

public class LiveRoomExBean extends LiveRoomBean
{

    @SerializedName("videoplayadress")
    private String videoPlayAdress;

    public void setVideoPlayAdress(String videoPlayAdress)
    {
        this.videoPlayAdress = videoPlayAdress;
    }

    public String getVideoPlayAdress()
    {
        return videoPlayAdress;
    }

    public String getGroupId()
    {
        return groupId;
    }

    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }

    /**
     * The JSON key is the capitalised GroupId, unlike the lower-case keys around it, so the
     * annotation must match that case exactly.
     */
    @SerializedName("GroupId")
    private String groupId;

    @SerializedName("sign_new")
    private IMSignBean newSign;

    public IMSignBean getNewSign()
    {
        return newSign;
    }

    /**
     * Static nested class, so it can be built without a LiveRoomExBean instance; its getters
     * return the strings exactly as parsed, with null for missing keys.
     */
    public static class IMSignBean
    {
        @SerializedName("userSig")
        private String userSign;

        public String getUserSign()
        {
            return userSign;
        }

        public String getSdkAppId()
        {
            return sdkAppId;
        }

        public String getUserId()
        {
            return userId;
        }

        public String getAccType()
        {
            return accType;
        }

        @SerializedName("sdkAppID")
        private String sdkAppId;

        @SerializedName("userid")
        private String userId;

        @SerializedName("accType")
        private String accType;
    }


}
