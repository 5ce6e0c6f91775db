/*
 * Collects faces and texts, keyed by integer in two maps, and turns them into a JSON string.
 * toJsonString asks sortMap for both entry lists ordered by y, top first, writes each list as an
 * array without a trailing comma, and logs the result. The getters return the same maps, so
 * changes made through them show up in the next toJsonString, and clearMakerInfo empties them in
 * place.
 */
package com.sky.manhua.entity;

import com.sky.manhua.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class MakerInfo {

	private HashMap<Integer, FaceInfo> faceHashMap = new HashMap<>();
	private HashMap<Integer, TextInfo> textHashMap = new HashMap<>();

	public String toJsonString() {
		Object[] objects = sortMap();
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("{");
		stringBuffer.append("\"faces\":[");
		// objects[0] holds faces and objects[1] holds texts; the casts depend on that order from
		// sortMap. Map keys are not written, only the values.
		List<Entry<Integer, FaceInfo>> faceList = (List<Entry<Integer, FaceInfo>>) objects[0];
		for (Entry<Integer, FaceInfo> entry : faceList) {
			stringBuffer.append("{").append("\"id\" : " + entry.getValue().id + ",");
			stringBuffer.append("\"x\" : " + entry.getValue().x + ",");
			stringBuffer.append("\"y\" : " + entry.getValue().y);
			stringBuffer.append("},");
		}
		// Drops the comma after the last object. With no faces nothing is removed, so empty maps
		// give {"faces":[],"texts":[]}.
		if (faceList.size() > 0) {
			stringBuffer = stringBuffer.delete(stringBuffer.length() - 1,
					stringBuffer.length());
		}
		stringBuffer.append("],");
		stringBuffer.append("\"texts\":[");
		// For example, face id 5 at y 30 and face id 6 at y 20 come out as id 6 first, then id 5.
		List<Entry<Integer, TextInfo>> textList = (List<Entry<Integer, TextInfo>>) objects[1];
		for (Entry<Integer, TextInfo> entry : textList) {
			stringBuffer.append("{").append(
					"\"content\" : \"" + escapeJson(entry.getValue().content) + "\",");
			stringBuffer.append("\"color\" : \"" + entry.getValue().color + "\"");
			stringBuffer.append("},");
		}
		if (textList.size() > 0) {
			stringBuffer = stringBuffer.delete(stringBuffer.length() - 1,
					stringBuffer.length());
		}
		stringBuffer.append("]");
		stringBuffer.append("}");
		Logger.i("MakerInfo", stringBuffer.toString());
		return stringBuffer.toString();
	}

	private static String escapeJson(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c == '\n') {
				sb.append("\\n");
			} else if (c == '\r') {
				sb.append("\\r");
			} else if (c == '\t') {
				sb.append("\\t");
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private Object[] sortMap() {

		Object[] objects = new Object[2];
		@SuppressWarnings("rawtypes")
		Map<Integer, FaceInfo> resultMap = new HashMap();
		List<Entry<Integer, FaceInfo>> infoIds = new ArrayList<Entry<Integer, FaceInfo>>();
		infoIds.addAll(faceHashMap.entrySet());
		// Collections.sort is stable, so entries with equal y keep the HashMap iteration order,
		// which is not defined.
		Collections.sort(infoIds, new LocationComparator());

		@SuppressWarnings("rawtypes")
		Map<Integer, TextInfo> resultMap1 = new HashMap();
		List<Entry<Integer, TextInfo>> infoIds2 = new ArrayList<Entry<Integer, TextInfo>>();
		infoIds2.addAll(textHashMap.entrySet());
		Collections.sort(infoIds2, new LocationComparator());
		objects[0] = infoIds;
		objects[1] = infoIds2;
		return objects;

	}

	/**
	 * Orders by y ascending when both entries hold FaceInfo or both hold TextInfo; any other
	 * pairing counts as equal, and x is never compared.
	 */
	private class LocationComparator implements Comparator<Object> {

		@Override
		public int compare(Object arg0, Object arg1) {
			if (arg0 == null || arg1 == null) {
				new RuntimeException("compared by null");
			}

			if (!(arg0 instanceof Entry) || !(arg1 instanceof Entry)) {
				return 0;
			}

			Object obj1 = ((Entry<?, ?>) arg0).getValue();
			Object obj2 = ((Entry<?, ?>) arg1).getValue();
			if (obj1 instanceof FaceInfo && obj2 instanceof FaceInfo) {
				Logger.i(MakerInfo.class.getName(), "y = " + ((FaceInfo) obj1).y
						+ "  x = " + ((FaceInfo) obj1).x);
				if (((FaceInfo) obj1).y < ((FaceInfo) obj2).y) {
					return -1;
				} else if (((FaceInfo) obj1).y > ((FaceInfo) obj2).y) {
					return 1;
				} else {
					return 0;
				}
			} else if (obj1 instanceof TextInfo && obj2 instanceof TextInfo) {
				if (((TextInfo) obj1).y < ((TextInfo) obj2).y) {
					return -1;
				} else if (((TextInfo) obj1).y > ((TextInfo) obj2).y) {
					return 1;
				} else {
					return 0;
				}
			}
			return 0;
		}
	}

	public HashMap<Integer, FaceInfo> getFaceHashMap() {
		return faceHashMap;
	}

	public void setFaceHashMap(HashMap<Integer, FaceInfo> faceHashMap) {
		this.faceHashMap = faceHashMap;
	}

	public HashMap<Integer, TextInfo> getTextHashMap() {
		return textHashMap;
	}

	public void setTextHashMap(HashMap<Integer, TextInfo> textHashMap) {
		this.textHashMap = textHashMap;
	}

	/**
	 * Clears the current maps, including any passed in through the setters.
	 */
	public void clearMakerInfo() {

		faceHashMap.clear();
		textHashMap.clear();
	}

}
