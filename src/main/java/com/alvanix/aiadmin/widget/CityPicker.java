/*
 * Shows a dialog that walks through province, city and area choices in one RecyclerView, swapping
 * its adapter at each step. init must be called with an Activity before showCityPicker, which
 * parses the bundled region JSON on every call. Picking an area dismisses the dialog and passes
 * the three ids and names to the listener. Cancelling the dialog calls onCancel instead.
 */
package com.alvanix.aiadmin.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvanix.aiadmin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 省/市/区三级选择（数据：res/raw/region.json），依次点选，选完回调 onSelected(省id, 市id, 区id, 省名, 市名, 区名)
 */
public class CityPicker {

    private Activity activity;
    private OnCityItemClickListener listener;

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        // Gson maps the JSON array into ProvinceBean objects with nested CityBean and AreaBean
        // lists, on the calling thread.
        List<ProvinceBean> provinces = new Gson().fromJson(new InputStreamReader(
                activity.getResources().openRawResource(R.raw.region), StandardCharsets.UTF_8),
                new TypeToken<List<ProvinceBean>>() {}.getType());
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_citypicker);
        TextView title = dialog.findViewById(R.id.tv_city_picker_title);
        RecyclerView rv = dialog.findViewById(R.id.rv_city_picker);
        rv.setLayoutManager(new LinearLayoutManager(activity));

        ProvinceAdapter provinceAdapter = new ProvinceAdapter();
        provinceAdapter.setData(provinces);
        // The first argument is used as an index into provinces, so it must match the order the
        // list was given to the adapter.
        provinceAdapter.setOnViewClickListener((p, proId, proName) -> {
            List<CityBean> cities = provinces.get(p).getCity();
            CityAdapter cityAdapter = new CityAdapter();
            cityAdapter.setData(cities);
            // cities comes from the chosen province, so the index here picks a city within that
            // province only.
            cityAdapter.setOnViewClickListener((c, cityId, cityName) -> {
                AreaAdapter areaAdapter = new AreaAdapter();
                areaAdapter.setData(cities.get(c).getArea());
                areaAdapter.setOnViewClickListener((a, areaId, areaName) -> {
                    // A plain dismiss does not fire the cancel listener, so a completed pick
                    // reports onSelected and never also onCancel.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onSelected(proId, cityId, areaId, proName, cityName, areaName);
                    }
                });
                // The title shows the choices made so far, province then city separated by a
                // space.
                title.setText(proName + " " + cityName);
                rv.setAdapter(areaAdapter);
            });
            title.setText(proName);
            rv.setAdapter(cityAdapter);
        });
        rv.setAdapter(provinceAdapter);
        // Cancelling, for example with the back key, ends the whole pick at whatever level it is
        // on.
        dialog.setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        dialog.show();
    }
}
