package com.lorrono.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.UriParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The reader's JSON models and links, as its screens read them. */
@RunWith(RobolectricTestRunner.class)

public class ModelAndLinkRulesTest {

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
