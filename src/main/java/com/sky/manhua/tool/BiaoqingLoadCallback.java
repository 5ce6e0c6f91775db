package com.sky.manhua.tool;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sky.manhua.entity.Biaoqing;
import com.telrivo.android.ApplicationContext;

import java.util.ArrayList;

/**
 * Takes the face list of the faces url: the comment box's face panel and the face pictures in
 * the article lists' comments both use it.
 */
class BiaoqingLoadCallback implements UserApi.LoadCallback<String> {
	@Override
	public void onSuccess(String data) {
		ArrayList<Biaoqing> list = parse(data);
		if (!list.isEmpty()) {
			ApplicationContext.biaoqings = list;
			NewRecordHelper.setBiaoqingList(list);
		}
	}

	/**
	 * The faces of a JSON array of {code, url}, or of the first array found under "data" or
	 * "faces" of an object; empty for anything else.
	 */
	static ArrayList<Biaoqing> parse(String json) {
		ArrayList<Biaoqing> list = new ArrayList<Biaoqing>();
		try {
			JsonElement root = new JsonParser().parse(json);
			if (root.isJsonObject()) {
				JsonObject object = root.getAsJsonObject();
				root = object.has("data") ? object.get("data") : object.get("faces");
			}
			if (root != null && root.isJsonArray()) {
				Gson gson = new Gson();
				for (JsonElement item : (JsonArray) root) {
					Biaoqing face = gson.fromJson(item, Biaoqing.class);
					if (face != null && face.getCode() != null) {
						list.add(face);
					}
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return list;
	}
}
