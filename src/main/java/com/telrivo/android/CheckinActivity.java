/*
 * Shows the signed-in user's monthly check-in calendar and sends check-in and make-up check-in
 * requests. onCreate finds the views and starts loadCheckinNotes. Its callback fills checkinNotes,
 * and updateView then redraws the button, counters and title from it. Taps go through onClick to
 * checkin, the reload path or the remind dialog, and recheckin posts a signed request for one day
 * of the shown month. Award dialogs sit in the successDialogs queue and are shown one at a time.
 * onDestroy cancels any task that is still running.
 */
package com.telrivo.android;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.base.BaseActivity;
import com.sky.manhua.entity.CheckinAward;
import com.sky.manhua.entity.CheckinNotes;
import com.sky.manhua.entity.Constant;
import com.sky.manhua.entity.HttpBackEntity;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.tool.UserApi;
import com.sky.manhua.tool.UserApi.CheckinNotesTask;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckinActivity extends BaseActivity implements View.OnClickListener{

	//服务器出了点问题，请等会再试
	protected static final String MSG_SERVER_ERROR = "服务器出了点问题，请等会再试";
	//激活邮箱
	protected static final String MSG_ACTIVATE_EMAIL = "签到功能需要你先激活邮箱，请前往comics.example 激活邮箱后重试";
	//你今天已经签到过了
	protected static final String MSG_ALREADY_CHECKED_IN = "你今天签到过了～";

    static final int EVENT_CODE_1 = 200101;
    static final int EVENT_CODE_2 = 100105;
    private static final int EVENT_CODE_3 = 200904;
	
	/**
	 * Fields without a private modifier are reachable from the helper classes built with this
	 * activity, such as the handler, the grid adapter and the callbacks.
	 */
	RelativeLayout checkinSuccessToast;
	/**签到按钮区域*/
	private RelativeLayout checkinBtnLayout;
	private TextView recheckinNumText;
	TextView checkinBtn;
	ImageButton noDataButton;
	LinearLayout loadLayout;
	
	private LinearLayout detailTipLayout;
	
	/**
	 * Kept so onDestroy can cancel the load if it is still running.
	 */
	private CheckinNotesTask notesTask;
	CheckinNotes checkinNotes;
	
	private AsyncTask<Void, Void, HttpBackEntity> checkinTask;
	int today;
	
	List<Dialog> successDialogs = new ArrayList<Dialog>();
	
	GridView signinGrid;
	/**
	 * Created with this activity as its argument; onDestroy removes its pending messages whose
	 * what is 1.
	 */
	Handler handler = new CheckinHandler(this);
	BaseAdapter gridAdapter = new CheckinGridAdapter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setSystemBarAppColor(this);
		setContentView(R.layout.activity_checkin);
		
		initViews();
		loadCheckinNotes();
	}
	
	private void initViews(){
		findViewById(R.id.my_back_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.my_back_btn).setOnClickListener(this);
		findViewById(R.id.my_title_tv).setVisibility(View.VISIBLE);
		findViewById(R.id.my_line).setVisibility(View.GONE);
		findViewById(R.id.sign_in_remind).setVisibility(View.VISIBLE);
		findViewById(R.id.sign_in_remind).setOnClickListener(this);
		((TextView)findViewById(R.id.sign_in_remind)).setTypeface(ApplicationContext.mIconfont);
		
		recheckinNumText = (TextView)findViewById(R.id.recheckin_num_tv);
		checkinBtn = (TextView)findViewById(R.id.checkin_btn);
		checkinBtn.setOnClickListener(this);
		loadLayout = (LinearLayout)findViewById(R.id.load_layout);
		noDataButton = (ImageButton)findViewById(R.id.no_data);
		noDataButton.setOnClickListener(this);
		
		detailTipLayout = (LinearLayout)findViewById(R.id.detail_tip_layout);
		
		checkinSuccessToast = (RelativeLayout)findViewById(R.id.checkin_success_toast);
		
		checkinBtnLayout = (RelativeLayout)findViewById(R.id.checkin_btn_layout);
		
		
		signinGrid = (GridView) findViewById(R.id.signin_gv);
		signinGrid.setAdapter(gridAdapter);
		
	}
	
	/**
	 * Needs checkinNotes to be set, so it can only run after a load has succeeded.
	 */
	final void updateView(){
		detailTipLayout.setVisibility(View.VISIBLE);
		// The checked list is looked up with today+1; when it holds that value the button is
		// greyed and made unclickable, otherwise it is re-enabled.
		if(checkinNotes.getCheckedList().contains(today+1)){
			checkinBtn.setBackgroundResource(R.drawable.checkin_checkin_btn_unclickable_bg);
			checkinBtn.setClickable(false);
		}else{
			checkinBtn.setBackgroundResource(R.drawable.checkin_checkin_btn_bg_selector);
			checkinBtn.setClickable(true);
		}
		updateCheckedCountText();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date();
		try {
			// The notes' date string must match yyyy-MM-dd; if parsing fails the title keeps its
			// old text and only the stack trace is printed.
			curDate = sdf.parse(checkinNotes.getDateStr());
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月");
			String dateStr = dateFormat.format(curDate);
			((TextView)findViewById(R.id.my_title_tv)).setText(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		
	}

	final void updateCheckedCountText() {
		// Each span's bounds come from the lengths of growing prefixes of the same text, so each
		// span covers just one number. With 3 checked days and 2 make-ups the text reads 本月已签到3天 |
		// 可补签2天; the first span is 5..6, over "3", and the second is 13..14, over "2".
		SpannableString sb = new SpannableString("本月已签到"+checkinNotes.getCheckedList().size()+"天 | 可补签"+checkinNotes.getRecheckinNum()+"天");
		sb.setSpan(new TextAppearanceSpan(this,R.style.style0), "本月已签到".toString().length(), ("本月已签到"+checkinNotes.getCheckedList().size()).toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		sb.setSpan(new TextAppearanceSpan(this,R.style.style0), ("本月已签到"+checkinNotes.getCheckedList().size()+"天 | 可补签").toString().length(), ("本月已签到"+checkinNotes.getCheckedList().size()+"天 | 可补签"+checkinNotes.getRecheckinNum()).toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		recheckinNumText.setText(sb, TextView.BufferType.SPANNABLE);
	}
	
	private void checkin(){
		if(!AppUtils.isNetworkAvailable(this)){
			AppUtils.showToast("你的网络正在开小差儿");
			return;
		}
		if(ApplicationContext.getUser(true, this) == null){
			AppUtils.showToast("请登录...");
			return;
		}
		// Made unclickable before the task starts so a second tap can't start another request;
		// this method never turns it back on.
		checkinBtn.setClickable(false);
		checkinTask = new CheckinTask(this);
		checkinTask.execute();
	}


	/**
	 * Only a List is handled, and each element is cast to CheckinAward, so it must be one. One
	 * dialog is built per award and added to successDialogs before the first is shown.
	 */
	protected void showAwardDialogs(Object response) {
		if(response==null)return;
		if(response instanceof List<?>){
			List<?> awards = (List<?>)response;
			for(int i=0;i<awards.size();i++){
				Dialog dialog = new Dialog(this,R.style.dialog);
				dialog.setContentView(R.layout.layout_checkin_success_toast);
				((TextView)dialog.findViewById(R.id.count_tv)).setText(""+((CheckinAward)awards.get(i)).getNum());
				dialog.setCanceledOnTouchOutside(true);
				successDialogs.add(dialog);
				
			}
			showNextDialog(successDialogs);
		}
		
	}
	
	/**
	 * Removes the head of the given list, so the caller's list shrinks. The rest of the list goes
	 * to NextDialogListener when this dialog is dismissed. A null or empty list returns at once.
	 */
	final void showNextDialog(List<Dialog> dialogs){
		if(dialogs==null||dialogs.size()<=0)return;
		Dialog dialog = dialogs.remove(0);
		if(dialog!=null){
			dialog.setOnDismissListener(new NextDialogListener(this,dialogs));
			dialog.findViewById(R.id.checkin_success_toast).setOnClickListener(new SuccessToastClickListener(this,dialog));
			dialog.show();
		}
		
	}
	
	/**
	 * Sums getNum over the CheckinAward elements and skips any others. For example, awards of 5
	 * and 10 give "15"; a null list gives "0".
	 */
	protected CharSequence totalAwardText(List<?> awards){
		int count = 0;
		if(awards==null){
			return "0";
		}else{
			for(int i=0;i<awards.size();i++){
				if(awards.get(i) instanceof CheckinAward){
					count += ((CheckinAward)awards.get(i)).getNum();
				}
				
			}
			return ""+count;
		}
		
	}
	 
	final void loadCheckinNotes(){
		if(!AppUtils.isNetworkAvailable(this)){
			AppUtils.showToast("你的网络正在开小差儿");
			// With no network, the progress area is hidden, the no_data retry button is shown and
			// the check-in button is removed.
			loadLayout.setVisibility(View.GONE);
			noDataButton.setVisibility(View.VISIBLE);
			checkinBtn.setVisibility(View.GONE);
			return;
		}
	
		// With no user, getUser is asked with true and the load stops here; nothing in this method
		// retries it.
		if(ApplicationContext.user==null){
			ApplicationContext.getUser(true,this);
			return;
		}
		
		UserApi userApi = new UserApi();
		String url = MUrl.getCheckinUrl();
		// The returned task is stored so onDestroy can cancel it.
		notesTask = userApi.loadCheckinNotes(url, new CheckinNotesCallback(this));
	}

	void recheckin(int day) {
		
		if(!AppUtils.isNetworkAvailable(this)){
			AppUtils.showToast("你的网络正在开小差儿");
			return;
		}
		
		if(ApplicationContext.getUser(true, this) == null){
			AppUtils.showToast("请登录...");
			return;
		}

		// Requires checkinNotes to be loaded; with zero make-ups left, no request is sent.
		if(checkinNotes.getRecheckinNum()==0){
			AppUtils.showToast("补签次数为0");
			return;
		}
		String dayStr = "";
		// Day 7 becomes "07" and day 15 stays "15". The year and month of the notes' date are then
		// put in front to give a yyyy-MM-dd value.
		if(day<10){
			dayStr += "0"+day;
		}else{
			dayStr += day;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date();
		try {
			curDate = sdf.parse(checkinNotes.getDateStr());
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
			String dateStr = dateFormat.format(curDate);
			dayStr = dateStr+"-"+dayStr;
		} catch (ParseException e1) {
			e1.printStackTrace();
		} 
		/* 补签*/
		String timestamp = ""+(System.currentTimeMillis() / 1000);
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_id", ""+Constant.CLIENT_ID);
		params.put("user_id", ""+ApplicationContext.user.getUid());
		params.put("access_token", ApplicationContext.user.getToken());
		params.put("timestamp", timestamp);
		params.put("date", dayStr);
		
		// The signing input joins key=value pairs in the order access_token, client_id, timestamp,
		// user_id with no separators, then appends Constant.SECRET_KEY. It is URL-encoded as UTF-8
		// and its 32-character MD5 becomes the sign parameter.
		String str = "access_token=" + ApplicationContext.user.getToken() + "client_id=" + Constant.CLIENT_ID + "timestamp=" + timestamp + "user_id="
				+ ApplicationContext.user.getUid() + Constant.SECRET_KEY;
		String strEncode = "";
		try {
			strEncode = URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String sign = AppUtils.get32MD5(strEncode);
		params.put("sign", sign);
		HttpUtils.doPost(MUrl.getRecheckinUrl(), params, new RecheckinCallback(this));
		
	}


	/**
	 * Sizes the grid to hold every row, assuming 5 columns and that every cell is as tall as cell
	 * 0. Item 0 is measured, so the adapter needs at least one item. For 31 items, 31/5 = 6 with a
	 * remainder of 1, giving 7 rows and 7 times the cell height.
	 */
	public void setListViewHeightBasedOnChildren(GridView listView) {
        ListAdapter listaAdapter = listView.getAdapter();
        if (listaAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int rownum = listaAdapter.getCount() / 5; 
        if(listaAdapter.getCount() % 5 > 0)
        	rownum += 1;
        
        View listItem = listaAdapter.getView(0, null, listView);
        listItem.measure(0, 0);
        
        for (int i = 1; i <= rownum; i++) {
            totalHeight+= listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkin_btn:{
			checkin();
			break;
		}
		case R.id.no_data:{
			// The loading view is shown again before retrying, undoing what the offline branch of
			// loadCheckinNotes hid.
			loadLayout.setVisibility(View.VISIBLE);
			loadCheckinNotes();
			break;
		}
		case R.id.my_back_btn:
			finish();
			break;
		case R.id.sign_in_remind:
			showRemindDialog();
			break;
		default:
			break;
		}

	}
	
	CheckinRemindDialog remindDialog;
	/**
	 * Built on first use and then reused for later taps.
	 */
	private void showRemindDialog() {
		if(remindDialog==null){
			remindDialog = new CheckinRemindDialog(this,R.style.dialog);
		}
		remindDialog.show();
		
	}

	private class CheckinRemindDialog extends Dialog{

		public CheckinRemindDialog(Context context, int theme) {
			super(context, theme);
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.signin_remind);
			this.setCanceledOnTouchOutside(true);
		}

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
	
	@Override
	protected void onDestroy() {
		
		// Drops pending what==1 messages so the handler does not act on a destroyed activity.
		handler.removeMessages(1);
		if(null!=notesTask){
			// Only tasks in the RUNNING state are cancelled; a pending or finished task is left as
			// is.
			if(notesTask.getStatus() == AsyncTask.Status.RUNNING){
				notesTask.cancel(true); 
				notesTask = null;
			}
		}
		if(null!=checkinTask){
			if(checkinTask.getStatus() == AsyncTask.Status.RUNNING){
				checkinTask.cancel(true); 
				checkinTask = null;
			}
		}
		super.onDestroy();
	}

	/**
	 * Caches the child views of one calendar cell so each lookup by id happens once per inflated
	 * cell.
	 */
	class CheckinItemHolder{
		RelativeLayout itemLayout;
		RelativeLayout countLayout;
		TextView countText;
		TextView dateText;
		View checkinBtnLine;
		TextView recheckinBtn;
		ImageView signedTip;
		public CheckinItemHolder(View v){
			itemLayout = (RelativeLayout)v.findViewById(R.id.item_layout);
			countLayout = (RelativeLayout)v.findViewById(R.id.count_layout);
			countText = (TextView)v.findViewById(R.id.count_tv);
			dateText = (TextView)v.findViewById(R.id.date_tv);
			signedTip = (ImageView)v.findViewById(R.id.signed_tip);
			checkinBtnLine = v.findViewById(R.id.checkin_btn_line);
			recheckinBtn = (TextView)v.findViewById(R.id.recheckin_btn);
		}
	}
	
}
