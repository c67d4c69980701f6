/*
 * Read-only id, name and area list of one city, filled by Gson through ProvinceBean in CityPicker.
 */
package com.alvanix.aiadmin.widget;

import java.util.List;

public class CityBean {

    private String id;
    private String name;
    private List<AreaBean> area;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<AreaBean> getArea() {
        return area;
    }
}
