package com.lorrono.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.net.Uri;

import com.google.gson.Gson;
import com.lorrono.library.model.FetchCommentsResponseV2;
import com.lorrono.library.model.SearchPage;
import com.lorrono.library.model.SectionV2;
import com.lorrono.library.model.ThemeHtmlImage;
import com.lorrono.library.model.ThemeMain;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.UriParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The reader's JSON models and links, as its screens read them. */
@RunWith(RobolectricTestRunner.class)

public class ModelAndLinkRulesTest {
    private final Gson gson = new Gson();

    @Test
    public void answersParseIntoTheModelsTheScreensRead() {
        ThemeMain main = gson.fromJson("{\"code\":1,\"total\":2,\"theme_list\":[{\"id\":3,\"name\":\"热血\",\"cover\":\"c.png\"}]}", ThemeMain.class);
        assertEquals(1, main.getCode());
        assertEquals("热血", main.getTheme_list().get(0).getName());
        SectionV2 section = gson.fromJson("{\"host\":\"http://img.example\",\"headers\":{\"Referer\":\"r\"},\"pictures\":[{\"id\":1,\"url\":\"/1.jpg\"}]}", SectionV2.class);
        assertEquals("/1.jpg", section.getPictures().get(0).getUrl());
        assertEquals("r", section.getHeaders().get("Referer"));
        SearchPage page = gson.fromJson("{\"keywords\":[\"猫\",\"狗\"],\"themes\":[]}", SearchPage.class);
        assertArrayEquals(new String[]{"猫", "狗"}, page.getKeywords());
        FetchCommentsResponseV2 old = gson.fromJson("{\"code\":1,\"data\":[{\"id\":4,\"content\":\"hi\"}]}", FetchCommentsResponseV2.class);
        old.parseBaoDianJson();
        assertEquals("hi", old.getComments().get(0).getContent());
        ThemeHtmlImage image = gson.fromJson("{\"u\":\"x\",\"w\":800,\"h\":1200}", ThemeHtmlImage.class);
        assertEquals(1.5, image.getHeightRatio(), 0.001);
    }

    @Test
    public void readerLinksGiveTheirIdsAndOtherHostsNone() {
        assertArrayEquals(new String[]{"12", "34"}, UriParser.parseUri(Uri.parse("bdComic://RC.com/12/34")));
        assertArrayEquals(new String[]{"5", "l"}, UriParser.commonParseUri(Uri.parse("bdComic://tl.com/5/l"), "tl.com"));
        assertNull(UriParser.parseUri(Uri.parse("bdComic://tl.com/5")));
        assertEquals("a.jpg", UriParser.getUrlLastPath("http://x.example/p/a.jpg?w=3"));
        assertEquals(AppUtils.IMAGE_HOST + "/c/1.png", AppUtils.formatImageUrl("c/1.png"));
        assertEquals(86400000L, AppUtils.formatComicVolumUpdate("86400"));
    }
}
