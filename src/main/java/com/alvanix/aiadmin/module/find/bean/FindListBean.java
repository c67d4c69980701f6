/*
 * Read-only item holding id, title, img and addtime strings; FindListAdapter shows the last three,
 * and any unset field reads as null.
 */
package com.alvanix.aiadmin.module.find.bean;

public class FindListBean {

    private String id;
    private String title;
    private String img;
    private String addtime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getAddtime() {
        return addtime;
    }
}
