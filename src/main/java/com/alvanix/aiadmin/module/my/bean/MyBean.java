/*
 * Combines a nested RowBean profile record with four string values, each exposed through a plain
 * getter and setter.
 */
package com.alvanix.aiadmin.module.my.bean;

public class MyBean {

    /**
     * Null until setRow runs, so calling getRow().getPhoto() before then throws
     * NullPointerException.
     */
    private RowBean row;
    /**
     * The money values are Strings, and adding them with + concatenates: "5" + "3" gives "53", so
     * parse them before any arithmetic.
     */
    private String delMoney;
    private String inputMoney;
    private String applyMoney;
    private String numberMsg;

    public RowBean getRow() {
        return row;
    }

    public void setRow(RowBean row) {
        this.row = row;
    }

    public String getDelMoney() {
        return delMoney;
    }

    public void setDelMoney(String delMoney) {
        this.delMoney = delMoney;
    }

    public String getInputMoney() {
        return inputMoney;
    }

    public void setInputMoney(String inputMoney) {
        this.inputMoney = inputMoney;
    }

    public String getApplyMoney() {
        return applyMoney;
    }

    public void setApplyMoney(String applyMoney) {
        this.applyMoney = applyMoney;
    }

    public String getNumberMsg() {
        return numberMsg;
    }

    public void setNumberMsg(String numberMsg) {
        this.numberMsg = numberMsg;
    }

    /**
     * Repeats the photo and username fields of InvitationJiLuBean.DataBean, but the two types are
     * unrelated and cannot be assigned to each other.
     */
    public static class RowBean {
        private String photo;
        private String username;
        private String introduce;
        private String jinbi;

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getJinbi() {
            return jinbi;
        }

        public void setJinbi(String jinbi) {
            this.jinbi = jinbi;
        }
    }
}
