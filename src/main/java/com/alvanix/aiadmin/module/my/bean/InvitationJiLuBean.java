/*
 * Mutable summary with friends and money strings plus a list of DataBean entries, each holding
 * photo, username and regdate strings.
 */
package com.alvanix.aiadmin.module.my.bean;

import java.util.List;

public class InvitationJiLuBean {

    private String friends;
    /**
     * money is a String, so comparing or adding amounts needs parsing first; "5" + "3"
     * concatenates to "53".
     */
    private String money;
    /**
     * Null until setData runs, and it is stored by reference.
     */
    private List<DataBean> data;

    public String getFriends() {
        return friends;
    }

    public void setFriends(String friends) {
        this.friends = friends;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String photo;
        private String username;
        private String regdate;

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

        public String getRegdate() {
            return regdate;
        }

        public void setRegdate(String regdate) {
            this.regdate = regdate;
        }
    }
}
