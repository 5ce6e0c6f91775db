/*
 * Shows the caller's labels as a single-choice list under a fixed title resource for the portrait
 * reading mode, with index current checked. Both values live in the arguments bundle, and each
 * click goes to a listener constructed with this fragment.
 */
package com.lorrono.library.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lorrono.library.R;

public class ReaderPortModeDialogFragment extends DialogFragment {
    public static ReaderPortModeDialogFragment newInstance(String[] titles, int current) {
        ReaderPortModeDialogFragment alertFragment = new ReaderPortModeDialogFragment();

        Bundle args = new Bundle();
        args.putStringArray("titles", titles);
        args.putInt("current", current);
        alertFragment.setArguments(args);

        return alertFragment;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String[] titles = bundle.getStringArray("titles");
        // A missing "current" key reads as 0, which checks the first title.
        int current = bundle.getInt("current");
        
    	return new AlertDialog.Builder(getActivity())
    	        .setTitle(R.string.dialog_title_read_port_mode)
    	        .setSingleChoiceItems(titles, current, new ReaderPortModeChoiceListener(this))
    	        .create();
    }
}
