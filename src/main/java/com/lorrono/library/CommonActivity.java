/*
 * Hosts a CommonFragment chosen by an id, type and mode taken from the launching Intent, either
 * from a deep-link URI under host HOST_CL or from plain extras. onCreate and onNewIntent both
 * parse the intent and finish when the id is empty or not numeric. Otherwise they replace the
 * content with a new CommonFragment that gets the intent extras as arguments. The getters expose
 * the parsed values, and Umeng analytics is told about resume and pause.
 */
package com.lorrono.library;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.SearchTracker;
import com.lorrono.library.util.UriParser;
import com.umeng.analytics.MobclickAgent;

public class CommonActivity extends FragmentActivity {
    public static final String TYPE_GRID = "g";
    public static final String TYPE_RANK = "r";
    public static final String TYPE_LIST = "l";
    public static final String TYPE_WATER = "p";

    public static final String MODE_X = "s";
    public static final String MODE_AUTHOR = "a";
    public static final String MODE_COMIC_AUTHOR = "ca";
    public static final String HOST_CL = "cl.com";

    /**
     * These defaults apply only when the intent matches neither form, and onNewIntent does not
     * reset them, so an unmatched new intent keeps the previous values.
     */
    private String contentId = "";
    private String contentType = TYPE_LIST;
    private String contentMode = MODE_X;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);

        parseIntent(getIntent(), CommonActivity.HOST_CL);

        if (isInvalidId(contentId)) {
            Log.d("", "无效地址");
            finish();
            return;
        }

        showFragment();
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
        setIntent(intent);
        // Pending requests are cancelled before the new intent is parsed and its content shown.
        ApiRequests.cancelAll();
        parseIntent(intent, CommonActivity.HOST_CL);

        if (isInvalidId(contentId)) {
            Log.d("", "无效地址");
            finish();
            return;
        }

        showFragment();
    }

    private void showFragment() {
        CommonFragment fragment = new CommonFragment();
        fragment.setArguments(getIntent().getExtras());
        SearchTracker.theme(this, contentId);
        // commitAllowingStateLoss lets the replacement go through even after the activity state
        // was saved, as can happen when onNewIntent arrives.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, "common").commitAllowingStateLoss();
    }

    public String getId() {
        return contentId;
    }

    public String getType() {
        // Type p is reported as g; every other type is passed through unchanged.
        return contentType.equals(TYPE_WATER) ? TYPE_GRID : contentType;
    }

    public String getMode() {
        return contentMode;
    }

    private boolean isInvalidId(String id) {
        return TextUtils.isEmpty(id) || !AppUtils.isNumeric(id);
    }

    /**
     * Only the action com.telrivo.baodianmanhua with a URI is parsed from path segments. Two
     * segments mean id/type with mode MODE_X, three mean id/mode/type, and other counts change
     * nothing. For example, ["123", "G"] gives id 123, type g and mode s. An intent with no action
     * reads the id, mode and type extras instead.
     */
    private void parseIntent(Intent intent, String host) {
        if (null != intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("com.telrivo.baodianmanhua")) {
                    Uri uri = intent.getData();

                    if (uri != null) {
                        String[] pathSegments = UriParser.commonParseUri(uri, host);
                        if (null != pathSegments) {
                            if (pathSegments.length == 2) {
                                contentId = pathSegments[0];
                                contentType = pathSegments[1].toLowerCase();
                                contentMode = MODE_X;
                            } else if (pathSegments.length == 3) {
                                contentId = pathSegments[0];
                                contentMode = pathSegments[1].toLowerCase();
                                contentType = pathSegments[2].toLowerCase();
                            }
                        }
                    }
                }
            } else {
                contentId = intent.getStringExtra("id");
                contentMode = intent.getStringExtra("mode");
                contentType = intent.getStringExtra("type");
            }
        }
    }
}
