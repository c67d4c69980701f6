/*
 * Mutable record of six String fields, each with a plain getter and setter.
 */
package com.alvanix.aiadmin.module.my.bean;

public class RecordBean {

    /**
     * money is a String, so compareTo orders it as text and puts "10" before "9"; parse it before
     * comparing amounts.
     */
    private String money;
    private String typeName;
    private String addtime;
    /**
     * status and statusName are independent fields; setting one leaves the other unchanged, so
     * they can disagree.
     */
    private String status;
    private String statusName;
    private String reason;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
