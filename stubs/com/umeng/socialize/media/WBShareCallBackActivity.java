// Stand-in for the Umeng share SDK's Sina Weibo share callback screen (com.umeng.socialize, not served).
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
