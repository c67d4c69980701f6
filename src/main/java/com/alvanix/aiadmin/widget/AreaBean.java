/*
 * Read-only id and name of one area, filled by Gson inside CityPicker's region parse.
 */
package com.alvanix.aiadmin.widget;

public class AreaBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
