/*
 * Shows a province, city and county picker made of three linked wheels, each filled from CityDao
 * by parent code, with 0 as the parent of provinces. Loading cascades: loadProvinces fills the
 * first wheel and calls loadCities for its selected row, which calls loadCounties in turn. Each
 * wheel's selection listener repeats the cascade below it. The init codes choose the starting rows
 * and are overwritten as the user scrolls, so later reloads try to keep the last choice. Confirm
 * reads the three index fields and passes names and codes to the CityPickCallback, collapsing
 * levels whose names are equal.
 */
package com.ellevio.www.android.frame.picker.city;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.db.bean.CityBean;
import com.ellevio.www.android.frame.db.city.CityDao;
import com.ellevio.www.android.frame.picker.BasePopupWindow;
import com.view.wheel.WheelView;
import com.view.wheel.listener.OnItemSelectedListener;
import com.view.wheel.listener.OnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * function:省市区三级联动选择popupWindow
 */
public class CityPickerPopup extends BasePopupWindow implements View.OnClickListener {

    private CityPickCallback callback;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView countyWheel;
    private List<CityBean> provinces;
    private List<CityBean> cities;
    private List<CityBean> counties;
    /**
     * Last scroll state reported by the province and city wheels; confirm proceeds only while both
     * are 0.
     */
    private int provinceScroll;
    private int cityScroll;
    /**
     * Current rows; they must stay in range of provinces, cities and counties, since confirm
     * indexes those lists directly.
     */
    private int provinceIndex = 0;
    private int cityIndex = 0;
    private int countyIndex = 0;
    /**
     * Codes of the region to preselect at each level; findIndex turns -1 or an unmatched code into
     * row 0. The selection listeners overwrite them with the latest choice.
     */
    private int initProvinceCode;
    private int initCityCode;
    private int initCountyCode;

    /**
     * 构建三级联动popupwindow
     *
     * @param context
     */
    public CityPickerPopup(Activity context, CityPickCallback callback) {
        // This constructor leaves the init codes at 0, so each level starts on the row whose code
        // is 0 if there is one, otherwise row 0.
        super(context, R.layout.pop_wheel);
        this.callback = callback;
    }

    /**
     * 构建三级联动popupwindow
     *
     * @param context
     */
    public CityPickerPopup(Activity context,
                           boolean autoInit,
                           int initPCode,
                           int initCCode,
                           int initCountyCode,
                           CityPickCallback callback) {
        super(context, R.layout.pop_wheel, autoInit);
        this.callback = callback;
        this.initProvinceCode = initPCode;
        this.initCityCode = initCCode;
        this.initCountyCode = initCountyCode;
        init();
    }

