package com.telrivo.android.data.bean;

import java.util.List;

/**
 * An entry of the address asset (city.json): its id, name and the entries under it (cityList).
 */
public class CityListBean {
    private String id;
    private String name;
    private List<DistrictBean> cityList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<DistrictBean> getCityList() {
        return cityList;
    }
}
