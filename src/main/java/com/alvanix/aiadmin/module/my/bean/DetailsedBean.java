/*
 * Groups a list of ListBean entries under one day string; every value on both levels is a String
 * with a plain getter and setter.
 */
package com.alvanix.aiadmin.module.my.bean;

import java.util.List;

public class DetailsedBean {

    private String day;
    /**
     * Null until setList runs, and setList keeps the given reference rather than copying it.
     */
    private List<ListBean> list;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One entry whose numeric-looking values are Strings, so arithmetic needs parsing first:
     * Integer.parseInt("12") gives 12, while a null or "1.5" value throws NumberFormatException.
     */
    public static class ListBean {
        private String task_name;
        private String score;
        private String addtime_n;
        private String action;
        private String isAdd;
        private String jinbi;

        public String getTask_name() {
            return task_name;
        }

        public void setTask_name(String task_name) {
            this.task_name = task_name;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getAddtime_n() {
            return addtime_n;
        }

        public void setAddtime_n(String addtime_n) {
            this.addtime_n = addtime_n;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getIsAdd() {
            return isAdd;
        }

        public void setIsAdd(String isAdd) {
            this.isAdd = isAdd;
        }

        public String getJinbi() {
            return jinbi;
        }

        public void setJinbi(String jinbi) {
            this.jinbi = jinbi;
        }
    }
}
