/*
 * An activity whose callbackLockImage accepts a file path but does nothing.
 */
package com.telrivo.android;

import com.telrivo.android.base.BaseActivity;

public class MakerInterfaceActivity extends BaseActivity {
	public void callbackLockImage(String filePath){
	}
}
