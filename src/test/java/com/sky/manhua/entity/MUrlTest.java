package com.sky.manhua.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.sky.manhua.tool.HttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The old screens' API addresses: host and path, client id, the signed-in user's token, paging. */
@RunWith(RobolectricTestRunner.class)

public class MUrlTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HttpUtils.init(app, false);
        app.getSharedPreferences("data", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void signedOutAddressCarriesClientIdAndPagingOnly() {
        Uri uri = Uri.parse(MUrl.getCommentDetailUrl(1001, "hot", 2, 20));
        assertEquals("api.comics.example", uri.getHost());
        assertEquals("/api/v2/articles/1001/comments", uri.getPath());
        assertEquals("YOUR_CLIENT_ID", uri.getQueryParameter("client_id"));
        assertEquals("2", uri.getQueryParameter("page"));
        assertEquals("hot", uri.getQueryParameter("order"));
        assertFalse(uri.getQueryParameterNames().contains("access_token"));
    }

    @Test
    public void storedUserSignsEveryAddressAndNamesTheirOwnLists() {
        app.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("access_token", "tok")
                .putInt("user_id", 7).commit();
        Uri uri = Uri.parse(MUrl.getMySeries(1, 10));
        assertEquals("/api/v2/users/7/series", uri.getPath());
        assertEquals("tok", uri.getQueryParameter("access_token"));
        assertEquals("7", uri.getQueryParameter("user_id"));
    }

    @Test
    public void explicitUserReplacesTheStoredOneAndNullValuesAreLeftOut() {
        app.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("access_token", "old")
                .putInt("user_id", 7).commit();
        User other = new User();
        other.setUid(9);
        other.setToken("new");
        Uri uri = Uri.parse(MUrl.getUserDetailUrl(other));
        assertEquals("/api/v2/users/9", uri.getPath());
        assertEquals("new", uri.getQueryParameter("access_token"));
        assertEquals("9", uri.getQueryParameter("user_id"));
        assertTrue(MUrl.getChannelDetailsUrl(1, 20, 5, null).indexOf("order=") < 0);
    }
}
