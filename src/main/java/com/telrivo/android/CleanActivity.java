package com.telrivo.android;

import android.app.Activity;

/** FindTabHostActivity's one tab (暴漫清单); its caller gives it nothing to show, so it is an empty page. */
public class CleanActivity extends Activity {
}
