package com.telrivo.android.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telrivo.android.data.bean.ArticleDetailResponse;
import com.telrivo.android.data.bean.CommentBean;
import com.telrivo.android.data.bean.CommentsResp;
import com.telrivo.android.data.bean.LoginResp;
import com.telrivo.android.data.bean.SeriesResp;
import com.telrivo.android.util.PreferenceUtils;
import com.telrivo.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The calls the main screens rest on, through ApiClient's Retrofit service, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)

public class ApiClientServerTest {

    static class Result<T> extends BaseObserver<T> {
        T value;
        ExceptionHandler.ResponseThrowable error;

        @Override protected void onResult(T t) { value = t; }

        @Override protected void onFailed(ExceptionHandler.ResponseThrowable e) { error = e; }

        Result<T> await() throws InterruptedException {
            for (int i = 0; i < 2000 && value == null && error == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(5);
            }
            return this;
        }
    }

    @Before
    public void setUp() {
        ApiServer.start();
        PreferenceUtils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        PreferenceUtils.getInstance().clear2();
    }

    private LoginResp login(String name, String password) throws InterruptedException {
        Result<LoginResp> r = new Result<>();
        ApiClient.getInstance().login("test", name, password, r);
        return r.await().value;
    }

    @Test
    public void seriesListComesPagedFromTheSeed() throws Exception {
        Result<SeriesResp> r = new Result<>();
        ApiClient.getInstance().getSeries("test", 1, r);
        r.await();
        assertNull(r.error);
        assertEquals(4, r.value.metadata.total_count);
        assertEquals(4, r.value.series.size());
        assertEquals("Cat Office", r.value.series.get(0).name);
    }

    @Test
    public void articleDetailLinksItsNeighbours() throws Exception {
        Result<ArticleDetailResponse> r = new Result<>();
        ApiClient.getInstance().getArticleDetail("test", 1002, r);
        r.await();
        assertEquals("The meeting", r.value.article.title);
        assertEquals(1001, r.value.article.pre_article_id);
        assertEquals(1003, r.value.article.next_article_id);
        assertEquals(2, r.value.article.pics.size());
    }

    @Test
    public void postedCommentShowsInTheArticlesComments() throws Exception {
        PreferenceUtils.getInstance().saveLoginResp(login("bob", "bob123"));
        Result<CommentBean> posted = new Result<>();
        ApiClient.getInstance().postComment("test", 1004L, 0L, "Same machine here", posted);
        assertNull(posted.await().error);

        Result<CommentsResp> r = new Result<>();
        ApiClient.getInstance().getArticleComments("test", 1004, 1, r);
        CommentBean first = r.await().value.new_comments.get(0);
        assertEquals("Same machine here", first.content);
        assertEquals("bob", first.user.login);
    }

    @Test
    public void wrongPasswordAndUnknownArticleAreRefused() throws Exception {
        Result<LoginResp> login = new Result<>();
        ApiClient.getInstance().login("test", "alice", "wrong", login);
        assertEquals(100101, login.await().error.code);
        assertEquals("用户名或密码错误", login.error.message);

        Result<ArticleDetailResponse> detail = new Result<>();
        ApiClient.getInstance().getArticleDetail("test", 999999, detail);
        assertEquals(404001, detail.await().error.code);
    }

    @Test
    public void firstMobileLoginAsksForAccountSetupThenLogsIn() throws Exception {
        String phone = "13900000077";
        Result<com.google.gson.JsonObject> sent = new Result<>();
        ApiClient.getInstance().getVCode("test", phone, sent);
        sent.await();
        Result<LoginResp> first = new Result<>();
        ApiClient.getInstance().loginWithMobile("test", phone, ApiServer.smsCode(phone), first);
        assertEquals(200100, first.await().error.code);

        Result<LoginResp> registered = new Result<>();
        ApiClient.getInstance().registerMobile("test", "dora", phone, ApiServer.smsCode(phone), "", registered);
        assertEquals("dora", registered.await().value.user_name);
        assertTrue(registered.value.is_bound_phone);
    }
}
