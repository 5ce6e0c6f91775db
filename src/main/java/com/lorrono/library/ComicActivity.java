package com.lorrono.library;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.LoginNavigator;
import com.lorrono.library.util.UriParser;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows DetailFragment for a comic id taken from an "id" extra or a deep-link URI.
 */
public class ComicActivity extends BaseFragmentActivity {

    protected String comicId2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_placeholder);

        parseIntent(getIntent());
        // An empty or non-numeric id shows a toast and closes the activity.
        if (isInvalidId(comicId2)) {
            showToast("无效地址");
            finish();
        } else if (savedInstanceState == null) {
            showDetailFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void back() {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored so that showDetailFragment reads its extras.
        setIntent(intent);

        // 0. cancelAll request
        ApiRequests.cancelAll();

        // 1. Parse the intent
        parseIntent(intent);

        // 2. check valid
        if (isInvalidId(comicId2)) {
            Log.d("", "无效地址");
            finish();
        } else {
            showDetailFragment();
        }
    }

    private void parseIntent(final Intent intent) {
        // The id is reset first so a previous id never survives. An unrecognised action leaves ""
        // and fails validation.
        comicId2 = "";
        if (intent != null) {
            final String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                comicId2 = intent.getStringExtra("id");
            } else if (action.equals("com.telrivo.baodianmanhua")) {
                final Uri uri = intent.getData();
                if (uri != null) {
                    // parseUri is tried first, then parseFUri. One element is the id alone. With
                    // more, result[1] also opens the reader alongside the detail page.
                    String[] result = UriParser.parseUri(uri);
                    if (result == null) {
                        result = UriParser.parseFUri(uri);
                        if (result != null) {
                            if (result.length == 1) {
                                comicId2 = result[0];
                            } else {
                                comicId2 = result[0];
                                LoginNavigator.gotoRead(this, comicId2, result[1]);
                            }
                        }
                    } else {
                        if (result.length == 1) {
                            comicId2 = result[0];
                        } else {
                            comicId2 = result[0];
                            LoginNavigator.gotoRead(this, comicId2, result[1]);
                        }
                    }
                }
            }
        }
    }

    private boolean isInvalidId(String id) {
        return TextUtils.isEmpty(id) || !AppUtils.isNumeric(id);
    }

    private void showDetailFragment() {
        // With no intent the fragment gets no arguments. Otherwise comic_id overrides any value
        // already in the extras.
        Bundle bundle = null;
        Intent intent = getIntent();
        if (intent != null) {
            bundle = intent.getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("comic_id", comicId2);
        }

        DetailFragment comic = new DetailFragment();
        comic.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, comic, "detail").commitAllowingStateLoss();
    }
}
