package com.telrivo.android.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sky.manhua.entity.Article;
import com.telrivo.android.CollectionActivity;
import com.telrivo.android.InterestedActivity;
import com.telrivo.android.NewMyActivity;
import com.telrivo.android.R;
import com.telrivo.android.VideoViewActivity;
import com.telrivo.android.module.JobSupport;
import com.telrivo.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * The "me" lists: my works (我的神作), a user's fans, my series and my subscriptions, each loaded
 * from the server; a user with no fans gets the empty text, and subscriptions ask a signed-out
 * user to sign in; a work marked with 收藏 on its screen is in my favourites (我的收藏); the header's counts are labelled,
 * and its 赞 opens the likes page under the my title bar with 返回; they load again on coming back to "me" after signing in there.
 */
@RunWith(RobolectricTestRunner.class)
public class MyListsJobTest {
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void myWorksLoad() {
        JobSupport.signInOlder("alice", "alice123");
        NewMyProduction works = Robolectric.buildActivity(NewMyProduction.class).setup().get();
        assertEquals("我的神作", text(works, R.id.my_title_tv));
        assertEquals(View.VISIBLE, works.findViewById(R.id.my_message_btn).getVisibility()); // the title bar shows only what the screen asks for
        assertEquals(View.GONE, works.findViewById(R.id.my_set_btn).getVisibility());
        Rect bell = new Rect(), message = new Rect();
        works.findViewById(R.id.my_bell_btn).getGlobalVisibleRect(bell);
        works.findViewById(R.id.my_message_btn).getGlobalVisibleRect(message);
        assertFalse(Rect.intersects(bell, message)); // the comments bell stands beside the messages button
        JobSupport.await(() -> !works.productions.isEmpty());
        assertFalse(works.productions.isEmpty());
    }

    @Test
    public void aWorkMarkedOnItsScreenIsInMyFavourites() {
        JobSupport.signInOlder("alice", "alice123");
        // The video's screen, as a movie row opens it: at the video's end its 收藏 marks the work.
        Intent video = new Intent(JobSupport.app(), VideoViewActivity.class)
                .putExtra("url", ApiServer.url() + "/files/video-1002.mp4").putExtra("id", 1002).putExtra("title", "Nobody brought fish.");
        ActivityController<VideoViewActivity> player = Robolectric.buildActivity(VideoViewActivity.class, video).setup();
        VideoView surface = player.get().findViewById(R.id.surface_view);
        shadowOf(surface).getOnCompletionListener().onCompletion(null);
        TextView mark = player.get().findViewById(R.id.ll_icon_video_like_tv);
        assertTrue(mark.isShown());
        assertEquals("收藏", mark.getText().toString());
        player.get().findViewById(R.id.ll_icon_video_like).performClick();
        JobSupport.await(() -> "已收藏".equals(mark.getText().toString()));
        player.pause().stop().destroy();
        NewMyActivity me = JobSupport.meTab();
        me.findViewById(R.id.ll_zan_product).performClick();
        Intent next = shadowOf(me).getNextStartedActivity();
        CollectionActivity favourites = Robolectric.buildActivity(CollectionActivity.class, next).setup().get();
        ListView list = favourites.findViewById(R.id.msg_list);
        JobSupport.await(() -> list.getAdapter().getCount() > 1);
        assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        assertEquals(1002, ((Article) list.getAdapter().getItem(0)).getId());
    }

    @Test
    public void fansLoadAndNoFansSaysSo() {
        JobSupport.signInOlder("alice", "alice123");
        FriendsFunsActivity fans = Robolectric.buildActivity(FriendsFunsActivity.class,
                new Intent().putExtra("type", FriendsFunsActivity.FUNS).putExtra("userId", 1)).setup().get();
        assertEquals("粉丝", text(fans, R.id.my_title_tv));
        JobSupport.await(() -> fans.users != null && fans.users.size() == 2);
        assertEquals(2, fans.users.size());

        FriendsFunsActivity none = Robolectric.buildActivity(FriendsFunsActivity.class,
                new Intent().putExtra("type", FriendsFunsActivity.FUNS).putExtra("userId", 3)).setup().get();
        JobSupport.await(() -> none.findViewById(R.id.load_fail).getVisibility() == View.VISIBLE);
        assertEquals("你还没有粉丝呦~", text(none, R.id.load_fail_text));
    }

