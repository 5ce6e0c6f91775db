/*
 * ColorListView that shares its touch events with an optional outside listener. Each event the
 * list itself consumes is passed on afterwards, and the list's own result is returned unchanged.
 */
package com.telrivo.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;

import com.sky.manhua.view.mulview.ColorListView;

public class OutEventListView extends ColorListView{
    private TouchEventListener eventListener;

    public OutEventListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    public OutEventListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OutEventListView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events the list does not consume never reach the listener, and the listener's boolean
        // result is ignored.
        boolean doTouchEvent = super.onTouchEvent(ev);
        if (doTouchEvent && eventListener != null) {
            eventListener.onTouchEvent(ev);
        }
        return doTouchEvent;
    }


    public TouchEventListener getEventlEventListener() {
        return eventListener;
    }


    /**
     * Passing null turns forwarding off.
     */
    public void setEventlEventListener(TouchEventListener eventlEventListener) {
        this.eventListener = eventlEventListener;


    }

    public interface TouchEventListener {

        public boolean onTouchEvent(MotionEvent ev);

    }

}
