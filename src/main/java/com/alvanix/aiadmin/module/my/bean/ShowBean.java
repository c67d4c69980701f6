/*
 * Plain holder of six string fields, each read and written through its own getter and setter, with
 * no checks on format or content.
 */
package com.alvanix.aiadmin.module.my.bean;

public class ShowBean {

    private String alipay;
    private String bank_num;
    /**
     * money is stored as text, so callers must parse it before doing arithmetic; nothing here
     * validates it.
     */
    private String money;
    /**
     * s_Charge is also text and is not tied to money in any way by this class.
     */
    private String s_Charge;
    private String content;
    private String msg;

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public String getBank_num() {
        return bank_num;
    }

    public void setBank_num(String bank_num) {
        this.bank_num = bank_num;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getS_Charge() {
        return s_Charge;
    }

    public void setS_Charge(String s_Charge) {
        this.s_Charge = s_Charge;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
