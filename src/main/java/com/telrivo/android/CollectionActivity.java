package com.telrivo.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The user's favourites, reached from the "me" tab (NewMyActivity); it shows its title. */
public class CollectionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的收藏");
        TextView title = new TextView(this);
        title.setText("我的收藏");
        setContentView(title);
    }
}
