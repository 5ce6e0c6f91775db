package com.sky.manhua.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.telrivo.android.shortvideo.JCVideoPlayer;
import com.telrivo.android.shortvideo.JCVideoPlayerStandard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The old screens' own widgets: the nested radio group and the scroll-stop check. */
@RunWith(RobolectricTestRunner.class)

public class CoreWidgetsTest {

    @Test
    public void touchingANestedRadioButtonChecksOnlyItAndTellsTheGroup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RadioGroup group = new RadioGroup(activity);
        RadioButton direct = new RadioButton(activity);
        direct.setId(11);
        group.addView(direct);
        LinearLayout row = new LinearLayout(activity);
        RadioButton nested = new RadioButton(activity);
        nested.setId(12);
        row.addView(nested);
        group.addView(row);
        final int[] told = {0};
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup g, int checkedId) {
                told[0] = checkedId;
            }
        });
        direct.setChecked(true);
        long now = SystemClock.uptimeMillis();
        nested.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(nested.isChecked());
        assertFalse(direct.isChecked());
        assertEquals(12, told[0]);
    }

    @Test
    public void scrollStopIsToldOnlyOnceThePositionHoldsStill() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyHorizontalScrollView view = new MyHorizontalScrollView(activity, null);
        activity.setContentView(view);
        final int[] stops = {0};
        view.setOnScrollStopListner(new OnScrollStopListener() {
            @Override
            public void onScrollStopped() {
                stops[0]++;
            }
        });
        view.startScrollerTask();
        view.lastScrollX = 40;
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(0, stops[0]);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, stops[0]);
    }

    @Test
    public void backPressStopsThePlayingListVideoOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JCVideoPlayerStandard player = new JCVideoPlayerStandard(activity);
        assertFalse(JCVideoPlayer.backPress());
        player.setUp("/sdcard/v.mp4", 1, "title");
        player.startButton.performClick();
        assertEquals(View.GONE, player.thumbImageView.getVisibility());
        assertTrue(JCVideoPlayer.backPress());
        assertEquals(View.VISIBLE, player.thumbImageView.getVisibility());
        assertFalse(JCVideoPlayer.backPress());
    }
}
