/*
 * Shows a prompt with fixed text and two buttons after a favorite is saved. The caller's type is
 * stored in the arguments and passed unchanged, together with this fragment, to both button
 * listeners.
 */
package com.lorrono.library.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class FavoriteAlertFragment extends DialogFragment {
    /**
     * These are the values for the type argument; newInstance stores whatever int it is given
     * without checking it against them.
     */
    public static final int TYPE_DETAIL_ACTIVITY = 0;
    public static final int TYPE_READ_ACTIVITY = 1;

    public static FavoriteAlertFragment newInstance(int type) {
        FavoriteAlertFragment alertFragment = new FavoriteAlertFragment();

        Bundle args = new Bundle();
        args.putInt("type", type);
        alertFragment.setArguments(args);

        return alertFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int type = getArguments().getInt("type");
        return new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("收藏成功！现在去登录，还能把收藏的漫画同步到云端，永不丢失哦")
                .setPositiveButton("立即登录", new FavoriteAlertPositiveListener(this, type))
                .setNegativeButton("我知道了", new FavoriteAlertNegativeListener(this, type))
                .create();
    }
}
