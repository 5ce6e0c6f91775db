/*
 * Date picker that opens on a given day and reports the chosen date through a listener bound to
 * this fragment. The year, month and day travel in the arguments bundle.
 */
package com.lorrono.library.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class DateDialogFragment extends DialogFragment {
    /**
     * The listener is created together with each fragment instance, so every new fragment gets its
     * own listener tied to itself.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);
    
    public static DateDialogFragment newInstance(int year, int month, int day) {
        DateDialogFragment dateFragment = new DateDialogFragment();
        
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        dateFragment.setArguments(args);
        
        return dateFragment;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int year = getArguments().getInt("year");
        int month = getArguments().getInt("month");
        int day = getArguments().getInt("day");

        // DatePickerDialog counts months from 0, while newInstance takes them from 1. For example,
        // a month argument of 3 opens the picker on index 2, which is March.
        return new DatePickerDialog(getActivity(), dateSetListener, year, month - 1, day);
    }
}
