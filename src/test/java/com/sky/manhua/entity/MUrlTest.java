package com.sky.manhua.entity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The old screens' API addresses: a stored user signs every address and names their own lists. */
@RunWith(RobolectricTestRunner.class)
public class MUrlTest {

    @Test
    public void storedUserSignsEveryAddressAndNamesTheirOwnLists() {
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("access_token", "tok")
                .putInt("user_id", 7).commit();
        Uri uri = Uri.parse(MUrl.getMySeries(1, 10));
        assertEquals("/api/v2/users/7/series", uri.getPath());
        assertEquals("tok", uri.getQueryParameter("access_token"));
        assertEquals("7", uri.getQueryParameter("user_id"));
    }
}
