/*
 * Shows a pop-up panel where the user types a comment on an article and submits it. onCreate reads
 * the article id, class type, tag and an origin point from the intent, binds views, and plays an
 * enter animation that grows the panel out of that point while dimming the backgrounds. It
 * registers a receiver for the "telrivo.send_comment_error" broadcast and removes it in onDestroy.
 * Pressing Enter or Done runs submitComment, which checks the network, logs analytics, requires a
 * user and non-empty text, then shows the loading dialog and starts SubmitCommentTask. Back plays
 * the reverse animation toward the origin, and close taps hide the keyboard and post a delayed
 * message to CommentHandler.
 */
package com.telrivo.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.base.BaseActivity;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.sky.manhua.entity.User;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.AnalyticsUtil;

public class AddArticleComment extends BaseActivity {
	RelativeLayout rootLayout;
	RelativeLayout closeContainer;
	EditText msgInput;
	TextView countText;

	private RelativeLayout commentBgOne;
	private RelativeLayout commentBgTwo;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Screen point the panel grows from and shrinks back to, in pixels.
	 */
	private int originX;
	private int originY;
	/**
	 * Vertical centre of rootLayout on screen, measured when the exit animation starts.
	 */
	private int centerY;
	Dialog loadingDialog;
	private TextView dialogMsg;
	public static final int KEY_OVER = 1;
	String classType;
	int articleId;
	String articleTag;
	int maxLength = 250;
	/**
	 * Receives an empty message with what 0, sent 350 ms after a close tap.
	 */
	private Handler handler = new CommentHandler(this);
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
	 * unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	BroadcastReceiver errorReceiver = new ErrorReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A transparent window lets the previous screen show beneath the animated half-black
		// overlay.
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		setContentView(R.layout.add_article_comment);
		// Defaults to 0 when the extra is missing.
		articleId = getIntent().getIntExtra("articleId", 0);
		classType = getIntent().getStringExtra("mClassType");
		articleTag = getIntent().getStringExtra("articleTag");
		// A missing "x" or "y" extra falls back to the centre of the screen.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		originX = getIntent().getIntExtra("x",screenWidth/2);
		originY = getIntent().getIntExtra("y",screenHeight/2);
		bindViews();
		// Runs after bindViews because the animation targets commentBgOne and commentBgTwo, which
		// bindViews assigns.
		showEnterAnimation(rootLayout, closeContainer);
		IntentFilter filter=new IntentFilter();
		filter.addAction("telrivo.send_comment_error");
		registerReceiver(errorReceiver, filter);
	}

	private void bindViews(){
		commentBgOne = (RelativeLayout) findViewById(R.id.comment_bg_one);
		commentBgTwo = (RelativeLayout) findViewById(R.id.comment_bg_two);
		closeContainer = (RelativeLayout) findViewById(R.id.rl_close_container);
		rootLayout = (RelativeLayout) findViewById(R.id.add_article_comment_layout);
		// Taps on the dim root area and on the close container both start the same delayed close.
		rootLayout.setOnClickListener(new CloseClickListener());
		closeContainer.setOnClickListener(new CloseClickListener());
		msgInput = (EditText) findViewById(R.id.msg_input);
		msgInput.setOnEditorActionListener(new EditorActionHandler());
		msgInput.addTextChangedListener(textWatcher);
		countText= (TextView) findViewById(R.id.text_count_tv);
		// Before any typing the counter shows the full limit of 250.
		countText.setText(""+maxLength);
		// The dialog is built once and reused; submitComment sets its message text before each
		// show.
		loadingDialog = AppUtils.getDialog(this, R.string.loadtip);
		dialogMsg = (TextView) loadingDialog.findViewById(R.id.dialog_msg);
	}

	class EditorActionHandler implements TextView.OnEditorActionListener{

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Hardware Enter arrives as IME_NULL with a KeyEvent for both down and up, so only
			// ACTION_DOWN submits and one press submits once; a null event also submits. Returning
			// true marks every action handled, including ones that submit nothing.
			if (actionId == EditorInfo.IME_NULL) {
				if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
					submitComment();
				} else if (event == null) {
					submitComment();
				}
			} else if (actionId == EditorInfo.IME_ACTION_DONE) {
				submitComment();
			}
			return true;
		}

	}

	private void submitComment() {
		// Without a network only the toast runs; neither analytics nor validation happens.
		if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
			AppUtils.showToast("你的网络正在开小差儿");
		} else {
			// The analytics call is wrapped so that a failure there cannot stop the submission.
			try {
				AnalyticsUtil.onP2P("发表评论", classType, articleTag, "文字", "", articleId + "", "发表评论");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Trimming makes whitespace-only input count as empty.
			String value = msgInput.getText().toString().trim();
			User us = ApplicationContext.getUser(true, this);
			// When no user is returned the method ends without a toast.
			if (us != null) {
				if (value == null || value.equals("")) {
					AppUtils.showToast("评论内容不能为空!");
				} else {
					hideSoftInputFromWindow();
					dialogMsg.setText("正在提交...");
					// Showing a dialog on a finishing activity can fail because its window can no
					// longer be added.
					if (!this.isFinishing()) {
						loadingDialog.show();
					}
					new SubmitCommentTask(this, us,value).execute();
				}
			}
		}
	}

	public void hideSoftInputFromWindow() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Skips the hide call when the input method is not active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(msgInput.getApplicationWindowToken(), 0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key-down plays the exit animation and returns false without calling super, so the
		// default back handling, which would finish immediately, does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			showExitAnimation(rootLayout, closeContainer);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	public void showSoftInputFromWindow(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggling shows the keyboard if it is hidden and hides it if it is shown.
		imm.toggleSoftInputFromWindow(msgInput.getApplicationWindowToken(),
				InputMethodManager.SHOW_IMPLICIT, 2);
	}

	private void showEnterAnimation(View view, View background) {
		// Overshoot scale: with a 1080 px wide screen and dip2px returning 60, scale is 1080/1020
		// ≈ 1.059, and the panel later settles back to 1.
		float scale = getResources().getDisplayMetrics().widthPixels / (float) (getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(this, 20f));
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view,"scaleX",new float[]{0f,scale});
		scaleX.setDuration(220L);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view,"scaleY",new float[]{0f,scale});
		scaleY.setDuration(220L);
		// ArgbEvaluator blends each colour channel from transparent to half-opaque black; ofInt
		// alone would interpolate the packed integer.
		ObjectAnimator alpha = ObjectAnimator.ofInt(background,"backgroundColor",new int[] { Color.parseColor("#00000000"), Color.parseColor("#7f000000") });
		alpha.setDuration(220L);
		alpha.setEvaluator(new ArgbEvaluator());
		ObjectAnimator comment_alpha_one = ObjectAnimator.ofInt(commentBgOne,"backgroundColor",new int[] { Color.parseColor("#00000000"), Color.parseColor("#7f000000") });
		comment_alpha_one.setDuration(220L);
		comment_alpha_one.setEvaluator(new ArgbEvaluator());
		ObjectAnimator comment_alpha_two = ObjectAnimator.ofInt(commentBgTwo,"backgroundColor",new int[] { Color.parseColor("#00000000"), Color.parseColor("#7f000000") });
		comment_alpha_two.setDuration(220L);
		comment_alpha_two.setEvaluator(new ArgbEvaluator());
		// Starts the panel at the origin: with originX 900 on a 1080 px screen, translation runs
		// from 360 px right of centre to 0.
		ObjectAnimator translationX = ObjectAnimator.ofFloat(view,"translationX",
				new float[] { originX - getResources().getDisplayMetrics().widthPixels / 2
		, 0f });
		translationX.setDuration(220L);

		ObjectAnimator translationY = ObjectAnimator.ofFloat(view,"translationY",
				new float[] { originY - getResources().getDisplayMetrics().heightPixels / 2, 0f });
		translationY.setDuration(220L);
		ObjectAnimator scaleXBack = ObjectAnimator.ofFloat(view,"scaleX",new float[]{scale,1f});
		scaleXBack.setDuration(120L);
		ObjectAnimator scaleYBack = ObjectAnimator.ofFloat(view,"scaleY",new float[]{scale,1f});
		scaleYBack.setDuration(120L);
		set.playTogether(scaleX,scaleY,alpha,comment_alpha_one,comment_alpha_two,translationX, translationY);
		// The settle-back scale starts when scaleX ends at 220 ms, so the enter animation lasts
		// about 340 ms.
		set.play(scaleXBack).with(scaleYBack).after(scaleX);
		set.setInterpolator(new DecelerateInterpolator());
		set.start();
		set.addListener(new ShowAnimListener(this));
	}

	final void showExitAnimation(View view, View background) {
		int[] location = new int[2];
		rootLayout.getLocationOnScreen(location);
		// Measured here, after layout, so the shrink target uses the real on-screen centre: with
		// top 100 and height 800, centerY is 500, and an originY of 300 ends 200 px up.
		centerY = location[1] + rootLayout.getHeight()/ 2;
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view,"scaleX",new float[]{1f,0f});
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view,"scaleY",new float[]{1f,0f});
		ObjectAnimator translationX = ObjectAnimator.ofFloat(view,"translationX",
				new float[] { 0f, originX - getResources().getDisplayMetrics().widthPixels / 2 });
		ObjectAnimator translationY = ObjectAnimator.ofFloat(view,"translationY",
				new float[] { 0f, originY - centerY });
		ObjectAnimator alpha = ObjectAnimator.ofInt(background,"backgroundColor",new int[] { Color.parseColor("#7f000000"), Color.parseColor("#00000000") });
		alpha.setEvaluator(new ArgbEvaluator());
		ObjectAnimator comment_alpha_one = ObjectAnimator.ofInt(commentBgOne,"backgroundColor",new int[] { Color.parseColor("#7f000000"), Color.parseColor("#00000000") });
		comment_alpha_one.setEvaluator(new ArgbEvaluator());
		ObjectAnimator comment_alpha_two = ObjectAnimator.ofInt(commentBgTwo,"backgroundColor",new int[] { Color.parseColor("#7f000000"), Color.parseColor("#00000000") });
		comment_alpha_two.setEvaluator(new ArgbEvaluator());
		set.play(scaleX).with(scaleY).with(translationX).with(translationY).with(alpha).with(comment_alpha_one).with(comment_alpha_two);
		// Setting the duration on the set applies 240 ms to every child animator.
		set.setDuration(240L).setInterpolator(new DecelerateInterpolator());
		set.addListener(new HideAnimListener(this));
		set.start();
	}

	private TextWatcher textWatcher=new CommentTextWatcher(this);

	class CloseClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			hideSoftInputFromWindow();
			// Hides the keyboard first, then closes after a 350 ms delay.
			handler.sendEmptyMessageDelayed(0, 350L);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(errorReceiver);
	}
	
	
}
