/*
 * Holds a list of QqBean entries, each a plain record of five string fields (img, str, qqs, type,
 * key) with getters and setters and no logic or checks.
 */
package com.alvanix.aiadmin.module.my.bean;

import java.util.List;

public class ServiceBean {

    /**
     * Null until setQq runs or the field is filled reflectively; getQq returns this same list
     * object, so callers share it and any change they make shows here.
     */
    private List<QqBean> qq;

    public List<QqBean> getQq() {
        return qq;
    }

    public void setQq(List<QqBean> qq) {
        this.qq = qq;
    }

    public static class QqBean {
        private String img;
        private String str;
        private String qqs;
        private String type;
        private String key;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getStr() {
            return str;
        }

        public void setStr(String str) {
            this.str = str;
        }

        public String getQqs() {
            return qqs;
        }

        public void setQqs(String qqs) {
            this.qqs = qqs;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
