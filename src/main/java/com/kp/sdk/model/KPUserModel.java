package com.kp.sdk.model;

import com.kp.sdk.constant.KPELoginType;

import lormevan.HttpBaseModel;

/**
 * A logged-in user, built from the login reply and saved in the history. ageRange -1 means the
 * age is not known yet (CN: not verified by real name), which is what a reply without realInfo
 * leaves. timestamp is the login time in seconds; isRetention 1 marks a returning user.
 */
public class KPUserModel extends HttpBaseModel {

    public String uid;
    public String account;
    public String nickName;
    public String psd;
    public String token;
    public String openId;
    public KPELoginType loginType;
    public int timestamp;
    public int ageRange = -1;
    public int remainTime;
    public int antiTimestamp;
    public int isRetention;
}
