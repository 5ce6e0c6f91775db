package com.lorrono.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.lorrono.library.model.SignResponse;
import com.lorrono.library.model.ThemeMudMain;
import com.lorrono.library.util.ApiRequests;
import com.telrivo.share.entity.BaoDianUser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reader's calls (ApiRequests) that the topic, welfare and mud screens make, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ReaderApiCallsTest {
    private final Context c = RuntimeEnvironment.getApplication();
    private final Object[] got = new Object[1];

    @Before
    public void setUp() {
        LibrarySupport.setUp();
    }

    private Object await() {
        LibrarySupport.await(() -> got[0] != null);
        Object answer = got[0];
        got[0] = null;
        return answer;
    }

    private BaoDianUser signUp() {
        ApiRequests.postSignUpV2(c, "r" + System.nanoTime() + "@reader.example", "secret1", "dev", "", r -> got[0] = r, e -> got[0] = e);
        return ((SignResponse) await()).getUser();
    }

    @Test
    public void mudPageHoldsItsTextAndPictures() {
        ApiRequests.fetchThemeMudV2(c, 91, r -> got[0] = r, e -> got[0] = e);
        ThemeMudMain mud = (ThemeMudMain) await();
        assertEquals("Bakery week", mud.getTheme().getName());
        assertEquals(320, mud.getTheme().getItems().get(1).getImage().getW());
        ApiRequests.fetchThemeMudV2(c, 99, r -> got[0] = r, e -> got[0] = e.networkResponse);
        assertEquals(404, ((NetworkResponse) await()).statusCode);
    }

    @Test
    public void likedWelfareShowsUppedInTheHotList() throws Exception {
        BaoDianUser user = signUp();
        ApiRequests.postWelfareUpV2(c, 802, user.getId(), user.getToken(), r -> got[0] = r, e -> got[0] = e);
        await();
        ApiRequests.fetchWelfares(c, "h", 1, user.getId(), user.getToken(), r -> got[0] = r, e -> got[0] = e);
        JSONObject first = ((JSONObject) await()).getJSONArray("welfares").getJSONObject(0);
        assertEquals(802, first.getInt("id"));
        assertEquals(1, first.getInt("upped"));
    }

    @Test
    public void onlyTheAuthorDeletesATopic() throws Exception {
        BaoDianUser user = signUp();
        ApiRequests.postTopicActionV2(c, 7001, "delete", user.getId(), user.getToken(), "", r -> got[0] = r, e -> got[0] = e.networkResponse);
        assertEquals(403, ((NetworkResponse) await()).statusCode);

        ApiRequests.postTopicV2(c, user.getId(), "Mine to delete", 502, user.getToken(), r -> got[0] = r, e -> got[0] = e);
        int id = ((com.lorrono.library.model.PostTopicResponseV2) await()).getTopic().getId();
        ApiRequests.postTopicActionV2(c, id, "delete", user.getId(), user.getToken(), "", r -> got[0] = r, e -> got[0] = e);
        assertTrue(await() instanceof JSONObject);
        ApiRequests.fetchTopicsV2(c, 0, 502, user.getId(), 1, user.getToken(), r -> got[0] = r, e -> got[0] = e);
        assertTrue(((TopicDataList) await()).getTopics().isEmpty());
    }
}
