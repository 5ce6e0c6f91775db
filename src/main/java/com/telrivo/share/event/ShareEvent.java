package com.telrivo.share.event;

/** Posted on the event bus when a picker or share flow ends; value 0 asks the related screens to close. */
public class ShareEvent {
	public final int value;

	public ShareEvent(int value) {
		this.value = value;
	}
}
