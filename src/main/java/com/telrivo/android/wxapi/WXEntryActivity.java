/*
 * Activity with no code of its own; all behavior comes from WXCallbackActivity.
 */
package com.telrivo.android.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
