/*
 * Single-choice dialog over two fixed labels, checked at the index passed as current. Selections
 * go to a listener that holds this fragment.
 */
package com.lorrono.library.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class GenderDialogFragment extends DialogFragment {

    /**
     * The order here matters because the stored gender value is used directly as the checked
     * position: 0 checks the first label and 1 the second. A value of -1 leaves no item checked,
     * per AlertDialog.Builder.
     */
    private static final CharSequence[] genderItems = {"男", "女"};
    
    public static GenderDialogFragment newInstance(int title, int current) {
        GenderDialogFragment genderFragment = new GenderDialogFragment();
        
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("gender", current);
        genderFragment.setArguments(args);
        
        return genderFragment;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        int gender = getArguments().getInt("gender");
    	return new AlertDialog.Builder(getActivity())
    	        .setTitle(title)
    	        .setSingleChoiceItems(genderItems, gender, new GenderChoiceListener(this))
    	        .create();
    }
}
