package com.lorrono.library;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Loading a section failed: the loader goes and the error is shown (a prefetch fails quietly). */
public class SectionErrorCallback implements Response.ErrorListener {
    private final BaseReadFragmentActivity activity;
    private final boolean loading;

    public SectionErrorCallback(BaseReadFragmentActivity activity, boolean loading) {
        this.activity = activity;
        this.loading = loading;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        BaseReadFragmentActivity.isPrefetching = false;
        if (loading) {
            activity.hideLoading(activity.loadingImage);
            activity.showToast(activity.getComicDetailErrorMessage(error));
        }
    }
}
