package com.lorrono.library;

import android.content.Intent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ZProbeTest {
    @Before public void setUp() { LibrarySupport.setUp(); }
    @Test public void comic() {
        Robolectric.buildActivity(ComicActivity.class, new Intent(RuntimeEnvironment.getApplication(), ComicActivity.class).putExtra("id", "503")).setup();
        LibrarySupport.await(() -> false);
    }
    @Test public void mycomic() {
        Robolectric.buildActivity(MyComicActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyComicActivity.class).putExtra("tab", 0)).setup();
    }
    @Test public void mymsg() {
        Robolectric.buildActivity(MyMessageActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class).putExtra("tab", 0)).setup();
    }
}
