/*
 * Reads asset text and parses JSON with Gson, either into a single class or into lists of
 * district, city and province beans whose generic list types come from the TypeToken subclasses.
 */
package com.telrivo.android.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.telrivo.android.data.bean.CityListBean;
import com.telrivo.android.data.bean.DistrictBean;
import com.telrivo.android.data.bean.ProvinceListBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

public class JsonAssetUtils {

    public static String readAssetText(Context context, String filename) {
        StringBuilder sb = new StringBuilder();
        AssetManager manager = context.getAssets();

        // Text is decoded as UTF-8, and try-with-resources closes the reader. Line breaks are
        // dropped. On an IOException the text read so far is returned, which is empty for a
        // missing asset.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(manager.open(filename),
                "utf-8"))) {

            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        return gson.fromJson(json, clazz);
    }

    public static List<DistrictBean> parseDistrictList(String json){
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // A Class object cannot describe List<DistrictBean>, so the TypeToken subclass supplies
        // the full generic type; a new Gson is created for each call.
        Type type = new DistrictListType().getType();
        return gson.fromJson(json, type);
    }

    public static List<CityListBean> parseCityList(String json){
        com.google.gson.Gson gson = new com.google.gson.Gson();
        Type type = new CityListType().getType();
        return gson.fromJson(json, type);
    }

    public static List<ProvinceListBean> parseProvinceList(String json){
        com.google.gson.Gson gson = new com.google.gson.Gson();
        Type type = new ProvinceListType().getType();
        return gson.fromJson(json, type);
    }

}
