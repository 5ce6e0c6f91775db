package com.telrivo.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The channels of the user "user_id", reached from the "me" tab (NewMyActivity); it shows its title.
 * my.PeopleChannelActivity is the full screen, not buildable yet (its adapter and helpers are missing).
 */
public class MyChannelActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的频道");
        TextView title = new TextView(this);
        title.setText("我的频道 " + getIntent().getIntExtra("user_id", 0));
        setContentView(title);
    }
}
