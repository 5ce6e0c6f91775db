/*
 * Event carried on RxBus: a type string, such as an EventTypes constant, plus a key, an id or a
 * Bundle, depending on which constructor is used.
 */
package com.telrivo.android.module.event;

import android.os.Bundle;

public class BusEvent
{
    public String  eventType;
    public String  eventKey;
    public long id;
    public Bundle extra;

    public BusEvent(String type, String key)
    {
        eventType=type;
        eventKey=key;
    }

    public BusEvent(String type, long id){
        this.eventType=type;
        this.id =id;
    }

    /**
     * Only this constructor sets eventKey to empty; the others leave it null unless given, and id
     * stays 0 when not given.
     */
    public BusEvent(String type){
        this.eventType=type;
        this.eventKey="";
    }

    public BusEvent(String type,Bundle bundle){
        this.eventType=type;
        this.extra=bundle;
    }

    @Override
    public String toString() {
        return "BaseEvent{" +
                "eventType='" + eventType + '\'' +
                ", eventKey1='" + eventKey + '\'' +
                ", id=" + id +
                ", extra="+extra+
                '}';
    }
}
