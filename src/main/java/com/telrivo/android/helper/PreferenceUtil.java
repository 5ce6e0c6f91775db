package com.telrivo.android.helper;

import com.telrivo.android.util.AppHelper;

/** The push tips' preferences as MessageActivity and the chat room name them: AppHelper's getSp, handTipsTv and clearTabItem. */
public class PreferenceUtil extends AppHelper {
}
