package com.telrivo.android;

import com.sky.manhua.entity.Constant;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.tool.UserApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频封面上传后上传视频文件，两者都成功后发布文章（"pics"、"video" 为上传后的地址；封面以用户 id 加 thumbnailName 为名上传）
 */
public class ThumbnailUploadCallback extends HttpUtils.HttpCallBack {
	private TouGaoActivity activity;
	private String thumbnailName;

	public ThumbnailUploadCallback(TouGaoActivity activity, String thumbnailName) {
		this.activity = activity;
		this.thumbnailName = thumbnailName;
	}

	@Override
	public void success(String result) {
		final String videoName = ApplicationContext.user.getUid() + "_" + System.currentTimeMillis() + ".mp4";
		activity.uploader = new UserApi().uploadMedia(activity.dstPath, videoName, "wanzao2", Constant.APISECRET_PIC,
				new HttpUtils.HttpCallBack() {
					@Override
					public void success(String result) {
						Map<String, String> params = new HashMap<String, String>();
						params.put("pics", Constant.UPYUN_WANZAO2_URL + "/" + ApplicationContext.user.getUid() + thumbnailName);
						params.put("video", Constant.UPYUN_WANZAO2_URL + "/" + videoName);
						activity.postArticle(params);
					}

					@Override
					public void fail(int code) {
						activity.onPublishFailed();
					}
				});
	}

	@Override
	public void fail(int code) {
		activity.onPublishFailed();
	}
}
