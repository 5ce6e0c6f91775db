package com.lorrono.library;

import android.os.Bundle;

/** The user center's page of a signed-in reader: the account page with the given arguments. */
public class UserFragment extends AccountFragment {
    public static UserFragment newInstance(Bundle args) {
        UserFragment fragment = new UserFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
