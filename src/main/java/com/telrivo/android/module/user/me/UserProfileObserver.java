/*
 * Receives the private profile response and writes it into MeFragment's views, fields and lists;
 * on failure it shows the error message as a toast.
 */
package com.telrivo.android.module.user.me;

import android.text.TextUtils;
import android.view.View;

import com.telrivo.android.R;
import com.telrivo.android.util.ToastUtils;
import com.telrivo.android.util.ImageLoadUtils;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.PreferenceUtils;
import com.telrivo.android.util.DateUtils;
import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.UserProfileResp;

class UserProfileObserver extends BaseObserver {
	final MeFragment fragment;

	UserProfileObserver(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override protected void onResult(Object object) {
		// onResult receives an Object, so it is cast here; a result of any other type throws
		// ClassCastException.
		UserProfileResp profile = (UserProfileResp) object;
		bindProfile(profile);
	}

	protected void bindProfile(UserProfileResp resp) {
		Logger.logInfoObject(resp);
		// Setting profile enables the series and subscription taps in MeFragment.onViewClicked,
		// and the response is also persisted through PreferenceUtils.
		fragment.profile = resp;
		PreferenceUtils.getInstance().saveUserProfile(resp);
		fragment.tvName.setText(resp.login);
		// tag情况处理
		if (TextUtils.isEmpty(resp.sex) && TextUtils.isEmpty(resp.province) &&
			TextUtils.isEmpty(resp.birthday)) {
			fragment.llTags.setVisibility(View.GONE);
		} else {
			fragment.llTags.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(resp.sex)) {
			fragment.tvSex.setVisibility(View.VISIBLE);
			fragment.tvSex.setText(resp.sex);
		} else {
			fragment.tvSex.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(resp.province)) {
			fragment.tvAddr.setVisibility(View.VISIBLE);
			// Province and city show once when they are equal (A and A gives A) and are joined
			// with a middle dot otherwise (A and B gives A·B).
			if (resp.city.equals(resp.province)) {
				fragment.tvAddr.setText(resp.province);
			} else {
				fragment.tvAddr.setText(resp.province + "·" + resp.city);
			}
		} else {
			fragment.tvAddr.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(resp.birthday)) {
			fragment.tvBirth.setVisibility(View.VISIBLE);
			fragment.tvBirth.setText(DateUtils.toMonthDay(resp.birthday));
		} else {
			fragment.tvBirth.setVisibility(View.GONE);
		}
		// summary
		if (!TextUtils.isEmpty(resp.summary)) {
			fragment.tvSummary.setText(resp.summary);
		} else {
			fragment.tvSummary.setText(R.string.profile_summary_null);
		}
		// other
		fragment.tvFans.setText(resp.followers_count);
		fragment.tvFollow.setText(resp.watched_count);
		fragment.tvPos.setText(resp.pos_count);
		ImageLoadUtils.loadAvatar(fragment.getActivity(), resp.avatar, fragment.ivAvatar); // update anyway
		// create serial info
		fragment.tvCreates.setText(resp.create_series_count);
		fragment.tvSubs.setText(resp.subscripted_series_count);
		// These calls replace the fragment's list contents; an empty create_series list also hides
		// that section.
		fragment.showCreateSeries(resp.create_series);
		fragment.showSubscribedSeries(resp.subscripted_series);
	}

	@Override protected void onFailed(ExceptionHandler.ResponseThrowable ex) {
		// ex.message is shown as a bottom toast, and the views keep their previous content.
		ToastUtils.showBottomToast(ex.message);
	}
}
