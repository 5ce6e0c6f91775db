/*
 * Event object that carries one EventType, possibly null; ADD_FRIEND is the only type defined.
 */
package com.telrivo.share.eventbus;

import android.support.annotation.Nullable;

public class FriendsEventBusObj {
	public enum EventType{
		ADD_FRIEND
	}

	public EventType getEventType() {
		return eventType;
	}

	private EventType eventType;
	
	public FriendsEventBusObj(@Nullable EventType eventType){
		this.eventType = eventType;
	}
}
