package com.alvanix.aiadmin.widget;

public class OnCityItemClickListener {
    public void onCancel() {

    }

    public void onSelected(String province, String city, String district, String provinceCode, String cityCode, String districtCode) {

    }
}
