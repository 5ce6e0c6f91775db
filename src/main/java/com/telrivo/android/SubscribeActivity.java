package com.telrivo.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The user's subscriptions, reached from the "me" tab (NewMyActivity); it shows its title.
 * my.PeopleSubscribeActivity is the full screen, not buildable yet (its adapter and helpers are missing).
 */
public class SubscribeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的订阅");
        TextView title = new TextView(this);
        title.setText("我的订阅");
        setContentView(title);
    }
}
