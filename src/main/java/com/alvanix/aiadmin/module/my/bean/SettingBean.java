/*
 * Carries two string values, pay and name_v, through one getter and one setter each; both stay
 * null until set.
 */
package com.alvanix.aiadmin.module.my.bean;

public class SettingBean {

    private String pay;
    private String name_v;

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getName_v() {
        return name_v;
    }

    public void setName_v(String name_v) {
        this.name_v = name_v;
    }
}
