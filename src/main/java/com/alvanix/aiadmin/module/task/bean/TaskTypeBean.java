/*
 * Groups three lists of ScreenBean options, each entry an id, a label string and an int status.
 * Only status can change after filling, through setStatus, so callers can mark entries in place
 * without rebuilding the lists.
 */
package com.alvanix.aiadmin.module.task.bean;

import java.util.List;

public class TaskTypeBean {

    private List<ScreenBean> screen;
    private List<ScreenBean> taskType;
    private List<ScreenBean> taskTag;

    public List<ScreenBean> getScreen() {
        return screen;
    }

    public List<ScreenBean> getTaskType() {
        return taskType;
    }

    public List<ScreenBean> getTaskTag() {
        return taskTag;
    }

    public static class ScreenBean {
        private String id;
        private String str;
        private int status;

        public String getId() {
            return id;
        }

        public String getStr() {
            return str;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
