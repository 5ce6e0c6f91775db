package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtedex.MakerPreviewActivity;
import com.sky.manhua.tool.AppUtils;
import com.telrivo.android.LoginActivity;
import com.telrivo.android.MainTabHostActivity;
import com.telrivo.android.MakerListActivity;
import com.telrivo.android.R;
import com.telrivo.android.WebMakerActivity;
import com.ixtedex.lormeza.LormezaMakerActivity;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The maker list: signed out, a maker asks for the sign-in; signed in, the comic maker opens on group 19 and the web maker lists the server's makers under its title bar; from a push, a row opens the comic maker, whose preview shows the tag; offline, the web maker offers its retry, which lists the makers once the network is back. */
@RunWith(RobolectricTestRunner.class)
public class MakerListJobTest {
    @Test
    public void signedInTheMakersOpenAndTheWebMakerListsItsMakers() {
        Application app = JobSupport.app();
        MakerListActivity list = Robolectric.buildActivity(MakerListActivity.class).setup().get();
        list.findViewById(R.id.maker_manhua).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        JobSupport.signInOlder("alice", "alice123");
        list.findViewById(R.id.maker_manhua).performClick();
        Intent comic = shadowOf(list).getNextStartedActivity();
        assertEquals(LormezaMakerActivity.class.getName(), comic.getComponent().getClassName());
        assertEquals("19", comic.getStringExtra("group_id"));
        list.findViewById(R.id.maker_html).performClick();
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(WebMakerActivity.class.getName(), web.getComponent().getClassName());

        WebMakerActivity makers = Robolectric.buildActivity(WebMakerActivity.class, web).setup().get();
        // One title bar (back, title) below the status bar.
        int[] back = new int[2], title = new int[2];
        makers.findViewById(R.id.my_back_btn).getLocationInWindow(back);
        makers.findViewById(R.id.my_title_tv).getLocationInWindow(title);
        assertEquals(back[1], title[1]);
        assertTrue(title[1] >= AppUtils.getStatusBarHeight(makers));
        ListView rows = makers.findViewById(R.id.webmaker_list);
        JobSupport.await(() -> rows.getAdapter().getCount() == 2);
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("Roast", ((TextView) row.findViewById(R.id.webmaker_item_name)).getText().toString());
    }

    @Test
    public void aWebMakerRowOpenedByItsPushOpensTheComicMakerAndItsTagShowsOnThePreview() {
        Application app = JobSupport.app();
        // A push of type "37" opens the main screen, which opens the web maker.
        Activity main = Robolectric.buildActivity(MainTabHostActivity.class, new Intent().putExtra("type", "37")).setup().get();
        shadowOf(main).getNextStartedActivity(); // the first run's splash
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebMakerActivity.class.getName(), web.getComponent().getClassName());
        WebMakerActivity makers = Robolectric.buildActivity(WebMakerActivity.class, web).setup().get();
        ListView rows = makers.findViewById(R.id.webmaker_list);
        JobSupport.await(() -> rows.getAdapter().getCount() == 2);
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);

        Intent open = shadowOf(makers).getNextStartedActivity();
        assertEquals(LormezaMakerActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        LormezaMakerActivity maker = Robolectric.buildActivity(LormezaMakerActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        maker.findViewById(R.id.preview_btn).performClick();
        JobSupport.await(() -> shadowOf(maker).peekNextStartedActivity() != null);
        MakerPreviewActivity preview = Robolectric.buildActivity(MakerPreviewActivity.class, shadowOf(maker).getNextStartedActivity()).setup().get();
        ViewGroup tags = preview.findViewById(R.id.fl_tags_container);
        assertEquals("#tocao", ((TextView) tags.getChildAt(0)).getText().toString());
    }

    @Test
    public void offlineTheWebMakerOffersItsRetry() {
        Application app = JobSupport.app();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        WebMakerActivity makers = Robolectric.buildActivity(WebMakerActivity.class).setup().get();
        assertEquals(View.GONE, makers.findViewById(R.id.load_layout).getVisibility());
        assertEquals(View.VISIBLE, makers.findViewById(R.id.no_data).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(network);
        makers.findViewById(R.id.no_data).performClick();
        ListView rows = makers.findViewById(R.id.webmaker_list);
        JobSupport.await(() -> rows.getAdapter().getCount() == 2);
        assertEquals(View.GONE, makers.findViewById(R.id.load_layout).getVisibility());
        assertEquals(View.GONE, makers.findViewById(R.id.no_data).getVisibility());
    }
}
