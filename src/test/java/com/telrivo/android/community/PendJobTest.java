package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sky.manhua.entity.Article;
import com.telrivo.android.PendActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Pending works: a verdict tells the factory to go on; the review result, once told, replaces the buttons. */
@RunWith(RobolectricTestRunner.class)
public class PendJobTest {
    @Test
    public void verdictGoesOnAndTheResultShows() {
        Application app = JobSupport.app();
        Article article = new Article();
        article.setId(1001);
        article.setContent("The cat gets a desk.");
        article.setImageWidth(400);
        article.setImageHeight(300);
        article.setPendResult(-1);
        PendActivity screen = Robolectric.buildActivity(PendActivity.class,
                new Intent().putExtra("factory.pend.article", article)).setup().get();
        assertEquals("The cat gets a desk.", ((TextView) screen.findViewById(R.id.text)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pending_layout).getVisibility());
        screen.findViewById(R.id.pend).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("FactoryActivity.next", sent.get(sent.size() - 1).getAction());
        assertEquals(PendActivity.PASSED, sent.get(sent.size() - 1).getIntExtra("result", 0));
        app.sendBroadcast(new Intent(PendActivity.REFRESH).putExtra("result", PendActivity.PASSED));
        JobSupport.await(() -> screen.findViewById(R.id.result_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.pending_layout).getVisibility());
    }
}
