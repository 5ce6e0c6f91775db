package com.sky.manhua.entity;

import static org.junit.Assert.assertEquals;


import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The rules the old screens' entities keep: user answers and comment trees. */
@RunWith(RobolectricTestRunner.class)

public class CoreEntityRulesTest {

    private static Comments comment(int id, Comments... children) {
        Comments c = new Comments();
        c.setId(id);
        ArrayList<Comments> list = new ArrayList<Comments>();
        for (Comments child : children) {
            list.add(child);
        }
        c.setChildren(list);
        return c;
    }

    @Test
    public void userAnswerNeedsItsCountsAndReadsFollowingLeniently() throws JSONException {
        String base = "\"id\":7,\"login\":\"mo\",\"avatar\":\"a.png\",\"followers_count\":3,\"friends_count\":1,"
                + "\"salary\":0,\"articles_count\":2,\"public_articles_count\":2";
        User user = new User("{" + base + ",\"following\":true}");
        assertEquals(7, user.getUid());
        assertEquals(User.FOLLOW_YES, user.getFollowinfo());
        assertEquals("0", user.getFollowersCountStr());
        assertEquals(User.FOLLOW_NO_INFO, new User("{" + base + ",\"following\":\"x\"}").getFollowinfo());
        try {
            new User("{\"id\":7}");
            throw new AssertionError("a user answer without login must fail");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void commentTreeIndentsDeeperRepliesUpToFourSpacers() {
        Comments deepest = comment(7);
        Comments chain = deepest;
        for (int id = 6; id >= 2; id--) {
            chain = comment(id, chain);
        }
        CommentTreeElement root = new CommentTreeElement(comment(1, chain, comment(9)));
        assertEquals(2, root.getChildList().size());
        CommentTreeElement element = root.getChildList().get(0);
        assertEquals(0, element.getSpaceList().size());
        int[] spacers = {1, 2, 3, 4, 4};
        for (int expected : spacers) {
            element = element.getChildList().get(0);
            assertEquals(expected, element.getSpaceList().size());
        }
        assertEquals(6, element.getLevel());
    }

}
