/*
 * Models a response holding an integer pass value and an anchor record under the JSON key
 * achorinfo, which Gson parses into the inner RobotBean. RobotBean is a flat set of string fields
 * with getters and setters, plus one integer islove; none of its fields carry annotations, so Gson
 * matches each JSON key to its field name exactly.
 */
package com.raltedex.xiuxiulive.model;

import com.google.gson.annotations.SerializedName;

public class JoinRobotBean
{
    /**
     * The JSON key is achorinfo, not the field name, so the annotation must stay as written for
     * parsing to fill this field.
     */
    @SerializedName("achorinfo")
    private RobotBean mRobotBean;
    /**
     * An int, so a missing key leaves it at 0 rather than null.
     */
    @SerializedName("pass")
    private int pass;

    public RobotBean getRobotBean()
    {
        return mRobotBean;
    }

    public void setRobotBean(RobotBean mRobotBean)
    {
        this.mRobotBean = mRobotBean;
    }

    public int getPass()
    {
        return pass;
    }

    public void setPass(int pass)
    {
        this.pass = pass;
    }

    /**
     * Non-static inner class: creating one outside this class needs an enclosing JoinRobotBean
     * instance, and renaming any field changes the JSON key it reads, since no field has a
     * SerializedName annotation.
     */
    public class RobotBean
    {

        public String getShowid()
        {
            return showid;
        }

        public void setShowid(String showid)
        {
            this.showid = showid;
        }

        public String getUserid()
        {
            return userid;
        }

        public void setUserid(String userid)
        {
            this.userid = userid;
        }

        public String getNickname()
        {
            return nickname;
        }

        public void setNickname(String nickname)
        {
            this.nickname = nickname;
        }

        public String getGxqm()
        {
            return gxqm;
        }

        public void setGxqm(String gxqm)
        {
            this.gxqm = gxqm;
        }

        public String getAvatar()
        {
            return avatar;
        }

        public void setAvatar(String avatar)
        {
            this.avatar = avatar;
        }

        public String getTotalpoint()
        {
            return totalpoint;
        }

        public void setTotalpoint(String totalpoint)
        {
            this.totalpoint = totalpoint;
        }

        public String getProvince()
        {
            return province;
        }

        public void setProvince(String province)
        {
            this.province = province;
        }

        public String getGuizhu()
        {
            return guizhu;
        }

        public void setGuizhu(String guizhu)
        {
            this.guizhu = guizhu;
        }

        public String getGender()
        {
            return gender;
        }

        public void setGender(String gender)
        {
            this.gender = gender;
        }

        public String getUsernumber()
        {
            return usernumber;
        }

        public void setUsernumber(String usernumber)
        {
            this.usernumber = usernumber;
        }

        public String getViewernum()
        {
            return viewernum;
        }

        public void setViewernum(String viewernum)
        {
            this.viewernum = viewernum;
        }

        public int getIslove()
        {
            return islove;
        }

        public void setIslove(int islove)
        {
            this.islove = islove;
        }

        private String showid;
        private String gxqm;
        private String userid;
        private String nickname;
        private String avatar;
        private String totalpoint;
        private String province;
        private String guizhu;
        private String gender;
        private String usernumber;
        private String viewernum;
        /**
         * The only int field; a missing key leaves it at 0, while missing string fields stay null.
         */
        private int islove;

    }
}
