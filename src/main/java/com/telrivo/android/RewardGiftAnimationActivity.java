/*
 * Plays a gift animation over a list of image URLs from the intent, then closes. A background
 * thread loads each image at one eighth of the screen width and gives each a particle with random
 * gravity, start height, start x, target x and wastage. Both lists then go to
 * RewardGiftAnimView.showAnim. When the view reports that the parabola has ended, the activity
 * finishes.
 */
package com.telrivo.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.sky.manhua.view.GiftParticle;
import com.sky.manhua.view.RewardGiftAnimView;

import java.util.ArrayList;

public class RewardGiftAnimationActivity extends Activity implements RewardGiftAnimView.ParabolaListener {

	private RewardGiftAnimView animView;
    private DisplayImageOptions displayOptions;
	private ArrayList<String> giftUrls;
	
    public RewardGiftAnimationActivity(){
    	// Built once per instance: images are cached on disk but not in memory, decoded as
    	// ARGB_8888 and downsampled by an integer factor.
    	displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		giftUrls = getIntent().getStringArrayListExtra("giftUrls");
		animView = new RewardGiftAnimView(this);
		setContentView(animView);
		animView.setParabolaListener(this);
		// loadImageSync downloads the gifts not yet on disk, so it runs off the UI thread.
		new Thread() {
			@Override
			public void run() {
				ArrayList<Bitmap> giftBitmaps = new ArrayList<Bitmap>();
				ImageSize imageSize = new ImageSize(ApplicationContext.dWidth/8, ApplicationContext.dWidth/8);
				ArrayList<GiftParticle> giftParticles = new ArrayList<GiftParticle>();
				// Bitmaps and particles are added at the same index, so entry i of each list
				// describes the same gift.
				for(int i = 0; i < giftUrls.size(); i++){
					Bitmap giftImage = ImageLoader.getInstance().loadImageSync(giftUrls.get(i), imageSize, displayOptions);
					GiftParticle giftParticle = new GiftParticle();
					// Gravity ends up between 900 and 1099, since the random part is 0 to 199
					// before 900 is added.
					int gravity = (int)(Math.random()*200);
					int initBottom = (int)(Math.random()*300);
					// Start x falls in the middle half of the screen: with a width of 720 it
					// ranges from 180 up to 539.
					int initCenterX =  (int)(Math.random()*ApplicationContext.dWidth/2 + ApplicationContext.dWidth/4);
					double targetCenterX =  Math.random()*ApplicationContext.dWidth;
					boolean rightOut = false;
					// rightOut is true when the random target x lies in the right half of the
					// screen.
					if(targetCenterX > (ApplicationContext.dWidth/2)){
						rightOut = true;
					}
					// Wastage fraction lies between 0.7 and 0.9.
					float wastageFraction = (float) (0.7 + Math.random()*0.2);
					gravity += 900;
					giftParticle.setGravity(gravity);
					giftParticle.setWastage(wastageFraction);
					// The start value is the screen height plus 0 to 299.
					giftParticle.setParams(initBottom+ApplicationContext.dHeight, initCenterX, targetCenterX, rightOut);
					giftBitmaps.add(giftImage);
					giftParticles.add(giftParticle);
				}
				animView.showAnim(giftBitmaps, giftParticles);
			}
		}.start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onParabolaStart(RewardGiftAnimView parabolaView) {
		
	}

	@Override
	public void onParabolaEnd(RewardGiftAnimView parabolaView) {
		// Closes the screen once the animation view reports the end of its run.
		finish();
	}

	
}
