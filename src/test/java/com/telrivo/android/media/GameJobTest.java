package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.entity.Game;
import com.telrivo.android.GameDetailActivity;
import com.telrivo.android.GameListActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Games: the list shows the server's public games before the pending one; a game's detail (as its row opens it) offers a public game not installed for download. */
@RunWith(RobolectricTestRunner.class)
public class GameJobTest {
    @Test
    public void theListOpensAGameWhoseDetailOffersItsDownload() {
        JobSupport.app();
        GameListActivity list = Robolectric.buildActivity(GameListActivity.class).setup().get();
        ListView games = list.findViewById(R.id.game_listview);
        JobSupport.await(() -> games.getAdapter().getCount() >= 3);
        int first = games.getHeaderViewsCount();
        View row = games.getAdapter().getView(first, null, games);
        assertEquals("Cat Jump", ((TextView) row.findViewById(R.id.game_name)).getText().toString());
        assertEquals("下载", ((Button) row.findViewById(R.id.game_btn)).getText().toString());
        View pending = games.getAdapter().getView(first + 2, null, games);
        assertEquals("Tiny Run", ((TextView) pending.findViewById(R.id.game_name)).getText().toString());

        games.performItemClick(row, first, first);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), open.getComponent().getClassName());
        Game game = open.getParcelableExtra("game");
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, open).setup().get();
        assertEquals("Cat Jump", ((TextView) detail.findViewById(R.id.game_title)).getText().toString());
        Button action = detail.findViewById(R.id.game_btn);
        assertEquals("下载", action.getText().toString());
        action.performClick();
        Intent download = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse(game.getDownloadUrl()), download.getData());
    }
}
