package com.telrivo.android.module.series;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrivo.android.R;
import com.telrivo.android.data.bean.ArticleItemBean;
import com.telrivo.android.module.JobSupport;
import com.telrivo.android.module.series.all.AllSeriesActivity;
import com.telrivo.android.module.series.detail.SeriesDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The series tab: a series opens its detail, whose footer opens all its episodes, newest first, then in either order; a long name ends in an ellipsis. */
@RunWith(RobolectricTestRunner.class)
public class SeriesJobTest {
    /** The episodes a screen's list shows (its rcv_update), by their words. */
    static List<String> words(Activity screen) {
        List<String> words = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.rcv_update);
        for (Object article : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            words.add(((ArticleItemBean) article).words);
        }
        return words;
    }

    @Test
    public void aSeriesOpensItsDetailAndAllEpisodesInBothOrders() {
        SeriesFragment tab = JobSupport.mainTab(2, SeriesFragment.class);
        JobSupport.await(() -> !tab.series.isEmpty());
        assertEquals("Cat Office", tab.series.get(0).name);
        JobSupport.await(() -> tab.mRcvUpdate.findViewHolderForAdapterPosition(0) != null);
        JobSupport.click(tab.mRcvUpdate.findViewHolderForAdapterPosition(0).itemView);
        SeriesDetailActivity detail = JobSupport.open(SeriesDetailActivity.class, JobSupport.nextStarted(tab.getActivity()));
        JobSupport.await(() -> !words(detail).isEmpty());
        assertEquals("Cat Office", ((TextView) detail.findViewById(R.id.toolbar_title)).getText().toString());

        RecyclerView episodes = detail.findViewById(R.id.rcv_update);
        episodes.scrollToPosition(episodes.getAdapter().getItemCount() - 1);
        JobSupport.await(() -> detail.findViewById(R.id.ll_footer) != null);
        JobSupport.click(detail.findViewById(R.id.ll_footer));
        AllSeriesActivity all = JobSupport.open(AllSeriesActivity.class, JobSupport.nextStarted(detail));
        JobSupport.await(() -> words(all).size() == 3);
        assertEquals(Arrays.asList("Ep 3", "Ep 2", "Ep 1"), words(all));
        assertEquals("连载中", ((TextView) all.findViewById(R.id.tv_complete_status)).getText().toString());

        ((RadioButton) all.findViewById(R.id.rb_asc)).setChecked(true);
        JobSupport.await(() -> words(all).size() == 3 && "Ep 1".equals(words(all).get(0)));
        assertEquals(Arrays.asList("Ep 1", "Ep 2", "Ep 3"), words(all));

        ((RadioButton) all.findViewById(R.id.rb_desc)).setChecked(true);
        JobSupport.await(() -> words(all).size() == 3 && "Ep 3".equals(words(all).get(0)));
        assertEquals(Arrays.asList("Ep 3", "Ep 2", "Ep 1"), words(all));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNameTooLongForItsCellEndsInAnEllipsis() {
        SeriesFragment tab = JobSupport.mainTab(2, SeriesFragment.class);
        JobSupport.await(() -> tab.series.size() == 4);
        JobSupport.await(() -> tab.mRcvUpdate.findViewHolderForAdapterPosition(2) != null);
        TextView name = tab.mRcvUpdate.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_name);
        assertEquals("Moon Noodles", name.getText().toString());
        assertTrue(name.getLayout().getEllipsisCount(0) > 0);
    }
}