    @Test
    public void mySeriesLoad() throws Exception {
        JobSupport.signInOlder("alice", "alice123");
        LoadUsersSeriesActivity mine = Robolectric.buildActivity(LoadUsersSeriesActivity.class,
                new Intent().putExtra(LoadUsersSeriesActivity.URL_KEY, 0).putExtra("userId", 1)).setup().get();
        assertEquals("我的连载", text(mine, R.id.my_title_tv));
        JobSupport.await(() -> mine.series.size() == 2);
        assertEquals(2, mine.series.size());
    }

    @Test
    public void subscriptionsLoadAndAskASignedOutUserToSignIn() throws Exception {
        JobSupport.app();
        PeopleSubscribeActivity out = Robolectric.buildActivity(PeopleSubscribeActivity.class).setup().get();
        assertEquals("还未登录？快去登录吧~", text(out, R.id.find_friend_tip));

        JobSupport.signInOlder("bob", "bob123");
        PeopleSubscribeActivity subs = Robolectric.buildActivity(PeopleSubscribeActivity.class).setup().get();
        assertEquals("我的订阅", text(subs, R.id.my_title_tv));
        JobSupport.await(() -> subs.subscribeEntity != null);
        assertTrue(subs.subscribeEntity != null);
        assertEquals(View.GONE, subs.findViewById(R.id.load_fail).getVisibility());
    }

    @Test
    public void headerCountsSayWhatTheyCountAndLikesOpenTheirPage() {
        JobSupport.signInOlder("alice", "alice123");
        NewMyActivity me = JobSupport.meTab();
        String[] words = {"粉丝", "好友", "赞"};
        View[] cells = {me.findViewById(R.id.rl_fensi_tv), me.findViewById(R.id.rl_friend_tv), (View) me.findViewById(R.id.tv_zan).getParent()};
        for (int i = 0; i < words.length; i++) {
            ArrayList<View> found = new ArrayList<>();
            cells[i].findViewsWithText(found, words[i], View.FIND_VIEWS_WITH_TEXT);
            assertEquals(words[i], 1, found.size());
            assertTrue(words[i], found.get(0).isShown());
        }
        me.findViewById(R.id.tv_zan).performClick();
        Activity likes = JobSupport.open(InterestedActivity.class, JobSupport.nextStarted(me));
        assertEquals("赞", text(likes, R.id.my_title_tv));
        likes.findViewById(R.id.my_back_btn).performClick();
        assertTrue(likes.isFinishing());
    }

    @Test
    public void countsReloadOnReturningToMeAfterSigningInThere() throws Exception {
        JobSupport.app();
        ActivityController<NewMyActivity> controller = Robolectric.buildActivity(NewMyActivity.class).setup();
        NewMyActivity me = controller.get();
        JobSupport.settle(1500); // a while on "me" signed out, then signing in from there
        JobSupport.signInOlder("carol", "carol123");
        TextView fans = me.findViewById(R.id.tv_fensi);
        JobSupport.await(() -> "0".equals(fans.getText().toString()));
        JsonObject dave = new JsonParser().parse(JobSupport.post("users/register", "login=dave&email=dave@example.com&password=dave1234&password_confirmation=dave1234")).getAsJsonObject();
        JobSupport.post("users/3/follow?access_token=" + dave.get("access_token").getAsString() + "&user_id=" + dave.get("user_id").getAsInt(), ""); // dave follows carol
        JobSupport.settle(1500);
        controller.pause().resume(); // the user leaves "me" and comes back
        JobSupport.await(() -> "1".equals(fans.getText().toString()));
        assertEquals("1", fans.getText().toString());
    }
}
