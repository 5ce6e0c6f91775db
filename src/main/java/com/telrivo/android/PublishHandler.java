package com.telrivo.android;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sky.manhua.entity.Constant;
import com.sky.manhua.entity.LormezaPicCollectionBean;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.tool.UserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布图片：依次上传选中的图片，全部上传后发布文章（"pictures" 为上传后的文件名，逗号分隔）
 */
public class PublishHandler extends Handler {
	private TouGaoActivity activity;

	public PublishHandler(TouGaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 0)
			return;
		List<String> paths = new ArrayList<String>();
		if (activity.selectedPics != null)
			for (LormezaPicCollectionBean pic : activity.selectedPics)
				if (!TextUtils.isEmpty(pic.getUrl()))
					paths.add(Uri.parse(pic.getUrl()).getPath());
		upload(paths, 0, new ArrayList<String>());
	}

	void upload(final List<String> paths, final int index, final List<String> names) {
		if (index >= paths.size()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("pictures", TextUtils.join(",", names));
			activity.postArticle(params);
			return;
		}
		final String name = ApplicationContext.user.getUid() + "_" + System.currentTimeMillis() + "_" + index + ".png";
		activity.uploader = new UserApi().uploadMedia(paths.get(index), name, "wanzao2", Constant.APISECRET_PIC,
				new HttpUtils.HttpCallBack() {
					@Override
					public void success(String result) {
						names.add(name);
						upload(paths, index + 1, names);
					}

					@Override
					public void fail(int code) {
						activity.onPublishFailed();
					}
				});
	}
}
