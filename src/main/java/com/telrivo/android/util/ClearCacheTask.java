/*
 * Clears Glide's disk cache for the application context on an AsyncTask background thread, as
 * Glide requires, and returns no result.
 */
package com.telrivo.android.util;

import android.os.AsyncTask;

import com.telrivo.android.module.common.GlideUtils;

final class ClearCacheTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... voids) {
        GlideUtils.getGlide(AppContext.getAppContext()).clearDiskCache();
        return null;
    }
}