    /**
     * 寻找地区的坐标
     *
     * @param list
     * @param code
     * @return
     */
    private int findIndex(List<CityBean> list, int code) {
        // Example: with codes [10, 20, 30] and code 20 the result is 1; code -1, a null list or an
        // unmatched code all give 0, so callers get a usable row whenever the list is non-empty.
        if (code != -1 && list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (code == list.get(i).adress_code) {
                    return i;
                }
            }
        }
        return 0;
    }


    /**
     * 加载城市
     *
     * @param provinceId
     */
    private void loadCities(int provinceId) {
        cities = CityDao.getInstance().queryByParentCode(provinceId);
        // With no cities the popup closes at once, and the city and county wheels keep whatever
        // they showed before.
        if (cities == null || cities.size() == 0) {
            dismiss();
        } else {
            // initCityCode still holds the city chosen last, so after a province change row 0 is
            // shown unless that code is among the new cities.
            cityIndex = findIndex(cities, initCityCode);
            cityWheel.setAdapter(new CityWheelAdapter(cities));
            cityWheel.setCurrentItem(cityIndex);
            // Counties are loaded for the row just shown before the listener is attached, so the
            // county wheel matches the visible city.
            loadCounties(cities.get(cityIndex).adress_code);

            cityWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    CityBean city = cities.get(index);
                    cityIndex = index;
                    // Remembering the code lets a later province reload return to this city if it
                    // is listed there.
                    initCityCode = city.adress_code;
                    loadCounties(city.adress_code);
                }
            });
        }
    }

    /**
     * 加载城镇
     *
     * @param city
     */
    private void loadCounties(int city) {
        counties = CityDao.getInstance().queryByParentCode(city);
        // An empty county list gets one blank placeholder with code -1, so the wheel has a row and
        // confirm can still read counties.get(0); the callback then receives -1 as the county
        // code.
        if (counties.size() == 0) {
            CityBean temp = new CityBean();
            temp.adress = "  ";
            temp.adress_code = -1;
            temp.parent_code = -1;
            counties.add(temp);
            countyIndex = 0;
            countyWheel.setAdapter(new CityWheelAdapter(counties));
        } else {
            countyIndex = findIndex(counties, initCountyCode);
            countyWheel.setAdapter(new CityWheelAdapter(counties));
            countyWheel.setCurrentItem(countyIndex);
        }

        // The listener reads the counties field, so it indexes the list loaded most recently.
        countyWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                countyIndex = index;
                initCountyCode = counties.get(index).adress_code;
            }
        });
    }

    private void loadProvinces() {
        // Parent code 0 selects the top level.
        provinces = CityDao.getInstance().queryByParentCode(0);
        if (provinces == null || provinces.size() == 0) {
            dismiss();
        } else {
            //加载省 加载省的坐标
            provinceIndex = findIndex(provinces, initProvinceCode);
            provinceWheel.setAdapter(new CityWheelAdapter(provinces));
            provinceWheel.setCurrentItem(provinceIndex);
            loadCities(provinces.get(provinceIndex).adress_code);
            //加载省里面的选择监听事件
            provinceWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    CityBean province = provinces.get(index);
                    initProvinceCode = province.adress_code;
                    provinceIndex = index;
                    // Each province change reloads cities and, through loadCities, counties.
                    loadCities(province.adress_code);
                }
            });
        }

    }

    @Override
    protected void onContentViewCreated(View view) {
        TextView tvCancel = view.findViewById(R.id.cancel);
        TextView tvConfirm = view.findViewById(R.id.confirm);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        provinceWheel = view.findViewById(R.id.wheel1);
        // The province wheel gets layout weight 3 in the row; wheel4 is hidden below because only
        // three levels are used.
        provinceWheel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 3));
        cityWheel = view.findViewById(R.id.wheel2);
        countyWheel = view.findViewById(R.id.wheel3);
        view.findViewById(R.id.wheel4).setVisibility(View.GONE);

        provinceWheel.setTextSize(18);
        cityWheel.setTextSize(18);
        countyWheel.setTextSize(18);

        provinceWheel.setCyclic(false);
        cityWheel.setCyclic(false);
        countyWheel.setCyclic(false);

        // Scroll states are stored so onClick can ignore confirm while the province or city wheel
        // is still moving, when the lower lists may not yet match the rows on screen.
        provinceWheel.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(int state) {
                provinceScroll = state;
            }
        });
        cityWheel.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(int state) {
                cityScroll = state;
            }
        });
        // Loading runs last, after every wheel has been looked up and configured.
        loadProvinces();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Cancel closes without calling the callback.
                dismissWithAnimation();
                break;

            case R.id.confirm:
                // While either upper wheel is scrolling the click is ignored and the popup stays
                // open.
                if ((provinceScroll == 0) && (cityScroll == 0)) {
                    String provinceText = provinces.get(provinceIndex).adress;
                    String cityText = cities.get(cityIndex).adress;

                    List<String> toReturn = new ArrayList<>();

                    // isShown is true only when the county wheel and its ancestors are visible;
                    // otherwise only two levels are reported.
                    if (countyWheel.isShown()) {
                        String countyText = counties.get(countyIndex).adress;
                        int provinceCode = provinces.get(provinceIndex).adress_code;
                        int[] codes = {provinceCode, cities.get(cityIndex).adress_code, counties.get(countyIndex).adress_code};
                        // Example: names "X", "X", "X" give the list ["X"] and only the province
                        // code; names "X", "Y", "Z" give all three names and all three codes.
                        if (provinceText.equals(cityText) && cityText.equals(countyText)) {
                            toReturn.add(provinceText);
                            callback.onCityPicked(toReturn, codes[0]);
                        } else {
                            toReturn.add(provinceText);
                            toReturn.add(cityText);
                            toReturn.add(countyText);
                            callback.onCityPicked(toReturn, codes);
                        }
                    } else {
                        int provinceCode = provinces.get(provinceIndex).adress_code;
                        int[] codes = {provinceCode, cities.get(cityIndex).adress_code};
                        // Same collapse for two levels: equal province and city names give one
                        // name and one code.
                        if (provinceText.equals(cityText)) {
                            toReturn.add(provinceText);
                            callback.onCityPicked(toReturn, codes[0]);
                        } else {
                            toReturn.add(provinceText);
                            toReturn.add(cityText);
                            callback.onCityPicked(toReturn, codes);
                        }
                    }
                    // Closes only after the callback has been made.
                    dismissWithAnimation();
                }

                break;
        }
    }

    /**
     * 城市选择回调接口
     */
    public interface CityPickCallback {
        /**
         * Names arrive in level order, and the number of codes matches the number of names: one,
         * two or three.
         */
        void onCityPicked(List<String> addressText, int... adressCode);
    }

}
