package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.entity.User;
import com.telrivo.android.MyCenterActivity;
import com.telrivo.android.PeopleDetailActivity;
import com.telrivo.android.R;
import com.telrivo.android.SettingActivity;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older "my center": the user's profile loads; its detail button opens the people detail with the join time and the counts (works, featured); the top button opens settings. */
@RunWith(RobolectricTestRunner.class)
public class PeopleDetailJobTest {
    @Test
    public void myCenterOpensTheDetail() throws Exception {
        User alice = JobSupport.signInOlder("alice", "alice123");
        MyCenterActivity center = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
        JobSupport.await(() -> center.findViewById(R.id.load_layout).getVisibility() == View.GONE);
        ListView list = center.findViewById(R.id.my_listView);
        View header = list.getAdapter().getView(0, null, list);
        header.findViewById(R.id.my_center_detail_btn).performClick();
        Intent next = shadowOf(center).getNextStartedActivity();
        PeopleDetailActivity detail = Robolectric.buildActivity(PeopleDetailActivity.class, next).setup().get();
        assertEquals("alice", ((TextView) detail.findViewById(R.id.user_name_tv)).getText().toString());
        assertEquals("2014-06-01 08:00:00", ((TextView) detail.findViewById(R.id.date_tv)).getText().toString());
        assertEquals("5", ((TextView) detail.findViewById(R.id.shenzuo_count_tv)).getText().toString());
        assertEquals("5", ((TextView) detail.findViewById(R.id.jingxuan_count_tv)).getText().toString());

        center.findViewById(R.id.right_btn).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }
}
