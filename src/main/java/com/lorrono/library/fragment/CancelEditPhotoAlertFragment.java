/*
 * Builds a titled two-button confirmation dialog whose title and message resource ids travel
 * through the arguments bundle. newInstance must be used so that onCreateDialog finds both keys.
 * The button labels come from fixed string resources, and each button gets its own listener
 * holding this fragment.
 */
package com.lorrono.library.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lorrono.library.R;

public class CancelEditPhotoAlertFragment extends DialogFragment {
    public static CancelEditPhotoAlertFragment newInstance(int title, int message) {
        CancelEditPhotoAlertFragment alertFragment = new CancelEditPhotoAlertFragment();

        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("message", message);
        alertFragment.setArguments(args);

        return alertFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A key that was never written reads as 0 here, because Bundle.getInt defaults to 0.
        int title = getArguments().getInt("title");
        int message = getArguments().getInt("message");

        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.cancel_edit_image_positive,
                        new CancelEditPhotoPositiveListener(this))
                .setNegativeButton(R.string.cancel_edit_image_negative,
                        new CancelEditPhotoNegativeListener(this))
                .create();
    }
}
