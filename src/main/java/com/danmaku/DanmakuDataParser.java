package com.danmaku;


import org.json.JSONArray;
import org.json.JSONObject;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;

/**
 * Reads a video's danmaku comments from the AcFun JSON list: each item has "c" =
 * "time(s),colour,mode,size,..." and "m" = the text.
 */
public class DanmakuDataParser extends BaseDanmakuParser {
    @Override
    protected Danmakus parse() {
        Danmakus result = new Danmakus();
        Object data = mDataSource == null ? null : mDataSource.data();
        if (data == null) {
            return result;
        }
        try {
            String text = data.toString().trim();
            JSONArray array = text.startsWith("{") ? new JSONObject(text).optJSONArray("data") : new JSONArray(text);
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject entry = array.optJSONObject(i);
                if (entry == null) {
                    continue;
                }
                String[] values = entry.optString("c").split(",");
                if (values.length < 4) {
                    continue;
                }
                try {
                    BaseDanmaku item = DanmakuFactory.createDanmaku(Integer.parseInt(values[2]), 0);
                    if (item == null) {
                        continue;
                    }
                    item.time = (long) (Float.parseFloat(values[0]) * 1000);
                    item.textColor = Integer.parseInt(values[1]) | 0xFF000000;
                    item.textSize = Float.parseFloat(values[3]) * (getDisplayer().getDensity() - 0.6f);
                    item.borderColor = item.textColor;
                    item.text = entry.optString("m");
                    result.addItem(item);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
