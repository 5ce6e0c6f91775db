/*
 * Hosts an editor where the user builds a square picture from a face image, a body image and a
 * line of text, then sends the result on to a preview screen. In onCreate, face and body
 * catalogues are requested from JSON at URLs built on Geft.getYBZ(), and the callbacks fill the
 * lists that FaceAdapter shows in a one-row grid. currentTab decides which list the grid shows and
 * which overlay a tapped thumbnail loads into. Text comes back from ValreNexTextEditActivity
 * through onActivityResult. Tapping preview flattens the three overlays onto one bitmap and
 * records each chosen item's id and position in the shared MakerState before starting
 * MakerPreviewActivity.
 */
package com.ixtedex.face;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.Geft;
import com.telrivo.android.R;
import com.ixtedex.DragScaleImageView;
import com.ixtedex.DragScaleTextView;
import com.telrivo.android.MakerInterfaceActivity;
import com.ixtedex.MakerPreviewActivity;
import com.ixtedex.MakerState;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sky.manhua.entity.FaceInfo;
import com.sky.manhua.entity.ValreNex;
import com.sky.manhua.entity.TextInfo;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ValreNexActivity extends MakerInterfaceActivity implements
		View.OnClickListener {

	/**
	 * Tab codes kept in currentTab; ImageLoadListener also compares its sizeMode against the
	 * literals 0 and 1, so these values must stay 0 and 1.
	 */
	private static final int FACE_TAB = 0;
	private static final int BODY_TAB = 1;

	private String groupId;

	/**
	 * Both lists start empty and are replaced whole by the data callbacks, not appended to.
	 */
	private ArrayList<ValreNex> faceList;
	private ArrayList<ValreNex> bodyList;

	private UserApi loader;
	private GridView faceGrid;
	private FaceAdapter adapter;
	private LayoutInflater inflater;
	private LinearLayout faceToolTab, bodyToolTab, textToolTab;

	private HorizontalScrollView toolScroll;
	private int currentTab = FACE_TAB;
	private View previewButton;

	DragScaleImageView bodyImage;
	DragScaleImageView faceImage;
	DragScaleTextView textOverlay;

	private ValreNex selectedFace;// 当前选中的表情
	private ValreNex selectedBody;// 当前选中的身体

	/**
	 * Static, so the size outlives this activity; onDestroy puts it back to 20 so the next editor
	 * starts at the default.
	 */
	public static float textSize = 20;// 文字的默认大小

	//用户用过的素材类型
	private Set<String> usedTypes = new HashSet<String>();
	
	/**
	 * Shared by thumbnails and overlays: images are cached in memory and on disk, decoded as
	 * ARGB_8888 and downsampled by whole-number factors.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setSystemBarAppColor(this);
		setContentView(R.layout.face_maker_activity);

		groupId = getIntent().getStringExtra("group_id");

		faceList = new ArrayList<ValreNex>();
		bodyList = new ArrayList<ValreNex>();

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		faceGrid = (GridView) findViewById(R.id.face_maker_grid);
		findViewById(R.id.back_btn).setOnClickListener(this);

		faceImage = (DragScaleImageView) findViewById(R.id.face);
		bodyImage = (DragScaleImageView) findViewById(R.id.body);
		// 把身体的最小宽高设置为屏幕宽度的3/5的像素值
		bodyImage.setMinimumWidth((int) (ApplicationContext.dWidth * 3f / 5f));
		// With dWidth 1080, both minimums come to 648 px.
		bodyImage.setMinimumHeight((int) (ApplicationContext.dWidth * 3f / 5f));
		textOverlay = (DragScaleTextView) findViewById(R.id.text);
		textOverlay.setTextColor(Color.parseColor("#000000"));

		// These tags are the strings that callbackLockImage matches to decide which overlays to
		// lock.
		textOverlay.init(this, "text");
		faceImage.init(this, "face");
		bodyImage.init(this, "body");

		faceToolTab = (LinearLayout) findViewById(R.id.face_maker_tool_face);
		bodyToolTab = (LinearLayout) findViewById(R.id.face_maker_tool_body);
		textToolTab = (LinearLayout) findViewById(R.id.face_maker_tool_text);
		toolScroll = (HorizontalScrollView) findViewById(R.id.face_maker_scroll);

		previewButton = findViewById(R.id.face_maker_preview);
		previewButton.setOnClickListener(this);

		// 把制图区域的高度设为屏幕宽度，使制图区域为正方形
		RelativeLayout faceLayout = (RelativeLayout) findViewById(R.id.face_maker_layout);
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) faceLayout
				.getLayoutParams();
		rl.height = ApplicationContext.dWidth;
		faceLayout.setLayoutParams(rl);

		// 给工具栏中的表情、身体、文字加上点击事件
		faceToolTab.setOnClickListener(this);
		bodyToolTab.setOnClickListener(this);
		textToolTab.setOnClickListener(this);

		adapter = new FaceAdapter(); // 给Grid控件设置适配器
		faceGrid.setAdapter(adapter);

		loader = new UserApi();
		// Both catalogues are requested at once even though only the face tab is shown; each
		// callback refreshes the grid only when its own tab is current.
		loadFaces();
		loadBodies();
		// Drops preview data left by an earlier editor session.
		MakerState.makerPreviewData.clear();
	}

	private void loadFaces() {
		loader.loadValreNexFace(faceJsonUrl(), new FaceDataCallback());
	}

	private void loadBodies() {
		loader.loadValreNexBody(bodyJsonUrl(), new BodyDataCallback());
	}

	private String faceJsonUrl() {
		return Geft.getYBZ() + "Project/faceBodyMaker_v2/faces_for_android_app.json";
	}

	private String bodyJsonUrl() {
		return Geft.getYBZ() + "Project/faceBodyMaker_v2/bodies_for_android_app.json";
	}

	/**
	 * Sizes the grid to one column per item so all thumbnails sit in a single row inside the
	 * horizontal scroll view. With 12 items and dip2px(80) returning 160, the grid is 1920 px wide
	 * with 12 columns.
	 */
	private void updateGrid(List<?> data) {

		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) faceGrid
				.getLayoutParams();
		param.width = data.size() * AppUtils.dip2px(this, 80);
		faceGrid.setLayoutParams(param);
		faceGrid.setNumColumns(data.size());
		adapter.notifyDataSetChanged();
	}

	private int touchDownX;
	private int touchDownY;

	/**
	 * Sees only touches that no child view consumed, so a tap on empty space is what locks the
	 * overlays.
	 */
	public boolean onTouchEvent(android.view.MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = (int) event.getRawX();
			touchDownY = (int) event.getRawY();
			break;

		case MotionEvent.ACTION_UP:
			int motionX = (int) event.getRawX();
			int motionY = (int) event.getRawY();
			int dx = motionX - touchDownX;
			int dy = motionY - touchDownY;

			// A move of more than 10 px in any direction counts as a drag. Any other release
			// locks all three overlays.
			if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
			} else {
				faceImage.setLockImage(true);
				bodyImage.setLockImage(true);
				textOverlay.setLockImage(true);
			}

			break;
		}
		return (super.onTouchEvent(event));
	};

	/**
	 * Shows the popup for the given overlay and hides the popups of the other two. Any view that
	 * is not a DragScaleImageView is cast to DragScaleTextView, so only the three overlays should
	 * be passed in.
	 */
	public void showPopWindowAuto(View view) {
		if (view instanceof DragScaleImageView) {
			((DragScaleImageView) view).showImagePopupWindow(view, true);
		} else {
			((DragScaleTextView) view).showImagePopupWindow(view, true);
		}
		if (view != faceImage) {
			faceImage.hidePopWindow();
		}
		if (view != bodyImage) {
			bodyImage.hidePopWindow();
		}
		if (view != textOverlay) {
			textOverlay.hidePopWindow();
		}
	}

	public void onBackPressed() {
		AppUtils.showExitDialog(this, "即将关闭暴走表情制作器，制作器关闭后未发布的作品将会丢失", "取消",
				"关闭制作器", joinUsedTypes(), "暴走表情");
	};

	/**
	 * Each thumbnail gets its own instance carrying that item's URL and entry; the no-argument
	 * constructor leaves both null.
	 */
	class FaceClickListener implements View.OnClickListener {

		private String imageUrl;
		private ValreNex valreNex;

		public FaceClickListener() {

		}

		public FaceClickListener(String imageUrl, ValreNex valreNex) {
			this.imageUrl = imageUrl;
			this.valreNex = valreNex;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.face_maker_image:
				// The tab is read at tap time, not when the listener was made, so the image goes
				// into the overlay of whichever tab is open now.
				if (currentTab == FACE_TAB) {

					ImageLoader.getInstance().displayImage(imageUrl,
							faceImage, displayOptions,
							new ImageLoadListener(FACE_TAB));
					// The selection is recorded as soon as loading starts, before the image has
					// arrived.
					selectedFace = valreNex;
				} else {
					ImageLoader.getInstance().displayImage(imageUrl,
							bodyImage, displayOptions,
							new ImageLoadListener(BODY_TAB));
					selectedBody = valreNex;
				}
				break;
			}
		}

	}

	/**
	 * Caches the thumbnail ImageView so it is looked up once for each inflated row, not on every
	 * reuse.
	 */
	class ViewHolder {
		ImageView imageView;
		View view;

		public ViewHolder(View v) {
			view = v;
			imageView = (ImageView) v.findViewById(R.id.face_maker_image);
		}
	}

	class FaceAdapter extends BaseAdapter {

		/**
		 * Counts the list of the current tab, so calling notifyDataSetChanged after switching tabs
		 * swaps the grid contents.
		 */
		public int getCount() {
			if (currentTab == FACE_TAB) {
				return (faceList == null || faceList.size() == 0) ? 0 : faceList
						.size();
			} else {
				return (bodyList == null || bodyList.size() == 0) ? 0 : bodyList
						.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// Inflated with a null parent, so layout params in the item XML are not applied
				// against the grid.
				convertView = inflater.inflate(R.layout.face_maker_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (currentTab == FACE_TAB) {
				if (faceList == null || faceList.size() == 0) {
				} else {
					ImageLoader.getInstance().displayImage(
							faceList.get(position).getImageUrl(),
							holder.imageView, displayOptions);
					// A new listener is attached on every bind, because recycled views would
					// otherwise keep the previous item's listener.
					holder.imageView.setOnClickListener(new FaceClickListener(
							faceList.get(position).getImageUrl(), faceList
									.get(position)));
					//记录用过表情
					usedTypes.add("表情");
				}
			} else {
				if (bodyList == null || bodyList.size() == 0) {
				} else {
					ImageLoader.getInstance().displayImage(
							bodyList.get(position).getImageUrl(),
							holder.imageView, displayOptions);
					holder.imageView.setOnClickListener(new FaceClickListener(
							bodyList.get(position).getImageUrl(), bodyList
									.get(position)));
					//记录用过身体
					usedTypes.add("身体");
				}
			}
			return convertView;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			AppUtils.showExitDialog(this, "即将关闭暴走表情制作器，制作器关闭后未发布的作品将会丢失", "取消",
					"关闭制作器", joinUsedTypes(), "暴走表情");
			break;
		case R.id.face_maker_preview:// 合成图片，跳转预览界面
			// Detached so a second tap cannot start a second composition; onResume attaches it
			// again when the user comes back.
			previewButton.setOnClickListener(null);

			// Recycles the previous published bitmap before the new one replaces it in the shared
			// state.
			AppUtils.recyclyBm(MakerState.mPublishBitmap);

			MakerState.mPublishBitmap = composePreview();
			faceImage.destroyDrawingCache();
			bodyImage.destroyDrawingCache();
			textOverlay.destroyDrawingCache();

			Intent intent = new Intent(this, MakerPreviewActivity.class);
			intent.putExtra("mMakerType", 1141);
			intent.putExtra("group_id", groupId);
			
			// Cleared first so that only items chosen in this session are sent to the preview.
			MakerState.makerInfo.clearMakerInfo();
			//存储表情
			if(selectedFace!=null){
				// Entries are keyed by the overlay's hashCode, one entry per overlay. The selected
				// id must parse as an integer or Integer.valueOf throws.
				MakerState.makerInfo.getFaceHashMap().put(
						faceImage.hashCode(),
						new FaceInfo(Integer.valueOf(selectedFace.getId()), faceImage.getLeft(), faceImage.getTop()));
				}
			//存储身体
			if(selectedBody!=null){
				MakerState.makerInfo.getFaceHashMap().put(
						bodyImage.hashCode(),
						new FaceInfo(Integer.valueOf(selectedBody.getId()), bodyImage.getLeft(), bodyImage.getTop()));
			}
			//存储文字
			MakerState.makerInfo.getTextHashMap().put(
					textOverlay.hashCode(),
					new TextInfo(textOverlay.getText().toString(), 
							Integer.toHexString(textOverlay.getTextColors().getDefaultColor()), 
							textOverlay.getLeft(), textOverlay.getTop()));
			
			startActivity(intent);
			break;
		case R.id.face_maker_tool_face:
			// Tapping the tab that is already open toggles the picker strip; tapping the other tab
			// always shows it and moves the highlight.
			if (currentTab == FACE_TAB) {
				if (toolScroll.getVisibility() == View.VISIBLE) {
					toolScroll.setVisibility(View.GONE);
					faceToolTab.setBackgroundDrawable(null);
				} else {
					toolScroll.setVisibility(View.VISIBLE);
					faceToolTab
							.setBackgroundResource(R.drawable.face_maker_tool_selected);
				}
				bodyToolTab.setBackgroundDrawable(null);
			} else {
				toolScroll.setVisibility(View.VISIBLE);
				faceToolTab
						.setBackgroundResource(R.drawable.face_maker_tool_selected);
				bodyToolTab.setBackgroundDrawable(null);
			}
			currentTab = FACE_TAB;
			toolScroll.scrollTo(0, 0);
			// An empty list means the earlier request returned nothing or has not finished, so a
			// new request is made; otherwise the grid is rebuilt from the cached list.
			if (faceList == null || faceList.size() == 0) {
				loadFaces();
			} else {
				updateGrid(faceList);
			}
			break;
		case R.id.face_maker_tool_body:
			if (currentTab == BODY_TAB) {
				if (toolScroll.getVisibility() == View.VISIBLE) {
					toolScroll.setVisibility(View.GONE);
					bodyToolTab.setBackgroundDrawable(null);
				} else {
					toolScroll.setVisibility(View.VISIBLE);
					bodyToolTab
							.setBackgroundResource(R.drawable.face_maker_tool_selected);
				}
				faceToolTab.setBackgroundDrawable(null);
			} else {
				faceToolTab.setBackgroundDrawable(null);
				toolScroll.setVisibility(View.VISIBLE);
				bodyToolTab
						.setBackgroundResource(R.drawable.face_maker_tool_selected);
			}
			currentTab = BODY_TAB;
			toolScroll.scrollTo(0, 0);
			if (bodyList == null || bodyList.size() == 0) {
				loadBodies();
			} else {
				updateGrid(bodyList);
			}
			break;
		case R.id.face_maker_tool_text:
			Intent textIntent = new Intent(this,
					ValreNexTextEditActivity.class);
			textIntent.putExtra("text", textOverlay.getText().toString());
			textIntent.putExtra("textColor", textOverlay.getCurrentTextColor());
			textIntent.putExtra("textSize", textSize);
			textIntent.putExtra("mClassType", 2);
			// Request code 1001 is passed, but onActivityResult does not check it.
			startActivityForResult(textIntent, 1001);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any request or result code whenever an Intent comes back, so a result that
		// carries data but no "text" extra sets the overlay text to null.
		if (data != null) {
			//添加完文字的操作
			usedTypes.add("文字");
			textOverlay.setVisibility(View.VISIBLE);
			final String text = data.getStringExtra("text");
			int textColor = data.getIntExtra("textColor",Color.parseColor("#000000"));
			textOverlay.setText(text);
			TextInfo textInfo = new TextInfo();
			textInfo.color = Integer.toHexString(textColor);
			textInfo.content = text;
			MakerState.makerInfo.getTextHashMap()
					.put(textOverlay.hashCode(), textInfo);
			// The size comes from the static textSize, not from anything in the returned Intent.
			textOverlay.setTextSize(textSize);
			textOverlay.setTextColor(textColor);
			textOverlay.requestLayout();
			// Deferred half a second so the new text has been laid out and getLineCount reflects
			// it. With a line height of 30 px, 3 lines and dip2px(2) returning 4, the height
			// becomes 90 + 8 = 98 px.
			textOverlay.postDelayed(new Runnable() {
				@Override
				public void run() {
					((RelativeLayout.LayoutParams) textOverlay
							.getLayoutParams()).height = textOverlay
							.getLineHeight() * textOverlay.getLineCount()+ 2 * AppUtils.dip2px(ValreNexActivity.this, 2);
					textOverlay.requestLayout();
				}
			}, 500);
		}
	}

	class FaceDataCallback implements UserApi.DataCallback {

		@Override
		public void dataBack(String tag, List<?> list) {
			// On an empty or null result the list falls back to data kept by UserApi, and the grid
			// is not refreshed here; it shows that data the next time the face tab is tapped.
			if (list == null || list.size() == 0) {
				faceList = UserApi.getValreNexFaceData();
			} else {
				faceList = (ArrayList<ValreNex>) list;
				if (currentTab == FACE_TAB)
					updateGrid(faceList);
			}
		}
	}

	class BodyDataCallback implements UserApi.DataCallback {

		@Override
		public void dataBack(String tag, List<?> list) {
			if (list == null || list.size() == 0) {
				bodyList = UserApi.getValreNexBodyData();
			} else {
				// The unchecked cast assumes UserApi delivers an ArrayList of ValreNex; any other
				// list type throws ClassCastException here.
				bodyList = (ArrayList<ValreNex>) list;
				if (currentTab == BODY_TAB)
					updateGrid(bodyList);
			}
		}
	}

	/**
	 * Resizes an overlay once its image has loaded; sizeMode selects face (0) or body (1) sizing.
	 */
	class ImageLoadListener implements ImageLoadingListener {
		private int sizeMode = FACE_TAB;

		public ImageLoadListener(int sizeMode) {
			this.sizeMode = sizeMode;
		}

		@Override
		public void onLoadingStarted(String arg0, View arg1) {

		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Loading failures and cancellations do nothing, so the overlay keeps its previous
			// size and image.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				//动态调节图片大小
				if (sizeMode == 0) {
					// With dWidth 1080 the face minimum is 324 px, half of the body's 648 px.
					imageView.setMinimumWidth((int) (ApplicationContext.dWidth*3f/10f));
					imageView.setMinimumHeight((int) (ApplicationContext.dWidth*3f/10f));
						// Posted so it runs after the loaded bitmap is set on the view, letting
						// getBitmapWidth and getBitmapHeight report the new image; the overlay is
						// then sized exactly to it.
						faceImage.post(new Runnable() {
							@Override
							public void run() {
								((RelativeLayout.LayoutParams)faceImage.getLayoutParams()).height = faceImage.getBitmapHeight();
								((RelativeLayout.LayoutParams)faceImage.getLayoutParams()).width = faceImage.getBitmapWidth();
								faceImage.requestLayout();
							}
						});

				} else if (sizeMode == 1) {
					imageView.setMinimumWidth((int) (ApplicationContext.dWidth*3f/5f));
					imageView.setMinimumHeight((int) (ApplicationContext.dWidth*3f/5f));
						bodyImage.post(new Runnable() {
							@Override
							public void run() {
								((RelativeLayout.LayoutParams)bodyImage.getLayoutParams()).height = bodyImage.getBitmapHeight();
								((RelativeLayout.LayoutParams)bodyImage.getLayoutParams()).width = bodyImage.getBitmapWidth() ;
								bodyImage.requestLayout();
							}
						});
				}
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	}

	/**
	 * Layers are drawn in order, white, body, face, text, so each later layer covers the earlier
	 * ones. Each layer is placed at its view's left and top inside the square editing area, which
	 * has the same size as this canvas.
	 */
	private Bitmap composePreview() {
		//画布为正方形，边长为屏幕宽度
		Bitmap result = Bitmap.createBitmap(ApplicationContext.dWidth,
				ApplicationContext.dWidth, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);

		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bodyImage.getDrawingBimap(), bodyImage.getLeft(), bodyImage.getTop(),new Paint());
		Bitmap faceBitmap = faceImage.getDrawingBimap();
		// The face and text layers are skipped when no drawing bitmap is available, e.g. before
		// any face has been chosen.
		if (faceBitmap != null)
			canvas.drawBitmap(faceBitmap, faceImage.getLeft(), faceImage.getTop(),new Paint());
		Bitmap textBitmap = textOverlay.getDrawingBimap();
		if (textBitmap != null)
			canvas.drawBitmap(textBitmap, textOverlay.getLeft(),
					textOverlay.getTop(),new Paint());
		// The finished picture goes through AppUtils.getWaterBitmap before it is returned.
		return AppUtils.getWaterBitmap(result, this,"telrivo");
	}

	@Override
	public void callbackLockImage(String tag) {
		if ("text".equals(tag)) {
			faceImage.setLockImage(true);
			bodyImage.setLockImage(true);
		} else if ("face".equals(tag)) {
			bodyImage.setLockImage(true);
			textOverlay.setLockImage(true);
		} else if ("body".equals(tag)) {
			faceImage.setLockImage(true);
			textOverlay.setLockImage(true);
		}
	}

	@Override
	protected void onDestroy() {
		textSize = 20;
		super.onDestroy();
		// Resets shared MakerState so the next editor session starts clean.
		MakerState.recentlyTag = "";
		MakerState.makerPreviewData.clear();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Attaches again the preview listener that is removed when preview is tapped; the null
		// check covers a resume that comes before the view is found.
		if (previewButton != null)
			previewButton.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * 拼接被选择过的标签
	 */
	private String joinUsedTypes(){
		// Each label is followed by a comma, so two labels give e.g. "表情,身体," with a trailing
		// comma, and an empty set gives "". HashSet order is not defined, so the label order may
		// vary.
		StringBuilder sb = new StringBuilder();
		for(String type : usedTypes){
			sb.append(type);
			sb.append(",");
		}
		return sb.toString();
	}
 
	@Override
	public void finish() {
		super.finish();
		// The incoming animation is 0 and the exiting screen uses slide_out_bottom_maker, so the
		// editor slides down on every finish, including from the exit dialog.
		overridePendingTransition(0,R.anim.slide_out_bottom_maker);
	}
}
