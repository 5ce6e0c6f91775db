package com.telrivo.android.my;

import com.telrivo.android.ApplicationContext;
import com.sky.manhua.entity.User;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;

/** The end of a profile change: the changed fields go into the signed-in user. */
public class UserInfoUpdateCallback implements UserApi.LoadCallback<String> {
	private final PersonalInfoActivity activity;
	private final String uname, sex, birthday, signature;

	public UserInfoUpdateCallback(PersonalInfoActivity activity, String uname, String sex, String birthday, String signature) {
		this.activity = activity;
		this.uname = uname;
		this.sex = sex;
		this.birthday = birthday;
		this.signature = signature;
	}

	@Override
	public void onSuccess(String data) {
		activity.infoDialog.dismiss();
		User user = ApplicationContext.user;
		if (user != null) {
			if (uname != null) user.setUsername(uname);
			if (sex != null) user.setSex(sex);
			if (birthday != null) user.setBirthday(birthday);
			if (signature != null) user.setSignature(signature);
		}
		AppUtils.showToast("修改成功");
	}

	@Override
	public void onFailure(String msg) {
		activity.infoDialog.dismiss();
		AppUtils.showNetFailureToast();
	}
}
