package com.sky.manhua.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Counts, sizes, dates and signatures as the old screens show and send them; where downloads go. */
@RunWith(RobolectricTestRunner.class)

public class FormattingTest {

    @Test
    public void countsAndSizes() {
        assertEquals("9999", AppUtils.formatInt(9999));
        assertEquals("1.2万", AppUtils.formatInt(12345));
        assertEquals("512.00M", AppUtils.formatFileSize(512));
        assertEquals("1.50G", AppUtils.formatFileSize(1536));
        assertEquals("abcdefghij...", AppUtils.subName(10, "abcdefghijk"));
    }

    @Test
    public void serverDatesRoundTripAndUnreadableOnesGiveZero() {
        long millis = 1700000000000L;
        String text = AppUtils.formatTime(String.valueOf(millis));
        assertEquals(millis, AppUtils.getTimeStampByDate(text));
        assertEquals(0, AppUtils.getTimeStampByDate("yesterday"));
    }

    @Test
    public void signatureIsTheMd5OfTheNamedValuesInOrder() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("a", "1");
        params.put("b", "2");
        assertEquals(AppUtils.get32MD5("21"), AppUtils.getMD5Sign(params, Arrays.asList("b", "a", "missing")));
        assertEquals("202cb962ac59075b964b07152d234b70", AppUtils.get32MD5("123"));
        assertEquals(AppUtils.get32MD5("123").substring(8, 24), AppUtils.get16MD5("123"));
        assertEquals("a_b_c", AppUtils.stringReplace("a/b?c", "[/?]", "_"));
        assertTrue(AppUtils.isEmail("a.b@c.example"));
        assertFalse(AppUtils.isEmail("a@b"));
    }

    @Test
    public void downloadsGoIntoTheirFoldersUnderTheAppRoot() {
        HttpUtils.init(org.robolectric.RuntimeEnvironment.getApplication(), false);
        String root = StorageDirs.getDire();
        assertTrue(new File(root).isDirectory());
        assertEquals(root + "/smilies/12", DownloadPathUtils.getSmiliesDownLoadFilePath("12"));
        assertEquals(root + "/smilies/unzip/12", DownloadPathUtils.getSmiliesUnZipDire("12"));
        assertEquals(root + "/movie/7.mp4", DownloadPathUtils.getMovieDownLoadFilePath("7"));
        assertTrue(new File(DownloadPathUtils.getSmiliesCollectDire()).isDirectory());
    }
}
