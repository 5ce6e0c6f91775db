package com.telrivo.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The likes of a user's works ("toId": the user), reached from the "me" tab's header. */
public class InterestedActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("赞");
        TextView title = new TextView(this);
        title.setText("赞");
        setContentView(title);
    }
}
