/*
 * Shows a username and password login screen and a row of third-party sign-in buttons, and starts
 * the matching background task for whichever path the user takes. onCreate registers the QQ and
 * WeChat handlers and keeps the WeChat API, which initView needs to hide or show the WeChat
 * button. The input listeners keep the login button disabled until both fields hold text.
 * attemptLogin checks the network and input before startLoginTask runs LoginTask. Third-party
 * clicks go through the host activity's login controller to an OauthCallback, then come back
 * through dispatchThirdPartyLogin to ThirdPartyLoginTask.
 */
package com.telrivo.android.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.FindPWDActivity;
import com.telrivo.android.Geft;
import com.telrivo.android.HomeContentTablayoutActivity;
import com.telrivo.android.R;
import com.telrivo.android.RegistActivity;
import com.telrivo.share.click.ClickGuard;
import com.nineoldandroids.animation.ObjectAnimator;
import com.sky.manhua.entity.Constant;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.BitmapUtils;
import com.sky.manhua.tool.FileDirs;
import com.sky.manhua.util.AnalyticsUtil;
import com.sky.manhua.util.LogUtil;
import com.sky.manhua.util.ThemeUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.io.File;

/**
 * 用户登录提交请求
 *
 */
public class LoginFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener{
    static final String TAG = LoginFragment.class.getSimpleName();
    public static final String GAAction = "用户登录注册";
    public static final String GACategory = "LoginActivity";
   public static final int SUCCESS = 1001;
    EditText usernameEdit;
    EditText passwordEdit;
    ProgressDialog progressDialog;
    Button loginButton;
    RelativeLayout bgLayout;
    private View dialogLayout;
    private TextView dialogContent, registView, findPwdView;
    View toastLayout;
    /**
     * Type codes handed to OauthCallback with the platform string, so the callback can tell which
     * button started the flow.
     */
    private final int sinaType = 1;

    private final int weixinType = 2;
    private final int qqType = 3;
    private final int tencentType = 4;
    /**
     * Set in initShareSdk during onCreate, which runs before onCreateView, so initView can read
     * it.
     */
    private IWXAPI wxApi;

    // Entry points for the login callbacks in this package
    static void dispatchThirdPartyLogin(LoginFragment fragment, int type, SHARE_MEDIA media, String tid,
                                        String thirdToken, String clientType) {
        // Static package-level entry so callers holding only the fragment reference can reach the
        // private forwarding method.
        fragment.forwardThirdPartyLogin(type, media, tid, thirdToken, clientType);
    }

    static void dispatchLogin(LoginFragment fragment, String username, String password) {
        // Reaches the private startLoginTask, which skips the empty-field and network checks done
        // in attemptLogin.
        fragment.startLoginTask(username, password);
    }

    @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, so initView and its listeners run
        // only once per fragment instance.
        if(rootView == null){
            rootView = View.inflate(getActivity(), R.layout.fragment_login, null);
            initView(rootView);
        }else{
            // A reused view may still be attached to the old container, and Android refuses to add
            // a view that already has a parent.
            AppUtils.removeFromParent(rootView);
        }

