package com.telrivo.android.module.common;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a Map<String, String> through an Intent's extras as one Serializable.
 */
public class SerializableMap implements Serializable {
    private Map<String, String> map;

    public SerializableMap(Map<String, String> map) {
        this.map = map;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
