/*
 * Receives WeChat SDK callbacks and turns an authorization result into follow-up server calls.
 * onCreate and onNewIntent pass the incoming intent to wxApi.handleIntent, which calls back onReq
 * or onResp on this activity. onResp treats an ERR_OK response that carries a non-empty auth code
 * as a login and starts the token request through ApiRequests; any other outcome shows a toast and
 * closes the activity. uploadFavorite and handleError serve as the next step and the shared
 * failure path for the network listeners.
 */
package com.lorrono.library.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lorrono.library.BaseFragmentActivity;
import com.lorrono.library.R;
import com.lorrono.library.util.ApiRequests;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseFragmentActivity implements IWXAPIEventHandler {

	/**
	 * Created once in onCreate; onNewIntent reuses it, so it relies on onCreate having run first.
	 */
	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixin_auth);
		(findViewById(R.id.back)).setOnClickListener(new BackClickListener(this));
		bindProgressViews();
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
		// Dispatching the launch intent makes the SDK call onReq or onResp with this activity as
		// handler.
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return the newest callback
		// rather than the original launch intent.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only a SendAuth.Resp with a non-empty code sets this, so an ERR_OK reply without a code
		// takes the share-success branch.
		boolean authorized = false;// 授权请求的响应
		String code = "";
		if (resp instanceof SendAuth.Resp) {
			code = ((SendAuth.Resp) resp).code;
			if (!TextUtils.isEmpty(code)) authorized = true;
		}
		// Example: a SendAuth.Resp with code "abc" and ERR_OK requests a token and leaves the
		// activity open for the network reply, while every other branch finishes at once.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if (authorized) {
				requestAccessToken(code);
			} else {
				showToast("分享成功");
				finish();
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			showToast("用户取消");
			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			showToast("用户拒绝授权");
			finish();
			break;
		default:
			showToast("未知状态");
			finish();
			break;
		}
	}

	private void requestAccessToken(String code) {
		// Sends the code with grant type "authorization_code"; the success and error listeners
		// receive this activity.
		ApiRequests.postWeixinAuth(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET", code, "authorization_code",
				new WeixinAuthSuccessListener(this), new WeixinAuthErrorListener(this));
	}
	
	final void uploadFavorite(int sid, String access_token, String openid, String artid) {
		// The progress text is shown before posting, so it stays visible while postAuthV2 runs.
		showProgress("授权中...");
		ApiRequests.postAuthV2(this, sid, access_token, openid, artid, new AuthV2SuccessListener(this), new AuthV2ErrorListener(this));
	}	
	
	void handleError(VolleyError err) {
		// Picks a toast by Volley error subclass; any other type, such as a parse or auth failure,
		// gets the generic failure text, and the activity is not finished here.
		err.printStackTrace();
		if (err instanceof TimeoutError) {
			showToast("授权失败,请求超时");
		} else if (err instanceof ServerError) {
			showToast(R.string.error_server_hint);
		} else if (err instanceof NoConnectionError) {
			showToast("授权失败,连接失败");
		} else {
			showToast("授权失败");
		}
	}
	
}
