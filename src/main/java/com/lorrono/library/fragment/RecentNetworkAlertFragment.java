/*
 * Network alert whose positive button carries a reading position to its listener. newInstance
 * stores page, section id, comic id and section name in the arguments, and onCreateDialog passes
 * them along. The negative button's listener receives only this fragment. Both button labels are
 * fixed strings, while the title and message come from resource ids.
 */
package com.lorrono.library.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class RecentNetworkAlertFragment extends DialogFragment {
    public static RecentNetworkAlertFragment newInstance(int title, int message,
            String sectionId, String comicId, String sectionName, int page) {
        RecentNetworkAlertFragment alertFragment = new RecentNetworkAlertFragment();

        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("message", message);
        args.putInt("page", page);
        args.putString("section_id", sectionId);
        args.putString("comic_id", comicId);
        args.putString("section_name", sectionName);
        alertFragment.setArguments(args);

        return alertFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        int message = getArguments().getInt("message");
        // If the keys are missing, page reads as 0 and the strings as null.
        int page = getArguments().getInt("page");
        String sectionId = getArguments().getString("section_id");
        String comicId = getArguments().getString("comic_id");
        String sectionName = getArguments().getString("section_name");

        // The key names read here must match those in newInstance exactly; a mismatch silently
        // yields default values rather than an error.
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("开始阅读", new RecentNetworkPositiveListener(
                        this, page, sectionId, comicId, sectionName))
                .setNegativeButton("暂不使用", new RecentNetworkNegativeListener(this))
                .create();
    }
}
