package com.sky.manhua.maker;

import com.sky.manhua.tool.UserApi;

import java.io.IOException;

/** Network helpers of the offline store (节操书店). */
public class FileUtils {
	public static class NetClient {
		/** The answer text of a GET of url on the calling thread; null when it failed. */
		public static String doGet(String url) {
			try {
				return UserApi.get(url);
			} catch (IOException e) {
				return null;
			}
		}
	}
}
