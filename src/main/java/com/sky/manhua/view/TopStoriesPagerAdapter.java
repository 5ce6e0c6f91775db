/*
 * Supplies pages for a ViewPager, each an inflated layout whose image is loaded asynchronously
 * from an item's picture URI through the given ImageLoader. instantiateItem adds the view to the
 * container and returns that same view as the page key, so isViewFromObject compares by identity
 * and destroyItem removes it. When a load finishes, a listener sizes the image to the screen width
 * minus 24dp, keeping the bitmap's aspect ratio.
 */
package com.sky.manhua.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sky.manhua.entity.JokePoint;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.LogUtil;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

public class TopStoriesPagerAdapter extends PagerAdapter {

	private List<JokePoint> items;
	private LayoutInflater inflater;
	private Activity activity;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	
	public TopStoriesPagerAdapter(Activity act, List<JokePoint> items,DisplayImageOptions options,ImageLoader imageLoader) {
		super();
		this.inflater = LayoutInflater.from(act);
		this.activity = act;
		this.items = items;
		this.imageOptions = options;
		this.imageLoader = imageLoader;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.main_top_view_item, null);
        ImageView image = (ImageView) view.findViewById(R.id.image);
		// Position indexes directly into items; the listener receives this page's ImageView to
		// resize once the bitmap arrives.
		imageLoader.displayImage(items.get(position).getPic(), image, imageOptions, new PageImageListener(image));
        container.addView(view);
        return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		 container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// A null list yields zero pages rather than an exception.
		return null != items ? items.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		 return view == object;
	}

	/** Resizes the page image to the screen width once loaded, keeping its aspect ratio. */
	private class PageImageListener implements ImageLoadingListener {

		 /**
		  * Held weakly so a pending load does not keep a destroyed page's view alive; get() may
		  * then return null, which is checked below.
		  */
		 Reference<ImageView> imageRef;
		 
		 public PageImageListener(ImageView imageView) {
			imageRef = new WeakReference<ImageView>(imageView);
		}
		 
		public void onLoadingCancelled(String imageUri, View view) {
			
		}

		public void onLoadingComplete(String imageUri, View view, Bitmap image) {
			ImageView imageView = imageRef.get();
			if (null != image && null != imageView) {
				int width = image.getWidth();
				int height = image.getHeight();
				
				// Example: dWidth 1080 and 24dp as 72px give 1008; a 500x250 bitmap then gets
				// height 250*1008/500 = 504, multiplying before the integer division.
				int newWidth = ApplicationContext.dWidth - AppUtils.dip2px(activity, 24.0F);
				int newheight = height * newWidth / width;

				// The cast requires the image's parent in the layout to be a RelativeLayout.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
	            layoutParams.width = newWidth;
	            layoutParams.height = newheight;
				imageView.setLayoutParams(layoutParams);

				// MATRIX scale type is needed for the matrix set below to take effect.
				imageView.setScaleType(ImageView.ScaleType.MATRIX);   

				float scaleWidth = ((float)newWidth/(float)width); 
				// Both axes use the width ratio (1008/500 = 2.016 in the example), a uniform scale
				// matching the height computed above.
				float scaleHeight = ((float)newWidth/(float)width);

				Matrix matrix = new Matrix();   
				matrix.postScale(scaleWidth, scaleHeight);
				LogUtil.v("pull", "scaleWidth = "+scaleWidth+" scaleHeight = "+scaleHeight);
				
				imageView.setImageMatrix(matrix);
			}
		}

		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			
		}

		public void onLoadingStarted(String imageUri, View view) {
			
		}
		
	}
	
	public void setData(List<JokePoint> items) {
		this.items = items;
	}

	public DisplayImageOptions getImageOptions() {
		return imageOptions;
	}
	
}
