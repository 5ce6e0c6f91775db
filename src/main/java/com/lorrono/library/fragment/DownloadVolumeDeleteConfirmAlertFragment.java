/*
 * Confirms deletion of downloaded chapters. newInstance stores the message id, an optional comic
 * name, the comic id, the chapter path list and the clear-all flag. onCreateDialog formats the
 * message and gives the list, the id and the flag to the delete listener, while the cancel
 * listener receives only this fragment.
 */
package com.lorrono.library.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadVolumeDeleteConfirmAlertFragment extends DialogFragment {
    public static DownloadVolumeDeleteConfirmAlertFragment newInstance(int title,
            int message, String comicName, List<String> chapterPaths, String comicId, boolean clearAll) {
        DownloadVolumeDeleteConfirmAlertFragment alertFragment = new DownloadVolumeDeleteConfirmAlertFragment();

        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("message", message);
        args.putString("comic_name", comicName);
        args.putString("comic_id", comicId);
        // Because of this cast, chapterPaths has to be an ArrayList instance; any other List
        // implementation throws ClassCastException here.
        args.putStringArrayList("list", (ArrayList<String>) chapterPaths);
        args.putBoolean("clear_all", clearAll);
        alertFragment.setArguments(args);

        return alertFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        int message = getArguments().getInt("message");
        String comicName = getArguments().getString("comic_name");
        String comicId = getArguments().getString("comic_id");
        // The list is read back under the same "list" key and is null if it was never stored.
        ArrayList<String> list = getArguments().getStringArrayList("list");
        String messsage;
        // With a name, the message resource is used as a format and the name fills its
        // placeholder. With a null or empty name, the raw resource text is used unformatted.
        if (!TextUtils.isEmpty(comicName)) {
            messsage = getResources().getString(message, comicName);
        } else {
            messsage = getResources().getString(message);
        }
        boolean clearAll = getArguments().getBoolean("clear_all");

        return new AlertDialog.Builder(getActivity())
                .setMessage(messsage)
                .setPositiveButton("删除", new DownloadVolumeDeletePositiveListener(this, list, comicId, clearAll))
                .setNegativeButton("取消", new DownloadVolumeDeleteNegativeListener(this))
                .create();
    }
}
