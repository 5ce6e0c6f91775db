package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.telrivo.android.BBSPostMakerActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** BBS post maker (a text post): a title and a text are asked for; a signed-in post is published and the maker closes. */
@RunWith(RobolectricTestRunner.class)
public class BBSPostMakerJobTest {
    @Test
    public void textPostIsPublished() throws Exception {
        JobSupport.signInOlder("bob", "bob123");
        BBSPostMakerActivity maker = Robolectric.buildActivity(BBSPostMakerActivity.class,
                new Intent().putExtra("type", 1).putExtra("sectionId", 3)).setup().get();
        assertEquals("发文字", ((TextView) maker.findViewById(R.id.bbs_maker_title)).getText().toString());
        maker.findViewById(R.id.publish_btn).performClick();
        assertEquals("请输入标题！", ShadowToast.getTextOfLatestToast());
        ((EditText) maker.findViewById(R.id.post_title)).setText("Desk cats");
        maker.findViewById(R.id.publish_btn).performClick();
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
        ((EditText) maker.findViewById(R.id.post_content)).setText("Who else has one?");
        maker.findViewById(R.id.publish_btn).performClick();
        JobSupport.await(maker::isFinishing);
        assertTrue(maker.isFinishing());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }
}
