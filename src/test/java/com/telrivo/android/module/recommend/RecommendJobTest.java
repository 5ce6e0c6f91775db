package com.telrivo.android.module.recommend;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.data.bean.SeriesBean;
import com.telrivo.android.module.JobSupport;
import com.telrivo.android.module.series.detail.SeriesDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recommend tab: the server's modules show; a module's title opens all its series, each across the list, and a series opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class RecommendJobTest {
    @Test
    public void modulesShowAndATitleOpensAllItsSeries() {
        RecommendFragment recommend = JobSupport.mainTab(0, RecommendFragment.class);
        JobSupport.await(() -> recommend.flexibleModules.size() == 3);
        RecyclerView modules = recommend.rcvFlexible;
        JobSupport.await(() -> modules.findViewHolderForAdapterPosition(1) != null);
        TextView title = modules.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title);
        assertEquals("Editors' picks", title.getText().toString());

        JobSupport.click(modules.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_title));
        RecommendAllActivity all = JobSupport.open(RecommendAllActivity.class, JobSupport.nextStarted(recommend.getActivity()));
        assertEquals("Editors' picks", all.mTvTitle.getText().toString());
        assertEquals(3, all.adapter.getData().size());
        String[] names = {"Moon Noodles", "Cat Office", "Tiny Heroes"};
        for (int i = 0; i < names.length; i++) assertEquals(names[i], ((SeriesBean) all.adapter.getData().get(i)).name);

        JobSupport.await(() -> all.mRcvAll.findViewHolderForAdapterPosition(1) != null);
        JobSupport.click(all.mRcvAll.findViewHolderForAdapterPosition(1).itemView);
        Intent detail = JobSupport.nextStarted(all);
        assertEquals(SeriesDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101L, detail.getLongExtra("extra_mannga_detail_id", 0));
    }

    @Test
    public void theCarouselsAllScreenShowsEachSeriesAcrossTheList() {
        RecommendFragment recommend = JobSupport.mainTab(0, RecommendFragment.class);
        JobSupport.await(() -> recommend.flexibleModules.size() == 3);
        JobSupport.await(() -> recommend.rcvFlexible.findViewHolderForAdapterPosition(0) != null);
        JobSupport.click(recommend.rcvFlexible.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_title));
        RecommendAllActivity all = JobSupport.open(RecommendAllActivity.class, JobSupport.nextStarted(recommend.getActivity()));
        assertEquals("Hot now", all.mTvTitle.getText().toString());
        JobSupport.await(() -> all.mRcvAll.findViewHolderForAdapterPosition(2) != null);
        for (int i = 0; i < 3; i++) {
            assertEquals(all.mRcvAll.getWidth(), all.mRcvAll.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ll_whole).getWidth());
        }
    }
}
