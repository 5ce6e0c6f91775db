package com.telrivo.android.data.api;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer of one ApiClient request: the response goes to onResult, any error to onFailed as a
 * ResponseThrowable (see ExceptionHandler).
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        onResult(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailed(ExceptionHandler.handleException(e));
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onResult(T t);

    protected abstract void onFailed(ExceptionHandler.ResponseThrowable throwable);
}
