package com.telrivo.android.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.sky.manhua.entity.Article;
import com.telrivo.android.R;
import com.telrivo.android.SearchFragmentActivity;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search screen's channel tab and its article ("everything") tabs: a keyword searched on a tab lists what matches. */
@RunWith(RobolectricTestRunner.class)
public class SearchSuperJobTest {
    private static SearchFragmentActivity search(int tab, String keyword) {
        JobSupport.app();
        SearchFragmentActivity search = Robolectric.buildActivity(SearchFragmentActivity.class).setup().get();
        search.getVpSearch().setCurrentItem(tab);
        EditText input = search.findViewById(R.id.et_search_input);
        input.setText(keyword);
        search.onEditorAction(input, EditorInfo.IME_ACTION_SEARCH, null);
        return search;
    }

    @Test
    public void channelTabListsTheMatchingChannel() {
        SearchFragmentActivity search = search(0, "cat");
        SearchChannelFragment channels = (SearchChannelFragment) search.getSupportFragmentManager().getFragments().get(0);
        JobSupport.await(() -> !channels.loading && channels.channelEntity.getSubscribeChannels() != null);
        assertEquals(1, channels.channelEntity.getSubscribeChannels().size());
        assertEquals("Cat Office", channels.channelEntity.getSubscribeChannels().get(0).name);
    }

    /** Past the last page of channels found, reaching the list's end says so instead of asking for more pages. */
    @Test
    public void channelTabEndsPagingAfterTheLastPage() {
        SearchFragmentActivity search = search(0, "cat");
        SearchChannelFragment channels = (SearchChannelFragment) search.getSupportFragmentManager().getFragments().get(0);
        JobSupport.await(() -> !channels.loading && channels.channelEntity.getSubscribeChannels() != null);
        ListView list = channels.getListView();
        channels.onScroll(list, 0, 2, 2); // the one channel and the footer show: the list's end
        channels.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        JobSupport.await(() -> !channels.loading);
        channels.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("没有更多了", JobSupport.lastToast());
        assertEquals(2, channels.page);
    }

    /** A second search made while the first one's answer is on its way lists what the second one finds. */
    @Test
    public void aNewSearchDuringALoadListsItsOwnArticles() {
        SearchFragmentActivity search = search(2, "coffee");
        EditText input = search.findViewById(R.id.et_search_input);
        input.setText("printer");
        search.onEditorAction(input, EditorInfo.IME_ACTION_SEARCH, null);
        SearchSuperFragment articles = null;
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchSuperFragment && ((SearchSuperFragment) f).status == 3) articles = (SearchSuperFragment) f;
        }
        final SearchSuperFragment found = articles;
        JobSupport.await(() -> !found.loading && found.articles != null);
        JobSupport.settle(500);
        assertEquals(1, found.articles.size());
        assertEquals("Printer", ((Article) found.articles.get(0)).getTitle());
    }

    @Test
    public void articleTabListsTheMatchingArticle() {
        SearchFragmentActivity search = search(2, "coffee");
        SearchSuperFragment articles = null;
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchSuperFragment && ((SearchSuperFragment) f).status == 3) articles = (SearchSuperFragment) f;
        }
        final SearchSuperFragment found = articles;
        JobSupport.await(() -> !found.loading && found.articles != null);
        assertEquals(1, found.articles.size());
        assertEquals("Coffee", ((Article) found.articles.get(0)).getTitle());
        assertEquals(1, found.adapter.getCount());
    }
}
