/*
 * Confirmation dialog with a message and fixed confirm and cancel labels, each wired to its own
 * listener that receives this fragment. newInstance records both the title and message resource
 * ids in the arguments. The dialog shows only the message, so no title text is set.
 */
package com.lorrono.library.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ClearConfirmAlertFragment extends DialogFragment {
    public static ClearConfirmAlertFragment newInstance(int title, int message) {
        ClearConfirmAlertFragment alertFragment = new ClearConfirmAlertFragment();

        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("message", message);
        alertFragment.setArguments(args);

        return alertFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        int message = getArguments().getInt("message");

        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("确定",new ClearConfirmPositiveListener(this))
                .setNegativeButton("取消", new ClearConfirmNegativeListener(this))
                .create();
    }
}
