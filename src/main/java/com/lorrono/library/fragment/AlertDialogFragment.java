/*
 * Shows a single-message alert with one OK button. newInstance stores the message resource id in
 * the arguments bundle, and onCreateDialog reads it back when the framework builds the dialog, so
 * the text survives fragment re-creation.
 */
package com.lorrono.library.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class AlertDialogFragment extends DialogFragment {
    public static AlertDialogFragment newInstance(int message) {
        AlertDialogFragment alertFragment = new AlertDialogFragment();

        Bundle args = new Bundle();
        args.putInt("message", message);
        alertFragment.setArguments(args);

        return alertFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int message = getArguments().getInt("message");
        // The OK label is the platform's own string resource, and its listener receives this
        // fragment.
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new AlertDialogOkListener(this))
                .create();
    }
}
