package com.lorrono.library.fragment;

import android.app.DatePickerDialog;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.lorrono.library.EditUserProfileFragment;

/** Date dialog listener: hands the chosen birth date (month 1-based) to the profile screen. */
public class DateSetListener implements DatePickerDialog.OnDateSetListener {
    private final DialogFragment dialog;

    public DateSetListener(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        EditUserProfileFragment host = DialogHosts.find(dialog, EditUserProfileFragment.class);
        if (host != null) host.updateBirth(year, month + 1, day);
    }
}
