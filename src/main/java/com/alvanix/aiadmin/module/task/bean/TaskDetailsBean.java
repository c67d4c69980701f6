/*
 * Read-only record of one task's details: twenty-one fields, all strings except the taskImg list
 * and the int dayStatus. There are no setters and no constructor arguments, so the fields can only
 * be filled reflectively, such as by a JSON parser. A field absent from the source stays null, or
 * 0 for dayStatus.
 */
package com.alvanix.aiadmin.module.task.bean;

import java.util.List;

public class TaskDetailsBean {

    private String title;
    private String taskUrl;
    private String type;
    private String uid;
    private String price;
    private String no_done_total;
    private String complete;
    private String see_day;
    private String img;
    private String photo;
    private String username;
    private String auditDate;
    /**
     * getTaskImg returns this list itself, not a copy, and it is null rather than empty when never
     * filled, so check for null before iterating.
     */
    private List<String> taskImg;
    private String taskAnswer;
    private String u_status;
    private String msg;
    private String reason;
    /**
     * The only primitive field, so when unfilled it reads as 0 rather than null, and a real 0
     * cannot be told apart from a missing value.
     */
    private int dayStatus;
    private String notice;
    private String collect;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getTaskUrl() {
        return taskUrl;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getPrice() {
        return price;
    }

    public String getNo_done_total() {
        return no_done_total;
    }

    public String getComplete() {
        return complete;
    }

    public String getSee_day() {
        return see_day;
    }

    public String getImg() {
        return img;
    }

    public String getPhoto() {
        return photo;
    }

    public String getUsername() {
        return username;
    }

    public String getAuditDate() {
        return auditDate;
    }

    public List<String> getTaskImg() {
        return taskImg;
    }

    public String getTaskAnswer() {
        return taskAnswer;
    }

    public String getU_status() {
        return u_status;
    }

    public String getMsg() {
        return msg;
    }

    public String getReason() {
        return reason;
    }

    public int getDayStatus() {
        return dayStatus;
    }

    public String getNotice() {
        return notice;
    }

    public String getCollect() {
        return collect;
    }

    public String getUrl() {
        return url;
    }
}
