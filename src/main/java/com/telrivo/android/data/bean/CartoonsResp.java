/*
 * Parses a response whose articles are grouped under the keys of a JSON object, with
 * FromEndDateBean metadata. getArticles flattens those groups into ArticleBean entries on demand.
 */
package com.telrivo.android.data.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * 轻博客详情页
 */

public class CartoonsResp extends MetadataResponse<FromEndDateBean> {

    /**
     * Kept as a raw JsonObject because its keys vary. getArticles parses it again on every call,
     * so repeated calls return new bean instances.
     */
    public JsonObject articles;

    /**
     * 将按日期分组的文章对象展开为列表，每篇文章记录其分组的Key
     */
    public ArrayList<ArticleBean> getArticles() {
        Gson gson = new Gson();
        ArrayList<ArticleBean> articleList = new ArrayList<>();
        // Groups come out in the object's entry order, and any non-array value is skipped. For
        // {k1:[a,b], k2:[c]} the list is a, b, c, tagged k1, k1 and k2.
        for (Map.Entry<String, JsonElement> entry : articles.entrySet()) {
            String key = entry.getKey();//分组
            JsonElement jsonElement = entry.getValue();
            if (jsonElement.isJsonArray()) {//判断是否是一个数组
                for (JsonElement json : jsonElement.getAsJsonArray()) {
                    ArticleBean articleRes = gson.fromJson(json, ArticleBean.class);
                    articleRes.setDateSection(key);

                    articleList.add(articleRes);
                }
            }
        }
        return articleList;
    }

    @Override
    public String toString() {
        return "{" +
                "error='" + error + '\'' +
                ", metadata=" + metadata +
                ", detail='" + detail + '\'' +
                ", articles=" + getArticles() +
                '}';
    }
}
