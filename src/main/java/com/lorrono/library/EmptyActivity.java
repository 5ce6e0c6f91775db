/*
 * Fragment activity whose onCreate only calls through to FragmentActivity.
 */
package com.lorrono.library;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class EmptyActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
