/*
 * Account-binding screen that shows the email activation state and asks the server for the list of
 * bound third-party accounts. onCreate registers a receiver for the cancel-login broadcast, sets
 * up the title bar and email row, and then requests the bind list through BindListCallback.
 * bindThirdPlatform starts an OAuth flow through UMShareAPI with a per-platform listener, and
 * onActivityResult forwards results to UMShareAPI so those flows can complete.
 * handThirdLoginResult passes a token and openid to the server, and unbindAccount posts an unbind
 * request once it has checked that more than one account is bound. onDestroy releases UMShareAPI
 * and unregisters the receiver that onCreate registered.
 */
package com.telrivo.android.my;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.ActiveEmailActivity;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.sky.manhua.entity.BindEntity;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

public class AccountBindActivity extends BaseActivity implements View.OnClickListener {
	
	private View backButton;
	private TextView titleView;
	private View settingsButton;
	private RelativeLayout messageButton;
	private TextView finishText;
	private TextView manageText;
	private View addNotesButton;
	private View lineView;
	private TextView emailText;
	private Window window;
	
	/**
	 * Latest bind list, read by unbindAccount; unbinding does nothing while it or its data is
	 * null.
	 */
	BindEntity bindData;
	UserApi.LoadTask bindRequest;

	LinearLayout bindListLayout;
	
	/**
	 * Created on the first unbind and reused afterwards, with its title text reset each time.
	 */
	Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setSystemBarAppColor(this);
		setContentView(R.layout.account_bind);
	
        IntentFilter filter = new IntentFilter("com.android.telrivo.cancel_login");  
        // The receiver field is set by its initializer at construction, so it is non-null here; it
        // must be unregistered in onDestroy.
        registerReceiver(cancelLoginReceiver, filter);
		
        getSharedPreferences("data", MODE_PRIVATE);
        
		window = getWindow();
		window.getAttributes();
		
		initViews();
		loadBindList();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		UMShareAPI.get(this).release();
		unregisterReceiver(cancelLoginReceiver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	    MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause(); 
	    MobclickAgent.onPause(this);
	}
	
	BroadcastReceiver cancelLoginReceiver = new LoginCancelReceiver(this);
	
	/**
	 * With no cached user it calls ApplicationContext.getUser(true, this) and leaves the label
	 * untouched. Otherwise the label text and the selected state both follow isActive(), and the
	 * view is selected only while the email is not activated.
	 */
	final void refreshEmailStatus(){
		if(ApplicationContext.user == null){
			ApplicationContext.getUser(true, this);
		} else {
	        emailText.setText(ApplicationContext.user.isActive() ? "已激活":"未激活");
			if(ApplicationContext.user.isActive()){
				emailText.setSelected(false);
			} else {
				emailText.setSelected(true);
			}
		}
	}

	private void initViews(){
		backButton = findViewById(R.id.my_back_btn);
		titleView = (TextView)findViewById(R.id.my_title_tv);
		settingsButton = findViewById(R.id.my_set_btn);
		messageButton = (RelativeLayout)findViewById(R.id.my_message_btn);
		finishText = (TextView)findViewById(R.id.my_finish_tv);
		manageText = (TextView)findViewById(R.id.my_manage_tv);
		addNotesButton = findViewById(R.id.add_notes_btn);
		lineView = findViewById(R.id.my_line);
		
		bindListLayout = (LinearLayout)findViewById(R.id.ll_bindlist);
		
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("帐号绑定");

		settingsButton.setVisibility(View.GONE);
		messageButton.setVisibility(View.GONE);
		finishText.setVisibility(View.GONE);
		manageText.setVisibility(View.GONE);
		addNotesButton.setVisibility(View.GONE);
		lineView.setVisibility(View.VISIBLE);

		findViewById(R.id.email).setOnClickListener(this); 
		
		emailText = (TextView)findViewById(R.id.email_tv);
		// Runs after emailText is looked up, because it writes to that view.
		refreshEmailStatus();
		
	}

	final void loadBindList() {
        BindListCallback callback = new BindListCallback(this);
        UserApi api = new UserApi();
		api.getBindData(MUrl.getBindListUrl(), callback);
	}
	
	/**
	 * Platform codes accepted by bindThirdPlatform; any other value matches no case, so nothing
	 * happens after the network check.
	 */
	private final static int SINA_TYPE = 0;
	private final static int TENCENT_TYPE = 1;
	private final static int QQ_TYPE = 2;
	private final static int RENREN_TYPE = 3;
	private final static int WEIXIN_TYPE = 4;
	
