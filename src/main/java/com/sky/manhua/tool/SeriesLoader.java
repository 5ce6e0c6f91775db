package com.sky.manhua.tool;

import android.os.AsyncTask;

/** Loads a page of a video series off the main thread and hands the answer text to its callback. */
public class SeriesLoader {
    public interface Callback {
        void onLoaded(String body);

        void onFailed();
    }

    public static class LoadTask extends AsyncTask<Void, Void, String> {
        private final String url;
        private final Callback callback;

        LoadTask(String url, Callback callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                return UserApi.get(url);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String body) {
            if (body != null) {
                callback.onLoaded(body);
            } else {
                callback.onFailed();
            }
        }
    }

    public static LoadTask loadVideoSeries(String url, Callback callback) {
        LoadTask task = new LoadTask(url, callback);
        task.execute();
        return task;
    }
}
