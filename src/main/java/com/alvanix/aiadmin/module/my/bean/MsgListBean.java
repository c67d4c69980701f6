/*
 * Mutable message record of five String fields, each with a plain getter and setter that store
 * values as given.
 */
package com.alvanix.aiadmin.module.my.bean;

public class MsgListBean {

    private String name;
    private String addtime;
    private String to_name;
    private String info;
    /**
     * status is a String, so compare it with equals rather than ==.
     */
    private String status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getTo_name() {
        return to_name;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
