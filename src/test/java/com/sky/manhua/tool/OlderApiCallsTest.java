package com.sky.manhua.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.sky.manhua.entity.ChannelDetailsEntity;
import com.sky.manhua.entity.ComicBook;
import com.sky.manhua.entity.Danmu;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.User;
import com.sky.manhua.util.DataLoader;
import com.telrivo.android.module.JobSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The older screens' calls (MUrl addresses through HttpUtils, UserApi, BgDeal), answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OlderApiCallsTest {
    static class Text extends HttpUtils.HttpCallBack {
        String body;
        int failed;

        @Override public void success(String result) { body = result; }

        @Override public void fail(int code) { failed = code == 0 ? -1 : code; }

        Text await() {
            JobSupport.await(() -> body != null || failed != 0);
            return this;
        }
    }

    private static Text get(String url) {
        Text t = new Text();
        HttpUtils.doGet(url, t);
        return t.await();
    }

    @Before
    public void setUp() {
        JobSupport.app();
    }

    @Test
    public void favouriteComicShowsInTheFavouritesList() {
        final Object[] got = new Object[1];
        new DataLoader().postComicBookFavorite("http://api.example/api/v1/favorite/503?user_id=7", ok -> got[0] = ok);
        JobSupport.await(() -> got[0] != null);
        assertEquals(true, got[0]);
        got[0] = null;
        new DataLoader().loadComicFavor("http://api.comic-app.example/api/v1/favorites.json?user_id=7", (url, list) -> got[0] = list, null);
        JobSupport.await(() -> got[0] != null);
        List<?> favourites = (List<?>) got[0];
        assertEquals(1, favourites.size());
        assertEquals("Paper Knights", ((ComicBook) favourites.get(0)).getName());
        assertEquals(1, ((ComicBook) favourites.get(0)).getFavorited());
    }

    @Test
    public void channelDetailHoldsItsSeriesAndArticles() {
        ChannelDetailsEntity channel = new Gson().fromJson(get(MUrl.getChannelDetailsUrl(1, 20, 101, null)).body, ChannelDetailsEntity.class);
        assertEquals("Cat Office", channel.channelDetailsHeader.name);
        assertEquals("public", channel.channelDetailsHeader.open_degree);
        assertEquals(3, channel.data.size());
        assertEquals(404, get(MUrl.getChannelDetailsUrl(1, 20, 999, null)).failed);
    }

    @Test
    public void postedDanmakuAndSignatureShowAfterwards() throws Exception {
        JobSupport.signInOlder("bob", "bob123");
        Danmu danmu = new Danmu();
        danmu.setArticleId(1007);
        danmu.setText("Last slurp");
        danmu.setColor(255);
        danmu.setMode(1);
        danmu.setSize(25);
        danmu.setStime(2500);
        BgDeal.getInstance().postDanmuData(JobSupport.app(), danmu);
        JobSupport.await(() -> {
            try {
                return UserApi.get(MUrl.getDanmuUrl(1007)).contains("Last slurp");
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue(UserApi.get(MUrl.getDanmuUrl(1007)).contains("{\"c\":\"2.5,255,1,25,2\",\"m\":\"Last slurp\"}"));

        final User[] updated = new User[1];
        Map<String, String> fields = new HashMap<>();
        fields.put("user_info", "Printers fear me");
        UserApi.updateUserInfo(MUrl.getUserInfoUpdatedUrl(), fields, (ok, id, user) -> updated[0] = user);
        JobSupport.await(() -> updated[0] != null);
        assertEquals("Printers fear me", updated[0].getSignature());
        assertEquals("Printers fear me", new User(get(MUrl.getUserDetailUrl(null)).body).getSignature());
    }

    @Test
    public void unbindingAnUnboundPlatformAndSubscriptionsSignedOutAreRefused() throws Exception {
        assertEquals(401, get(MUrl.getSubscribeListUrl(1, 20)).failed);
        JobSupport.signInOlder("alice", "alice123");
        assertTrue(get(MUrl.getBindListUrl()).body.contains("{\"name\":\"sina\",\"displayname\":\"新浪微博\",\"status\":true}"));
        final String[] result = new String[1];
        new UserApi().unBindAuth(MUrl.getunBindAuth(), "qq", new UserApi.LoadCallback<String>() {
            @Override public void onSuccess(String data) { result[0] = "ok"; }

            @Override public void onFailure(String msg) { result[0] = msg; }
        });
        JobSupport.await(() -> result[0] != null);
        assertEquals("未绑定 qq", result[0]);
        assertTrue(get(MUrl.getSubscribeListUrl(1, 20)).body.contains("\"subscribeChannels\":[{\"id\":102,\"name\":\"Bob at Work\"}]"));
    }

}
