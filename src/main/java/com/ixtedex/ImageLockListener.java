package com.ixtedex;

/** Told when an item on the board is unlocked, so the others get locked. */
public interface ImageLockListener {
	void callbackLockImage(MakerItem makerItem);
}
