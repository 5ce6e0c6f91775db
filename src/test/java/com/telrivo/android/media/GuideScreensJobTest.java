package com.telrivo.android.media;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.telrivo.android.MengCengActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;
import com.telrivo.android.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The guide layer (as NewInteractiveActivity opens it) closes on a tap; WeChat's callback screen closes at once. */
@RunWith(RobolectricTestRunner.class)

public class GuideScreensJobTest {
    @Test
    public void guideLayerClosesOnTapAndWeChatEntryClosesAtOnce() {
        Application app = JobSupport.app();
        Intent intent = new Intent(app, MengCengActivity.class).putExtra("from", "new_interactive");
        MengCengActivity guide = Robolectric.buildActivity(MengCengActivity.class, intent).setup().get();
        guide.findViewById(R.id.image).performClick();
        assertTrue(guide.isFinishing());

        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
