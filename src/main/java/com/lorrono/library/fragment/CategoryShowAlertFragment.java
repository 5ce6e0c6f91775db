/*
 * Asks a two-way question with a resource-id title and message, which newInstance packs into the
 * arguments bundle and onCreateDialog unpacks. The positive and negative buttons take their labels
 * from string resources, and each has a separate listener constructed with this fragment.
 */
package com.lorrono.library.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lorrono.library.R;

public class CategoryShowAlertFragment extends DialogFragment {
    public static CategoryShowAlertFragment newInstance(int title, int message) {
        CategoryShowAlertFragment alertFragment = new CategoryShowAlertFragment();

        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("message", message);
        alertFragment.setArguments(args);

        return alertFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // These keys must match the ones written in newInstance; a mismatch silently yields 0
        // instead of raising an error.
        int title = getArguments().getInt("title");
        int message = getArguments().getInt("message");

        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.show_category_positive,
                        new CategoryShowPositiveListener(this))
                .setNegativeButton(R.string.show_category_negative,
                        new CategoryShowNegativeListener(this))
                .create();
    }
}
