/*
 * Presents a list dialog of two fixed text options and passes clicks to a listener built with this
 * fragment. It takes no arguments, so newInstance only constructs the fragment.
 */
package com.lorrono.library.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class AvatarDialogFragment extends DialogFragment {

    /**
     * Item order fixes the index the click listener receives: 0 for the first label, 1 for the
     * second.
     */
    private static final CharSequence[] options = {"相机拍摄", "手机相册"};
    
    public static AvatarDialogFragment newInstance() {
        AvatarDialogFragment dialogFragment = new AvatarDialogFragment();
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setItems(options, new AvatarItemClickListener(this))
                .create();
    }
}
