/*
 * Lets the user pick a download directory from a single-choice list and preselects the entry that
 * matches the current directory. titles supplies the visible labels, and paths supplies the
 * matching directories by position; both arrays go to the choice listener. Before any comparison,
 * every "/" + STORE_FOLDER_NAME segment is removed from current.
 */
package com.lorrono.library.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lorrono.library.R;
import com.lorrono.library.util.AppUtils;

public class DownloadDirDialogFragment extends DialogFragment {
    public static DownloadDirDialogFragment newInstance(String[] paths, String[] titles, String current) {
        DownloadDirDialogFragment alertFragment = new DownloadDirDialogFragment();

        Bundle args = new Bundle();
        args.putStringArray("paths", paths);
        args.putStringArray("titles", titles);
        args.putString("current", current);
        alertFragment.setArguments(args);

        return alertFragment;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String[] paths = bundle.getStringArray("paths");
        String[] titles = bundle.getStringArray("titles");
        String current = bundle.getString("current");
        // comicPaths mirrors paths by index but holds only the entries that contain the stripped
        // current path; all others stay null.
        String[] comicPaths = new String[paths.length];
        int comicExistPositon = 0;
        int i = 0;
        // First pass, by substring: the last matching index wins, and 0 remains if nothing
        // matches. For example, with paths {"/a", "/a/b"} and current "/a/" plus the folder name,
        // the stripped "/a" is found in both, giving 1.
        for (String path : paths) {
            if (path.indexOf(current.replace("/" + AppUtils.STORE_FOLDER_NAME, "")) != -1) {
                comicPaths[i] = path;
                comicExistPositon = i;
            }
            i++;
        }
        // When there is more than one path, a second pass prefers an exact match. In the example
        // above, index 0 equals "/a", so the checked item becomes 0.
        if (comicPaths.length > 1) {
            for (int j = 0; j < comicPaths.length; j++) {
                if (comicPaths[j] != null && comicPaths[j]
                        .equals(current.replace("/" + AppUtils.STORE_FOLDER_NAME, ""))) {
                    comicExistPositon = j;
                }
            }
        }
        
    	return new AlertDialog.Builder(getActivity())
    	        .setTitle(R.string.dialog_title_set_download_dir)
    	        .setSingleChoiceItems(titles, comicExistPositon, new DownloadDirChoiceListener(this, paths, titles))
    	        .create();
    }
}
