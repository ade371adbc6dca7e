/*
 * Presents a list of CityBean to a WheelView, returning the beans themselves as wheel items.
 * getItem gives null for an index outside the list. indexOf relies on List.indexOf, so it returns
 * -1 for an absent bean and throws ClassCastException for an item that is not a CityBean.
 */
package com.ellevio.www.android.frame.picker.city;

import com.ellevio.www.android.frame.db.bean.CityBean;
import com.view.wheel.adapter.WheelAdapter;

import java.util.List;

public class CityWheelAdapter implements WheelAdapter {
    private List<CityBean> cities;

    public CityWheelAdapter(List<CityBean> cities) {
        this.cities = cities;
    }

    @Override
    public int getItemsCount() {
        return cities.size();
    }

    public int indexOfCity(CityBean city) {
        return cities.indexOf(city);
    }


    @Override
    public int indexOf(Object item) {
        return indexOfCity((CityBean) item);
    }

    public CityBean getCity(int index) {
        return (index >= 0 && index < cities.size()) ? cities.get(index) : null;
    }

    @Override
    public Object getItem(int index) {
        return getCity(index);
    }
}
