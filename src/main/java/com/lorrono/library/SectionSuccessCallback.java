package com.lorrono.library;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.lorrono.library.model.PictureV2;
import com.lorrono.library.model.SectionV2;
import com.lorrono.library.util.AppUtils;

/**
 * A section's pictures: saved for reading again (and offline); when it is the section being
 * opened (loading) its pages are shown.
 */
public class SectionSuccessCallback implements Response.Listener<SectionV2> {
    private final BaseReadFragmentActivity activity;
    private final boolean loading;
    private final boolean smooth;
    private final String sectionId;

    public SectionSuccessCallback(BaseReadFragmentActivity activity, boolean loading, boolean smooth, String sectionId) {
        this.activity = activity;
        this.loading = loading;
        this.smooth = smooth;
        this.sectionId = sectionId;
    }

    @Override
    public void onResponse(SectionV2 response) {
        BaseReadFragmentActivity.isPrefetching = false;
        if (response.getPictures() == null) {
            if (loading) {
                activity.hideLoading(activity.loadingImage);
                activity.showToast(R.string.load_failed);
            }
            return;
        }
        // Picture addresses may be relative to the section's host.
        for (PictureV2 p : response.getPictures()) {
            if (!AppUtils.urlStartWithHttp(p.getUrl()) && response.getHost() != null) p.setUrl(response.getHost() + p.getUrl());
        }
        Gson gson = new Gson();
        String pictures = gson.toJson(response.getPictures());
        String headers = gson.toJson(response.getHeaders());
        activity.saveVolume(pictures, headers, sectionId, loading);
        if (loading) activity.loadPagesFromJson(pictures, headers);
    }
}
