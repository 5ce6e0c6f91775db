package com.ixtedex.lormeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.sky.manhua.tool.DownloadPathUtils;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipFile;

/** Sharing the collected smilies from the comic maker: a title is required, then the chosen smilies are packed into a zip, uploaded with a cover and published. */
@RunWith(RobolectricTestRunner.class)

public class ShareCollectionJobTest {
    @Test
    public void theCollectedSmiliesArePackedIntoOneZipOnceATitleIsGiven() throws Exception {
        Application app = JobSupport.app();
        JobSupport.signInOlder("alice", "alice123");
        File collect = new File(DownloadPathUtils.getSmiliesCollectDire());
        for (String name : new String[]{"1500000000001.png", "1500000000002.png"}) {
            FileOutputStream out = new FileOutputStream(new File(collect, name));
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        LormezaMakerActivity maker = Robolectric.buildActivity(LormezaMakerActivity.class,
                new Intent(app, LormezaMakerActivity.class).putExtra("group_id", "19")).setup().get();
        maker.findViewById(R.id.share_my_collect_smilies).performClick();
        Intent share = shadowOf(maker).getNextStartedActivity();
        assertEquals(BmMakerEnjoyUploadActivity.class.getName(), share.getComponent().getClassName());

        BmMakerEnjoyUploadActivity upload = Robolectric.buildActivity(BmMakerEnjoyUploadActivity.class, share).setup().get();
        upload.findViewById(R.id.my_publish_btn).performClick();
        assertEquals("请添加标题", ShadowToast.getTextOfLatestToast());

        ((EditText) upload.findViewById(R.id.et_bm_enjoy_title)).setText("我的表情");
        upload.findViewById(R.id.my_publish_btn).performClick();
        assertTrue(upload.uploadDialog.isShowing());
        File uploadDir = new File(collect, "upload");
        JobSupport.await(() -> uploadDir.listFiles() != null && uploadDir.listFiles((d, n) -> n.endsWith(".zip")).length == 1
                && uploadDir.listFiles((d, n) -> n.endsWith(".png")).length == 1);
        File zip = uploadDir.listFiles((d, n) -> n.endsWith(".zip"))[0];
        ZipFile packed = new ZipFile(zip);
        assertEquals(2, packed.size());
        packed.close();
        JobSupport.await(() -> upload.progressMsgView.getText().toString().equals("表情分享成功"));
        assertEquals("表情分享成功", upload.progressMsgView.getText().toString());
    }
}
