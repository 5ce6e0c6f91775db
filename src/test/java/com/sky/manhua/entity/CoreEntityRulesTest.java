package com.sky.manhua.entity;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The rules the old screens' entities keep: comment trees. */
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
