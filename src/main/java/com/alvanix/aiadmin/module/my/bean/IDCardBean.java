/*
 * Carries five string values with a getter and setter for each and no checks or logic. Fields hold
 * whatever the caller or a deserializer sets, and null until then.
 */
package com.alvanix.aiadmin.module.my.bean;

public class IDCardBean {

    private String cardShow;
    /**
     * Kept as a String rather than a boolean, so callers must compare it as text.
     */
    private String is_card;
    private String fail_mess;
    private String truenameShow;
    private String msg;

    public String getTruenameShow() {
        return truenameShow;
    }

    public void setTruenameShow(String truenameShow) {
        this.truenameShow = truenameShow;
    }

    public String getCardShow() {
        return cardShow;
    }

    public void setCardShow(String cardShow) {
        this.cardShow = cardShow;
    }

    public String getIs_card() {
        return is_card;
    }

    public void setIs_card(String is_card) {
        this.is_card = is_card;
    }

    public String getFail_mess() {
        return fail_mess;
    }

    public void setFail_mess(String fail_mess) {
        this.fail_mess = fail_mess;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
