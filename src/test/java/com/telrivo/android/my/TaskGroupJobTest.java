package com.telrivo.android.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The task challenge: the teams' rules show on the first visit until confirmed, the teams load
 * and a team opens its task; a task already joined only says so, and an unknown task fails to
 * load and ignores joining.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskGroupJobTest {
    @Test
    public void rulesShowOnceAndATeamOpensItsTask() {
        JobSupport.app();
        TaskGroupActivity groups = Robolectric.buildActivity(TaskGroupActivity.class).setup().get();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        rules.findViewById(R.id.checkin_btn).performClick();
        assertFalse(rules.isShowing());
        assertFalse(ApplicationContext.sharepre.getBoolean("first_add_group_tip", true));
        JobSupport.await(() -> !groups.refreshLayout.isRefreshing() && groups.adapter.getItemCount() > 0);
        assertEquals(3, groups.adapter.getItemCount());
        RecyclerView.ViewHolder first = groups.adapter.onCreateViewHolder(new FrameLayout(groups), 0);
        groups.adapter.onBindViewHolder(first, 0);
        first.itemView.findViewById(R.id.group_item).performClick();
        Intent next = shadowOf(groups).getNextStartedActivity();
        assertEquals(TaskChallengeActivity.class.getName(), next.getComponent().getClassName());

        TaskChallengeActivity task = Robolectric.buildActivity(TaskChallengeActivity.class, next).setup().get();
        JobSupport.await(() -> task.task != null);
        assertEquals("Say something", ((TextView) task.findViewById(R.id.task_title)).getText().toString());
        task.findViewById(R.id.task_submit).performClick();
        assertEquals("每人只能加入一个战队哦", ShadowToast.getTextOfLatestToast());

        TaskGroupActivity again = Robolectric.buildActivity(TaskGroupActivity.class).setup().get();
        assertFalse(again.remindDialog != null && again.remindDialog.isShowing());
    }

    @Test
    public void unknownTaskFailsAndIgnoresJoining() {
        JobSupport.app();
        TaskChallengeActivity task = Robolectric.buildActivity(TaskChallengeActivity.class,
                new Intent().putExtra("id", 2)).setup().get();
        JobSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        task.findViewById(R.id.task_submit).performClick();
        assertEquals(null, task.task);
        assertEquals("", ((TextView) task.findViewById(R.id.task_title)).getText().toString());
        assertEquals(null, shadowOf(task).getNextStartedActivity());
    }
}
