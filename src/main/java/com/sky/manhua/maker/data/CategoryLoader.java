package com.sky.manhua.maker.data;

import com.sky.manhua.entity.LormezaMakerFace;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.maker.entity.FaceCategory;
import com.sky.manhua.maker.entity.FaceImage;
import com.sky.manhua.tool.UserApi;

import java.util.ArrayList;

/**
 * 表情素材分类及其表情图片（在调用线程上从服务器读取）；读不到时为空列表
 */
public class CategoryLoader {
	public ArrayList<FaceCategory> getCategorys() {
		try {
			String body = UserApi.get(MUrl.getBaseFaceImageUrlnew());
			ArrayList<FaceCategory> categorys = new ArrayList<FaceCategory>();
			for (LormezaMakerFace face : UserApi.parseList(body, LormezaMakerFace.class)) {
				FaceCategory category = new FaceCategory();
				category.setName(face.getTitle());
				for (String url : face.getFaces())
					category.getImages().add(new FaceImage(url.substring(url.lastIndexOf('/') + 1), url, null, 0));
				categorys.add(category);
			}
			return categorys;
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<FaceCategory>();
		}
	}
}
