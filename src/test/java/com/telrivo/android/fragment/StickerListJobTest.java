package com.telrivo.android.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sticker groups to download: the hot list loads from the server with each group's facts. */
@RunWith(RobolectricTestRunner.class)

public class StickerListJobTest {
    @Test
    public void hotStickerGroupsLoad() {
        DowmloadSmiliesFragment fragment = new DowmloadSmiliesFragment();
        Bundle args = new Bundle();
        args.putInt("type", 0);
        fragment.setArguments(args);
        JobSupport.host(fragment);
        JobSupport.await(() -> fragment.smiliesList != null && fragment.smiliesList.size() == 1
                && fragment.getView().findViewById(R.id.load_layout).getVisibility() == View.GONE);
        ListView list = fragment.getView().findViewById(R.id.recommend_lv);
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.title_smilies_tv);
        assertEquals("Cat faces", name.getText().toString());
    }
}
