/*
 * Shows a full-screen pager of images whose URLs come from the launching intent's "images" list,
 * opening at "originalPosition". initViews inflates one page per URL up front, starts an
 * ImageLoader load into each, and gives the finished list to GalleryPagerAdapter, which only
 * attaches and detaches those same views. When a bitmap arrives, ImageLoadListener sizes tall
 * images to the screen width and attaches a zoom attacher whose double tap switches between
 * minimum and maximum scale. A tap on a page before or after its image loads closes the screen,
 * and a missing URL list or a null bitmap also finishes it.
 */
package com.telrivo.android;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.customview.DampViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.view.SmoothImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ZoomSimpleGalleryActivity extends BaseActivity implements View.OnClickListener {

	DampViewPager viewPager;
	TextView countView;
	List<String> imageUrls;
	/**
	 * Page index to open on; 0 when the intent carries no such extra.
	 */
	private int originalPosition;
	/**
	 * Holds the page most recently inflated by the loop in initViews; no other method reads it.
	 */
	private View currentPageView = null;
	RelativeLayout zoomLayout;

	/**
	 * One page per URL, in the same order as imageUrls, so adapter position i shows
	 * imageUrls.get(i).
	 */
	List<View> pageViews = new ArrayList<View>();
	/**
	 * Overwritten by every completed load, so it describes the image that finished last, not
	 * necessarily the page on screen.
	 */
	private boolean isLongImage = false;
	// 比较省内存的配置
	private DisplayImageOptions exactlyOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Same as exactlyOptions but with ImageScaleType.NONE, so the bitmap is decoded at full size;
	 * both skip the memory cache, keep the disk cache and decode as RGB_565 at 2 bytes per pixel.
	 */
	private DisplayImageOptions noScaleOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		setContentView(R.layout.activity_image_zoom_simple_gallery);
		// Null when the extra is absent, which initViews handles by finishing.
		imageUrls = getIntent().getStringArrayListExtra("images");
		originalPosition = getIntent().getIntExtra("originalPosition", 0);
		// Must run after imageUrls and originalPosition are read, since it builds every page from
		// them.
		initViews();
	}

	@Override
	protected boolean isSwipeBackEnabled() {
		return true;
	}

	private void initViews() {
		zoomLayout = (RelativeLayout) findViewById(R.id.zoom_rl);
		viewPager = (DampViewPager) findViewById(R.id.viewpager_gallery);
		// Nothing else is set up in this case; finish only schedules the close, so onCreate still
		// returns normally.
		if (imageUrls == null) {
			finish();
		} else {
			DisplayImageOptions options = exactlyOptions;
			if (imageUrls.size() == 1) {
				// 单张图片不缩放
				options = noScaleOptions;
			}
			// One listener serves every page; it tells them apart by the view passed to each
			// callback.
			ImageLoadListener listener = new ImageLoadListener();

			for (int i = 0; i < imageUrls.size(); i++) {
				String imageUrl = imageUrls.get(i);
				currentPageView = getLayoutInflater().inflate(R.layout.viewpager_image_gallery, null);
				currentPageView.setTag(Boolean.valueOf(false));
				ImageView imageView = (ImageView) currentPageView.findViewById(R.id.iv);
				// Until the image loads, a tap on the empty page reaches onClick and closes the
				// screen; onLoadingComplete then removes this listener.
				imageView.setOnClickListener(this);
				// Asynchronous: the bitmap comes back later through the listener's callbacks.
				ImageLoader.getInstance().displayImage(imageUrl, imageView, options, listener);
				pageViews.add(currentPageView);
			}

			// The adapter must be set before setCurrentItem, or there are no pages to move to.
			viewPager.setAdapter(new GalleryPagerAdapter());
			viewPager.setCurrentItem(originalPosition);
			viewPager.setPageMargin(AppUtils.dip2px(this, 6));

			countView = (TextView) findViewById(R.id.count_tv);
			if (imageUrls.size() == 1) {
				countView.setVisibility(View.GONE);
			} else {
				countView.setVisibility(View.VISIBLE);
				// Counter is 1-based: on index 2 of 5 pages it reads "3  /  5".
				countView.setText(viewPager.getCurrentItem() + 1 + "  /  " + imageUrls.size());
				viewPager.setOnPageChangeListener(new GalleryPageChangeListener(this));
			}
			// 设置图片总数和当前图片编号
			viewPager.setpagerCount(imageUrls == null ? 0 : imageUrls.size() == 1 ? 0 : imageUrls.size());
			// The pager gets the start index too; the count passed to it just above is 0 when
			// there is a single image.
			if (imageUrls != null) {
				viewPager.setCurrentIndex(originalPosition);
			}

		}
	}

	/**
	 * Handles taps for one loaded image: a confirmed single tap closes the screen and a double tap
	 * switches zoom.
	 */
	private class PhotoDoubleTapListener implements GestureDetector.OnDoubleTapListener {
		private PhotoViewAttacher attacher;

		public PhotoDoubleTapListener(PhotoViewAttacher photoViewAttacher) {
			attacher = photoViewAttacher;
		}
		@Override
		public boolean onSingleTapConfirmed(MotionEvent ev) {
			finish();
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent ev) {
			// Without an attacher the double tap is not consumed.
			boolean ret = false;
			if (attacher == null)
				return ret;
			ret = true;
			try {
				float scale = attacher.getScale();
				// With levels 1.0, 1.5 and 2.0, a scale of 1.0 goes to 2.0 while 1.5 or 2.0 goes
				// back to 1.0; the animated zoom is anchored at the top centre (half the screen
				// width, y 0).
				if (scale <= attacher.getMinimumScale() && scale < attacher.getMaximumScale()) {
					attacher.setScale(attacher.getMaximumScale(), ApplicationContext.dWidth / 2, 0f, true);
				} else {
					attacher.setScale(attacher.getMinimumScale(), ApplicationContext.dWidth / 2, 0f, true);
				}
			} catch (ArrayIndexOutOfBoundsException e) {
			}
			// If setScale throws ArrayIndexOutOfBoundsException, the scale stays as it was and the
			// tap is still reported as consumed.
			return ret;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}
	}

	private class ImageLoadListener implements ImageLoadingListener {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
			// A null bitmap closes the whole screen, while onLoadingFailed leaves the page blank
			// and tappable.
			if (bitmap == null) {
				finish();
			} else {
				// Drops the activity's click listener so taps reach the zoom attacher's gesture
				// handling instead.
				view.setOnClickListener(null);
				view.setTag(R.string.tag_complete, Boolean.valueOf(true));

				// Cross-multiplied aspect test: on a 1080x1920 screen a 1000x3000 bitmap gives
				// 3,240,000 > 1,920,000 and is long, while a 1000x1500 one gives 1,620,000 and is
				// not.
				isLongImage = (bitmap.getHeight() * ApplicationContext.dWidth > bitmap.getWidth() * ApplicationContext.dHeight) ? true : false;
				// Width-fit factor, e.g. 1080 / 1000 = 1.08.
				float scale = Float.valueOf(ApplicationContext.dWidth) / Float.valueOf(bitmap.getWidth());

				SmoothImageView imageView = (SmoothImageView) view;
				imageView.setTag(imageUri);
				imageView.setIsLong(isLongImage);
				if (isLongImage) {
					android.widget.FrameLayout.LayoutParams fl = (android.widget.FrameLayout.LayoutParams) imageView.getLayoutParams();
					fl.width = ApplicationContext.dWidth;
					// For the 1000x3000 example the view becomes 1080 wide and 3240 tall.
					fl.height = (int) (scale * bitmap.getHeight());
					imageView.setLayoutParams(fl);
				}
				// 设置PhotoView属性
				GalleryPhotoViewAttacher photoViewAttacher = new GalleryPhotoViewAttacher(imageView);
				// These levels are the minimum and maximum that PhotoDoubleTapListener switches
				// between.
				photoViewAttacher.setScaleLevels(1.0f, 1.5f, 2.0f);
				photoViewAttacher.setIsLongPic(isLongImage);
				photoViewAttacher.setOnDoubleTapListener(new PhotoDoubleTapListener(photoViewAttacher));
				// Height is measured when this load finishes: the decor view's height minus the
				// status bar.
				photoViewAttacher.setScreenHeight(getWindow().getDecorView().getHeight() - AppUtils.getStatusBarHeight(ZoomSimpleGalleryActivity.this));
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause; each resume is reported and later closed.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Pages are built in advance, so destroyItem only detaches a view and instantiateItem re-adds
	 * the same one. Each page therefore keeps its loaded bitmap, and isViewFromObject can compare
	 * by identity.
	 */
	private class GalleryPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pageViews == null ? 0 : pageViews.size() <= 0 ? 0 : pageViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the image view with id iv closes the screen.
		switch (v.getId()) {
		case R.id.iv:
			finish();
			break;
		default:
			break;
		}
	}

}
