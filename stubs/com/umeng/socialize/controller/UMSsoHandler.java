/* Stand-in for the old Umeng social SDK's single sign-on handler (com.umeng.socialize.controller,
 * not served): no platform signs in, so there is no result to take. */
package com.umeng.socialize.controller;

import android.content.Intent;

public class UMSsoHandler {
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
