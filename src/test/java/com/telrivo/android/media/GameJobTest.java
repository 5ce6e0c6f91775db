package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import com.sky.manhua.entity.Game;
import com.telrivo.android.GameDetailActivity;
import com.telrivo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** Games: the detail screen (as the game list opens it) shows the game, and a public game not installed offers its download link. */
@RunWith(RobolectricTestRunner.class)

public class GameJobTest {
    @Test
    public void aPublicGameNotInstalledOffersItsDownload() {
        Application app = MediaSupport.app();
        Game game = new Game();
        game.setName("示例游戏");
        game.setDesc("好玩");
        game.setStatus("public");
        game.setPackageName("com.example.game");
        game.setDownloadUrl("http://games.example/g.apk");
        game.setIntroPics(new ArrayList<String>());
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class,
                new Intent(app, GameDetailActivity.class).putExtra("game", game)).setup().get();

        assertEquals("示例游戏", ((TextView) detail.findViewById(R.id.game_title)).getText().toString());
        Button action = detail.findViewById(R.id.game_btn);
        assertEquals("下载", action.getText().toString());
        action.performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("http://games.example/g.apk"), open.getData());
    }
}
