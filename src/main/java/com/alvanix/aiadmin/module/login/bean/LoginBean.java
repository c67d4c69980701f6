/*
 * Mutable account record of String fields covering identity, token, names, contact, location and
 * password, each with a plain getter and setter.
 */
package com.alvanix.aiadmin.module.login.bean;

public class LoginBean {

    /**
     * uid is a String here while WXLoginBean stores it as an int, so moving it between the two
     * needs Integer.parseInt or String.valueOf.
     */
    private String uid;
    private String token;
    private String uname;
    private String nickname;
    private String mobile;
    /**
     * province, city and area are separate strings, and nothing checks that they agree.
     */
    private String province;
    private String city;
    private String area;
    /**
     * Setters store values exactly as given, with no validation, trimming or null check.
     */
    private String password;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
