package com.lorrono.library;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/** The type of a section's request headers. */
public class MapTypeToken extends TypeToken<Map<String, String>> {
    public MapTypeToken(Object owner) {
    }
}
