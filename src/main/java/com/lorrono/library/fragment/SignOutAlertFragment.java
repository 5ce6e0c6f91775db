/*
 * Sign-out confirmation with a resource title and message and fixed confirm and cancel labels.
 * Each button gets its own listener constructed with this fragment.
 */
package com.lorrono.library.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class SignOutAlertFragment extends DialogFragment {
    /**
     * Arguments, rather than constructor parameters, keep the title and message available when the
     * framework re-creates the fragment through its no-argument constructor.
     */
    public static SignOutAlertFragment newInstance(int title, int message) {
        SignOutAlertFragment alertFragment = new SignOutAlertFragment();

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
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确认退出", new SignOutPositiveListener(this))
                .setNegativeButton("取消", new SignOutNegativeListener(this))
                .create();
    }
}
