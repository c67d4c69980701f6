/*
 * Two lists of the same PayBean type, one for income and one for pay; each PayBean holds an id, a
 * label str and an int state.
 */
package com.alvanix.aiadmin.module.my.bean;

import java.util.List;

public class DetailsedTypeBean {

    private List<PayBean> income;
    private List<PayBean> pay;

    public List<PayBean> getIncome() {
        return income;
    }

    public void setIncome(List<PayBean> income) {
        this.income = income;
    }

    public List<PayBean> getPay() {
        return pay;
    }

    public void setPay(List<PayBean> pay) {
        this.pay = pay;
    }

    public static class PayBean {
        private String id;
        private String str;
        /**
         * state is an int, so it reads 0 when unset, while id and str read null.
         */
        private int state;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStr() {
            return str;
        }

        public void setStr(String str) {
            this.str = str;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
