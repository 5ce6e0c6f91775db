/*
 * Process-wide event bus. post sends any object to every current subscriber, and observe returns a
 * stream filtered to one class. Events posted before a subscription are not replayed to it.
 */
package com.telrivo.android.module.event;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus
{
    private static volatile RxBus instance;
    /**
     * Serialized so post may be called from several threads at once.
     */
    private final     Subject<Object> subject = PublishSubject.create().toSerialized();


    private RxBus() {}
    
    public static RxBus getInstance() {
        // Double-checked locking; the volatile field lets other threads see the fully built
        // instance.
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }
    
    public void post(Object event) {
        subject.onNext(event);
    }
    
    public <T> Observable<T> observe(Class<T> eventType) {
        return subject.ofType(eventType);
    }
}
