/*
 * Mutable holder for a mobile number, a token and a uid, all Strings, each with a plain getter and
 * setter that store values as given.
 */
package com.alvanix.aiadmin.module.login.bean;

public class BindingPhoneBean {

    private String mobile;
    private String token;
    private String uid;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
