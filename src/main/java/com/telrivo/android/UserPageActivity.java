package com.telrivo.android;

import android.os.Bundle;

/** A user's page opened from discovery: OtherCenterActivity for the user given as "user_id". */
public class UserPageActivity extends OtherCenterActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            getIntent().putExtra("id", Integer.parseInt(String.valueOf(getIntent().getStringExtra("user_id"))));
        } catch (NumberFormatException e) {
            getIntent().putExtra("id", getIntent().getIntExtra("user_id", -1));
        }
        super.onCreate(savedInstanceState);
    }
}
