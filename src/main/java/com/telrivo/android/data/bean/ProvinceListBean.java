package com.telrivo.android.data.bean;

import java.util.List;

/**
 * An entry of the address asset (city.json): its id, name and the entries under it (cityList).
 */
public class ProvinceListBean {
    private String id;
    private String name;
    private List<CityListBean> cityList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CityListBean> getCityList() {
        return cityList;
    }
}
