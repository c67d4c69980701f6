/*
 * Callback base class whose cancel and selection handlers are empty, so subclasses override only
 * what they need.
 */
package com.alvanix.aiadmin.widget;

public class OnCityItemClickListener {
    public void onCancel() {

    }

    public void onSelected(String provinceId, String cityId, String districtId, String provinceName, String cityName, String districtName) {

    }
}
