package com.telrivo.android.customview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The like-heart layer: untagged children fill it, size-tagged ones take their sizes at their tagged spot, others 36dp. */
@RunWith(RobolectricTestRunner.class)

public class HeartViewRulesTest {
    @Test
    public void childrenAreSizedAndPlacedByTheirTags() {
        JobSupport.app();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroupHeart heart = new ViewGroupHeart(activity, null);
        View plain = new View(activity);
        View sized = ViewGroupHeart.HeartViewFactory.getRedHeartView(activity);
        sized.setTag(new int[] {10, 20});
        sized.setTag(R.string.tag_width, 50);
        sized.setTag(R.string.tag_height, 40);
        View other = ViewGroupHeart.HeartViewFactory.getGrayHeartView(activity);
        other.setTag(new int[] {0, 0});
        heart.addView(plain);
        heart.addView(sized);
        heart.addView(other);
        heart.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        heart.layout(0, 0, 300, 200);

        assertEquals(300, plain.getWidth());
        assertEquals(10, sized.getLeft());
        assertEquals(20, sized.getTop());
        assertEquals(50, sized.getWidth());
        assertEquals(40, sized.getHeight());
        int dp36 = (int) (36 * activity.getResources().getDisplayMetrics().density + 0.5f);
        assertEquals(dp36, other.getMeasuredWidth());
    }

    @Test
    public void zoomSpringBackStartsFastAndEndsAtOne() {
        ZoomInterpolator zoom = new ZoomInterpolator();
        assertEquals(0f, zoom.getInterpolation(0f), 1e-6);
        assertEquals(1f, zoom.getInterpolation(1f), 1e-6);
        assertEquals(0.96875f, zoom.getInterpolation(0.5f), 1e-6);
    }
}
