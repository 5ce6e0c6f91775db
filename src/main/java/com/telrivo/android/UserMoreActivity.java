package com.telrivo.android;

/** All users of a discovery section. */
public class UserMoreActivity extends DiscoveryBaoOriginalActivity {
}
