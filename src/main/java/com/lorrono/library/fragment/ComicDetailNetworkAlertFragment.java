/*
 * Network alert that carries a chapter's reading position through the dialog. newInstance stores
 * the title, message, page and three string identifiers in the arguments bundle. onCreateDialog
 * reads them back and hands page, section id, comic id and section name to the positive listener,
 * while the negative listener gets only this fragment. Keeping the data in arguments rather than
 * fields lets it survive fragment re-creation.
 */
package com.lorrono.library.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ComicDetailNetworkAlertFragment extends DialogFragment {
    public static ComicDetailNetworkAlertFragment newInstance(int title, int message,
            String sectionId, String comicId, String sectionName, int page) {
        ComicDetailNetworkAlertFragment alertFragment = new ComicDetailNetworkAlertFragment();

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
        // If a key is absent, page falls back to 0 and the string values to null.
        int page = getArguments().getInt("page");
        String sectionId = getArguments().getString("section_id");
        String comicId = getArguments().getString("comic_id");
        String sectionName = getArguments().getString("section_name");

        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("开始阅读", new ComicDetailNetworkPositiveListener(
                        this, page, sectionId, comicId, sectionName))
                .setNegativeButton("暂不使用", new ComicDetailNetworkNegativeListener(this))
                .create();
    }
}
