package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.entity.User;
import com.telrivo.android.ChooseChannelActivity;
import com.telrivo.android.R;
import com.telrivo.android.TouGaoActivity;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Choose channel, opened from the post maker: the public channels are listed; the one picked shows on the post maker. */
@RunWith(RobolectricTestRunner.class)
public class ChooseChannelJobTest {
    @Test
    public void pickedChannelGoesBackToThePostMaker() throws Exception {
        Application app = JobSupport.app();
        User user = JobSupport.signInOlder("alice", "alice123");
        TouGaoActivity tougao = Robolectric.buildActivity(TouGaoActivity.class, new Intent(app, TouGaoActivity.class)).setup().get();
        tougao.findViewById(R.id.choose_channel).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(tougao).getNextStartedActivityForResult();
        assertEquals(ChooseChannelActivity.class.getName(), asked.intent.getComponent().getClassName());

        ChooseChannelActivity chooser = Robolectric.buildActivity(ChooseChannelActivity.class, asked.intent).setup().get();
        assertEquals("返回", ((TextView) chooser.findViewById(R.id.my_back_btn)).getText().toString());
        ListView list = chooser.findViewById(R.id.channel_listview);
        JobSupport.await(() -> list.getAdapter().getCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).performClick();
        Intent picked = shadowOf(chooser).getResultIntent();
        assertEquals("5608", picked.getStringExtra("id"));
        shadowOf(tougao).receiveResult(asked.intent, shadowOf(chooser).getResultCode(), picked);
        assertEquals("神吐槽", ((TextView) tougao.findViewById(R.id.choose_channel)).getText().toString());
    }
}
