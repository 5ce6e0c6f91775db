package com.lorrono.library;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrono.library.event.WelfareUpdateEvent;
import com.lorrono.library.model.Welfare;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.LoginNavigator;
import com.lorrono.library.util.UriParser;
import com.telrivo.share.entity.BaoDianUser;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * The tag tells what was tapped: a link (a banner) opens; a welfare image is liked by the
 * signed-in user (signed out: the sign-in screen), and the change is told to every list.
 */
public class LikeClickListener implements View.OnClickListener {
    protected final BaseFragment fragment;

    public LikeClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (fragment.getActivity() == null) return;
        if (tag instanceof String) {
            UriParser.openUrl(fragment.getActivity(), (String) tag);
        } else if (tag instanceof Welfare) {
            vote((Welfare) tag, true);
        }
    }

    protected void vote(final Welfare welfare, final boolean up) {
        BaoDianUser user = fragment.getBaodianUser();
        if (user == null) {
            LoginNavigator.gotoSignIn(fragment.getActivity());
            return;
        }
        Response.Listener<JSONObject> done = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                welfare.setUpped(up ? 1 : 0);
                welfare.setUp_count(Math.max(0, welfare.getUp_count() + (up ? 1 : -1)));
                EventBus.getDefault().post(new WelfareUpdateEvent(welfare));
            }
        };
        Response.ErrorListener failed = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                fragment.showToast(up ? fragment.getLikeErrorMessage(error) : fragment.getCancelLikeErrorMessage(error));
            }
        };
        if (up) {
            ApiRequests.postWelfareUpV2(fragment.getActivity(), welfare.getId(), user.getId(), user.getToken(), done, failed);
        } else {
            ApiRequests.postWelfareDownV2(fragment.getActivity(), welfare.getId(), user.getId(), user.getToken(), done, failed);
        }
    }
}
