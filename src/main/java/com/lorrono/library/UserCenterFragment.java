/*
 * Hosts either a sign-in child or a signed-in user child in R.id.user_center_content, chosen from
 * the stored sign-in user when the activity is created and again in signChanged. signChanged also
 * reloads favorites, by user id when signed in or by device id when signed out.
 */
package com.lorrono.library;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrono.library.util.UserUtils;

public class UserCenterFragment extends BaseFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (container.getChildCount() > 0) {
			container.removeAllViews();
		}
		View view = inflater.inflate(R.layout.fragment_usercenter, container, false);
		return view;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		updateContent();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// Shows the sign-in page or the signed-in user page, depending on the current user
	private void updateContent() {
		if (UserUtils.getSignInUser(getActivity()) == null) {
			// The tag check stops a child of the same kind from being replaced again.
			// commitAllowingStateLoss lets the swap run after state is saved, though it may be
			// lost on restore.
			if (getChildFragmentManager().findFragmentByTag("signin") == null) {
				getChildFragmentManager().beginTransaction().replace(R.id.user_center_content, SignInFragment.newInstance(), "signin")
						.commitAllowingStateLoss();
			}
		} else {
			if (getChildFragmentManager().findFragmentByTag("signedin") == null) {
				getChildFragmentManager().beginTransaction()
						.replace(R.id.user_center_content, UserFragment.newInstance(getArguments()), "signedin").commitAllowingStateLoss();
			}
		}
	}

	/**
	 * A userId of 0 means signed out. Favorites are then fetched with the device id and skipped
	 * when that id is empty.
	 */
	public void signChanged(int userId, String token) {
		updateContent();
		if (userId != 0) {
			fetchMyFavorites(userId, "", token);
		} else {
			String deviceToken = UserUtils.getDeviceId(getActivity());
			if (!TextUtils.isEmpty(deviceToken)) {
				fetchMyFavorites(0, deviceToken, token);
			}
		}
	}
}
