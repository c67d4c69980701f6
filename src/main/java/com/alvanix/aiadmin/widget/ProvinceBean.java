/*
 * Read-only id, name and city list of one province, parsed by Gson from the region JSON in
 * CityPicker.
 */
package com.alvanix.aiadmin.widget;

import java.util.List;

public class ProvinceBean {

    private String id;
    private String name;
    private List<CityBean> city;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CityBean> getCity() {
        return city;
    }
}
