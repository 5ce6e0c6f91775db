package com.telrivo.android;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telrivo.android.base.BaseActivity;

/** A discovery activity (event): its title, the only thing the discovery screen hands over. */
public class ActivityActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_article);
        findViewById(R.id.my_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.my_title_tv)).setText(getIntent().getStringExtra("title"));
    }
}
