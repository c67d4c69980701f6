/*
 * Mutable pair of an int uid and a String token; uid defaults to 0 and token to null when never
 * set.
 */
package com.alvanix.aiadmin.module.login.bean;

public class WXLoginBean {

    private int uid;
    private String token;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
