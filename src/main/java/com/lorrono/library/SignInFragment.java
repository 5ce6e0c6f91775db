package com.lorrono.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrono.library.event.UserChangedEvent;
import com.lorrono.library.model.SignResponse;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.UserUtils;
import com.telrivo.share.entity.BaoDianUser;

import de.greenrobot.event.EventBus;

/**
 * Signing in with e-mail and password; "注册账号" opens sign-up instead. Signed in, the user is kept
 * and told to every screen (UserChangedEvent) and the screen closes with RESULT_OK. A refusal
 * shows the server's message, a failed request the login error text.
 */
public class SignInFragment extends BaseFragment implements View.OnClickListener {
	private EditText emailInput;
	private EditText passwordInput;

	public static SignInFragment newInstance() {
		return new SignInFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
		bindProgressViews(view);
		emailInput = (EditText) view.findViewById(R.id.email);
		passwordInput = (EditText) view.findViewById(R.id.password);
		view.findViewById(R.id.submit).setOnClickListener(this);
		view.findViewById(R.id.sign_up).setOnClickListener(this);
		view.findViewById(R.id.back).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.back) {
			getActivity().finish();
		} else if (id == R.id.sign_up) {
			startActivity(new Intent(getActivity(), SignUpActivity.class));
			getActivity().finish();
		} else if (id == R.id.submit) {
			signIn();
		}
	}

	private void signIn() {
		if (AppUtils.isNetInvalid(getActivity())) {
			showToast(R.string.network_invalid_toast);
			return;
		}
		final String email = emailInput.getText().toString().trim();
		final String password = passwordInput.getText().toString();
		if (TextUtils.isEmpty(email)) {
			showToast("请输入email");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			showToast("请输入密码");
			return;
		}
		showProgress("登录中...");
		ApiRequests.postSignInV2(getActivity(), email, password, UserUtils.getDeviceId(getActivity()),
				new Response.Listener<SignResponse>() {
					@Override
					public void onResponse(SignResponse response) {
						if (!isAdded()) return;
						hideProgress();
						BaoDianUser user = response.getUser();
						if (user == null) {
							showToastOrDefault(response.getMessage(), "登录失败");
							return;
						}
						UserUtils.saveSignInUser(getActivity().getApplicationContext(), user);
						EventBus.getDefault().post(new UserChangedEvent(true, user));
						showToast("登录成功");
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (!isAdded()) return;
						hideProgress();
						handleLoginError(error);
					}
				});
	}
}
