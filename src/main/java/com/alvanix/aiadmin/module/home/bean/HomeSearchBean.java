/*
 * Search result pairing an int taskResult with a list of HomeBean.TaskBean records; taskResult
 * reads 0 and data reads null when unset.
 */
package com.alvanix.aiadmin.module.home.bean;

import com.alvanix.aiadmin.module.home.HomeBean;
import java.util.List;

public class HomeSearchBean {

    private int taskResult;
    private List<HomeBean.TaskBean> data;

    public int getTaskResult() {
        return taskResult;
    }

    public List<HomeBean.TaskBean> getData() {
        return data;
    }
}
