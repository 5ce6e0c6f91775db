/*
 * Closes the ShareDialog held by the given FavoriteObserver when a Handler runs it.
 */
package com.telrivo.android.module.common;

class DismissRunnable implements Runnable {

    final FavoriteObserver observer;

    DismissRunnable(FavoriteObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        observer.dialog.dismiss();
    }
}
