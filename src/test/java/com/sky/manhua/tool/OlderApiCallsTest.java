package com.sky.manhua.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sky.manhua.entity.ChannelDetailsEntity;
import com.sky.manhua.entity.ComicBook;
import com.sky.manhua.entity.Danmu;
import com.sky.manhua.entity.Game;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.User;
import com.sky.manhua.util.DataLoader;
import com.telrivo.android.fragment.MineSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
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
            MineSupport.await(() -> body != null || failed != 0);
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
        MineSupport.app();
    }

    @After
    public void tearDown() {
        MineSupport.app().getSharedPreferences("data", 0).edit().clear().commit();
    }

    @Test
    public void gameListComesPagedFromTheSeed() {
        List<Game> second = DataParser.parseGameList(get(MUrl.getGameListUrl(2, 2)).body);
        assertEquals(1, second.size());
        assertEquals("Tiny Run", second.get(0).getName());
        assertEquals("alice", second.get(0).getGameRankUsers().get(0).getName());
    }

    @Test
    public void favouriteComicShowsInTheFavouritesList() {
        final Object[] got = new Object[1];
        new DataLoader().postComicBookFavorite("http://api.example/api/v1/favorite/503?user_id=7", ok -> got[0] = ok);
        MineSupport.await(() -> got[0] != null);
        assertEquals(true, got[0]);
        got[0] = null;
        new DataLoader().loadComicFavor("http://api.comic-app.example/api/v1/favorites.json?user_id=7", (url, list) -> got[0] = list, null);
        MineSupport.await(() -> got[0] != null);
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
        MineSupport.signIn("bob", "bob123");
        Danmu danmu = new Danmu();
        danmu.setArticleId(1007);
        danmu.setText("Last slurp");
        danmu.setColor(255);
        danmu.setMode(1);
        danmu.setSize(25);
        danmu.setStime(2500);
        BgDeal.getInstance().postDanmuData(MineSupport.app(), danmu);
        MineSupport.await(() -> {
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
        MineSupport.await(() -> updated[0] != null);
        assertEquals("Printers fear me", updated[0].getSignature());
        assertEquals("Printers fear me", new User(get(MUrl.getUserDetailUrl(null)).body).getSignature());
    }

    @Test
    public void unbindingAnUnboundPlatformAndSubscriptionsSignedOutAreRefused() throws Exception {
        assertEquals(401, get(MUrl.getSubscribeListUrl(1, 20)).failed);
        MineSupport.signIn("alice", "alice123");
        assertTrue(get(MUrl.getBindListUrl()).body.contains("{\"name\":\"sina\",\"displayname\":\"新浪微博\",\"status\":true}"));
        final String[] result = new String[1];
        new UserApi().unBindAuth(MUrl.getunBindAuth(), "qq", new UserApi.LoadCallback<String>() {
            @Override public void onSuccess(String data) { result[0] = "ok"; }

            @Override public void onFailure(String msg) { result[0] = msg; }
        });
        MineSupport.await(() -> result[0] != null);
        assertEquals("未绑定 qq", result[0]);
        assertTrue(get(MUrl.getSubscribeListUrl(1, 20)).body.contains("\"subscribeChannels\":[{\"id\":102,\"name\":\"Bob at Work\"}]"));
    }

    @Test
    public void recheckinFillsAMissedDayOnceAndUsesOneOfTheMonthsThree() throws Exception {
        Calendar day = Calendar.getInstance();
        assumeTrue(day.get(Calendar.DAY_OF_MONTH) > 1);
        day.add(Calendar.DAY_OF_MONTH, -1);
        MineSupport.signIn("carol", "carol123");
        int left = notes().get("recheckinNum").getAsInt();
        Map<String, String> params = new HashMap<>();
        params.put("date", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
        Text first = new Text();
        HttpUtils.doPost(MUrl.getRecheckinUrl(), params, first);
        assertTrue(first.await().body.contains("\"name\":\"金币\""));
        Text again = new Text();
        HttpUtils.doPost(MUrl.getRecheckinUrl(), params, again);
        assertTrue(again.await().body.contains("该日已签到"));
        assertTrue(notes().getAsJsonArray("checkedList").contains(new JsonPrimitive(day.get(Calendar.DAY_OF_MONTH))));
        assertEquals(left - 1, notes().get("recheckinNum").getAsInt());
    }

    private static JsonObject notes() {
        return new Gson().fromJson(get(MUrl.getCheckinUrl()).body, JsonObject.class);
    }
}
