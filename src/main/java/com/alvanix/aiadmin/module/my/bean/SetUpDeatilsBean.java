/*
 * Carries ten string values with a getter and setter for each and no checks or logic. Unset fields
 * stay null.
 */
package com.alvanix.aiadmin.module.my.bean;

public class SetUpDeatilsBean {

    private String bank;
    private String bank_num;
    private String alipay;
    /**
     * Several fields come in pairs, a plain value and a Show variant: bank_num and bank_numShow,
     * alipay and alipayShow, card and cardShow, truename and truenameShow. The class links none of
     * them, so each pair member must be set separately.
     */
    private String bank_numShow;
    private String card;
    /**
     * Kept as a String rather than a boolean, so callers must compare it as text.
     */
    private String is_card;
    private String truename;
    private String alipayShow;
    private String cardShow;
    private String truenameShow;

    public String getTruenameShow() {
        return truenameShow;
    }

    public void setTruenameShow(String truenameShow) {
        this.truenameShow = truenameShow;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getCardShow() {
        return cardShow;
    }

    public void setCardShow(String cardShow) {
        this.cardShow = cardShow;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getAlipayShow() {
        return alipayShow;
    }

    public void setAlipayShow(String alipayShow) {
        this.alipayShow = alipayShow;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public String getBank_numShow() {
        return bank_numShow;
    }

    public void setBank_numShow(String bank_numShow) {
        this.bank_numShow = bank_numShow;
    }

    public String getBank_num() {
        return bank_num;
    }

    public void setBank_num(String bank_num) {
        this.bank_num = bank_num;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getIs_card() {
        return is_card;
    }

    public void setIs_card(String is_card) {
        this.is_card = is_card;
    }
}
