/*
 * Collects sign-in profile values through setters only: ids, platmName, avatars, gender, nickname
 * and a user token. With no getters, the values can be read back only reflectively; each field
 * stays null until its setter runs.
 */
package com.alvanix.aiadmin.utils;

public class AuthInfo {

    private String unionid;
    private String platmName;
    private String avatar;
    private String avatar_s;
    private String gender;
    private String nickname;
    private String openid;
    private String userToken;

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setPlatmName(String platmName) {
        this.platmName = platmName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_s(String avatar_s) {
        this.avatar_s = avatar_s;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
