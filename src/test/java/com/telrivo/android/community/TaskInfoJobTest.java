package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.TaskInfoActivity;
import com.telrivo.android.TaskInfoFragment;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tasks (as the "me" screen opens them): each task with its progress and award, from the server. */
@RunWith(RobolectricTestRunner.class)
public class TaskInfoJobTest {
    @Test
    public void listsTheTasksWithProgress() throws Exception {
        JobSupport.signInOlder("alice", "alice123");
        TaskInfoActivity screen = Robolectric.buildActivity(TaskInfoActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.task_info_listview);
        JobSupport.await(() -> list.getChildCount() > 0);
        View first = list.getChildAt(0);
        assertTrue(first.getGlobalVisibleRect(new Rect()));
        assertEquals("Say something", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
        assertTrue(((TextView) first.findViewById(android.R.id.text2)).getText().toString().endsWith("/3  +10"));
        assertEquals(View.GONE, screen.findViewById(R.id.load_progress_bar).getVisibility());
    }

    @Test
    public void theTaskFragmentListsTheTasks() throws Exception {
        JobSupport.signInOlder("alice", "alice123");
        TaskInfoFragment fragment = new TaskInfoFragment();
        JobSupport.host(fragment);
        ListView list = fragment.getView().findViewById(R.id.task_info_listview);
        assertNotNull(list.getAdapter());
        JobSupport.await(() -> list.getChildCount() > 0);
        assertEquals("Say something", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
    }
}
