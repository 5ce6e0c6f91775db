/*
 * Android screen that shows the signed-in user's profile and lets the user edit it. The profile
 * covers avatar, name, id, day count, coin and score counts, signature, birthday, sex, area and up
 * to two badges. onCreate wires the views, draws the shared user and registers a broadcast
 * receiver. onResume redraws from profile JSON cached in SharedPreferences and then starts a
 * network reload. Birthday, sex and area edits open wheel or radio overlays inside a bottom view,
 * which back-press closes first. An avatar change runs from camera or album, through a square crop
 * screen, to a JPEG written on external storage and then an ImageUploadTask.
 */
package com.telrivo.android.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.SimpleWebActivity;
import com.telrivo.android.UserSignatureEditActivity;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.util.AppHelper;
import com.ixtedex.tocao.ImageEditeActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.User;
import com.sky.manhua.maker.task.ImageUploadTask;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.DataParser;
import com.sky.manhua.tool.FileUtils;
import com.sky.manhua.tool.UserApi;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Container for the sex, birthday and area overlays; while it is visible, onBackPressed hides
	 * the overlays instead of leaving the screen.
	 */
	View bottomView;
	private TextView descTv;
	TextView areaTv;
	TextView sexTv;
	ImageView headImage;// 头像预览
	public static final String HEAD_PHOTO_NAME = "head_photo.png";
	public static final String PEOPLE_DETAIL = "people.detail";

	/**
	 * Cleared in onHeadPhotoPicked before each avatar upload.
	 */
	public boolean isFromCamera = false;
	TextView userNameTv, coinTv, canYuZhiTv, changYiZhiTv, birthdayTv;
	private TextView ageTv, idTv;
	Dialog infoDialog;
	private View backBtn;
	private TextView titleTv;
	private View setBtn;
	private RelativeLayout messageBtn;
	private TextView finishTv;
	private TextView manageTv;
	private View addNotesBtn;
	User user;
	/**
	 * Handles to running UserApi requests; infoTask is cancelled before a new profile load
	 * replaces it and again in onDestroy.
	 */
	private com.sky.manhua.tool.UserApi.LoadTask infoTask, updateTask;
	/**
	 * SharedPreferences key for the cached profile JSON that refreshPersonalInfo draws before the
	 * network reply arrives.
	 */
	public static final String PERSONAL_INFO_JSON = "personal_info_json";
	SharedPreferences sharePreferences;
	private View divider;
	private ImageUploadTask avatarTask;
	/**
	 * Shared by the avatar and badge loads: disk cache only, 16-bit RGB_565 bitmaps and
	 * power-of-two downsampling to keep memory low.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	/**
	 * Holds the badge icons that showUser rebuilds.
	 */
	private LinearLayout badgesLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is printed and swallowed, so the activity stays open with
		// whatever views were already set up.
		try {
			user = ApplicationContext.user;
			AppUtils.setSystemBarAppColor(this);
			setContentView(R.layout.activity_person_info);
			sharePreferences = ApplicationContext.sharepre;
			
			// Order matters: initViews and bindClickListeners assign headImage, descTv and the
			// other views that showUser writes, and bindClickListeners also sets pushSp, which
			// onClick later uses.
			initViews();
			bindClickListeners();
			
			showUser(user);
			
			registerUpdateReceiver();

		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	/**
	 * Set to true when a profile request starts; while it is true, refreshPersonalInfo sends no
	 * further request.
	 */
	boolean isInfoLoading = false;

	/**
	 * Called from onResume and does nothing without a signed-in user. If cached JSON exists (the
	 * empty default means none), it is parsed against the current user and drawn at once. A
	 * network load is then started with a PersonalInfoCallback unless one is already marked as
	 * running.
	 */
	void refreshPersonalInfo() {

		if (ApplicationContext.user == null) {
			return;
		}

		String json = ApplicationContext.sharepre.getString(
				PersonalInfoActivity.PERSONAL_INFO_JSON, "");
		if (!json.equals("")) {
			showUser(DataParser.parseUserDetailJson(json,
					ApplicationContext.user));
		}

		if (isInfoLoading == false) {
			PersonalInfoCallback cb = new PersonalInfoCallback(
					this);

			// Cancels any earlier task before its handle is overwritten, so only the newest
			// request stays referenced.
			if (this.infoTask != null) {
				this.infoTask.cancel(true);
			}

			isInfoLoading = true;
			this.infoTask = new UserApi().loadPersonalInfo(
					MUrl.getUserDetailUrl(ApplicationContext.user), cb);
		}
	}

	/**
	 * Created with this activity and registered for four actions in registerUpdateReceiver; it
	 * must be unregistered in onDestroy.
	 */
	private BroadcastReceiver updateReceiver = new UpdateReceiver(this);
	private SharedPreferences pushSp;

	/**
	 * The last action is this class's own CHANGE_PERSONAL_INFO constant. Registration errors are
	 * only printed, and onDestroy unregisters the receiver inside its own try block.
	 */
	private void registerUpdateReceiver() {
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.telrivo.push.update.child.view.tips");
			filter.addAction("com.telrivo.push.action_childe_view_clean");
			filter.addAction("com.android.telrivo.changename");
			filter.addAction(CHANGE_PERSONAL_INFO);

			registerReceiver(updateReceiver, filter);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final String CHANGE_AVATAR_INTENT = "com.android.telrivo.change_avatar";

	public static final String CHANGE_PERSONAL_INFO = "com.android.telrivo.change_personal_info";

	/**
	 * Static so other screens can store the profile JSON under the same key. commit writes
	 * synchronously, so the next refreshPersonalInfo reads the new value.
	 */
	public static void setPersonalJsonToSp(String json) {
		SharedPreferences.Editor e = ApplicationContext.sharepre.edit();
		e.putString(PERSONAL_INFO_JSON, json);
		e.commit();
	}

	/**
	 * Also looks up descTv and bottomView, so it must run before showUser and before any picker is
	 * opened.
	 */
	private void bindClickListeners() {
		this.findViewById(R.id.tv_birthday).setOnClickListener(this);
		this.findViewById(R.id.tv_sex).setOnClickListener(this);
		this.findViewById(R.id.tv_area).setOnClickListener(this);
		this.findViewById(R.id.tv_xunzhang).setOnClickListener(this);

		descTv = (TextView) findViewById(R.id.tv_personal_desc);

		bottomView = findViewById(R.id.rl_bottomView);
		findViewById(R.id.person_desc).setOnClickListener(this);
		
		showHandTips();
	}
	
	/**
	 * Each key from me-101 to me-105 is paired with the tip view that AppHelper.handTipsTv
	 * manages. onClick later writes "-1" to the same key and hides that view. pushSp is assigned
	 * here and used by onClick.
	 */
	final void showHandTips(){
		pushSp=getSharedPreferences("push_sp_child",Context.MODE_PRIVATE);
		AppHelper.handTipsTv("me-101",(TextView)findViewById(R.id.me_xuzhang),this);
		AppHelper.handTipsTv("me-102",(TextView)findViewById(R.id.me_nima_coin),this);
		AppHelper.handTipsTv("me-103",(TextView)findViewById(R.id.me_birthday),this);
		AppHelper.handTipsTv("me-104",(TextView)findViewById(R.id.me_sex),this);
		AppHelper.handTipsTv("me-105",(TextView)findViewById(R.id.me_area),this);
	}


	/**
	 * Configures the shared title bar so that only the back button, the title and the divider line
	 * show, and binds the avatar and name rows to onClick.
	 */
	private void initViews() {
		backBtn = findViewById(R.id.my_back_btn);
		titleTv = (TextView) findViewById(R.id.my_title_tv);
		setBtn = findViewById(R.id.my_set_btn);
		messageBtn = (RelativeLayout) findViewById(R.id.my_message_btn);
		finishTv = (TextView) findViewById(R.id.my_finish_tv);
		manageTv = (TextView) findViewById(R.id.my_manage_tv);
		addNotesBtn = findViewById(R.id.add_notes_btn);
		divider = findViewById(R.id.my_line);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new BackButtonListener(this));
		setBtn.setVisibility(View.GONE);
		messageBtn.setVisibility(View.GONE);
		finishTv.setVisibility(View.GONE);
		manageTv.setVisibility(View.GONE);
		addNotesBtn.setVisibility(View.GONE);
		divider.setVisibility(View.VISIBLE);

		titleTv.setVisibility(View.VISIBLE);
		titleTv.setText("个人信息");

		// 头像
		findViewById(R.id.head_rl).setOnClickListener(this);
		// 用户名
		findViewById(R.id.lorrono_name_rl).setOnClickListener(this);
		headImage = (ImageView) this.findViewById(R.id.head_image);
		// Transparent placeholder until ImageLoader fills in the avatar.
		headImage.setImageResource(android.R.color.transparent);
		userNameTv = (TextView) this.findViewById(R.id.user_name);
		idTv = (TextView) this.findViewById(R.id.tv_lorrono_id);
		ageTv = (TextView) this.findViewById(R.id.tv_lorrono_age);
		birthdayTv=(TextView)findViewById(R.id.birthday_tv);
		areaTv=(TextView)findViewById(R.id.area_tv);
		sexTv=(TextView)findViewById(R.id.sex_tv);

		coinTv = (TextView) this.findViewById(R.id.nima_coin_count);
		canYuZhiTv = (TextView) this.findViewById(R.id.can_yu_zhi_count);
		changYiZhiTv = (TextView) this.findViewById(R.id.chang_yi_zhi_count);
		
		findViewById(R.id.tv_nima_coin).setOnClickListener(this);
		findViewById(R.id.tv_can_yu_zhi).setOnClickListener(this);
		findViewById(R.id.tv_chang_yi_zhi).setOnClickListener(this);

		badgesLayout = (LinearLayout) findViewById(R.id.badges_person);
	}

	/**
	 * Number fields are turned into text by concatenating with an empty string. Name, birthday and
	 * sex are written only when non-null, so a missing value leaves the previous text in place.
	 * Area needs both province and city names and is shown as province, two spaces, city.
	 */
	void showUser(User user) {
		coinTv.setText("" + user.getSalary());
		canYuZhiTv.setText("" + user.getParticipateScore());
		changYiZhiTv.setText("" + user.getCreativeScore());

		if (user != null) {
			if (user.getFaceUrl() != null) {
				ImageLoader.getInstance().displayImage(user.getFaceUrl(), headImage,
						imageOptions);
			}
		}
		if (user != null) {
			if (user.getUsername() != null) {
				userNameTv.setText(user.getUsername() + "");
			}
		}

		idTv.setText(user.getUid() + "");
		ageTv.setText(user.getDay() + " 天");

		descTv.setText(user.getSignature() + "");

		if (user != null) {
			if (user.getBirthday() != null) {
				birthdayTv.setText(user.getBirthday() + "");
			}
			
			if (user.getSex() != null) {
				sexTv.setText(user.getSex() + "");
			}
			
			if (user.getArea() != null && user.getArea().getCity() != null
					&& user.getArea().getProvince() != null
					&& user.getArea().getCity().getName() != null
					&& user.getArea().getProvince().getName() != null) {
				areaTv.setText(user.getArea().getProvince().getName()
						+ "  " + user.getArea().getCity().getName());
			}
		}

		// At most two badges are drawn: a list of 3 gives length 2, so only items 0 and 1 appear.
		// Each is a 16dp square, and the second gets an 8dp left margin. The layout is cleared
		// only when the new list has entries, so an empty or null list keeps earlier icons.
		if (user != null && user.getBadgesList() != null
				&& user.getBadgesList().size() != 0) {
			ArrayList<String> badgesList = user.getBadgesList();
			if (badgesList != null && badgesList.size() > 0) {
				badgesLayout.removeAllViews();
			}
			int length = 1;
			if (badgesList.size() >= 2) {
				length = 2;
			}
			for (int i = 0; i < length; i++) {
				ImageView imageView = new ImageView(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						AppUtils.dip2px(this, 16),
						AppUtils.dip2px(this, 16));
				if (i == 0) {
					lp.setMargins(0, 0, 0, 0);
				} else {
					lp.setMargins(AppUtils.dip2px(this, 8), 0, 0, 0);
				}
				imageView.setLayoutParams(lp);
				badgesLayout.addView(imageView);
				ImageLoader.getInstance().displayImage(
						badgesList.get(i), imageView, imageOptions);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Most actions first check the network and show a toast when it is unavailable; the name
		// and signature rows open their editors without that check.
		switch (view.getId()) {
		case R.id.head_rl:// 头像更改
			if (AppUtils.isNetworkAvailable(this)) {
				if (ApplicationContext.user != null) {
					showHeadPhotoDialog();
				}
			} else {
				AppUtils.showToast("你的网络正在开小差儿");
			}

			break;
		case R.id.lorrono_name_rl: {// 修改名字
			Intent intent = new Intent(this, ChangeInfoActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
		}
			break;
		case R.id.person_desc:
			if(ApplicationContext.user!=null){
				UserSignatureEditActivity.callMe(descTv.getText().toString(), this);
			}
			break;
		case R.id.tv_xunzhang: {
			if (AppUtils.isNetworkAvailable(this)) {
				Intent i = new Intent(this, SimpleWebActivity.class);
				i.putExtra("url", MUrl.getXunZhangUrl());
				i.putExtra("title", "我的勋章");
				startActivity(i);
				
				// Storing "-1" under the tip's key and hiding its view marks the tip as read,
				// which happens only after the page has been opened.
				pushSp.edit().putString("me-101", "-1").commit();
				findViewById(R.id.me_xuzhang).setVisibility(View.GONE);
			}else{
				AppUtils.showToast("你的网络正在开小差儿");
			}
		}
			break;
		case R.id.tv_nima_coin: {
			if (AppUtils.isNetworkAvailable(this)) {
				Intent i = new Intent(this, SimpleWebActivity.class);
				i.putExtra("url", MUrl.getNMBUrl());
				i.putExtra("title", "我的尼玛币");
				startActivity(i);
				
				pushSp.edit().putString("me-102", "-1").commit();
				findViewById(R.id.me_nima_coin).setVisibility(View.GONE);
			}else{
				AppUtils.showToast("你的网络正在开小差儿");
			}
		}
			break;
		// The participation and creativity pages have no tip to clear.
		case R.id.tv_can_yu_zhi: {
			if (AppUtils.isNetworkAvailable(this)) {
				Intent i = new Intent(this, SimpleWebActivity.class);
				i.putExtra("url", MUrl.getCanYuZhiUrl());
				i.putExtra("title", "我的参与值");
				startActivity(i);
			}else{
				AppUtils.showToast("你的网络正在开小差儿");
			}

		}
			break;

		case R.id.tv_chang_yi_zhi: {
			if (AppUtils.isNetworkAvailable(this)) {
				Intent i = new Intent(this, SimpleWebActivity.class);
				i.putExtra("url", MUrl.getChuangYiZhiUrl());
				i.putExtra("title", "我的创意值");
				startActivity(i);
			}else{
				AppUtils.showToast("你的网络正在开小差儿");
			}

		}
			break;
		case R.id.tv_birthday: 
			if (AppUtils.isNetworkAvailable(this)) {
				showBirthdayPicker();
				// Mark the tip as read.
				pushSp.edit().putString("me-103", "-1").commit();
				findViewById(R.id.me_birthday).setVisibility(View.GONE);
			}else{
				AppUtils.showToast("你的网络正在开小差儿");
			}
			break;
		case R.id.tv_sex: {
			if (AppUtils.isNetworkAvailable(this)) {
			showSexPicker();
			// Mark the tip as read.
			pushSp.edit().putString("me-104", "-1").commit();
			findViewById(R.id.me_sex).setVisibility(View.GONE);
			}else{
				AppUtils.showToast("你的网络正在开小差儿");
			}
		}
			break;
		case R.id.tv_area: {
			if (AppUtils.isNetworkAvailable(this)) {
			showAreaPicker();
			// Mark the tip as read.
			pushSp.edit().putString("me-105", "-1").commit();
			findViewById(R.id.me_area).setVisibility(View.GONE);
			}else{
				AppUtils.showToast("你的网络正在开小差儿");
			}
		}
				break;
		}
	}

	/**
	 * Both radio labels are first reset to grey, then the current value is checked and coloured.
	 * Any sex value other than "男" checks the female button, and a null sex checks neither.
	 */
	private void showSexPicker() {
		findViewById(R.id.rl_person_sex).setOnClickListener(
				new SexOverlayClickListener(this));
		bottomView.setVisibility(View.VISIBLE);
		findViewById(R.id.rl_person_sex).setVisibility(View.VISIBLE);
		findViewById(R.id.person_sex_tran_bg).setVisibility(View.VISIBLE);

		RadioGroup radioGroup = (RadioGroup) this.findViewById(R.id.rg_sex);
		RadioButton maleRadio = (RadioButton) radioGroup.getChildAt(0);
		RadioButton femaleRadio = (RadioButton) radioGroup.getChildAt(1);
		maleRadio.setTextColor(Color.parseColor("#808080"));
		femaleRadio.setTextColor(Color.parseColor("#808080"));
		if (user != null && user.getSex() != null) {
			if (user.getSex().equals("男")) {
				maleRadio.setChecked(true);
				maleRadio.setTextColor(Color.parseColor("#ffda44"));
			} else {
				femaleRadio.setChecked(true);
				femaleRadio.setTextColor(Color.parseColor("#ffda44"));
			}
		}

		maleRadio.setOnClickListener(new MaleRadioClickListener(this, maleRadio));
		femaleRadio.setOnClickListener(new FemaleRadioClickListener(this, femaleRadio));

	}

	/**
	 * Month wheel indices 0 to 11 match Calendar.MONTH. The year wheel spans the current year
	 * minus 100 to plus 100, so index 100 is the current year and index i means current year - 100
	 * + i. The day wheel is built by updateDayWheel and set to today's day minus one, because its
	 * indices start at 0.
	 */
	private void showBirthdayPicker() {

		findViewById(R.id.rl_birthday_view).setOnClickListener(
				new BirthdayOverlayClickListener(this));
		bottomView.setVisibility(View.VISIBLE);
		findViewById(R.id.person_birthday_tran_bg).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_birthday_view).setVisibility(View.VISIBLE);

		final Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());

		final WheelView month = (WheelView) findViewById(R.id.month);
		final WheelView year = (WheelView) findViewById(R.id.year);
		final WheelView day = (WheelView) findViewById(R.id.day);

		findViewById(R.id.tv_ok).setOnClickListener(
				new BirthdayOkClickListener(this, year, month, day));

		// month
		int curMonth = c.get(Calendar.MONTH);
		String months[] = new String[] { "1", "2", "3", "4", "5", "6", "7",
				"8", "9", "10", "11", "12" };
		// The curMonth argument is not used by StringWheelAdapter; the selection comes from
		// setCurrentItem on the next line.
		month.setViewAdapter(new StringWheelAdapter( this,
				months, curMonth));
		month.setCurrentItem(curMonth);

		// One listener is shared by the year and month wheels so that either change can rebuild
		// the day wheel.
		BirthdayScrollListener listener = new BirthdayScrollListener(this,
				year, month, day);

		month.addScrollingListener(listener);

		// year
		int curYear = c.get(Calendar.YEAR);
		year.setViewAdapter(new NumberWheelAdapter( this,
				curYear - 100, curYear + 100));
		year.setCurrentItem(100);
		year.addScrollingListener(listener);

		// day
		updateDayWheel(year, month, day);
		day.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);

	}
	
	/**
	 * Reads provinces.xml again on every open. The city wheel first shows the cities of province
	 * 0, which needs a non-empty list. The overlay reuses the birthday screen's dimmed background
	 * view.
	 */
	private void showAreaPicker(){
		findViewById(R.id.rl_address_view).setOnClickListener(
				new AddressOverlayClickListener(this));
		bottomView.setVisibility(View.VISIBLE);
		findViewById(R.id.person_birthday_tran_bg).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_address_view).setVisibility(View.VISIBLE);
		WheelView provinces = (WheelView) findViewById(R.id.provinces);
		WheelView country = (WheelView) findViewById(R.id.country);
		final List<Region> regions = loadProvinces();

		provinces.setViewAdapter(new ProvinceWheelAdapter(this, regions
				.toArray(new Region[regions.size()])));
		findViewById(R.id.tv_address_ok).setOnClickListener(
				new AddressOkClickListener(this, regions, provinces, country));
		provinces.addScrollingListener(new ProvinceScrollListener(this, country,
				regions));

		// The initial city list matches the province wheel's default item 0; after that,
		// ProvinceScrollListener swaps it as the province changes.
		country.setViewAdapter(new ProvinceWheelAdapter(this, regions.get(0).children
				.toArray(new Region[regions.get(0).children.size()])));
		country.setCurrentItem(0);
	}

	/**
	 * The negative button picks from the album and the positive one takes a photo.
	 * onActivityResult treats request 1 as a picked image URI and request 2 as a photo saved to
	 * head_photo.png on external storage.
	 */
	private void showHeadPhotoDialog() {

		new AlertDialog.Builder(this)
				.setTitle("设置头像...")
				.setNegativeButton(
						"相册",
						new AlbumChooseListener(
								this))
				.setPositiveButton(
						"拍照",
						new CameraChooseListener(
								this)).show();
	}

	/**
	 * Maps the EXIF orientation tag to a clockwise rotation in degrees. Any other tag value, or a
	 * file that cannot be read, yields 0.
	 */
	public int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		refreshPersonalInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Request 1 with OK crops the returned URI, and request 2 with OK crops the camera file.
	 * Request 3 needs only non-null data, whatever the result code: its "image_array" bytes are
	 * decoded and uploaded. Every exception is printed and swallowed, and super runs only when no
	 * exception occurred.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		try {
			if (requestCode == 1
					&& resultCode == Activity.RESULT_OK) {
				if (intent != null) {
					this.startPhotoZoom(intent.getData());
				}

			} else if (requestCode == 2
					&& resultCode == Activity.RESULT_OK) {
				this.startPhotoZoom(Uri.fromFile(new File(getSdcardFilePath(
						"head_photo.png"))));

			} else if (requestCode == 3
					&& intent != null) {
				byte[] byteArray = intent.getByteArrayExtra("image_array");
				Bitmap photo = BitmapFactory.decodeByteArray(byteArray, 0,
						byteArray.length);
				onHeadPhotoPicked(photo);
			}
			super.onActivityResult(requestCode, resultCode, intent);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens the crop screen in square mode; its result comes back as request 3 carrying JPEG bytes
	 * in "image_array".
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent(this, ImageEditeActivity.class);
		intent.setData(uri);
		intent.putExtra("mPiceType", "相册");
		intent.putExtra("type", 3);
		intent.putExtra("isSquare", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * Path directly under the external storage root; the camera flow and uploadHeadPhoto both use
	 * head_photo.png here.
	 */
	private String getSdcardFilePath(String fileName) {
		return Environment.getExternalStorageDirectory() + File.separator
				+ fileName;
	}

	/**
	 * A null bitmap, which decodeByteArray returns for bytes it cannot decode, is ignored and
	 * nothing is uploaded.
	 */
	private void onHeadPhotoPicked(Bitmap bitmap) {
		if (bitmap != null) {

			isFromCamera = false;

			this.uploadHeadPhoto(bitmap);
		}
	}

	/**
	 * The progress dialog is created once and then reused by resetting its title. It is shown only
	 * while the activity is not finishing. An earlier upload that is not cancelled is stopped
	 * before a new one starts.
	 */
	private void uploadHeadPhoto(final Bitmap bitmap) {

		if (avatarDialog == null) {
			avatarDialog = AppUtils.showDialog(this, "正在修改…");
		} else {
			((TextView) avatarDialog.findViewById(R.id.title))
					.setText("正在修改…");
		}

		if (!this.isFinishing()) {
			avatarDialog.show();
		}
		if (avatarTask != null && !avatarTask.isCancelled()) {
			avatarTask.cancel(true);

		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 60; the same bytes go to both files below.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
		byte[] bytes = baos.toByteArray();
		boolean headWritten = false;
		try {

			// The file must be written before the task starts, because the task is given this
			// path. If that file cannot be written, the upload is not started.
			FileUtils
					.write(this.getSdcardFilePath(HEAD_PHOTO_NAME), bytes);
			headWritten = true;
			// A failure here is only printed: headWritten is already true, so the upload still
			// starts with the first file.
			FileUtils.write(this .getLormezaFilePath("right_chat_avatar.png"), bytes);
		} catch (IOException e) {

			e.printStackTrace();
			if (!headWritten) {
				avatarDialog.dismiss();
				return;
			}
		}

		// The callback receives the bitmap, presumably to show the new avatar; the 0 argument is
		// passed through as given.
		avatarTask = new ImageUploadTask(new HeadPhotoUploadCallback(this,bitmap),
				0);

		avatarTask.execute(new String[] { HEAD_PHOTO_NAME,
				this.getSdcardFilePath(HEAD_PHOTO_NAME) });
	}

	/**
	 * Same root as getSdcardFilePath but inside a lormeza subfolder; used for the chat avatar
	 * copy.
	 */
	private String getLormezaFilePath(String fileName) {
		return Environment.getExternalStorageDirectory() + File.separator
				+ "lormeza" + File.separator + fileName;
	}

	Dialog avatarDialog;

	/**
	 * The year is rebuilt from the wheel index, for example index 100 gives the current year. The
	 * month index is 0-based, so 1 is February, with the Gregorian leap rule: a year divisible by
	 * 100 but not by 400 gets 28 days. The day wheel then runs from 1 to maxDays.
	 */
	void updateDayWheel(WheelView year, WheelView month, WheelView day) {
		int yearValue = year.getCurrentItem() - 100 + Calendar.getInstance()
				.get(Calendar.YEAR);
		int monthValue = month.getCurrentItem();
		int maxDays = 30;
		switch (monthValue) {
		case 1: // Feb
			if ((yearValue % 4 == 0) && (yearValue % 100 != 0)
					|| (yearValue % 400 == 0))
				maxDays = 29;
			else
				maxDays = 28;
			break;
		case 0: // Jan
		case 2: // Mar
		case 4: // May
		case 6: // Jul
		case 7: // Aug
		case 9: // Oct
		case 11: // Dec
			maxDays = 31;
			break;
		case 3: // Apr
		case 5: // Jun
		case 8: // Sept
		case 10: // Nov
			maxDays = 30;
			break;
		}
		int curDay = day.getCurrentItem();
		day.setViewAdapter(new NumberWheelAdapter( this, 1, maxDays));
		// Clamps the old day index to the new length: index 30 (the 31st) becomes index 29 when
		// April is selected. The true argument animates the change.
		day.setCurrentItem(Math.min(curDay, maxDays - 1), true);
	}

	// 加载省市信息
	@SuppressWarnings("static-access")
	private List<Region> loadProvinces() {
		InputStream in = null;
		List<Region> pros = null;
		try {
			in = getResources().getAssets().open("provinces.xml");

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			Region rg = null;
			while (XmlPullParser.END_DOCUMENT != eventType) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					pros = new ArrayList<Region>();
					break;
				case XmlPullParser.START_TAG:
					if ("province".equals(parser.getName())) {
						rg = new Region();
						rg.id = Integer.valueOf(
								parser.getAttributeValue(null, "id"));
						rg.name = parser.getAttributeValue(null, "name");
						rg.children = new ArrayList<Region>();
					} else if ("city".equals(parser.getName())) {
						if (rg != null) {
							Region c = new Region();
							c.id = Integer.valueOf(
									parser.getAttributeValue(null, "id"));
							c.name = parser.getAttributeValue(null, "name");
							rg.children.add(c);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("province".equals(parser.getName()) && rg != null) {
						pros.add(rg);
						rg = null;
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeSilently(in);
		}
		return pros;
	}

	/**
	 * Hides every overlay and its dimmed background together, so a later picker opens from a clean
	 * state.
	 */
	@Override
	public void onBackPressed() {
		if(bottomView.getVisibility()==View.VISIBLE){
			findViewById(R.id.rl_person_sex).setVisibility(View.GONE);
			findViewById(R.id.rl_address_view).setVisibility(View.GONE);
			findViewById(R.id.rl_birthday_view).setVisibility(View.GONE);
			findViewById(R.id.person_birthday_tran_bg).setVisibility(View.GONE);
			findViewById(R.id.person_sex_tran_bg).setVisibility(View.GONE);
			bottomView.setVisibility(View.GONE);
		}else{
			super.onBackPressed();
		}
	}
	
    /**
     * super runs first and the cleanup follows. unregisterReceiver throws IllegalArgumentException
     * if registration never happened, and the surrounding catch absorbs it.
     */
    @Override
    protected void onDestroy() {
    	try {
			super.onDestroy();
			if (avatarTask != null) {
				avatarTask.cancel(true);
			}
			if (infoDialog != null) {
				infoDialog.dismiss();
			}
			if (infoTask != null) {
				infoTask.cancel(true);
			}
	        unregisterReceiver(updateReceiver);
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /* 更改用户基本信息 */
    final void updateUserInfo(String uname, String sex, String birthday,String area,String signaturString,String gender) {

			if (infoDialog == null) {
				infoDialog = AppUtils.showDialog(this, "正在修改…");
			} else {
				((TextView) (infoDialog.findViewById(R.id.title)))
						.setText("正在修改…");
			}

			if (!this.isFinishing()) {
				infoDialog.show();
			}

			UserInfoUpdateCallback cb = new UserInfoUpdateCallback(this,uname, sex, birthday, signaturString);

			updateTask = new UserApi().updateUserInfo(MUrl
					.getUserInfoUpdatedUrl(), uname, sex, birthday, area, signaturString, gender,
					cb);
	
	}
	
	/**
	 * Month wheel items in 16dp sans-serif, dark grey, each row 40dp high. The currentIndex
	 * argument is ignored, and getItem only delegates.
	 */
	private class StringWheelAdapter extends ArrayWheelAdapter<String>{

		public StringWheelAdapter(Context context, String[] items, int currentIndex) {
			super(context, items);
		}
		
	    @Override
	      protected void configureTextView(TextView text) {
	    	  super.configureTextView(text);
	          text.setTypeface( Typeface.SANS_SERIF);
	          text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
	          text.setTextColor(Color.parseColor("#404040"));
	          text.setLayoutParams(new LinearLayout.LayoutParams(
	                  LinearLayout.LayoutParams.WRAP_CONTENT,
	                  AppUtils.dip2px(context, 40)));
	          
	      }

	    @Override
	      public View getItem(int index, View cachedView, ViewGroup parent) {
	          View view = super.getItem(index, cachedView, parent);
	          return view;
	      }
	}

	/**
	 * Region wheel items are styled like the other adapters; the label text comes from the base
	 * adapter's conversion of each Region.
	 */
	class ProvinceWheelAdapter extends ArrayWheelAdapter<Region> {
		public ProvinceWheelAdapter(Context context, Region[] items) {
			super(context, items);
		}

		@Override
		protected void configureTextView(TextView text) {
			super.configureTextView(text);
			text.setTypeface( Typeface.SANS_SERIF);
			text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
			text.setTextColor(Color.parseColor("#404040"));
			
			text.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                  AppUtils.dip2px(context, 40)));
		}

	}
	
	/**
	 * Year and day wheel items use the same style as StringWheelAdapter.
	 */
	private class NumberWheelAdapter extends NumericWheelAdapter{

		int selectedIndex;
		public NumberWheelAdapter(Context context, int minValue, int maxValue) {
			super(context, minValue, maxValue);
		}
		
	    @Override
	      protected void configureTextView(TextView text) {
	    	  super.configureTextView(text);
	          text.setTypeface( Typeface.SANS_SERIF);
	          text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
	          text.setTextColor(Color.parseColor("#404040"));
	          text.setLayoutParams(new LinearLayout.LayoutParams(
	                  LinearLayout.LayoutParams.WRAP_CONTENT,
	                  AppUtils.dip2px(context, 40)));
	          
	      }

	    /**
	     * selectedIndex records the index of the item view most recently built, which need not be
	     * the centred item.
	     */
	    @Override
	      public View getItem(int index, View cachedView, ViewGroup parent ) {
	          selectedIndex=index;
	          View view = super.getItem(index, cachedView, parent );
	          return view;
	      }
	}

}
