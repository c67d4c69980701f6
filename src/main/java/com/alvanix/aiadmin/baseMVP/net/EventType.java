/*
 * EventBus payload whose int type tells subscribers which case occurred.
 */
package com.alvanix.aiadmin.baseMVP.net;

//EventBus  实体类

public class EventType {

    public static final int  typeCode401 = 1;//登录失效
    public int type;

    public EventType(int type) {
        this.type = type;
    }

}
