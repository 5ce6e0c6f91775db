package com.telrivo.android.module.setting;

import android.view.View;

class AddressConfirmClickListener implements View.OnClickListener {
    final AddressFragment fragment;

    AddressConfirmClickListener(AddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Closes the picker and reports onDismiss; no province or city is passed back.
        this.fragment.dismiss();
        this.fragment.listener.onDismiss();
    }
}
