package com.alvanix.aiadmin.eventBusType;

//EventBus 刷新事件

public class RefreshType {

    public int type;

    /**
     * Holds a single integer type fixed at construction.
     */
    public RefreshType(int type) {
        this.type = type;
    }
}
