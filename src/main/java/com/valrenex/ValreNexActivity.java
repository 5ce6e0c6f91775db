/*
 * Builds a square meme image from three draggable layers: a body picture, a face picture and a
 * text label, stacked in a layout whose height is set to the screen width. DataLoader fetches the
 * face and body catalogs into two lists. One GridView and its adapter show whichever list
 * currentTab selects, and tapping a cell loads that image into the face or body layer. Text
 * editing goes to ValreNexTextEditActivity through startActivityForResult, with the size shared
 * through the static textSize. The preview button flattens the layers into one bitmap, keeps it in
 * a static field and opens ValreNexPreviewActivity, which reads it back through getBitmap.
 */
package com.valrenex;

import android.app.Activity;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.sky.manhua.entity.ImageItem;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.DataLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ValreNexActivity extends Activity implements View.OnClickListener {

	private GridView gridView;
	private FaceAdapter adapter;
	private LayoutInflater layoutInflater;
	
	private LinearLayout faceToolLayout;
	private LinearLayout bodyToolLayout;
	private LinearLayout textToolLayout;
	private HorizontalScrollView toolScrollView;
	
	private ArrayList<ImageItem> faceList;
	private ArrayList<ImageItem> bodyList;
	/**
	 * Selects the catalog the grid shows: 0 for faces, 1 for bodies. The adapter, both data
	 * callbacks and the item click listener all read it, so it must be set before updateGrid runs.
	 */
	private int currentTab = 0;
	
	private DragScaleImageView bodyImage;
	private DragScaleImageView faceImage;
	private DragScaleTextView textView;
	/**
	 * Shared with ValreNexTextEditActivity, which changes it in place. It is reset to 20 in
	 * onDestroy so that a new editor session starts at that size.
	 */
	public static float textSize = 20f;
	
	/**
	 * Shared by the grid thumbnails and the layer images. It caches in memory and on disc and
	 * decodes with integer subsampling to keep large images smaller in memory.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.bitmapConfig(Bitmap.Config.ARGB_8888)
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	.build();
	
	private DataLoader dataLoader;
	
	/**
	 * Hands the composed image to ValreNexPreviewActivity through a static field instead of an
	 * Intent extra. It holds the last composed bitmap until the next preview replaces it.
	 */
	private static Bitmap previewBitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.face_maker_activity);
		
		layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		gridView = (GridView) findViewById(R.id.face_maker_grid);
		findViewById(R.id.back_btn).setOnClickListener(this);
		
		faceImage = (DragScaleImageView)findViewById(R.id.face);
		bodyImage = (DragScaleImageView)findViewById(R.id.body);
		// The body layer starts with a minimum of 3/5 of the screen width on both sides, e.g. 432
		// px on a 720 px wide screen. ImageSizeListener applies the same size again when a new
		// body image loads.
		bodyImage.setMinimumWidth((int) (ApplicationContext.dWidth * 3.0F / 5.0F));
	    bodyImage.setMinimumHeight((int) (ApplicationContext.dWidth * 3.0F / 5.0F));
		
		
		textView = (DragScaleTextView)findViewById(R.id.text);
		textView.setTextColor(Color.parseColor("#000000"));
		
		// Each layer gets a type tag. These are the same strings callbackLockImage compares
		// against to decide which layers to lock.
		textView.init(ValreNexActivity.this, "text");
		faceImage.init(ValreNexActivity.this, "face");
		bodyImage.init(ValreNexActivity.this, "body");
		
		faceToolLayout = (LinearLayout)findViewById(R.id.face_maker_tool_face);
		bodyToolLayout = (LinearLayout)findViewById(R.id.face_maker_tool_body);
		textToolLayout = (LinearLayout)findViewById(R.id.face_maker_tool_text);
		
		toolScrollView = (HorizontalScrollView)findViewById(R.id.face_maker_scroll);
		
		findViewById(R.id.face_maker_preview).setOnClickListener(this);
		
		// Setting the height to the screen width makes the canvas square, so it matches the dWidth
		// by dWidth bitmap that composeBitmap draws. Layer positions from getLeft and getTop then
		// carry straight into the output.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.face_maker_layout);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layout.getLayoutParams();
		params.height = ApplicationContext.dWidth;
		layout.setLayoutParams(params);
		
		faceToolLayout.setOnClickListener(this);
		bodyToolLayout.setOnClickListener(this);
		textToolLayout.setOnClickListener(this);
		
		faceList = new ArrayList<ImageItem>();
		bodyList = new ArrayList<ImageItem>();
		
		adapter = new FaceAdapter();
		gridView.setAdapter(adapter);
		
		dataLoader = new DataLoader();
		
		// Both catalogs are requested at start, so switching tabs later finds its list filled. The
		// face tab shows first because currentTab starts at 0.
		loadFaces();
		loadBodies();
	}
	
	private void loadFaces() {
		dataLoader.loadValreNexFace(getFaceUrl(), new FaceDataCallback());
	}
	
	private void loadBodies() {
		dataLoader.loadValreNexBody(getBodyUrl(), new BodyDataCallback());
	}
	
	private String getFaceUrl() {
		return "http://cdn.funpics.example/Project/ValreNex/face.json";
	}
	
	private String getBodyUrl() {
		return "http://cdn.funpics.example/Project/ValreNex/body.json";
	}
	
	class FaceDataCallback implements DataLoader.DataCallback {
		
		@Override
		public void dataBack(String type, List<?> list) {
			// An empty or missing response falls back to DataLoader's stored face data. Only a
			// non-empty response refreshes the grid, and only while the face tab is active, so a
			// late reply does not redraw the grid with faces while bodies are shown.
			if(list==null||list.size()==0) {
				faceList = DataLoader.getValreNexFaceData();
			} else {
				faceList = (ArrayList<ImageItem>) list;
				if(currentTab==0) {
					updateGrid(faceList);
				}
			}
		}
		
	}
	
	class BodyDataCallback implements DataLoader.DataCallback {
		
		@Override
		public void dataBack(String type, List<?> list) {
			// Same rule as the face callback, for the body list and tab 1.
			if(list==null||list.size()==0) {
				bodyList = DataLoader.getValreNexBodyData();
			} else {
				bodyList = (ArrayList<ImageItem>) list;
				if(currentTab==1) {
					updateGrid(bodyList);
				}
			}
		}
		
	}
	
	/**
	 * Lays the grid out as one horizontal row with one column per item, each 80 dp wide, so the
	 * enclosing scroll view can scroll it. For example, if 80 dp is 160 px, 12 items give a width
	 * of 1920 px.
	 */
	private void updateGrid(List<?> list) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
		layoutParams.width = list.size()*AppUtils.dip2px(this, 80);
		gridView.setLayoutParams(layoutParams);
		gridView.setNumColumns(list.size());
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Raw screen coordinates of the last ACTION_DOWN. ACTION_UP compares against them to tell a
	 * tap from a drag.
	 */
	private int downX, downY;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getRawX();
			downY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			int upX = (int) event.getRawX();
			int upY = (int) event.getRawY();
			// 轻触空白处时锁定全部元素
			if(Math.abs(upX-downX)<=10&&Math.abs(upY-downY)<=10) {
				// A move of at most 10 px on both axes counts as a tap. Down at (100, 200) and up
				// at (108, 195) passes; up at (112, 200) does not. Only touches that no child view
				// consumed reach this method.
				faceImage.setLockImage(true);
				bodyImage.setLockImage(true);
				textView.setLockImage(true);
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.face_maker_preview:
			// The bitmap must be stored before the preview starts, because ValreNexPreviewActivity
			// reads it once in its onCreate.
			previewBitmap = composeBitmap();
			startActivity(new Intent(ValreNexActivity.this, ValreNexPreviewActivity.class));
			break;
		case R.id.face_maker_tool_face:
			// Tapping the active tab toggles the tool strip and its highlight. Tapping the other
			// tab shows the strip and moves the highlight. Either way the grid switches to faces
			// and scrolls back to its start, and the list is fetched again if it is still empty.
			if(currentTab==0) {
				if(toolScrollView.getVisibility()==View.VISIBLE) {
					toolScrollView.setVisibility(View.GONE);
					faceToolLayout.setBackgroundDrawable(null);
				} else {
					toolScrollView.setVisibility(View.VISIBLE);
					faceToolLayout.setBackgroundResource(R.drawable.face_maker_tool_selected);
				}
				bodyToolLayout.setBackgroundDrawable(null);
			} else {
				toolScrollView.setVisibility(View.VISIBLE);
				faceToolLayout.setBackgroundResource(R.drawable.face_maker_tool_selected);
				bodyToolLayout.setBackgroundDrawable(null);
			}
			currentTab = 0;
			toolScrollView.scrollTo(0, 0);
			if(faceList==null||faceList.size()==0) {
				loadFaces();
			} else {
				updateGrid(faceList);
			}
			break;
		case R.id.face_maker_tool_body:
			// Mirrors the face tab, using currentTab 1 and the body list.
			if(currentTab==1) {
				if(toolScrollView.getVisibility()==View.VISIBLE) {
					toolScrollView.setVisibility(View.GONE);
					bodyToolLayout.setBackgroundDrawable(null);
				} else {
					toolScrollView.setVisibility(View.VISIBLE);
					bodyToolLayout.setBackgroundResource(R.drawable.face_maker_tool_selected);
				}
				faceToolLayout.setBackgroundDrawable(null);
			} else {
				faceToolLayout.setBackgroundDrawable(null);
				toolScrollView.setVisibility(View.VISIBLE);
				bodyToolLayout.setBackgroundResource(R.drawable.face_maker_tool_selected);
			}
			currentTab = 1;
			toolScrollView.scrollTo(0, 0);
			if(bodyList==null||bodyList.size()==0) {
				loadBodies();
			} else {
				updateGrid(bodyList);
			}
			break;
		case R.id.face_maker_tool_text:
			// Passes the current text, color and shared size. onActivityResult reacts to any
			// non-null result data, whatever the request code.
			Intent textItent = new Intent(ValreNexActivity.this, ValreNexTextEditActivity.class);
			textItent.putExtra("text", textView.getText().toString());
			textItent.putExtra("textColor", textView.getCurrentTextColor());
			textItent.putExtra("textSize", textSize);
			startActivityForResult(textItent, 1001);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Data is null when the editor is left with back, since that path calls finish without
		// setResult; only the add-text button returns data. The size comes from the static
		// textSize rather than an extra, because the editor changes it in place.
		if(data!=null) {
			textView.setVisibility(View.VISIBLE);
			String text = data.getStringExtra("text");
			int color = data.getIntExtra("textColor", Color.parseColor("#000000"));
			textView.setText(text);
			textView.setTextSize(textSize);
			textView.setTextColor(color);
			textView.requestLayout();
		}
	}
	
	/**
	 * Serves whichever list currentTab selects, indexing it directly by position. getItem and
	 * getItemId carry no data, because getView binds each cell straight from the lists.
	 */
	class FaceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return currentTab==0?faceList.size():bodyList.size();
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
			ItemViewHolder holder;
			if(convertView==null) {
				// Views are inflated once and reused through the holder tag. A recycled cell may
				// still show the other tab's image, so the image and click listener are bound
				// again on every call.
				convertView = layoutInflater.inflate(R.layout.face_maker_item, null);
				holder = new ItemViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder)convertView.getTag();
			}
			
			if(currentTab==0) {
				if(faceList!=null&&faceList.size()!=0) {
					ImageLoader.getInstance().displayImage(faceList.get(position).getImageUrl(), holder.imageView, imageOptions);
					holder.imageView.setOnClickListener(new ItemClickListener(faceList.get(position).getImageUrl()));
				}
			} else {
				if(bodyList!=null&&bodyList.size()!=0) {
					ImageLoader.getInstance().displayImage(bodyList.get(position).getImageUrl(), holder.imageView, imageOptions);
					holder.imageView.setOnClickListener(new ItemClickListener(bodyList.get(position).getImageUrl()));
				}
			}
			return convertView;
		}
	}
	
	class ItemViewHolder {
		ImageView imageView;
		View itemView;
		
		public ItemViewHolder(View view) {
			itemView = view;
			imageView = (ImageView) view.findViewById(R.id.face_maker_image);
		}
	}
	
	/**
	 * Remembers the URL of one grid cell. On click, the currentTab value at that moment decides
	 * whether the image goes into the face layer or the body layer, not the tab that was active
	 * when the cell was bound.
	 */
	class ItemClickListener implements View.OnClickListener {

		private String imageUrl;
		public ItemClickListener() {
		}
		
		public ItemClickListener(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.face_maker_image:
				if(currentTab==0) {
					ImageLoader.getInstance().displayImage(
							imageUrl, 
							faceImage, 
							imageOptions,
							new ImageSizeListener(0));
				} else {
					ImageLoader.getInstance().displayImage(
							imageUrl, 
							bodyImage, 
							imageOptions,
							new ImageSizeListener(1));
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * After a layer image loads, sets its minimum size by mode: mode 0 (face) gets 3/10 of the
	 * screen width, 216 px on a 720 px screen, and mode 1 (body) gets 3/5, 432 px. Other modes and
	 * failed or cancelled loads change nothing.
	 */
	class ImageSizeListener implements ImageLoadingListener {

		private int textSizeMode = 0;
		
		public ImageSizeListener(int mode) {
			this.textSizeMode = mode;
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) { }

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if(loadedImage!=null) {
				ImageView target = (ImageView)view;
				if(textSizeMode==0) {
					target.setMinimumWidth((int) (ApplicationContext.dWidth * 3.0F / 10.0F));
	                target.setMinimumHeight((int) (ApplicationContext.dWidth * 3.0F / 10.0F));
				} else if(textSizeMode==1) {
					target.setMinimumWidth((int) (ApplicationContext.dWidth * 3.0F / 5.0F));
	                target.setMinimumHeight((int) (ApplicationContext.dWidth * 3.0F / 5.0F));
				}
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) { }

		@Override
		public void onLoadingStarted(String imageUri, View view) { }
	}
	
	/**
	 * Draws the layers onto a white square as wide as the screen, in fixed order: body, then face,
	 * then text, so later layers cover earlier ones. Each layer is placed at its view position.
	 * Face and text are drawn only when they return a bitmap. The watermark is applied last, to
	 * the finished image.
	 */
	private Bitmap composeBitmap() {
		Bitmap resultBitmap = Bitmap.createBitmap(ApplicationContext.dWidth, ApplicationContext.dWidth, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resultBitmap);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bodyImage.getDrawingBimap(), bodyImage.getLeft(), bodyImage.getTop(), new Paint());
		Bitmap faceBitmap = faceImage.getDrawingBimap();
		if(faceBitmap!=null) {
			canvas.drawBitmap(faceBitmap, faceImage.getLeft(), faceImage.getTop(), new Paint());
		}
		Bitmap textBitmap = textView.getDrawingBimap();
		if(textBitmap!=null) {
			canvas.drawBitmap(textBitmap, textView.getLeft(), textView.getTop(), new Paint());
		}
		resultBitmap = AppUtils.waterBitmap(resultBitmap, ValreNexActivity.this, "funpics");
		return resultBitmap;
	}
	
	/**
	 * Read by ValreNexPreviewActivity. Returns null until a preview has been composed.
	 */
	public static Bitmap getBitmap() {
		return previewBitmap;
	}
	
	/**
	 * Locks the two layers other than the named one, so only the touched layer stays editable. Any
	 * other type string locks nothing.
	 */
	public void callbackLockImage(String type) {
		if ("text".equals(type)) {
			faceImage.setLockImage(true);
			bodyImage.setLockImage(true);
		} else if ("face".equals(type)) {
			bodyImage.setLockImage(true);
			textView.setLockImage(true);
		} else if ("body".equals(type)) {
			faceImage.setLockImage(true);
			textView.setLockImage(true);
		}
	}
	
	@Override
    protected void onDestroy() {
    	textSize = 20f;
    	super.onDestroy();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Analytics session timing is reported in the onResume and onPause pair.
    	MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }
}
