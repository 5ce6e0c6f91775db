package com.telrivo.android;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.tool.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 头条全屏广告的回答：显示第一条广告的图片，三秒后进入首页；没有广告或请求失败直接进入首页
 */
public class ToutiaoAdCallback extends HttpUtils.HttpCallBack {
	private ToutiaoFullscreenAdInfoActivity activity;

	public ToutiaoAdCallback(ToutiaoFullscreenAdInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void success(String result) {
		String image = null;
		try {
			JSONArray ads = new JSONObject(result).getJSONArray("ads");
			image = ads.getJSONObject(0).getJSONObject("creative").getJSONObject("image").getString("url");
		} catch (Exception e) {
			image = null;
		}
		if (image == null || !ImageLoader.getInstance().isInited()) {
			activity.skipToMain();
			return;
		}
		ImageLoader.getInstance().displayImage(image, activity.adImageView, activity.displayOptions);
		activity.adHandler.sendEmptyMessageDelayed(ToutiaoFullscreenAdInfoActivity.MSG_SKIP_AD, 3000);
	}

	@Override
	public void fail(int code) {
		activity.skipToMain();
	}
}
