package com.telrivo.android.my;

import com.telrivo.android.ApplicationContext;
import com.sky.manhua.tool.DataParser;
import com.sky.manhua.tool.UserApi;

/** The user's details: cached for the next visit and shown; a failure only ends the loading. */
public class PersonalInfoCallback implements UserApi.LoadCallback<String> {
	private final PersonalInfoActivity activity;

	public PersonalInfoCallback(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		activity.isInfoLoading = false;
		PersonalInfoActivity.setPersonalJsonToSp(json);
		activity.showUser(DataParser.parseUserDetailJson(json, ApplicationContext.user));
	}

	@Override
	public void onFailure(String msg) {
		activity.isInfoLoading = false;
	}

	@Override
	public void onNoData() {
		activity.isInfoLoading = false;
	}
}
