package com.umeng.message.entity;

import org.json.JSONObject;

/* Stand-in for the Umeng push SDK's UMessage (not served): the message fields read from its JSON body. */
public class UMessage {
    public String after_open, url, custom, title, text, ticker;
    public JSONObject body;
    public int builder_id;
    public boolean play_sound, play_vibrate, play_lights;

    public UMessage(JSONObject json) {
        JSONObject b = json.optJSONObject("body");
        body = b == null ? json : b;
        after_open = body.optString("after_open");
        url = body.optString("url");
        custom = body.optString("custom");
        title = body.optString("title");
        text = body.optString("text");
        ticker = body.optString("ticker");
        builder_id = json.optInt("builder_id");
        play_sound = body.optBoolean("play_sound", true);
        play_vibrate = body.optBoolean("play_vibrate", true);
        play_lights = body.optBoolean("play_lights", true);
    }
}
