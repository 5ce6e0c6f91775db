package com.telrivo.android.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.fragment.MineSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The task challenge: the teams' rules show on the first visit until confirmed, and a team's
 * task screen asks for its task. The server has no task routes yet, so both loads end in their
 * failure paths: the teams' spinner stops, the task stays empty and joining does nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskGroupJobTest {
    @Test
    public void rulesShowOnceAndTheLoadEndsItsSpinner() {
        MineSupport.app();
        TaskGroupActivity groups = Robolectric.buildActivity(TaskGroupActivity.class).setup().get();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        rules.findViewById(R.id.checkin_btn).performClick();
        assertFalse(rules.isShowing());
        assertFalse(ApplicationContext.sharepre.getBoolean("first_add_group_tip", true));
        MineSupport.await(() -> !groups.refreshLayout.isRefreshing());
        assertEquals(0, groups.adapter.getItemCount());

        TaskGroupActivity again = Robolectric.buildActivity(TaskGroupActivity.class).setup().get();
        assertFalse(again.remindDialog != null && again.remindDialog.isShowing());
    }

    @Test
    public void teamTaskWithoutAnswerIgnoresJoining() {
        MineSupport.app();
        TaskChallengeActivity task = Robolectric.buildActivity(TaskChallengeActivity.class,
                new Intent().putExtra("id", 2)).setup().get();
        MineSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        task.findViewById(R.id.task_submit).performClick();
        assertEquals(null, task.task);
        assertEquals("", ((TextView) task.findViewById(R.id.task_title)).getText().toString());
        assertEquals(null, org.robolectric.Shadows.shadowOf(task).getNextStartedActivity());
    }
}
