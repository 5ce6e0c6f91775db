package com.telrivo.android.data.bean;

/**
 * A district of the address asset (city.json): its id and name.
 */
public class DistrictBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