        return rootView;
	}

    /**
     * Clear the current state, that will re-click
     */
    private void resetLoginState() {
        // Runs on every onResume, so the password is cleared and the button text restored after
        // returning from another screen or a finished login attempt.
        LogUtil.i("clearStatus","clearStatus");
        passwordEdit.setText("");
        loginButton.setText("登录");
    }



    /**
     * Its time window is set to 5000 ms on each click before the third-party cases consult it.
     */
    ClickGuard clickGuard = new ClickGuard();

    /**
     * Cached root view reused by onCreateView.
     */
    private View rootView;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        try {


            // If this throws, progressDialog is never created, which is why loginThirdParty checks
            // it for null.
            initShareSdk();
            progressDialog=new ProgressDialog(getActivity());
            progressDialog.setMessage("登录中，请稍后~");
        }catch(Exception e){
            e.printStackTrace();
        }
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ThemeUtils.changeTheme(view, getActivity().getTheme());
    }

    private void initShareSdk() {
        // 添加QQ SSO授权的Handler
        UMQQSsoHandler qZoneSsoHandler = new UMQQSsoHandler(getActivity(), Constant.Tencent_Server_AppId, Constant.Tencent_Server_AppKey);
        qZoneSsoHandler.setTargetUrl("http://www.umeng.com");
        qZoneSsoHandler.addToSocialSDK();

        String appId = Geft.Umeng_wxAppid();
        String appSecret = Geft.Umeng_wxKey();
        UMWXHandler wxHandler = new UMWXHandler(getActivity(), appId, appSecret);
        wxApi = wxHandler.getWXApi();
        wxHandler.addToSocialSDK();
    }

    public void initView(View v) {
        try {
            bgLayout = (RelativeLayout) v.findViewById(R.id.bg_image);
            // The background gets both a touch listener here and a click listener further down.
            bgLayout.setOnTouchListener(new BackgroundTouchListener(this));

            // start loading the background image into memory.
            loadSplashBackground();

            loginButton = (Button) v.findViewById(R.id.login_btn);
            loginButton.setOnClickListener(this);

            View backButton = v.findViewById(R.id.back_btn);
            backButton.setVisibility(View.INVISIBLE);
            View sinaButton = v.findViewById(R.id.third_sina_login);
            sinaButton.setOnClickListener(this);
            View qqWeiboBt = v.findViewById(R.id.third_qq_weibo_login);
            qqWeiboBt.setOnClickListener(this);
            View qqButton = v.findViewById(R.id.third_qq_login);
            qqButton.setOnClickListener(this);
            View weixinButton = v.findViewById(R.id.third_weixin_login);
            weixinButton.setOnClickListener(this);
            View dialogLayout = v.findViewById(R.id.dialog_layout);
            dialogLayout.setOnClickListener(this);

            // Prefills the last stored user name and puts the cursor after its last character; an
            // empty default gives position 0.
            String username = ApplicationContext.sharepre.getString("user_name", "");
            usernameEdit =  (EditText) v.findViewById(R.id.login_username);
            usernameEdit.setText(username);
            int len = username.length();
            usernameEdit.setSelection(len);

            findPwdView = (TextView)
                    v.findViewById(R.id.find_pwd_tv);
            findPwdView.setOnClickListener(this);

            registView = (TextView)v.findViewById(R.id.regist_user);
            registView.setOnClickListener(this);

            passwordEdit = (EditText) v.findViewById(R.id.login_password);
            passwordEdit.setOnEditorActionListener(new PasswordEditorActionListener(this));

            // Each field gets its own watcher, and every watcher callback re-evaluates both
            // fields.
            usernameEdit.addTextChangedListener(new InputWatcher());
            passwordEdit.addTextChangedListener(new InputWatcher());
            usernameEdit.setOnTouchListener(new TouchRefreshListener());
            passwordEdit.setOnTouchListener(new TouchRefreshListener());

            // This replaces the PasswordEditorActionListener set above, because a TextView holds
            // one editor action listener.
            passwordEdit.setOnEditorActionListener(this);
            bgLayout.setOnClickListener(new BackgroundClickListener(this));

            // The Handler is created on the thread running initView, so the runnable is posted to
            // that thread's queue 100 ms later.
            new Handler().postDelayed(new DelayedInitRunnable(this), 100);

            toastLayout = v.findViewById(R.id.toast_layout);

            this.dialogLayout = v.findViewById(R.id.dialog_layout);
            this.dialogContent =  (TextView)
                    v.findViewById(R.id.dialog_content_tv);
            View closeTv = v.findViewById(R.id.dialog_close_tv);
            closeTv.setOnClickListener(this);

            // If initShareSdk failed, wxApi is null and the resulting exception is caught below,
            // leaving the WeChat button with its layout visibility.
            if (!wxApi.isWXAppInstalled()) {
                View view = v.findViewById(R.id.third_weixin_login);
                view.setVisibility(View.GONE);
            } else {
                View view = v.findViewById(R.id.third_weixin_login);
                view.setVisibility(View.VISIBLE);
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void animateEntrance() {
        getActivity().getWindow().setBackgroundDrawableResource(R.color.transparent);
        ObjectAnimator animator = ObjectAnimator.ofFloat(bgLayout,
                "translationY", ApplicationContext.dHeight / 4, 0.0F);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

     final void showDialogMessage(String message) {
        this.dialogLayout.setVisibility(View.VISIBLE);
        // Appending an empty string turns a null message into the text "null" instead of passing
        // null to setText.
        this.dialogContent.setText( message + "");
    }


    /**
     * Refreshes the login button state on touch.
     */
    private class TouchRefreshListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            updateLoginButton();
            return false;
        }

    }

    /**
     * Listener for all input field;
     */
    private class InputWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            updateLoginButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Called before the edit lands, so this pass sees the old text; the later callbacks
            // see the new one.
            updateLoginButton();
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButton();
        }
    }


    private void updateLoginButton() {
        // Checks the same normalized values as attemptLogin so the enabled state matches what
        // would be submitted.
        String username = usernameEdit.getText().toString().trim();
        String pad = passwordEdit.getText().toString().trim();

        // Inner spaces are removed as well as the outer ones, so " a b " becomes "ab" and a name
        // of only spaces becomes empty.
        if (username.contains(" ")) {
            username = username.replace(" ", "");
        }


        // An empty username or password disables clicks, so the button cannot fire until both
        // fields have content.
        if (username.equals("") || pad.equals("")) {
            loginButton.setBackgroundResource(R.drawable.login_send_button_bg_unclickable);
            loginButton.setClickable(false);

        }else {
            loginButton.setBackgroundResource(R.drawable.login_send_button_bg_selector);
            loginButton.setClickable(true);

        }
    }

    private void loadSplashBackground() {
        SharedPreferences sp = getActivity().
                getSharedPreferences("data", Activity.MODE_PRIVATE);
        // "NVLL" is the default when no splash file name was ever stored, and selects the bundled
        // drawable.
        String splashFileName = sp.getString("splashFileName", "NVLL");
        if (splashFileName == null || splashFileName.equals("NVLL")) {
            bgLayout.setBackgroundResource(R.drawable.splash_blur);
        } else {
            splashFileName += ".bm";
            // The stored name plus ".bm" is looked up in the directory from FileDirs.getDire();
            // the decoder receives 480 as its requested size.
            String filePath = FileDirs.getDire() + File.separator + splashFileName;
            Bitmap theBitmap = BitmapUtils.decodeSampledBitmapFromDescriptor(filePath, 480);
            applyBlurredBitmap(theBitmap, bgLayout);
        }
    }

    private void applyBlurredBitmap(Bitmap theBitmap, View targetView) {

        // A null bitmap, for example from a missing file, leaves the layout background unchanged.
        if (theBitmap != null) {
            try {
                // The source is drawn into a fresh ARGB_4444 bitmap so the original can be
                // recycled once the copy is set as background.
                Bitmap bmp = Bitmap.createBitmap(theBitmap.getWidth(), theBitmap.getHeight(), Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(bmp);
                Paint paint = new Paint();
                canvas.drawBitmap(theBitmap, 0, 0, paint);
                // Paints black at alpha 183 of 255 over the image, darkening it by about 72
                // percent so the form stays readable.
                canvas.drawARGB(183, 0, 0, 0);
                canvas.save();
                targetView.setBackgroundDrawable(new BitmapDrawable(getResources(), bmp));
                theBitmap.recycle();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setBlurredBackground(Bitmap originalBitmap, View targetView) {
        try {
            // The unblurred image is shown first; if doBlur throws, the final line sets that same
            // bitmap again.
            targetView.setBackgroundDrawable(new BitmapDrawable(originalBitmap));
            int radius = 20;
            // Blurs with a radius of 20; the result replaces the reference used for the final
            // background below.
            originalBitmap = AppUtils.doBlur(originalBitmap, (int) radius, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        targetView.setBackgroundDrawable(new BitmapDrawable(getResources(), originalBitmap));
    }


    private void startLoginTask(String username,String password) {

        // Shows the pressed look and busy text while LoginTask runs; resetLoginState restores the
        // text on the next resume.
        loginButton.setBackgroundResource(R.drawable.login_send_button_bg_press);
        loginButton.setText("正在登录…");
        LoginTask loginTask = new LoginTask(this, username, password);
        loginTask.execute();
    }





    private void attemptLogin() {
        // The keyboard is hidden first so the toast or dialog below is not covered by it.
        AppUtils.hideSoftInput(passwordEdit, getActivity());
        // Without a network no validation message is shown, only the toast.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.showToast("网络连接失败，请检查网络连接");
            return;
        }

        String username = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();




        // The username is normalized exactly as updateLoginButton does; the password is only
        // trimmed, so inner spaces stay part of it.
        if (username.contains(" ")) {
            username = username.replace(" ",
                    "");
        }

        // The username is checked first, so only one message appears even when both fields are
        // empty.
        if (TextUtils.isEmpty(username)) {
            showDialogMessage("请输入用户名");
        }else if (TextUtils.isEmpty(password)) {
            showDialogMessage("请输入密码");
        }else{
            startLoginTask(username,password);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

    }

    @Override
    public void onClick(View v) {
        // Set on every click, before the switch, so each third-party case sees a 5000 ms window.
        clickGuard.setTime(5 * 1000);
        try {
            switch (v.getId()) {
                case R.id.login_btn:
                    attemptLogin();
                    break;
                case R.id.back_btn:

                    // This button is made invisible in initView, so nothing is done for it.
                    break;
                case R.id.dialog_close_tv:
                    this.dialogLayout.setVisibility(View.GONE);
                    break;
                case R.id.find_pwd_tv:
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FindPWDActivity.class);
                    getActivity().startActivity(intent);
                    break;
                case R.id.regist_user:
                    Intent intents = new Intent();
                    intents.setClass(getActivity(), RegistActivity.class);
                    getActivity().startActivity(intents);
                    break;
                    // 新浪微博登录
                case R.id.third_sina_login:
                    // The OAuth flow starts only when the guard returns true for this view.
                    if (clickGuard.preventKuangdian(v)) {

                        startOauth(sinaType, SHARE_MEDIA.SINA, "sina");
                    }
                    break;
                    // 腾讯微博登录
                case R.id.third_qq_weibo_login:
                    if (clickGuard.preventKuangdian(v)) {

                        startOauth(tencentType, SHARE_MEDIA.TENCENT, "tqq");
                    }
                    break;
                    // 微信登录
                case R.id.third_weixin_login:
                    if (clickGuard.preventKuangdian(v)) {

                        startOauth(weixinType, SHARE_MEDIA.WEIXIN, "weixin");
                    }
                    break;
                case R.id.third_qq_login:
                    if (clickGuard.preventKuangdian(v)) {

                        startOauth(qqType, SHARE_MEDIA.QQ, "qq_connect");
                    }
                    break;
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }


    private void startOauth(int type, SHARE_MEDIA id, String platform) {
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.showToast("网络连接失败，请检查网络连接");
            return;
        }
        try {
            FragmentActivity activity = getActivity();
            // The OAuth flow needs the login controller of HomeContentTablayoutActivity; under any
            // other host activity the click does nothing.
            if (activity instanceof HomeContentTablayoutActivity) {

                ((HomeContentTablayoutActivity) activity).getLoginController()
                        .doOauthVerify(getActivity(), id,
                                new OauthCallback(this, type, platform));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void forwardThirdPartyLogin(int type, SHARE_MEDIA share_meida, String tid,
                                        String thirdToken, String clientType) {
        // The type and media arguments are not used here, and avatar and display name are sent as
        // empty strings.
        String tAvatar = "";
        String tName = "";
        loginThirdParty(tid, thirdToken, clientType, tAvatar, tName);
    }



    private void loginThirdParty(String tid, String thirdToken,
                                 String clientType, String tAvatar, String tName) {
        try {
            LogUtil.i(TAG, "tid = " + tid +
                    " clint = " + clientType + " tAvatar = " + tAvatar + " tName = " + tName);
            // Showing a dialog for a detached or finishing activity fails, so the dialog is
            // skipped then while the task still runs.
            if (progressDialog != null && getActivity() != null && (!getActivity().isFinishing())) {
                progressDialog.show();
            }

            ThirdPartyLoginTask task = new ThirdPartyLoginTask(LoginFragment.this,
                    tid, clientType, thirdToken, tAvatar, tName);
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resetLoginState();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Uses whichever field has focus to find the window token, falling back to the
            // password field when the username field lacks focus.
            EditText editText = usernameEdit.hasFocus() ? usernameEdit : passwordEdit
                    ;
            AppUtils.hideSoftInput(editText, getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void identifyUser() {
        try {
            // Passes the current user object from ApplicationContext to the analytics helper;
            // failures are only printed.
            AnalyticsUtil.identify(ApplicationContext.user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                // The send key on the soft keyboard runs the same checks as the login button.
                attemptLogin();
                break;
        }
        // Returns true for every action id, so the event is consumed even for actions other than
        // send.
        return true;
    }

    @Override
    public void onDestroy() {
        // Clears the shared login-back marker before the fragment goes away so the next screen
        // does not see a stale value.
        Constant.loginBackType = "";
        super.onDestroy();
    }

}
