package com.telrivo.android;

/** Actions of the app's own broadcasts. */
public class BroadcastAction {
	/** The signed-in user changed: collection states are to be read again. */
	public static final String RefreshCollectionStatus = "com.android.telrivo.refresh_collection_status";
}
