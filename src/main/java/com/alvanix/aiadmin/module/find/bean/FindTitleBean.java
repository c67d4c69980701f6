/*
 * Read-only record of four strings exposed only through getters; each reads null until populated.
 */
package com.alvanix.aiadmin.module.find.bean;

public class FindTitleBean {

    private String id;
    private String name;
    private String pid;
    private String mid;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }

    public String getMid() {
        return mid;
    }
}
