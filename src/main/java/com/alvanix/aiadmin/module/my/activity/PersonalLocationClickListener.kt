/*
 * On each click, builds a CityPicker, initialises it with PersonalAct and shows it. On selection,
 * it logs the three ids and posts the province, city and area names through postLocationProfile,
 * using field code "9" and an empty second argument.
 */
package com.alvanix.aiadmin.module.my.activity

import android.util.Log
import android.view.View

import com.alvanix.aiadmin.widget.CityPicker
import com.alvanix.aiadmin.widget.OnCityItemClickListener

internal class PersonalLocationClickListener(val act: PersonalAct) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // Each click replaces act.cityPicker with a fresh picker.
        act.cityPicker = CityPicker()
        act.cityPicker!!.init(act)
        act.cityPicker!!.showCityPicker()
        act.cityPicker!!.setOnCityItemClickListener(object : OnCityItemClickListener(){
            override fun onSelected(proId: String, cityId: String, areaId: String, proName: String, cityName: String, areaName: String) {
                super.onSelected(proId, cityId, areaId, proName, cityName, areaName)
                Log.d("PersonalAct","pro:"+proId+",city:"+cityId+",area:"+areaId)
                act.postLocationProfile("9","",proName, cityName, areaName)
            }
        })
    }
}
