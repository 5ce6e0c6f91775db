package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sky.manhua.db.DbService;
import com.sky.manhua.entity.ComicInfo;
import com.sky.manhua.entity.ComicInfoLoad;
import com.sky.manhua.util.AppState;
import com.telrivo.android.ComicDownLoadService;
import com.telrivo.android.ComicLoadActivity;
import com.telrivo.android.ComicLoadingActivity;
import com.telrivo.android.ComicMainActivity;
import com.telrivo.android.ComicSettingActivity;
import com.telrivo.android.ComicWiFiAutoLoadReceiver;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Comic settings (as the downloads screen opens them): with Wi-Fi auto-load off, Wi-Fi coming up resumes nothing; on, it
 * resumes the queued chapter in the download service. The space a downloaded chapter takes and the free space show, each after its name, in megabytes with their fraction.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicSettingsJobTest {
    @Test
    public void wifiAutoLoadFollowsTheSetting() {
        Application app = JobSupport.app();
        ComicInfoLoad info = new ComicInfoLoad();
        info.setId(8);
        info.setName("第8话");
        info.setBookName("示例漫画");
        info.setLoadUrl("http://files.comics.example/files/8.zip");
        DbService.insertInfoLoadNew(Collections.singletonList(info));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        assertEquals("WIFI", cm.getActiveNetworkInfo().getTypeName());

        ComicLoadingActivity loading = Robolectric.buildActivity(ComicLoadingActivity.class).setup().get();
        loading.findViewById(R.id.set_btn).performClick();
        Intent set = shadowOf((Activity) loading).getNextStartedActivity();
        ComicSettingActivity settings = Robolectric.buildActivity(ComicSettingActivity.class, set).setup().get();
        CheckBox auto = settings.findViewById(R.id.wifi_auto_load_check);
        assertTrue(auto.isChecked());
        auto.performClick();

        Intent wifiUp = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        new ComicWiFiAutoLoadReceiver().onReceive(app, wifiUp);
        assertNull(shadowOf(app).getNextStartedService());

        auto.performClick();
        new ComicWiFiAutoLoadReceiver().onReceive(app, wifiUp);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ComicDownLoadService.class.getName(), started.getComponent().getClassName());
        assertEquals(8, started.getIntExtra("infoId", 0));
    }

    @Test
    public void aDownloadedChapterAndTheFreeSpaceShowTheirSize() throws Exception {
        JobSupport.app();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A chapter of one page of 1.25 MB, kept both as its zip and unpacked: 2.5 MB in all.
        byte[] page = new byte[1280 * 1024];
        new Random(7).nextBytes(page);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("1.png"));
        zip.write(page);
        zip.close();
        ComicInfo chapter = new ComicInfo();
        chapter.setId(31);
        chapter.setName("第1话");
        chapter.setBookName("示例漫画");
        chapter.setLoadUrl(JobSupport.serve("chapter.zip", bytes.toByteArray()));
        AppState.setNeedShowInfoList(new ArrayList<ComicInfo>(Collections.singletonList(chapter)));
        ComicLoadActivity picker = Robolectric.buildActivity(ComicLoadActivity.class).setup().get();
        picker.findViewById(R.id.comic_load_select_all).performClick();
        picker.findViewById(R.id.comic_startload_tv).performClick();
        Robolectric.buildService(ComicDownLoadService.class, shadowOf(picker).getNextStartedService()).create().startCommand(0, 1);
        JobSupport.await(() -> DbService.queryInfoLoadFinishedList().size() == 1);
        // 512 MB free, in blocks of 4096 bytes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 131072, 131072);

        ComicMainActivity main = Robolectric.buildActivity(ComicMainActivity.class).setup().get();
        main.findViewById(R.id.load_btn).performClick();
        ComicLoadingActivity loading = Robolectric.buildActivity(ComicLoadingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        loading.findViewById(R.id.set_btn).performClick();
        ComicSettingActivity settings = Robolectric.buildActivity(ComicSettingActivity.class,
                shadowOf((Activity) loading).getNextStartedActivity()).setup().get();
        TextView used = settings.findViewById(R.id.used_size_total), free = settings.findViewById(R.id.available_size_total);
        JobSupport.await(() -> !"0.0 M".equals(used.getText().toString()));
        assertEquals("已用空间：2.50M", label(used) + used.getText());
        assertEquals("剩余空间：509.50M", label(free) + free.getText());
    }

    /** The text the row shows before a size. */
    private static String label(TextView size) {
        return ((TextView) ((ViewGroup) size.getParent()).getChildAt(0)).getText().toString();
    }
}
