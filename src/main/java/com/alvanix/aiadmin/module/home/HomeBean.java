/*
 * Read-only aggregate for the home screen: an image list, two string values and three lists of
 * task and info records. Every field has only a getter, so a missing list reads as null rather
 * than empty and callers must check before iterating. ListTaskBean entries feed
 * HomeGridViewAdapter, and TaskBean is reused by HomeSearchBean.
 */
package com.alvanix.aiadmin.module.home;

import java.util.List;

public class HomeBean {

    private List<PicsAryBean> picsAry;
    private String numberMsg;
    private String bieTask;
    private List<ListTaskBean> listTask;
    private List<TaskBean> task;
    private List<InfoBean> info;

    public List<PicsAryBean> getPicsAry() {
        return picsAry;
    }

    public String getNumberMsg() {
        return numberMsg;
    }

    public String getBieTask() {
        return bieTask;
    }

    public List<ListTaskBean> getListTask() {
        return listTask;
    }

    public List<TaskBean> getTask() {
        return task;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * Each entry carries a single photo string.
     */
    public static class PicsAryBean {
        private String photo;

        public String getPhoto() {
            return photo;
        }
    }

    /**
     * Status is kept as a String here, unlike the int status on ScreenBean, so compare it with
     * equals.
     */
    public static class InfoBean {
        private String status;

        public String getStatus() {
            return status;
        }
    }

    /**
     * Full task record in which every value, including price and the flag-like fields, is a
     * String; numeric use needs parsing first, and Integer.parseInt on a null value throws
     * NumberFormatException.
     */
    public static class TaskBean {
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
        private String isFinish;
        private String status;
        private String is_delete;
        private String imgUrl;
        private String typeName;
        private String addtime;
        private String task_status;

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

        public String getStatus() {
            return status;
        }

        public String getIs_delete() {
            return is_delete;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getTask_status() {
            return task_status;
        }
    }

    /**
     * Reduced task record: HomeGridViewAdapter shows taskname, img and price, and passes task_id
     * and task_type to the details screen on a tap.
     */
    public static class ListTaskBean {
        private String task_id;
        private String task_type;
        private String taskname;
        private String img;
        private String price;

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

        public String getPrice() {
            return price;
        }
    }
}
