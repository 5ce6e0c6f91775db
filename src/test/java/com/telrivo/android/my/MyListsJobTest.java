package com.telrivo.android.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.User;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.CollectionActivity;
import com.telrivo.android.MainTabHostActivity;
import com.telrivo.android.NewMyActivity;
import com.telrivo.android.R;
import com.telrivo.android.fragment.MineSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The "me" lists: my works (我的神作), a user's fans, my series and my subscriptions, each loaded
 * from the server; a user with no fans gets the empty text, and subscriptions ask a signed-out
 * user to sign in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyListsJobTest {
    private static void signedIn(int uid) {
        MineSupport.app();
        User user = new User();
        user.setUid(uid);
        user.setToken("t");
        ApplicationContext.user = user;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void myWorksLoad() {
        signedIn(1);
        NewMyProduction works = Robolectric.buildActivity(NewMyProduction.class).setup().get();
        assertEquals("我的神作", text(works, R.id.my_title_tv));
        assertEquals(View.VISIBLE, works.findViewById(R.id.my_message_btn).getVisibility()); // the title bar shows only what the screen asks for
        assertEquals(View.GONE, works.findViewById(R.id.my_set_btn).getVisibility());
        MineSupport.await(() -> !works.productions.isEmpty());
        assertFalse(works.productions.isEmpty());
    }

    @Test
    public void favouritesList() throws Exception {
        MineSupport.signIn("alice", "alice123");
        User alice = new User();
        alice.setUid(1);
        alice.setToken(MineSupport.app().getSharedPreferences("data", 0).getString("access_token", ""));
        ApplicationContext.user = alice;
        new java.net.URL(com.telrivo.server.ApiHost.url(MUrl.getAddFavoriteUrl(1002))).openStream().close(); // 收藏 on a work
        MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
        main.findViewById(R.id.mine_text_tv).performClick();
        NewMyActivity me = (NewMyActivity) main.getCurrentActivity();
        me.findViewById(R.id.ll_zan_product).performClick();
        Intent next = org.robolectric.Shadows.shadowOf(me).getNextStartedActivity();
        CollectionActivity favourites = Robolectric.buildActivity(CollectionActivity.class, next).setup().get();
        android.widget.ListView list = favourites.findViewById(R.id.msg_list);
        MineSupport.await(() -> list.getAdapter().getCount() > 1);
        assertEquals(1, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        assertEquals(1002, ((Article) list.getAdapter().getItem(0)).getId());
    }

    @Test
    public void fansLoadAndNoFansSaysSo() {
        signedIn(1);
        FriendsFunsActivity fans = Robolectric.buildActivity(FriendsFunsActivity.class,
                new Intent().putExtra("type", FriendsFunsActivity.FUNS).putExtra("userId", 1)).setup().get();
        assertEquals("粉丝", text(fans, R.id.my_title_tv));
        MineSupport.await(() -> fans.users != null && fans.users.size() == 2);
        assertEquals(2, fans.users.size());

        FriendsFunsActivity none = Robolectric.buildActivity(FriendsFunsActivity.class,
                new Intent().putExtra("type", FriendsFunsActivity.FUNS).putExtra("userId", 3)).setup().get();
        MineSupport.await(() -> none.findViewById(R.id.load_fail).getVisibility() == View.VISIBLE);
        assertEquals("你还没有粉丝呦~", text(none, R.id.load_fail_text));
    }

    @Test
    public void mySeriesLoad() throws Exception {
        MineSupport.signIn("alice", "alice123");
        signedIn(1);
        LoadUsersSeriesActivity mine = Robolectric.buildActivity(LoadUsersSeriesActivity.class,
                new Intent().putExtra(LoadUsersSeriesActivity.URL_KEY, 0).putExtra("userId", 1)).setup().get();
        assertEquals("我的连载", text(mine, R.id.my_title_tv));
        MineSupport.await(() -> mine.series.size() == 2);
        assertEquals(2, mine.series.size());
    }

    @Test
    public void subscriptionsLoadAndAskASignedOutUserToSignIn() throws Exception {
        MineSupport.app();
        ApplicationContext.user = null;
        PeopleSubscribeActivity out = Robolectric.buildActivity(PeopleSubscribeActivity.class).setup().get();
        assertEquals("还未登录？快去登录吧~", text(out, R.id.find_friend_tip));

        MineSupport.signIn("bob", "bob123");
        signedIn(2);
        PeopleSubscribeActivity subs = Robolectric.buildActivity(PeopleSubscribeActivity.class).setup().get();
        assertEquals("我的订阅", text(subs, R.id.my_title_tv));
        MineSupport.await(() -> subs.subscribeEntity != null);
        assertTrue(subs.subscribeEntity != null);
        assertEquals(View.GONE, subs.findViewById(R.id.load_fail).getVisibility());
    }
}
