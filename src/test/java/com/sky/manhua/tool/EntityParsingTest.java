package com.sky.manhua.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.DiscoveryClassifyEntity;
import com.sky.manhua.entity.Meta;
import com.sky.manhua.entity.InteractiveEntity;
import com.sky.manhua.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** How the old screens read API answers into their entities. */
@RunWith(RobolectricTestRunner.class)

public class EntityParsingTest {

    @Test
    public void listAnswersAreReadFromArraysOrTheirDataMember() {
        String wrapped = "{\"meta\":{\"total_pages\":3},\"data\":[{\"id\":5,\"like_count\":12,\"pic_type\":10,"
                + "\"god_comments\":{\"id\":8,\"content\":\"ha\"}}]}";
        List<Article> list = UserApi.parseList(wrapped, Article.class);
        assertEquals(1, list.size());
        assertEquals(5, list.get(0).getId());
        assertEquals(12, list.get(0).getLikeCount());
        assertEquals(10, list.get(0).getPicType());
        assertEquals(8, list.get(0).getGodComments().getId());
        assertEquals(2, UserApi.parseList("[{\"id\":1},{\"id\":2}]", Article.class).size());
        assertEquals(0, UserApi.parseList("{\"error\":\"none\"}", Article.class).size());
        assertEquals(3, UserApi.parseObject("{\"total_pages\":3}", Meta.class).getTotalPages());
    }

    @Test
    public void articlesInsideSectionsAndPagesAreArticlesWithTheirPaging() {
        List<DiscoveryClassifyEntity> sections = DataParser.parseDiscoveryListData(
                "[{\"type\":\"Rednose\",\"articles\":[{\"id\":3,\"content\":\"c\"}]}]");
        assertTrue(sections.get(0).articles.get(0) instanceof Article);
        assertEquals("", sections.get(0).getLogo_url());
        InteractiveEntity page = DataParser.parseInteractiveArticleWithMeta(
                "{\"data\":[{\"id\":4}],\"meta\":{\"total_pages\":2}}");
        assertEquals(4, page.articles.get(0).getId());
        assertEquals(2, page.meta.getTotalPages());
    }

    @Test
    public void userDetailKeepsTheSignedInTokenAndUnreadableAnswersKeepTheUser() {
        User signedIn = new User();
        signedIn.setToken("tok");
        User read = DataParser.parseUserDetailJson("{\"data\":{\"id\":7,\"login\":\"bob\",\"avatar\":\"a\",\"followers_count\":1,"
                + "\"friends_count\":2,\"salary\":3,\"articles_count\":4,\"public_articles_count\":5}}", signedIn);
        assertEquals(7, read.getUid());
        assertEquals("bob", read.getUsername());
        assertEquals("tok", read.getToken());
        assertTrue(DataParser.parseUserDetailJson("not json", signedIn) == signedIn);
    }

}
