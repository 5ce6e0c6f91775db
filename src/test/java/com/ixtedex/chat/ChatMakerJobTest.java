package com.ixtedex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The chat maker: typed lines become chat rows and the preview saves the whole chat as a picture. */
@RunWith(RobolectricTestRunner.class)

public class ChatMakerJobTest {
    @Test
    public void sentLinesBecomeRowsAndThePreviewSavesTheChatPicture() {
        Application app = JobSupport.app();
        Intent start = new Intent(app, ChatMakerActivity.class).putExtra("group_id", "1151");
        ChatMakerActivity maker = Robolectric.buildActivity(ChatMakerActivity.class, start).setup().get();
        EditText edit = maker.findViewById(R.id.paper_chat_edit);
        edit.setText("在吗");
        maker.findViewById(R.id.left_send_btn).performClick();
        edit.setText("不在");
        maker.findViewById(R.id.right_send_btn).performClick();
        assertEquals(2, ((LinearLayout) maker.findViewById(R.id.chat_list)).getChildCount());

        maker.findViewById(R.id.chat_maker_preview).performClick();
        JobSupport.await(() -> shadowOf(maker).peekNextStartedActivity() != null);
        Intent saved = shadowOf(maker).getNextStartedActivity();
        assertEquals(SaveChatDialog.class.getName(), saved.getComponent().getClassName());
        File picture = new File(saved.getStringExtra("chat"));
        assertTrue(picture.exists());
        assertTrue(BitmapFactory.decodeFile(picture.getPath()).getHeight() > 0);
        // Back from the saved picture, the chat goes on from both sides and can be previewed again.
        assertTrue(maker.findViewById(R.id.left_send_btn).isShown());
        assertTrue(maker.findViewById(R.id.chat_maker_preview).isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTappedLineShowsItsDeleteButtonWholeAndTheButtonRemovesTheRow() {
        Application app = JobSupport.app();
        ChatMakerActivity maker = Robolectric.buildActivity(ChatMakerActivity.class, new Intent(app, ChatMakerActivity.class)).setup().get();
        ((EditText) maker.findViewById(R.id.paper_chat_edit)).setText("在吗");
        maker.findViewById(R.id.left_send_btn).performClick();
        LinearLayout rows = maker.findViewById(R.id.chat_list);
        JobSupport.click(rows.getChildAt(0).findViewById(R.id.chat_content));
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        TextView delete = menu.getContentView().findViewById(R.id.chat_maker_delete_content_btn);
        // The menu is 84dp wide: its 删除 shows whole in it.
        assertTrue(delete.getRight() <= menu.getWidth());
        assertTrue(delete.getWidth() >= delete.getPaint().measureText("删除") + delete.getTotalPaddingLeft() + delete.getTotalPaddingRight());
        JobSupport.click(delete);
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void sentLinesStayThroughTwoRecreations() {
        Application app = JobSupport.app();
        ActivityController<ChatMakerActivity> c = Robolectric.buildActivity(ChatMakerActivity.class, new Intent(app, ChatMakerActivity.class)).setup();
        ((EditText) c.get().findViewById(R.id.paper_chat_edit)).setText("在吗");
        c.get().findViewById(R.id.left_send_btn).performClick();
        c.recreate();
        c.recreate();
        assertEquals(1, ((LinearLayout) c.get().findViewById(R.id.chat_list)).getChildCount());
    }

    @Test
    public void anEmptyLineIsNotSent() {
        Application app = JobSupport.app();
        ChatMakerActivity maker = Robolectric.buildActivity(ChatMakerActivity.class, new Intent(app, ChatMakerActivity.class)).setup().get();
        maker.findViewById(R.id.left_send_btn).performClick();
        assertEquals(0, ((LinearLayout) maker.findViewById(R.id.chat_list)).getChildCount());
        assertEquals("请输入内容~", ShadowToast.getTextOfLatestToast());
    }
}
