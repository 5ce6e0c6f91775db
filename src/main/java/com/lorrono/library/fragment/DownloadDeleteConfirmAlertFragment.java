/*
 * Asks before deleting a downloaded comic; the message is a format resource filled in with the
 * comic name. The comic identifier and the clear-all flag pass through the arguments to the delete
 * listener, while the cancel listener gets only this fragment.
 */
package com.lorrono.library.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class DownloadDeleteConfirmAlertFragment extends DialogFragment {
    public static DownloadDeleteConfirmAlertFragment newInstance(int title, int message,
            String comicName, String uri, boolean clearAll) {
        DownloadDeleteConfirmAlertFragment alertFragment = new DownloadDeleteConfirmAlertFragment();

        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("message", message);
        args.putString("comic_name", comicName);
        // The uri parameter is stored under the "comic_id" key and read back as comicId in
        // onCreateDialog.
        args.putString("comic_id", uri);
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
        // getString with format arguments puts comicName into the resource's placeholders, so a
        // "%1$s" placeholder becomes the comic's name. messsage holds this formatted text, which
        // is separate from the int id message.
        String messsage = getResources().getString(message, comicName);
        // clear_all reads as false if it was never set.
        boolean clearAll = getArguments().getBoolean("clear_all");

        return new AlertDialog.Builder(getActivity())
                .setMessage(messsage)
                .setPositiveButton("删除", new DownloadDeletePositiveListener(this, comicId, clearAll))
                .setNegativeButton("取消", new DownloadDeleteNegativeListener(this))
                .create();
    }
}
