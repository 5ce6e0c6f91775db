/*
 * Shows face images in three columns inside a vertical ScrollView, a waterfall layout. The column
 * layouts are looked up on the first changed layout, which also fixes the column width.
 * loadMoreData starts one ImageLoader request per face; each loaded bitmap is scaled to the column
 * width and added to the currently shortest column, with its top and bottom offsets stored as
 * tags. checkVisibility compares those tags with the scroll position to reload images in view and
 * put a placeholder in the others. Lifting a finger posts a delayed message to ScrollHandler.
 */
package com.ixtedex.tocao;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.telrivo.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.TocaoFaceEntity;
import com.sky.manhua.tool.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MyScrollView extends ScrollView implements View.OnTouchListener {

	static int currentIndex = -1;
	protected static final int DEFAULT_INDEX = 0;
	/**
	 * 滚动监听接口。
	 */
	ImageScrollListener scrollListener;

	/**
	 * 每一页中第一个Column的宽度。
	 */
	private int columnWidth;

	/**
	 * 当前第一个Column的高度。
	 */
	private int firstColumnHeight;

	/**
	 * 当前第二个Column的高度。
	 */
	private int secondColumnHeight;
	
	/**
	 * 当前第三个Column的高度。
	 */
	private int thirdColumnHeight;

	/**
	 * 是否已加载过一次layout，这里onLayout中的初始化只需加载一次
	 */
	private boolean columnsReady;

	/**
	 * 第一列的布局
	 */
	private LinearLayout firstColumn;

	/**
	 * 第二列的布局
	 */
	private LinearLayout secondColumn;
	/**
	 * 第三列的布局
	 */
	private LinearLayout thirdColumn;

	/**
	 * ScrollView 的高度
	 */
	static int viewHeight;

	/**
	 * Static, so it is shared by all instances; set on every layout to the first child.
	 */
	static View firstChild;

	/**
	 * log str
	 */
	private String logTag = MyScrollView.class.getSimpleName();

	/**
	 * gallery中包含的单位图片对象
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();

	/**
	 * handler
	 */
	Handler handler = new ScrollHandler(this);

	/**
	 * Face images are cached on disk only, decoded as RGB_565 and subsampled by an integer factor.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	private ImageLoader imageLoader = ImageLoader.getInstance();
	Activity activity;
	/**
	 * Only the XML-inflation constructor exists; the view registers itself as touch listener, and
	 * onTouch returns false so touches continue normally.
	 */
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
	}

	/**
	 * 加载更多的数据
	 * @param faces
	 */
	public void loadMoreData(List<TocaoFaceEntity> faces) {
		// Requests run independently, so bitmaps may arrive, and be placed into columns, in a
		// different order than the faces list.
		for (int i = 0; i < faces.size(); i++) {
			imageLoader.loadImage(faces.get(i).getUrl(), displayOptions,
					new FaceLoadListener(faces.get(i)));
		}
	}

	private class FaceLoadListener implements ImageLoadingListener {

		private TocaoFaceEntity face;

		public FaceLoadListener(TocaoFaceEntity entity) {
			this.face = entity;
		}

		@Override
		public void onLoadingStarted(String arg0, View arg1) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View arg1, FailReason arg2) {
			Logger.i(logTag, "imageUri_loadfailed=" + imageUri);
		}

		@Override
		public void onLoadingComplete(String imageUri, View arg1, Bitmap bitmap) {
			if (bitmap != null) {
				try {
					// Example: a 600x900 bitmap with columnWidth 300 gives ratio 2.0 and height
					// 450; columnWidth stays 0 until the first changed layout has run.
					double ratio = bitmap.getWidth() / ((double) columnWidth);
					int scaledHeight = (int) (bitmap.getHeight() / ratio);
					addImageView(bitmap, columnWidth, scaledHeight, null,
							imageUri, face);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {
		}

	}

	/**
	 * 清楚所有gallery视图图片
	 */
	public void clearnImageView() {
		// Resetting the heights makes the next pickColumn start placing from the top of each
		// column.
		firstColumnHeight = 0;
		secondColumnHeight = 0;
		thirdColumnHeight = 0;
		try {
			// The columns are null before the first changed layout; the try keeps a call made
			// earlier from throwing out of this method.
			firstColumn.removeAllViews();
			secondColumn.removeAllViews();
			thirdColumn.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			for (ImageView image : imageViews) {
				AppUtils.recyclyBm(image.getDrawingCache());
			}
			imageViews.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// viewHeight is static and refreshed on every layout so checkVisibility sees the current
		// height.
		viewHeight = getHeight();
		firstChild = getChildAt(0);
		// The lookup runs only once, on the first layout that reports a change.
		if (changed && !columnsReady) {
			firstColumn = (LinearLayout) findViewById(R.id.first_column);
			secondColumn = (LinearLayout) findViewById(R.id.second_column);
			thirdColumn = (LinearLayout)findViewById(R.id.third_column);
			columnWidth = firstColumn.getWidth();
			columnsReady = true;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// On finger lift a message carrying this view is sent to ScrollHandler 5 ms later; the
		// event itself is still dispatched as usual.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			Message msg = new Message();
			msg.obj = MyScrollView.this;
			handler.sendMessageDelayed(msg, 5);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// firstChild is cleared only if it still belongs to this view, so a child stored by
		// another instance is kept.
		if (firstChild != null && firstChild.getParent() == this) {
			firstChild = null;
		}
	}
	/**
	 * 检查可见图片
	 */
	public void checkVisibility() {
		// Example: scrollY 1000 and viewHeight 800 give the window 1000 to 1800; an image with top
		// 900 and bottom 1200 is shown, one with bottom exactly 1000 is not.
		for (int i = 0; i < imageViews.size(); i++) {
			ImageView imageView = imageViews.get(i);
			// The border tags are set by pickColumn for each view added through addImageView.
			int borderTop = (Integer) imageView
					.getTag(R.string.border_top);
			int borderBottom = (Integer) imageView
					.getTag(R.string.border_bottom);
			if (borderBottom > getScrollY()
					&& borderTop < getScrollY() + viewHeight) {
				String imageUrl = (String) imageView
						.getTag(R.string.image_index);
				// Images in view are reloaded by URL from the image_index tag, through the disk
				// cache when available.
				imageLoader.displayImage(imageUrl, imageView, displayOptions);
				Logger.i(logTag, imageUrl);
			} else {
				AppUtils.recyclyBm(
						imageView.getDrawingCache());
				imageView.setImageResource(R.drawable.empty_photo);
			}
		}
	}

	public ImageScrollListener getOnScrollListener() {
		return scrollListener;
	}

	public void setOnScrollListener(ImageScrollListener listener) {
		scrollListener = listener;
	}

	/**
	 * 为Gallery添加一个图片。
	 * Gallery中所有的图片都是ImageView
	 */
	private void addImageView(Bitmap bitmap, int width, int height, View view,
			String imageUrl, TocaoFaceEntity entity) {
		// The view's height is the scaled bitmap height; the 10 dp padding lies inside that
		// height, and FIT_XY stretches the bitmap into the space left.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				height);
		ImageView imageView = new ImageView(getContext());
		imageView.setLayoutParams(params);
		imageView.setImageBitmap(bitmap);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		int padding = AppUtils.dip2px(getContext(), 10);
		imageView.setPadding(padding, padding, padding, padding);
		// The image_index tag holds the URL that checkVisibility reloads, and the maker tag holds
		// the face entity.
		imageView.setTag(R.string.image_index, imageUrl);
		imageView.setTag(R.string.maker, entity);
		imageView.setOnClickListener(new ImageClickListener(this));
		// pickColumn must run before addView because it stores the border tags and grows that
		// column's height.
		LinearLayout whichColumn = pickColumn(imageView, height);
		whichColumn.addView(imageView);
		imageViews.add(imageView);
	}

	/**
	 * 将gallery中的图片放到不同的column中
	 * 
	 * @param imageView
	 * @param height
	 * @return
	 */
	private LinearLayout pickColumn(ImageView imageView, int height) {
		LinearLayout whichColumn = null;
		// Ties go to the first column, then to the second: heights 100, 100, 100 pick the first,
		// and 300, 200, 200 pick the second.
		if (firstColumnHeight <= secondColumnHeight) {
			if (firstColumnHeight <= thirdColumnHeight) {
				imageView.setTag(R.string.border_top, firstColumnHeight);
				firstColumnHeight += height;
				imageView.setTag(R.string.border_bottom, firstColumnHeight);
				whichColumn = firstColumn;
			}else {
				imageView.setTag(R.string.border_top, thirdColumnHeight);
				thirdColumnHeight += height;
				imageView.setTag(R.string.border_bottom, thirdColumnHeight);
				whichColumn = thirdColumn;
			}
		} else {
			if (secondColumnHeight <= thirdColumnHeight) {
				imageView.setTag(R.string.border_top, secondColumnHeight);
				secondColumnHeight += height;
				imageView.setTag(R.string.border_bottom, secondColumnHeight);
				whichColumn = secondColumn;
			}else{
				imageView.setTag(R.string.border_top, thirdColumnHeight);
				thirdColumnHeight += height;
				imageView.setTag(R.string.border_bottom, thirdColumnHeight);
				whichColumn = thirdColumn;
			}
		}
		return whichColumn;
	}

	/**
	 * 滚动监听接口。
	 */
	public interface ImageScrollListener {

		void onUpdateImages();

		void onLoadMoreImages();
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
}
