package com.lorrono.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrono.library.model.Comic;
import com.lorrono.library.model.Topic;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.view.FragmentTabHost;
import com.telrivo.android.module.JobSupport;
import com.telrivo.share.entity.BaoDianUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** My messages: another reader's comment on my topic is counted unread on the account tab and listed in my replies; its topics tab lists the topics from the server. */
@RunWith(RobolectricTestRunner.class)
public class MyMessagesJobTest {
    @Before
    public void setUp() {
        JobSupport.app();
    }

    @Test
    public void anotherReadersCommentOnMyTopicIsCountedUnreadAndListedInMyReplies() {
        Application app = RuntimeEnvironment.getApplication();
        BaoDianUser other = JobSupport.signInReader("lee@reader.example", "lee123");
        BaoDianUser me = JobSupport.signInReader();
        int[] topic = {0};
        ApiRequests.postTopicV2(app, me.getId(), "Best bakery in space", 501, me.getToken(), r -> topic[0] = r.getTopic().getId(), e -> { });
        JobSupport.await(() -> topic[0] != 0);
        boolean[] commented = {false};
        ApiRequests.postCommentV2(app, other.getId(), "Agreed, the bagels!", topic[0], "0", other.getToken(), r -> commented[0] = true, e -> { });
        JobSupport.await(() -> commented[0]);

        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
        ((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag("account");
        shadowOf(Looper.getMainLooper()).idle();
        TextView bubble = (TextView) tabs.findViewById(R.id.reply_bubble);
        JobSupport.await(() -> bubble.getVisibility() == View.VISIBLE);
        // mia's seed topic already has one unread reply from lee (seed.json).
        assertEquals("2", bubble.getText().toString());

        tabs.findViewById(R.id.goto_reply).performClick();
        Intent next = shadowOf(tabs).getNextStartedActivity();
        while (!MyMessageActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(tabs).getNextStartedActivity();
        }
        MyMessageActivity my = Robolectric.buildActivity(MyMessageActivity.class, next).setup().get();
        MyMessageFragment messages = (MyMessageFragment) my.getSupportFragmentManager().getFragments().get(0);
        CommentsFragment replies = (CommentsFragment) messages.getChildFragmentManager()
                .findFragmentByTag(MyComicPagerFragment.makeFragmentName(R.id.pager, 0));
        JobSupport.await(() -> !replies.replies.isEmpty());
        assertEquals(2, replies.replies.size());
        assertTrue(replies.replies.stream().anyMatch(r -> "Agreed, the bagels!".equals(r.getComment().getContent())));
    }

    @Test
    public void theTopicsTabListsTheReadersTopicsFromTheServer() {
        JobSupport.signInReader();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class).putExtra("tab", 1);
        MyMessageActivity my = Robolectric.buildActivity(MyMessageActivity.class, open).setup().get();
        MyMessageFragment messages = (MyMessageFragment) my.getSupportFragmentManager().getFragments().get(0);
        assertTrue(messages.tabHost.getCurrentTab() == 1);
        TopicsFragment topics = (TopicsFragment) messages.getChildFragmentManager()
                .findFragmentByTag(MyComicPagerFragment.makeFragmentName(R.id.pager, 1));
        ListView list = (ListView) topics.getView().findViewById(R.id.listview);
        JobSupport.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertTrue(list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            assertEquals(1, ((Topic) list.getAdapter().getItem(i)).getUser_info().getId());
        }
    }

    @Test
    public void myTopicsComicOpensItsTopicsWhosePostScreenNamesTheComic() {
        JobSupport.signInReader();
        MyMessageActivity my = Robolectric.buildActivity(MyMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class).putExtra("tab", 1)).setup().get();
        MyMessageFragment messages = (MyMessageFragment) my.getSupportFragmentManager().getFragments().get(0);
        TopicsFragment topics = (TopicsFragment) messages.getChildFragmentManager()
                .findFragmentByTag(MyComicPagerFragment.makeFragmentName(R.id.pager, 1));
        ListView list = (ListView) topics.getView().findViewById(R.id.listview);
        JobSupport.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The row's 吐槽了《comic》 opens the comic's topics, whose 吐槽 opens the post screen.
        TextView comicLink = comicLink(list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
        String name = ((Comic) comicLink.getTag()).getName();
        ((Spanned) comicLink.getText()).getSpans(0, comicLink.length(), ClickableSpan.class)[0].onClick(comicLink);
        TopicsActivity comicTopics = Robolectric.buildActivity(TopicsActivity.class, shadowOf(my).getNextStartedActivity()).setup().get();
        comicTopics.findViewById(R.id.submit).performClick();
        Intent post = shadowOf(comicTopics).getNextStartedActivity();
        assertEquals(TopicPostActivity.class.getName(), post.getComponent().getClassName());
        TopicPostActivity postScreen = Robolectric.buildActivity(TopicPostActivity.class, post).setup().get();
        assertTrue(((EditText) postScreen.findViewById(R.id.content)).getHint().toString().startsWith("《" + name + "》"));
    }

    private static TextView comicLink(View view) {
        if (view instanceof TextView && view.getTag() instanceof Comic) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = comicLink(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