	void bindThirdPlatform(int platform){
		
		// The network is checked first, so no OAuth flow starts while offline.
		if(!AppUtils.isNetworkAvailable(this)){
			AppUtils.showToast("网络连接失败，请检查网络连接");
			return;
		}

		switch(platform){
		case SINA_TYPE:
			UMShareAPI.get(this).doOauthVerify(this,SHARE_MEDIA.SINA,new SinaAuthListener(this));
			break;
		case TENCENT_TYPE:
			UMShareAPI.get(this).doOauthVerify(this,SHARE_MEDIA.TENCENT,new TencentAuthListener(this));
			break;
		case QQ_TYPE:
			UMShareAPI.get(this).doOauthVerify(this,SHARE_MEDIA.QQ,new QqAuthListener(this));
			break;
		case RENREN_TYPE:
			UMShareAPI.get(this).doOauthVerify(this,SHARE_MEDIA.RENREN,new RenrenAuthListener(this));
			break;
		case WEIXIN_TYPE:
			// Only this platform checks that an app package is installed before starting OAuth;
			// returning here skips doOauthVerify and shows a toast.
			if(!isApkInstall("com.tencent.mm")){
				AppUtils.showToast("请安装微信后重试!");
				return;
			}
			UMShareAPI.get(this).doOauthVerify(this,SHARE_MEDIA.WEIXIN,new WeixinAuthListener(this));
			break;
		}
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.find_friends_tv:
			startActivity(new Intent(this, FindFriendsActivity.class));
			break;
		case R.id.my_back_btn:
			finish();
			break;
		case R.id.email:{
			// With no cached user, it fetches the user instead of opening the activation screen.
			if(ApplicationContext.user == null){
				ApplicationContext.getUser(true, this);
			} else {
				startActivity(new Intent(this, ActiveEmailActivity.class));
			}
		} break;

		default:
			break;
		}
	}
	
	/**
	 * Counts the entries whose status is true. With three entries of which two are bound, num is 2
	 * and the unbind goes ahead; with only one bound, the user gets a toast and no request is
	 * sent.
	 */
	void unbindAccount(String bindId){
		if(bindData != null && bindData.data !=null){
			int i;
			int num=0;
			for(i=0;i<bindData.data.size();i++){
				if (bindData.data.get(i).status)
					num = num+1;
			}
			if(num<=1){
				AppUtils.showWhiteBgToast("请至少绑定一个帐号");
			} else {
				if(loadingDialog == null){
					loadingDialog = AppUtils.showDialog(this, "取消中...");
				} else {
	        		((TextView)loadingDialog.findViewById(R.id.title)).setText("取消中...");
				}

				// The dialog is shown only while the activity is not finishing.
				if(!isFinishing())
					loadingDialog.show();

				UnbindCallback callback = new UnbindCallback(this, bindId);
				UserApi api = new UserApi();
				api.unBindAuth(MUrl.getunBindAuth(), bindId, callback);
			}
		}
	}

	/**
	 * Casts every completed response to JSONObject and hands it to onJsonResult for subclasses to
	 * handle; cancel and error are ignored.
	 */
	private class BaseUiListener implements IUiListener{
		@Override
		public void onCancel() {
			
		}

		@Override
		public void onComplete(Object response) {
			onJsonResult((JSONObject) response);
		}

		@Override
		public void onError(UiError error) {
			
		}
		
		protected void onJsonResult(JSONObject jsonArg){
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to UMShareAPI so the OAuth flows started in bindThirdPlatform can
		// finish.
		UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
	}

	/**
	 * The server reply is handled by BindThirdUidCallback, which is built with this activity.
	 */
	public void handThirdLoginResult(String tencent_access_token, String openid){
		BindThirdUidCallback callback = new BindThirdUidCallback(this);
		new UserApi().bindThirdUid(tencent_access_token, openid, callback);
	};
	
	/**
	 * getApplicationInfo throws when the package is unknown, and the catch turns that into false.
	 * With GET_UNINSTALLED_PACKAGES, a package that was uninstalled but kept its data also counts
	 * as installed.
	 */
	public boolean isApkInstall(String packageName){
        PackageManager pm = getPackageManager();
        boolean isInstall = false;
        try{
                pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                isInstall = true;
        } catch (Exception e){
                isInstall = false;
        }
        return isInstall;
	}
	
}
