package com.ixtedex.lormeza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtedex.MakerPreviewActivity;
import com.ixtedex.WorkPublishActivity;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.User;
import com.sky.manhua.maker.util.DownloadPathHelper;
import com.sky.manhua.tool.UserApi;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;
import com.telrivo.server.ApiHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import okio.Okio;

/** Publishing from the comic maker: the stitched comic is uploaded and published as the signed-in user's work in the maker's channel. */
@RunWith(RobolectricTestRunner.class)
public class ComicPublishJobTest {
    private File written;

    /** From the comic maker's preview button through the publish button; the dialog's last word. */
    private String publish(Application app) {
        LormezaMakerActivity maker = Robolectric.buildActivity(LormezaMakerActivity.class,
                new Intent(app, LormezaMakerActivity.class).putExtra("group_id", "19")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        maker.findViewById(R.id.preview_btn).performClick();
        JobSupport.await(() -> shadowOf(maker).peekNextStartedActivity() != null);
        Intent next = shadowOf(maker).getNextStartedActivity();
        MakerPreviewActivity preview = Robolectric.buildActivity(MakerPreviewActivity.class, next).setup().get();
        ((EditText) preview.findViewById(R.id.et_title)).setText("两格漫画");
        preview.findViewById(R.id.my_publish_btn).performClick();
        TextView msg = preview.publishDialog.findViewById(R.id.tv_progress_msg);
        JobSupport.await(() -> msg.getText().toString().matches("(?s)(神作发布成功|发布失败).*"));
        written = new File(DownloadPathHelper.getWorkSaveDire()).listFiles((d, n) -> !n.equals(new File(next.getStringExtra("path")).getName()))[0];
        return msg.getText().toString();
    }

    @Test
    public void theComicIsUploadedAndPublishedInTheMakersChannel() throws Exception {
        Application app = JobSupport.app();
        User alice = JobSupport.signInOlder("alice", "alice123");
        assertEquals("神作发布成功\n可前往［我-我的神作］查看", publish(app));

        JsonObject list = new JsonParser().parse(UserApi.get(MUrl.getHomeChoiceAndNewestUrl(19, "new", 1, 20))).getAsJsonObject();
        JsonObject work = list.getAsJsonArray("articles").get(0).getAsJsonObject();
        assertEquals("两格漫画", work.get("title").getAsString());
        assertEquals(alice.getUid(), work.get("uid").getAsInt());
        byte[] served = Okio.buffer(Okio.source(new URL(ApiHost.url(work.get("pic_url").getAsString())).openStream())).readByteArray();
        assertArrayEquals(Files.readAllBytes(written.toPath()), served);
    }

    @Test
    public void aSessionTheServerDoesNotKnowFailsThePublish() {
        Application app = JobSupport.app();
        JobSupport.signInOlder("alice", "alice123").setToken("expired");
        assertEquals("发布失败，请重试…", publish(app));
    }

    @Test
    public void aPublishedWorksReviewStepsAreListed() throws Exception {
        Application app = JobSupport.app();
        JobSupport.signInOlder("alice", "alice123");
        publish(app);
        JsonObject list = new JsonParser().parse(UserApi.get(MUrl.getHomeChoiceAndNewestUrl(19, "new", 1, 20))).getAsJsonObject();
        Article work = new Article();
        work.setId(list.getAsJsonArray("articles").get(0).getAsJsonObject().get("id").getAsInt());
        work.setStatus("审核中");
        // Nothing in the code starts it: opened on the work just published.
        WorkPublishActivity steps = Robolectric.buildActivity(WorkPublishActivity.class, new Intent(app, WorkPublishActivity.class).putExtra("mArticle", work)).setup().get();
        ViewGroup rows = steps.findViewById(R.id.pass_layout);
        JobSupport.await(() -> rows.getChildCount() > 0);
        assertEquals(2, rows.getChildCount());
        assertEquals("投稿成功", ((TextView) rows.getChildAt(0).findViewById(R.id.status_tv)).getText().toString());
        assertEquals("审核中", ((TextView) rows.getChildAt(1).findViewById(R.id.status_tv)).getText().toString());
        assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.line_bottom).getVisibility());
        JobSupport.await(() -> rows.getChildAt(1).getHeight() > 0);
        assertTrue(rows.getChildAt(1).findViewById(R.id.status_tv).getGlobalVisibleRect(new Rect()));
    }
}
