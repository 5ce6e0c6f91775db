package com.telrivo.android;

/** All activities of a discovery section. */
public class ActivityMoreActivity extends DiscoveryBaoOriginalActivity {
}
