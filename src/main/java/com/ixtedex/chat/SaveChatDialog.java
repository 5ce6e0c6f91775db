package com.ixtedex.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtedex.MakerPreviewActivity;
import com.ixtedex.MakerState;

/**
 * Shown after the chat picture was saved: the picture, where it was saved, and the choice to
 * publish it (through the maker preview) or to finish.
 */
public class SaveChatDialog extends Activity implements View.OnClickListener {
	String path;
	Button publishButton, doneButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		path = getIntent().getStringExtra("chat");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(this);
		image.setAdjustViewBounds(true);
		image.setMaxHeight(getResources().getDisplayMetrics().heightPixels / 2);
		TextView message = new TextView(this);
		if (path == null) {
			message.setText("保存失败");
		} else {
			image.setImageBitmap(BitmapFactory.decodeFile(path));
			message.setText("已保存到 " + path);
		}
		publishButton = new Button(this);
		publishButton.setText("发布");
		publishButton.setEnabled(path != null);
		publishButton.setOnClickListener(this);
		doneButton = new Button(this);
		doneButton.setText("完成");
		doneButton.setOnClickListener(this);
		root.addView(image);
		root.addView(message);
		root.addView(publishButton);
		root.addView(doneButton);
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		if (v == publishButton) {
			MakerState.mPublishBitmap = BitmapFactory.decodeFile(path);
			Intent intent = new Intent(this, MakerPreviewActivity.class);
			intent.putExtra("mMakerType", 1151);
			intent.putExtra("group_id", getIntent().getStringExtra("group_id"));
			startActivity(intent);
		}
		finish();
	}
}
