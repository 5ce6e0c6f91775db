/*
 * Network warning shown before starting a download, with three factories that fill different
 * argument keys. The "type" value records which factory built the dialog: 0 from the
 * title-and-message factory, 1 from the status-and-section factory. onCreateDialog reads every key
 * regardless of factory. It forwards type, status, section id and comic id to the positive
 * listener, and type alone to the negative one.
 */
package com.lorrono.library.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class DownloadVolumeNetworkAlertFragment extends DialogFragment {
    public static DownloadVolumeNetworkAlertFragment newInstance(int title, int message) {
        DownloadVolumeNetworkAlertFragment alertFragment = new DownloadVolumeNetworkAlertFragment();

        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("message", message);
        args.putInt("type", 0);
        alertFragment.setArguments(args);

        return alertFragment;
    }
    
    public static DownloadVolumeNetworkAlertFragment newInstance(int title,
            int message, int status, int sectionId) {
        DownloadVolumeNetworkAlertFragment alertFragment = new DownloadVolumeNetworkAlertFragment();

        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("message", message);
        args.putInt("type", 1);
        args.putInt("status", status);
        args.putInt("section_id", sectionId);
        alertFragment.setArguments(args);

        return alertFragment;
    }
    
    /**
     * Unlike the other two factories, this one writes no "type" key, so its dialog reads type 0,
     * the same as the first factory, but it carries a comic id.
     */
    public static DownloadVolumeNetworkAlertFragment newInstance(int title, int message,
            String comicId) {
        DownloadVolumeNetworkAlertFragment alertFragment = new DownloadVolumeNetworkAlertFragment();

        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("message", message);
        args.putString("comic_id", comicId);
        alertFragment.setArguments(args);

        return alertFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        int message = getArguments().getInt("message");
        // Keys the chosen factory did not write fall back to Bundle defaults: 0 for the ints and
        // null for comic_id. The first factory therefore yields type 0, status 0, section 0 and a
        // null comic id.
        int type = getArguments().getInt("type");
        int status = getArguments().getInt("status");
        int sectionId = getArguments().getInt("section_id");
        String comicId = getArguments().getString("comic_id");

        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("开始下载", new DownloadVolumeNetworkPositiveListener(
                        this, type, status, sectionId, comicId))
                .setNegativeButton("暂不使用", new DownloadVolumeNetworkNegativeListener(
                        this, type))
                .create();
    }
}
