package com.telrivo.android;

/** All series of a discovery section. */
public class SeriesMoreActivity extends DiscoveryBaoOriginalActivity {
}
