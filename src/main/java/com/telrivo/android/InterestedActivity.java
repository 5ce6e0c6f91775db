package com.telrivo.android;

import android.os.Bundle;
import android.widget.TextView;

import com.telrivo.android.my.FansActivity;

/** The likes of a user's works ("toId": the user), reached from the "me" tab's header: the fans page's title bar, titled 赞. */
public class InterestedActivity extends FansActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("赞");
        ((TextView) findViewById(R.id.my_title_tv)).setText("赞");
    }
}
