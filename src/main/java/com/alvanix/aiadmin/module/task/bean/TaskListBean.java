/*
 * Read-only record for one task list entry: eleven string fields exposed through getters only.
 * With no setters, values can only be filled reflectively, and any field left unfilled reads as
 * null.
 */
package com.alvanix.aiadmin.module.task.bean;

public class TaskListBean {

    private String task_id;
    private String task_type;
    private String taskname;
    private String img;
    private String type;
    private String price;
    private String sure;
    private String complete;
    private String top;
    private String bidding;
    /**
     * isFinish is a String, not a boolean, so callers must compare its text rather than test it
     * directly.
     */
    private String isFinish;

    public String getTask_id() {
        return task_id;
    }

    public String getTask_type() {
        return task_type;
    }

    public String getTaskname() {
        return taskname;
    }

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getSure() {
        return sure;
    }

    public String getComplete() {
        return complete;
    }

    public String getTop() {
        return top;
    }

    public String getBidding() {
        return bidding;
    }

    public String getIsFinish() {
        return isFinish;
    }
}
